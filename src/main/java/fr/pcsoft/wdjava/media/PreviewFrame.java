/*
 * Holds a preview frame's bounds, overlay size and raw bytes; isReady needs all three set and
 * ignores valid.
 */
package fr.pcsoft.wdjava.media;

import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.utils.Dimension;

public final class PreviewFrame {

	public Rect bounds = null;
	public Dimension overlay = null;
	public byte[] frameData = null;
	public boolean valid = false;

	public final boolean isReady() {
		return bounds != null && overlay != null && frameData != null;
	}

}
