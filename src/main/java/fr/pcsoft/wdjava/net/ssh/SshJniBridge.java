/*
 * Forwards SSH session operations to native code through WDJNIHelper. Each method passes the
 * session's JNI identifier, so the native side acts on the matching session. Every call uses the
 * same first code and its own second code.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Native calls for SSH sessions.
 */
public class SshJniBridge {

	/**
	 * A non-null content goes through the data-carrying call together with the command; otherwise
	 * only the command is sent. Both branches use the same operation code.
	 */
	public static WDObjet[] executeCommand(WDSSHSession session, String command, byte[] content)	throws WDJNIException {
		if( content != null ) {
			try {
				return WDJNIHelper.callForObjectsWithData(10, 415, session.getIdentifiantJNI(), command, content);
			} catch (WDJNIException e) {
				throw e;
			}
		} else {
			return WDJNIHelper.callForObjects(10, 415, session.getIdentifiantJNI(), command);
		}
	}
	
	public static boolean isConnected(WDSSHSession session) throws WDJNIException {
		return WDJNIHelper.callForBoolean(10, 417, session.getIdentifiantJNI());
	}

	/**
	 * atMost and timeout are passed through unchanged, and the returned array comes straight from
	 * the native call.
	 */
	public static byte[] readBytes(final WDSSHSession session,final int atMost, final int timeout) throws WDJNIException {
		return WDJNIHelper.callForBytes(10, 418, session.getIdentifiantJNI(), atMost, timeout );
	}
	
	public static void disconnect(WDSSHSession session) throws WDJNIException {
		WDJNIHelper.callVoid(10, 416, session.getIdentifiantJNI());
	}

	public static boolean sendBytes(WDSSHSession session, byte[] content) throws WDJNIException{
		return WDJNIHelper.callForBooleanWithData(10, 419, session.getIdentifiantJNI(), content);
	}
}
