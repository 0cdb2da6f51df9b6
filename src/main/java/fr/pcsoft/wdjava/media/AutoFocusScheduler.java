/*
 * Runs a repeating camera autofocus loop on the main thread. The constructor posts the first focus
 * request, run starts a focus cycle, and each completion callback posts the next request after a
 * fixed delay. stop cancels any cycle in progress, drops pending posts and clears the enabled
 * flag, so later callbacks and runs do nothing.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

final class AutoFocusScheduler implements Camera.AutoFocusCallback, Runnable {

    private static final long AUTO_FOCUS_DELAY_MS = 2000;

    private final Camera camera;
    /**
     * Cleared only by stop. run and scheduleNext check it, so no new focus cycle starts after
     * stop.
     */
    private boolean enabled;

    public AutoFocusScheduler(Camera aCamera) {

        camera = aCamera;
        enabled = true;

        scheduleNext();

    }

    /**
     * Synchronized with onAutoFocus, so a completion callback cannot repost between
     * removeCallbacks and clearing the flag. Camera errors are logged rather than thrown, so the
     * pending post is still removed.
     */
    synchronized void stop() {

        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            DebugAssertLog.logError(errorTags[1], e);
        }

        UiThreadDispatcher.getMainHandler().removeCallbacks(this);

        enabled = false;

    }

    final void scheduleNext() {

        if (enabled) {
            UiThreadDispatcher.getMainHandler().postDelayed(this, AUTO_FOCUS_DELAY_MS);
        }

    }

    private static final String[] errorTags = {
            decrypt(prepareKey("")),
            decrypt(prepareKey(""))
    };

    @Override
    public void run() {
        if (enabled) {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                DebugAssertLog.logError(errorTags[0], e);
            }
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        scheduleNext();
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5 ('m', 'I', 'E', 'I',
     * 'M'), then interns the result.
     */
    private static String decrypt(char[] data) {
        int length = data.length;
        int i = 0;
        while (length > i) {
            char b = data[i];
            int mod = i % 5;
            char keyByte = 'I';
            if (mod != 0) {
                if (mod != 1) {
                    if (mod != 2) {
                        if (mod != 3) {
                            keyByte = 'M';
                        }
                    } else {
                        keyByte = 'E';
                    }
                }
            } else {
                keyByte = 'm';
            }
            data[i] = (char) (b ^ keyByte);
            i++;
        }
        return new String(data).intern();
    }

    /**
     * Copies the string into a new array. A single-char input is XORed with 'M' first, so that
     * char gets 'M' and then 'm'.
     */
    private static char[] prepareKey(String encrypted) {
        char[] result = encrypted.toCharArray();
        if (result.length == 1) {
            result[0] ^= 'M';
        }
        return result;
    }
}
