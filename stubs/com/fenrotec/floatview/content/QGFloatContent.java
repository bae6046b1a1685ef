package com.fenrotec.floatview.content;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fenrotec.floatview.QGFloatWindow;

/**
 * Stand-in for the float-ball SDK's panel window: a row of content items that opens and closes
 * over the animation time, on the side of the screen that it sits on.
 */
public class QGFloatContent extends QGFloatWindow {

    public interface OnContentActionListener {
        void onTouchValid(boolean isShow);

        void onClickValid(boolean isLeft);
    }

    public interface OnContentAnimListener {
        void onAnimteStart();

        void onAnimateEnd();
    }

    public interface OnStateChangeListener {
        void onStateChange(QGContentState newState);
    }

    private final LinearLayout panel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int itemSize;
    private int animDuration = 300;
    private QGContentState state = QGContentState.RIGHT_HIDE;
    private OnContentActionListener actionListener;
    private OnContentAnimListener animListener;
    private OnStateChangeListener stateListener;

    public QGFloatContent(Context context, DisplayMetrics metrics, WindowManager wm) {
        super(wm, metrics, new LinearLayout(context));
        this.panel = (LinearLayout) view;
        this.itemSize = Math.round(40 * metrics.density);
        params.height = itemSize;
        panel.setVisibility(View.GONE);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickValid(isLeft());
                }
            }
        });
    }

    public void updateContentLocation(Point point) {
        updateLocation(point);
        state = isLeft() ? QGContentState.LEFT_HIDE : QGContentState.RIGHT_HIDE;
    }

    public void addContent(int id, View.OnClickListener onClickListener) {
        View item = new View(panel.getContext());
        item.setId(id);
        item.setOnClickListener(onClickListener);
        panel.addView(item, new LinearLayout.LayoutParams(itemSize, itemSize));
    }

    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }

    public QGContentState getContentState() {
        return state;
    }

    public void changeState(QGContentState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChange(newState);
        }
    }

    /** Opens the panel: an animating state for the animation time, then the shown state. */
    public void show() {
        panel.setVisibility(View.VISIBLE);
        animate(isLeft() ? QGContentState.ANIM_LEFT_SHOWING : QGContentState.ANIM_RIGHT_SHOWING,
                isLeft() ? QGContentState.LEFT_SHOW : QGContentState.RIGHT_SHOW);
    }

    /** Closes the panel: an animating state for the animation time, then the hidden state. */
    public void hideContent() {
        animate(isLeft() ? QGContentState.ANIM_LEFT_HIDDEN : QGContentState.ANIM_RIGHT_HIDDEN,
                isLeft() ? QGContentState.LEFT_HIDE : QGContentState.RIGHT_HIDE);
    }

    /** Hides the panel at once. */
    public void hide() {
        handler.removeCallbacksAndMessages(null);
        panel.setVisibility(View.GONE);
        changeState(isLeft() ? QGContentState.LEFT_HIDE : QGContentState.RIGHT_HIDE);
    }

    private void animate(QGContentState during, final QGContentState end) {
        handler.removeCallbacksAndMessages(null);
        changeState(during);
        if (animListener != null) {
            animListener.onAnimteStart();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (end == QGContentState.LEFT_HIDE || end == QGContentState.RIGHT_HIDE) {
                    panel.setVisibility(View.GONE);
                }
                changeState(end);
                if (animListener != null) {
                    animListener.onAnimateEnd();
                }
            }
        }, animDuration);
    }

    public void setContentActionListener(OnContentActionListener listener) {
        this.actionListener = listener;
    }

    public void setContentAnimListener(OnContentAnimListener listener) {
        this.animListener = listener;
    }

    public void setContentStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }
}
