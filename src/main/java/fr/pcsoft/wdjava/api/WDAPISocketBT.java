/*
 * Exposes two Bluetooth socket operations, create and connect, as static calls that return a
 * WDBooleen. Each full variant opens a named context that requires at least the ECLAIR Android
 * version, delegates to the BluetoothManager singleton and closes the context in a finally block.
 * A BluetoothIntValue failure is turned into a raised error and a false result. Shorter overloads
 * fill in defaults: an empty filter for creation and a 5000 delay for connection. The context
 * names come from decryptChars applied to the output of toXorChars.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothIntValue;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;

public class WDAPISocketBT {
	private static final String[] SOCKET_CONTEXT_NAMES = { decryptChars(toXorChars("")), decryptChars(toXorChars("")) };

	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDBooleen socketCreeBluetooth(String pNomService,String pUUID,String pFiltre) {
		// The context is opened before the try, so the finally block closes it on every way out of
		// the try, including the error path that answers false.
		WDContexte context = ContexteGestionnaire.ouvrir(SOCKET_CONTEXT_NAMES[0], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDBooleen(BluetoothManager.getInstance().creerSocket(pNomService, pUUID, pFiltre));		
		} catch (BluetoothIntValue e) {
			// The failure is reported against this context with both its message and its system
			// message, and the method returns false instead of letting the exception escape.
			WDErreurManager.declencherErreur(context, e.getMessage(), e.getMessageSysteme());				
			return new WDBooleen(false);
		}	
		finally {
			context.fermer();
		}
	}

	@MinAndroidVersion(version = AndroidVersion.ECLAIR)
	public static WDBooleen socketConnecteBluetooth(String pAddresse,String pUUID,String pFiltre,WDObjet pDelai)	{  		
		WDContexte context = ContexteGestionnaire.ouvrir(SOCKET_CONTEXT_NAMES[1], true, false, AndroidVersion.ECLAIR.getNumero());
		try {
			// The delay object is read as an int with milliseconds as the unit before it is handed
			// to the manager.
			int delai = DataConverter.getIntValue(pDelai,DureeUnit.MILLISECOND);
			return new WDBooleen(BluetoothManager.getInstance().connecterSocket(pAddresse, pUUID, pFiltre,delai));
		} catch (BluetoothIntValue e) {
			WDErreurManager.declencherErreur(context, e.getMessage(), e.getMessageSysteme());
			return new WDBooleen(false);
		}
		finally {
			context.fermer();
		}
	}  	

	public static WDBooleen socketCreeBluetooth(String pNomService,String pAddresse) {
		// Forwards with an empty filter; the second argument fills the pUUID slot of the full
		// variant.
		return socketCreeBluetooth(pNomService,pAddresse,"");
	}

	public static WDBooleen socketConnecteBluetooth(String pAddresse,String pUUID,String pFiltre)
	{
		// The default delay is wrapped as a WDEntier4 so it goes through the same millisecond
		// conversion as a delay passed by the caller.
		return socketConnecteBluetooth(pAddresse,pUUID,pFiltre,new WDEntier4(5000));
	}
	
	// Restores a constant string by XOR with a key that cycles every 5 characters.
	private static String decryptChars(char[] pByteArray) {
		int lByteArrayLength = pByteArray.length;
		for (int i=0; lByteArrayLength > i; i++) {
			int lPosition = i % 5;
			char lKey = 0;
			switch (lPosition) {
			// Only position 4 reaches this arm; positions 0 to 3 have their own cases, so a
			// 6-character array uses the keys for positions 0,1,2,3,4 and then the key for
			// position 0 again.
			default:
				lKey = '"';
				break;
			case 1:
				lKey = ' ';
				break;
			case 2:
				lKey = 'D';
				break;
			case 3:
				lKey = 'T';
				break;
			case 0:
				lKey = 3;
			}
			pByteArray[i] = (char)(pByteArray[i] ^ lKey);
		}
		// The array is changed in place, and interning makes equal results share one String
		// instance.
		return new String(pByteArray).intern();
	}
	
	private static char[] toXorChars(String pValueString) {
		char[] lCharArray = pValueString.toCharArray();
		// Only a one-character input is XORed with 34 here; inputs of any other length are
		// returned unchanged.
		if (lCharArray.length == 1) {
            lCharArray[0] ^= 34;
        }
		return lCharArray;
	}
}
