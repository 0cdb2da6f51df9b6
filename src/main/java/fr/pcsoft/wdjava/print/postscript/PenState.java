/*
 * Holds one colour index for the PostScript painter; releasing the state writes that index back
 * through the painter, while save and setSize do nothing.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.dessin.peintre.IndexedPainter;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintState;

class PenState implements IndexedPainter
{
	final PostScriptPainter painter;
	
	int index = 0;
	
	public PenState(PostScriptPainter painter, int index)
	{
		super();
		this.painter = painter;
		this.index = index;
	}

	@Override
	public void save(){}

	@Override
	public void release()
	{
		// Re-emits the stored colour index, with the flag set to true, when the state is released.
		painter.writeColor(index,true);
	}
	
	@Override
	public PaintState copy()
	{
		try
		{
			// Object.clone gives a shallow copy that shares the same painter; if cloning is
			// refused, the exception is logged and this same instance is returned.
			return (PaintState)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			DebugAssertLog.logException(e);
		}
		return this;
	}
	
	@Override
	public int getIndex()
	{
		return index;
	}
	
	@Override
	public void setSize(int newSize)
	{
	}
	
	@Override
	public int getCount()
	{
		return 255;
	}
	@Override
	public boolean isValid()
	{
		return false;
	}
}
