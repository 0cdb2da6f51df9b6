/*
 * Drives the fast scroller's fade in and fade out. Each message reads the scroller's state byte
 * and steps its alpha toward 1 in state 1 or toward 0 in state 3. It then repaints the thumb area
 * and, while a fade runs, reposts message 1 ten milliseconds later.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class AnimationHandler extends Handler {
    final FastScroller fastScroller;

    AnimationHandler(FastScroller scroller) {
        this.fastScroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        int delay;
        super.handleMessage(msg);
        switch (FastScroller.getState(this.fastScroller)) {
            case (byte) 1:
                // Apparition progressive
                FastScroller.setAlpha(this.fastScroller, (float) (((double) FastScroller.getAlpha(this.fastScroller)) + (0.2d * ((double) (1.0f - FastScroller.getAlpha(this.fastScroller))))));
                // Each step closes 20% of the gap to 1, so alpha goes 0.2, 0.36, 0.488 and so on,
                // passing 0.9 on the 11th step (about 110 ms), where it snaps to 1.
                if (((double) FastScroller.getAlpha(this.fastScroller)) > 0.9d) {
                    FastScroller.setAlpha(this.fastScroller, 1.0f);
                    FastScroller.setState(this.fastScroller, (byte) 2);
                }
                FastScroller.getView(this.fastScroller).invalidate(((int) FastScroller.getBounds(this.fastScroller).left) - 5, ((int) FastScroller.getBounds(this.fastScroller).top) - 5, ((int) FastScroller.getBounds(this.fastScroller).right) + 5, ((int) FastScroller.getBounds(this.fastScroller).bottom) + 5);
                delay = 10;
                break;
            case (byte) 2:
                // Delay 0 reposts nothing, so the fade-out starts only when another message 1
                // arrives.
                FastScroller.setState(this.fastScroller, (byte) 3);
                delay = 0;
                break;
            case (byte) 3:
                // Disparition progressive
                FastScroller.setAlpha(this.fastScroller, (float) (((double) FastScroller.getAlpha(this.fastScroller)) - (0.2d * ((double) FastScroller.getAlpha(this.fastScroller)))));
                // Alpha keeps 80% per step, so from 1 it falls below 0.1 after 11 steps.
                if (((double) FastScroller.getAlpha(this.fastScroller)) < 0.1d) {
                    FastScroller.setAlpha(this.fastScroller, 0.0f);
                    FastScroller.setState(this.fastScroller, (byte) 0);
                }
                FastScroller.getView(this.fastScroller).invalidate(((int) FastScroller.getBounds(this.fastScroller).left) - 5, ((int) FastScroller.getBounds(this.fastScroller).top) - 5, ((int) FastScroller.getBounds(this.fastScroller).right) + 5, ((int) FastScroller.getBounds(this.fastScroller).bottom) + 5);
                delay = 10;
                break;
            default:
                delay = 0;
                break;
        }
        if (delay > 0) {
            // Clearing pending message 1 first keeps only one tick queued.
            removeMessages(1);
            sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + ((long) delay));
        }
    }
}
