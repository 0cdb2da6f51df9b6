package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Text rectangles collection iterator.
 */
 public final class TextRectIterator implements Iterator<WDGraphicObjects.RectF>
 {
 	/** 
 	  * Returns next text-rect in the iteration. 
	  * @return the next text rectangle. */
 	@Override
 	public WDGraphicObjects.RectF next()
 	{
		WDGraphicObjects.RectF objRect = new WDGraphicObjects.RectF();
		try
		{
			synchronized (WDPDFium.lock)
			{
				WDPDFium.jniTextRectIteratorGetValue(this.nativeHandle, objRect);
				try
				{
					WDPDFium.jniTextRectIteratorNext(this.nativeHandle);
				}
				catch(WDJNIException e)
				{
					throw new NoSuchElementException();
				}
			}
		}
		catch(Throwable t)
		{
			DebugAssertLog.logException(t);
		}
		return objRect;
 	}

 	/*
 	 	 Returns true if the iteration has more elements. (In other words, returns true if next would return an element rather than raising an exception.)
 	 	 Returns:
 	 	 true if the iterator has more elements.
 	 	*/
 	@Override
 	public boolean hasNext()
 	{
 		boolean v_bResult = false;
 		if(this.nativeHandle !=0)
 		{
			try
			{
				synchronized (WDPDFium.lock)
				{
					v_bResult = WDPDFium.jniTextRectIteratorHasNext(this.nativeHandle);
				}
			}
			catch(Throwable t)
			{
				DebugAssertLog.logException(t);
			}
			finally
			{
				if(!v_bResult)
					close();
			}
 		}
 		return v_bResult;
 	}

 	/**
 	 	 Not supported: does nothing.
 	 	*/
	@Override
	public void remove()
	{

	}

	/**
	 * Closes the text-rect iterator and release the native system resources it holds behind the scene.
	 */
	public final void close()
	{
		if(this.nativeHandle !=0)
		{
			try
			{
				synchronized (WDPDFium.lock)
				{
					WDPDFium.jniTextRectIteratorDestroy(this.nativeHandle);
					this.nativeHandle = 0;
				}
			}
			catch(Throwable t)
			{
				DebugAssertLog.logException(t);
			}
		}
	}

	public TextRectIterator(long p_nHandle)
	{
		super();
		this.nativeHandle = p_nHandle;
	}

	private long nativeHandle;
}
