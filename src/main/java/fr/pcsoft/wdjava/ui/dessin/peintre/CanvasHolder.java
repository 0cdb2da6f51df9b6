/*
 * Holds one Canvas for subclasses and Releasable users; release drops the reference, so getCanvas
 * then returns null.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Canvas;

public class CanvasHolder
	implements Releasable
{
	final public Canvas getCanvas()
	{
		return canvas;
	}

	private Canvas canvas = null;

	public CanvasHolder(Canvas canvas)
	{
		this.canvas = canvas;
	}// CanvasHolder()

	@Override
	public void release()
	{
		canvas = null;
	}// release()
}// class CanvasHolder
