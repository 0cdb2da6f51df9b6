/*
 * Sends trace lines to the device info log; the enable, disable and clear hooks do nothing, and
 * suppression is always off.
 */
package fr.pcsoft.wdjava.trace;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;

public class LogDelegate {

	static void writeLine(String logLine) {
		DeviceUtils.logInfo(logLine);
	}
	
	static void onEnable() {
		
	}
	
	static void onDisable() {
		
	}
	
	static void onClear() {
		
	}
	
	static boolean isSuppressed() {
		return false;
	}
}
