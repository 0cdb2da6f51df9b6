/*
 * Callback with two notifications that take no arguments, onStarted and onStopped.
 */
package fr.pcsoft.wdjava.media;

public interface SurfaceListener {

	void onStarted();
	void onStopped();
}
