/*
 * Broadcast receiver tied to one DiscoverableRequest. On each broadcast it reads a single integer
 * extra under a decoded key and passes it, boxed, to DiscoverableRequest.deliverResult for its
 * owner. It then finishes that owner. The key is decoded once at class load, using a five-key XOR
 * scheme of this class's own.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StateExtraReceiver extends BroadcastReceiver {
    private final static String extraStateKey = decode(toChars(""));
    final DiscoverableRequest owner;

    StateExtraReceiver(DiscoverableRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0; the result is delivered before finish, so the owner already has
        // it when it ends.
        DiscoverableRequest.deliverResult(this.owner, new Integer(intent.getIntExtra(extraStateKey, 0)));
        this.owner.finish();
    }

    /**
     * Décode une chaîne masquée par un XOR cyclique sur 5 caractères.
     */
    private static String decode(char[] chars) {
        // Each char is XORed in place with a key picked by its position modulo 5, and the
        // resulting String is interned.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input gets an extra XOR with 0x2c before decode.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2c;
        }
        return chars;
    }
}
