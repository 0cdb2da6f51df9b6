/*
 * Registers a receiver bound to this task on the given activity, then starts an activity for
 * result with request code 4103. When no activity handles the intent, the task records a
 * MediaException with code 3 and dispatches at once instead of waiting for a reply. The three
 * action and message strings used here are built once in the static block.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.media.MediaException;

final class VoiceCheckTask
	extends BackgroundTask
{
  private static final String[] ACTIVITY_STRINGS;
  
  static
  {
    String[] strings = new String[3];
    strings[0] = decodeChars(decodeString(""));
    strings[1] = decodeChars(decodeString(""));
    strings[2] = decodeChars(decodeString(""));
    ACTIVITY_STRINGS = strings;
  }
	final Activity activity;

	VoiceCheckTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void doWork() {
		Intent intent = new Intent(ACTIVITY_STRINGS[2]);

		VoiceCheckReceiver receiver = new VoiceCheckReceiver(this);
		activity.registerReceiver(receiver, new IntentFilter(ACTIVITY_STRINGS[0]));
		try { activity.startActivityForResult(intent, 4103);
                } catch (ActivityNotFoundException e) {
                  setError(new MediaException(MessageFormatter.formatMessage(ACTIVITY_STRINGS[1], new String[0]), 3));

                  dispatch(); }
  }

	// XOR-decodes an obfuscated constant with a five-character key
	private static String decodeChars(char[] chars)
	{
		int j = chars.length;
		for (int i = 0; j > i; i++) {
			char c1 = chars[i];
			char c2;
			// Each character is XORed with one of five key characters chosen by its position
			// modulo 5, so index 7 uses the key of index 2; the result is interned.
			switch (i % 5) {
			case 0:
				c2 = '^';
				break;
			case 1:
				c2 = '|';
				break;
			case 2:
				c2 = '\020';
				break;
			case 3:
				c2 = '(';
				break;
			default:
				c2 = 'd';
			}
			chars[i] = (char)(c1 ^ c2);
		}
		return new String(chars).intern();
	}

	private static char[] decodeString(String value) {
		char[] chars = value.toCharArray();
		// A one-character input gets an extra XOR before decodeChars applies the positional key.
		if (1 == chars.length) {
			chars[0] = (char)(chars[0] ^ 0x64);
		}
		return chars;
	}
}
