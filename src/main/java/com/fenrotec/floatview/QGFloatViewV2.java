/*
 * Builds a floating widget from a logo view and a content panel, both placed on screen through the
 * system WindowManager. Construction decodes a drawable once to work out a bitmap scale, reads the
 * display metrics, creates both parts at the same starting point, attaches them and wires their
 * listeners. A valid logo click toggles the content panel. Content state changes turn logo touch
 * and click handling on or off, so the two parts stay in step only through these callbacks. The
 * public show, hide, add and remove calls always act on both parts together.
 */
package com.fenrotec.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.floatview.content.QGContentState;
import com.fenrotec.floatview.content.QGFloatContent;
import com.fenrotec.floatview.logo.QGFloatLogoV2;
import com.fenrotec.floatview.logo.QGLogoState;
import com.fenrotec.manager.DataManager;
import com.fenrotec.utils.QGSdkUtils;

public final class QGFloatViewV2 {
	private int hideDelay = 1500;
	private Context context;
	/**
	 * Target size in dp for the longer side of the logo image, used to derive the global bitmap
	 * scale.
	 */
	private float floatViewHeightDP = 40;
	private QGFloatLogoV2 floatLogo;
	private QGFloatContent floatContent;
	private WindowManager wm;

	private static final String TAG = "QGFloatView";

	private DisplayMetrics metrics;


	public QGFloatViewV2(Context context) {
		this.context=context;
		init();
	}

	private void init() {

		Bitmap logoBitmap = BitmapFactory.decodeResource(
				context.getResources(),
				QGSdkUtils
						.getResId(context, "R.drawable.qg_cust_float"));
		int logoWidth = logoBitmap.getWidth(), logoHeight = logoBitmap
				.getHeight();
		// Taking the longer side means the scaled logo fits within the target size in both
		// dimensions.
		int logoMaxWidth = Math.max(logoWidth, logoHeight);
		float density = context.getResources()
				.getDisplayMetrics().density;
		// The bitmap is only decoded to measure it, so it is recycled once its width and height
		// are read.
		logoBitmap.recycle();
		// Example: density 2.0, 40 dp, a 100x80 image gives 2.0*40/100 = 0.8, so the 100 px side
		// becomes 80 px, which is 40 dp.
		float scale = density * floatViewHeightDP / logoMaxWidth;
		// 根据割图的大小动切换当前屏幕密度
		ScaleBitmapFactory.setScale(scale);

		/**
		 * 窗口大小设置
		 */
		metrics = new DisplayMetrics();
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The metrics must be filled before either part is built and before getFloatViewLocation
		// reads widthPixels.
		wm.getDefaultDisplay().getMetrics(metrics);

		floatLogo = new QGFloatLogoV2(context, metrics, wm);
		floatContent=new QGFloatContent(context, metrics, wm);
		// Both parts get the same starting point so the panel lines up with the logo.
		floatLogo.updateLogoLocation(getFloatViewLocation());
		floatContent.updateContentLocation(getFloatViewLocation());

		addFloatView();
		initCallback();
	}

	private void initCallback() {
		//SDK悬浮的回调
		floatLogo.setLogoActionListener(new LogoActionListener());
		floatLogo.setLogoAnimListener(new LogoAnimListener());


		floatContent.setContentActionListener(new ContentActionListener());
		floatContent.setContentAnimListener(new ContentAnimListener());
		floatContent.setContentStateChangeListener(new ContentStateChangeListener());

	}

	/**
	 * 显示
	 */
	public void showFloatView(boolean withAnim) {
		// Adds both parts again, so a show after hideFloatView puts them back on screen; withAnim
		// has no effect here.
		addFloatView();

		floatContent.show();

		floatLogo.show(new QGFloatLogoV2.ShowCallback() {
			@Override
			public void complete() {
			}
		});
	}

	/**
	 * 隐藏
	 */
	public void hideFloatView() {
		// The views leave the window first, then each part updates its own hidden state.
		removeFloatView();
		floatLogo.hide();
		floatContent.hide();
	}

	public void addFloatView(){
		floatContent.addFloatView();
		floatLogo.addFloatView();
	}

	public void removeFloatView(){
		floatContent.removeFloatView();
		floatLogo.removeFloatView();
	}



	/**
	 * Returns this so several entries can be added in one chained call.
	 */
	public QGFloatViewV2 addContent(int id, View.OnClickListener onClickLister) {
		floatContent.addContent(id,onClickLister);
		return this;
	}

	/**
	 * 设置动画执行时间
	 * 
	 * @param duration
	 */
	public void setAnimDuration(int duration) {
		if (floatContent != null) {
			floatContent.setAnimDuration(duration);
		}
	}

	/**
	 * 计算自动吸附的悬浮球的位置
	 * 
	 * @return
	 */
	private Point getFloatViewLocation() {
		// x is the full screen width and y is a fixed 80 px, so on a 1080 px wide screen the start
		// point is (1080, 80).
		return new Point(metrics.widthPixels, 80);
	}



	/**
	 * Logo点击事件监听器
	 */
	private class LogoActionListener implements QGFloatLogoV2.LogoActionListener {

		/**
		 * 悬浮球点击事件有效
		 */
		@Override
		public void onClickValid(View v) {
			animContentView();
		}

		/**
		 * 悬浮球触摸事件有效
		 */
		@Override
		public void onTouchValid(MotionEvent event) {

		}

	}

	/**
	 * logo动画监听器
	 */
	private class LogoAnimListener implements QGFloatLogoV2.LogoAnimListener {

		@Override
		public void onAnimatetart() {

		}

		@Override
		public void onAnimateEnd() {

		}

	}

	/**
	 * content点击事件监听器
	 */
	private class ContentActionListener implements QGFloatContent.OnContentActionListener {

		@Override
		public void onTouchValid(boolean isShow) {

		}

		@Override
		public void onClickValid(boolean isLeft) {

		}

	}

	/**
	 * content动画监听器
	 */
	private class ContentAnimListener implements QGFloatContent.OnContentAnimListener {

		@Override
		public void onAnimteStart() {
		}

		@Override
		public void onAnimateEnd() {
		}

	}

	/**
	 * content状态改变监听器
	 */
	private class ContentStateChangeListener implements
			QGFloatContent.OnStateChangeListener {

		@Override
		public void onStateChange(QGContentState newState) {
			// While the panel animates, the logo ignores both touch and click, so it cannot be
			// dragged or toggled mid-animation. States not listed here leave the flags unchanged.
			if (newState == QGContentState.ANIM_LEFT_SHOWING
					|| newState == QGContentState.ANIM_RIGHT_SHOWING
					|| newState == QGContentState.ANIM_LEFT_HIDDEN
					|| newState == QGContentState.ANIM_RIGHT_HIDDEN) {
				floatLogo.setTouchValid(false);
				floatLogo.setClickValid(false);
			} else if (newState == QGContentState.LEFT_SHOW
					|| newState == QGContentState.RIGHT_SHOW) {
				// With the panel open, clicking still works so the logo can close it, but dragging
				// does not.
				floatLogo.setTouchValid(false);
				floatLogo.setClickValid(true);
			} else if (newState == QGContentState.LEFT_HIDE
					|| newState == QGContentState.RIGHT_HIDE) {
				floatLogo.setTouchValid(true);
				floatLogo.setClickValid(true);
			}
		}

	}
	
	/**
	 * 将数据传到用户中心
	 */
	public void animContentView() {
		Log.d(TAG,
				"animContentView  floatLogo = " + floatLogo.getLogoState()
						+ ",  floatContent = " + floatContent.getContentState());

		// An open panel is closed. A hidden panel, on either side, instead leads to the customer
		// screen.
		if (floatContent.getContentState() == QGContentState.LEFT_SHOW || floatContent.getContentState() == QGContentState.RIGHT_SHOW) {
			floatContent.hideContent();
		} else if ((floatContent.getContentState() == QGContentState.LEFT_HIDE||floatContent.getContentState() == QGContentState.RIGHT_HIDE)
				) {
			// Aligns the panel's hidden state with the side the logo is open on. If the logo is
			// open on neither side, the state stays as it is.
			if(floatLogo.getLogoState() == QGLogoState.LOGO_LEFT_OPEN){
				floatContent.changeState(QGContentState.LEFT_HIDE);
			}
			if(floatLogo.getLogoState() == QGLogoState.LOGO_RIGHT_OPEN){
				floatContent.changeState(QGContentState.RIGHT_HIDE);
			}

			QGUserInfo qgUserInfo=(QGUserInfo) DataManager.getInstance().getData("userInfo");
			// The cast needs the context passed to the constructor to be an Activity, or it throws
			// ClassCastException.
			QGSdkUtils.showCust((Activity) context,qgUserInfo,true);
		}

	}



	/**
	 * Has an empty body, so calling it releases nothing.
	 */
	@Deprecated
	public void recycle() {
	}

}
