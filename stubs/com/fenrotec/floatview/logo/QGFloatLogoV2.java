package com.fenrotec.floatview.logo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrotec.floatview.QGFloatWindow;
import com.fenrotec.floatview.ScaleBitmapFactory;
import com.fenrotec.utils.QGSdkUtils;

/**
 * Stand-in for the float-ball SDK's logo window: the qg_cust_float image sized by the scale, a
 * tap and a drag reported while they are valid.
 */
public class QGFloatLogoV2 extends QGFloatWindow {

    public interface ShowCallback {
        void complete();
    }

    public interface LogoActionListener {
        void onClickValid(View v);

        void onTouchValid(MotionEvent event);
    }

    public interface LogoAnimListener {
        void onAnimatetart();

        void onAnimateEnd();
    }

    private LogoActionListener actionListener;
    private LogoAnimListener animListener;
    private boolean touchValid = true;
    private boolean clickValid = true;

    public QGFloatLogoV2(Context context, DisplayMetrics metrics, WindowManager wm) {
        super(wm, metrics, new ImageView(context));
        Drawable logo = context.getDrawable(QGSdkUtils.getResId(context, "R.drawable.qg_cust_float"));
        ((ImageView) view).setImageDrawable(logo);
        int size = Math.round(Math.max(logo.getIntrinsicWidth(), logo.getIntrinsicHeight())
                * ScaleBitmapFactory.getScale());
        params.width = size;
        params.height = size;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickValid && actionListener != null) {
                    actionListener.onClickValid(v);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchValid && event.getAction() == MotionEvent.ACTION_MOVE) {
                    updateLocation(new Point(params.x, (int) event.getRawY()));
                    if (actionListener != null) {
                        actionListener.onTouchValid(event);
                    }
                }
                return false;
            }
        });
    }

    public void updateLogoLocation(Point point) {
        updateLocation(point);
    }

    public void show(ShowCallback callback) {
        if (animListener != null) {
            animListener.onAnimatetart();
        }
        view.setVisibility(View.VISIBLE);
        if (animListener != null) {
            animListener.onAnimateEnd();
        }
        callback.complete();
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /** The logo opens towards the side of the screen that it sits on. */
    public QGLogoState getLogoState() {
        return isLeft() ? QGLogoState.LOGO_LEFT_OPEN : QGLogoState.LOGO_RIGHT_OPEN;
    }

    public void setTouchValid(boolean touchValid) {
        this.touchValid = touchValid;
    }

    public void setClickValid(boolean clickValid) {
        this.clickValid = clickValid;
    }

    public void setLogoActionListener(LogoActionListener listener) {
        this.actionListener = listener;
    }

    public void setLogoAnimListener(LogoAnimListener listener) {
        this.animListener = listener;
    }
}
