/*
 * Contract for an object that reports through isReady() whether it can be used.
 */
package fr.pcsoft.wdjava.media;

public interface FrameAvailable {
	boolean isReady();
}
