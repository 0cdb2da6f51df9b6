/*
 * Default NativeLibrary implementation. load first records a path built from the base directory
 * given by HardwareAccelerationManager, messages[0], the library name and messages[1], then loads
 * the library by name with System.loadLibrary. A link failure becomes a WDJNIException carrying a
 * formatted message and the original error text, and unload does nothing.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;

/**
 * Classe par defaut chargee de gerer le chargement d'une librairie JNI
 */
public class NativeLibraryLoader implements NativeLibrary {
	private static final String[] messages = {
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
	};
	/**
	 * Given to System.loadLibrary, so it is a bare library name and not a file path.
	 */
	private String libraryName;
	/**
	 * Stays empty until load builds the path, and getPath returns it as is.
	 */
	private String libraryPath = "";
	
	public NativeLibraryLoader(String name) {
		libraryName = name;
	}
	
	@Override public void unload() {}
		
	@Override
	public String getPath() {
		return libraryPath;
	}
	
	@Override
	public void load() throws WDJNIException {
		try {
			// A CoreException while building the path is reported through
			// WDErreurManager.raiseError instead of leaving the outer try.
			try {
				libraryPath = FileManager.toPath(HardwareAccelerationManager.getInstance().getBaseDirectory()) + messages[0] + libraryName + messages[1];
			} catch (CoreException e) {
				WDErreurManager.raiseError(e.getMessage());
			}
			// The library is resolved by name alone, so libraryPath is recorded but not used for
			// the actual load.
			System.loadLibrary(libraryName);
		} catch (UnsatisfiedLinkError e) {
			throw new WDJNIException(MessageFormatter.formatMessage(messages[2],libraryName), e.getMessage());
		}
	}

	private static String decodeString(char[] buffer) {
		for (int b = 0, l = buffer.length; l > b; b++) {
			buffer[b] ^= (b % 5 == 0) ? 8 : ((b % 5 == 1) ? 113 : ((b % 5 == 2) ? 116 : ((b % 5 == 3) ? 12 : 34)));
		}
		return (new String(buffer)).intern();
	}

	private static char[] toCharArrayKey(String s) {
		char[] buffer = s.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 34;
		}
		return buffer;
	}
}
