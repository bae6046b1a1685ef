/*
 * Runs when an animation finishes: it clears the host's pending animation, applies the four final
 * edges stored at construction, then passes the host view's name, AnimateToFinished and the stored
 * event name to tracker.a. The start and repeat callbacks do nothing.
 */
package a;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {

   public final v host;
   public final int left;
   public final int top;
   public final int right;
   public final int bottom;
   public final String eventName;

   public AnimationEndListener(v host, int left, int top, int right, int bottom, String eventName) {
      this.host = host;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.eventName = eventName;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Cleared first, so the host no longer holds a pending animation when setBounds and the
      // tracker call run.
      this.host.pendingAnimation = null;
      this.host.setBounds(this.left, this.top, this.right, this.bottom);
      this.host.tracker.a(this.host.view.getName(), j0.AnimateToFinished, this.eventName);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
