/*
 * Broadcast receiver that reacts to either of two intent actions held in strings. It recomputes
 * whether the device is active and passes STATE_ON or STATE_OFF to DeviceStateManager.updateState;
 * other actions are ignored.
 */
package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StateReceiver  extends BroadcastReceiver
{
   private static final String strings[] = {decode(stringToChars("")),decode(stringToChars(""))};
	@Override
	public void onReceive(Context context, Intent intent ) {
		// The constant is the receiver of equals, so a null action just fails to match instead of
		// throwing.
		if (strings[1].equals(intent.getAction())  || strings[0].equals(intent.getAction())){
			DeviceStateManager.updateState(DeviceStateManager.isActive(context) ?  DeviceStateManager.STATE_ON : DeviceStateManager.STATE_OFF);
		}
	}
	/**
	 * XORs each char with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decode(char chars[]){
		for (int i = 0, length = chars.length; length > i;i++){
			int key;
			switch(i%5){
			case 0: key = 38; break;
			case 1: key = 41; break;
			case 2: key = 98; break;
			case 3: key = 101; break;
			default: key = 64;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input is XORed with '@' before decode.
	 */
	private static char[] stringToChars(String toChar) {
		char[] chars = toChar.toCharArray();
		if (chars.length == 1){
			chars[0] = (char)(chars[0] ^ '@');
		}
		return chars;
	}
	
	
}
