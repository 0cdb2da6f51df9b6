/*
 * Plays an AnimationDrawable's frames on its own schedule, adding reverse playback, ping-pong
 * frame sequences and start and end notifications. start() picks the first or last frame by
 * direction, and showFrame schedules this object as the Runnable; each run() calls advanceFrame,
 * which steps, wraps or stops and reschedules through showFrame. The scheduled flag is the running
 * state, and showFrame and unscheduleSelf keep it in step with the pending callback. Ping-pong
 * frames are appended as real frames, so the frame count and create() depend on whether they were
 * added.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ExtendedAnimationDrawable extends AnimationDrawable implements Runnable  {
   /**
    * Index of the shown frame as tracked here; advanceFrame steps from it and isCompleted compares
    * it with the last frame.
    */
   private int                currentFrame      = 0;
   private AnimationListener  listener       = null;
   private boolean            scheduled      = false;
   private boolean            reversed       = false;
   private boolean            pingPongAdded  = false;
   private boolean            holdLastFrame  = false;

   @Override
   public boolean setVisible(boolean visible, boolean restart) {
      // Visibility changes never restart the animation from its first frame.
      return super.setVisible(visible, false);
   }

   @Override
   public void start() {
      // Restarting a running animation cancels its pending tick first.
      if (isRunning()) {
         stop();
      }
      super.start();
      // isRunning reads only the scheduled flag, so this branch runs only when no tick of this
      // class is pending. It then starts from the first frame, or the last when reversed, and
      // keeps ticking when there are several frames or the animation loops.
      if (!isRunning() && isVisible()) {
         if (this.listener != null) {
            this.listener.onAnimationStart(this);
         }
         showFrame(this.reversed ? getNumberOfFrames() - 1 : 0, false, (getNumberOfFrames() > 1) || !isOneShot());
      }
   }

   @Override
   public void unscheduleSelf(Runnable what) {
      // Keeps isRunning false once the pending tick is cancelled.
      this.scheduled = false;
      super.unscheduleSelf(what);
   }

   public void setReversed(boolean reverse) {
      if (this.reversed != reverse) {
         // Stopping and restarting makes the new direction begin from its own start frame.
         boolean running = isRunning();
         if (running) {
            stop();
         }

         this.reversed = reverse;
         if (running) {
            start();
         }
      }
   }

   public boolean isReversed() {
      return this.reversed;
   }

   @Override
   public void stop() {
      if (this.isRunning()) {
         if (!this.holdLastFrame) {
            this.currentFrame = 0;
         }
         this.unscheduleSelf(this);
      }
      super.stop();
   }

   @Override
   public boolean isRunning() {
      return this.scheduled;
   }

   private void showFrame(int frameNum, boolean unschedule, boolean animate) {
      // Indices at or past the frame count are ignored and leave the state unchanged.
      if (frameNum >= getNumberOfFrames()) {
         return;
      }
      this.currentFrame = frameNum;
      selectDrawable(frameNum);
      // Cancelling before scheduling keeps at most one tick pending.
      if (unschedule || animate) {
         unscheduleSelf(this);
      }

      if (animate) {
         this.currentFrame = frameNum;
         this.scheduled = true;
         // The next tick fires after this frame's own duration.
         scheduleSelf(this, SystemClock.uptimeMillis() + getDuration(frameNum));
      }
      else {
         this.scheduled = false;
      }
   }

   private void advanceFrame(boolean unschedule) {
      // Example with 4 one-shot forward frames: from frame 2 the next is 3, which is the last, so
      // it is shown without scheduling and onAnimationEnd fires. When looping, isLastFrame is
      // always false and the index wraps, 4 becoming 0 forward and -1 becoming 3 in reverse, so
      // onAnimationEnd never fires.
      int currentFrame = this.currentFrame + ((this.reversed) ? -1 : 1);
      final int numFrames = getNumberOfFrames();

      final boolean isLastFrame = isOneShot() &&  ( (!this.reversed) ? (currentFrame >= numFrames - 1) : (currentFrame <= 0));

      if (!isOneShot()){
         currentFrame = (currentFrame >= numFrames) ? 0 : ((currentFrame < 0) ? numFrames -1 : currentFrame);
      }
      showFrame(currentFrame, unschedule, !isLastFrame);

      if (this.listener != null) {
         if (isLastFrame) {
            this.listener.onAnimationEnd(this);
         }
      }
   }

   @Override
   public void run() {
      // The tick has already fired when run() is called, so nothing needs cancelling before the
      // next one is scheduled.
      advanceFrame(false);
   }

   public ExtendedAnimationDrawable() {
      super();
   }

   public static final ExtendedAnimationDrawable create(AnimationDrawable source, int iDuration, boolean pingPong, boolean reversed, boolean looping) {
      ExtendedAnimationDrawable animation = new ExtendedAnimationDrawable();
      boolean takePingPong = pingPong;
      int nbFrames = source.getNumberOfFrames();
      // A source that already carries ping-pong frames is either reused whole or cut back to its
      // first half. For 4 original frames the source holds 7 when one-shot or 6 when looping, and
      // 7/2+1 and 6/2+1 both give 4.
      if ((source instanceof ExtendedAnimationDrawable) && ((ExtendedAnimationDrawable) source).hasPingPongFrames()) {
         if (pingPong) {
            animation.pingPongAdded = true;
            takePingPong = false;
         }
         else {
            nbFrames = (nbFrames / 2) + 1;
         }
      }

      for (int i = 0; i < nbFrames; i++) {
         // a negative duration takes the source's frame duration
         animation.addFrame(source.getFrame(i), iDuration < 0 ? source.getDuration(i) : iDuration);
      }

      // Loop mode is set before appending ping-pong frames because the appended range depends on
      // it.
      animation.setOneShot(!looping);
      animation.setReversed(reversed);
      if (takePingPong) {
         animation.appendPingPongFrames();
      }

      // Shows the starting frame for the chosen direction before any start().
      animation.selectDrawable(reversed ? animation.getNumberOfFrames() -1 : 0);

      return animation;
   }

   /**
    * Builds an animation that gives every frame the same duration, with the same order of setup
    * steps as create.
    */
   public ExtendedAnimationDrawable(Drawable[] frames, int duration, boolean pingPong, boolean reversed, boolean looping) {
      super();
      this.currentFrame = 0;
      this.scheduled = false;
      this.reversed = false;
      this.pingPongAdded = false;

      for (Drawable frame : frames) {
         addFrame(frame, duration);
      }

      setOneShot(!looping);
      setReversed(reversed);
      if (pingPong) {
         appendPingPongFrames();
      }

      selectDrawable(reversed ? getNumberOfFrames() - 1 : 0);
   }

   public boolean hasPingPongFrames() {
      return this.pingPongAdded;
   }

   public void appendPingPongFrames() {
      // Appends the frames back toward the start, skipping the last one: A B C D becomes A B C D C
      // B A when one-shot, and A B C D C B when looping, since the wrap back to A supplies the
      // first frame. The flag makes repeated calls do nothing.
      if (!this.pingPongAdded) {
         int total = getNumberOfFrames();
         for(int i = total - 2, n = (!isOneShot()) ? 1 : 0; i >= n; i--) {
            addFrame(getFrame(i), getDuration(i));
         }

         this.pingPongAdded = true;
      }
   }

   public void setListener(AnimationListener listener) {
      this.listener = listener;
   }

   public final AnimationListener getListener() {
      return this.listener;
   }

   /** Un arrêt garde l'image courante (la dernière en fin d'animation) au lieu de revenir à la première. */
   public void setHoldLastFrame(boolean hold) {
      this.holdLastFrame = hold;
   }

   /** Animation jouée une fois arrivée à sa dernière image. */
   public boolean isCompleted() {
      return isOneShot() && this.currentFrame == (this.reversed ? 0 : getNumberOfFrames() - 1);
   }

   /** Marque l'animation en cours ou arrêtée (fin signalée par l'écouteur). */
   public void setRunning(boolean running) {
      // Only changes the flag; no tick is scheduled or cancelled.
      this.scheduled = running;
   }
}
