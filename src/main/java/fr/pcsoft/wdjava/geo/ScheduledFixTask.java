/*
 * When run, logs a debug line, schedules the next location fix ten minutes ahead through
 * WDGeoTracking, and then notifies the host of the tracker given to the constructor. The tracker
 * reference is set once and never changes.
 */
package fr.pcsoft.wdjava.geo;

class ScheduledFixTask implements Runnable {
    private static final String logTag = decodeChars(toCharsForDecoding(""));
    final LocationTracker locationTracker;

    ScheduledFixTask( LocationTracker tracker ) {
        this.locationTracker = tracker;
    }

    @Override
    public void run() {
        WDGeoTracking.logDebug(logTag);
        // The delay is in minutes, so scheduleNextFix turns 10 into Math.round(10 * 60000f) =
        // 600000 ms.
        WDGeoTracking.scheduleNextFix(10.f);
        LocationTracker.triggerNotifyHost(locationTracker);
    }

    // Decodes an obfuscated string literal
    private static String decodeChars(char[] src) {
        // Overwrites the array in place: each char is XORed with one of five fixed values chosen
        // by its index modulo 5, so indices 0, 5, 10 share one value. The result is interned.
        int len = src.length;
        for (int i = 0 ; len > i ; i++) {
            char c = src[i];
            int m = (i % 5);
            switch (m) {
                case 0:
                    c ^= 0x19;
                    break;
                case 1:
                    c ^= 0x5e;
                    break;
                case 2:
                    c ^= 0x47;
                    break;
                case 3:
                    c ^= 0x65;
                    break;
                case 4:
                    c ^= 0x20;
                    break;
            }
            src[i] = c;
        }
        return new String(src).intern();
    }

    /**
     * Only a one-character input gets this extra XOR with 0x20. It then also gets the index-0
     * value in decodeChars. Longer and empty inputs pass through unchanged.
     */
    private static char[] toCharsForDecoding(String src) {
        char[] dest = src.toCharArray();
        if (dest.length == 1) {
            dest[0] ^= 0x20;
        }
        return dest;
    }
}
