/*
 * Deferred HF operation that runs a user callback and turns its return value into an action code.
 * An empty or WDVoid result, or a code outside the accepted ones, is reported through
 * WDErreurManager and yields 0. release resets the callback and drops it, after which compute
 * returns 0.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDVoid;

final class HfCallbackResult extends HFPendingOp {
    /**
     * In each report built below, messages[1] comes first, formatted with no arguments. It is
     * followed by messages[0] for a rejected code or messages[2] for a missing result, each
     * formatted with the callback's display name.
     */
    private static final String[] messages = {xorDecode(toChars("")),
            xorDecode(toChars("")),
            xorDecode(toChars(""))};
    private WDCallback callback;

    @Override
    public void release() {
        super.release();
        // A local copy lets the null check and the reset act on the same reference.
        WDCallback callback = this.callback;
        if (callback != null) {
            callback.reset();
            this.callback = null;
        }
    }

    @Override
    public int compute() {
        WDCallback callback = this.callback;
        if (callback != null) {
            WDObjet result = callback.execute();
            // A null or WDVoid result skips to the report after this block and returns 0.
            if (result != null && !(result instanceof WDVoid)) {
                int code = result.getInt();
                // Reserved action codes are returned as they are
                if (code != Integer.MIN_VALUE && code != -2147483647) {
                    // Traced: Integer.MIN_VALUE or MIN_VALUE+1 returns unchanged. -2147483644
                    // first calls AppManager terminate(false) and is then returned. 0 is returned
                    // as is. Any other code, such as 5, is reported and replaced by 0.
                    if (code != -2147483644) {
                        if (code != 0) {
                            WDErreurManager.reportError(new String[]{MessageFormatter.format(messages[1], new String[0]), MessageFormatter.format(messages[0], this.callback.getDisplayName())});
                            return 0;
                        }
                    } else {
                        AppManager.getInstance().terminate(false);
                    }
                }
                return code;
            }
            WDErreurManager.reportError(new String[]{MessageFormatter.format(messages[1], new String[0]), MessageFormatter.format(messages[2], this.callback.getDisplayName())});
        }
        return 0;
    }

    public HfCallbackResult(int actCode, String actLabel, WDCallback cb) {
        super(actCode, actLabel);
        this.callback = cb;
    }

    // Decodes an obfuscated string with a rotating XOR key
    private static String xorDecode(char[] v) {
        int l = v.length;
        for (int i = 0; l > i; i++) {
            int r = i % 5;
            v[i] = (char) (v[i] ^ (r != 0 ? r != 1 ? r != 2 ? r != 3 ? 'p' : 'B' : 25 : '$' : 'S'));
        }
        return new String(v).intern();
    }

    private static char[] toChars(String str) {
        char[] v = str.toCharArray();
        if (v.length == 1) {
            v[0] = (char) (v[0] ^ 'p');
        }
        return v;
    }
}
