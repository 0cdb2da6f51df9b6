/*
 * Holds one rendered page: its index, bounds and rotation, which are set at construction, plus a
 * bitmap that is attached later through setBitmap and freed through releaseBitmap. The ready flag
 * is fixed by the constructor and has no setter, while the rotation can change afterwards. A
 * holder goes through attach, use and release in that order, and the debug assertion flags an
 * attempt to attach a second bitmap before the first is released.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Internal class to hold the bitmap of a page together with its page index, its bounds, its rotation and a ready flag.
 */
public final class PageBitmap
{
	public boolean isReady()
	{
		return this.ready;
	}

	public final void setBitmap(Bitmap p_pBitmap)
	{
		// Replacing a held bitmap directly would drop it without a recycle call, so the assertion
		// expects releaseBitmap to have run first.
		DebugAssertLog.assertFalse(hasBitmap(),logTag);
		this.bitmap = p_pBitmap;
	}

	public PageBitmap(int p_nPageIndex, WDGraphicObjects.RectF p_oBounds, boolean p_pIsReady, int p_nRotation)
	{
		this.pageIndex = p_nPageIndex;
		this.bounds = p_oBounds;
		this.ready = p_pIsReady;
		this.rotation = p_nRotation;
	}

	public final void setRotation(int rotation)
	{
		this.rotation = rotation;
	}

	public final WDGraphicObjects.RectF getBounds()
	{
		return bounds;
	}

	public final int getRotation()
	{
		return rotation;
	}

	public final int getPageIndex()
	{
		return pageIndex;
	}
	
	public final boolean hasBitmap()
	{
		return this.bitmap!=null;
	}
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	public final void releaseBitmap()
	{
		// The null check makes a second call do nothing; after the first call hasBitmap is false
		// and setBitmap may be called again.
		if(this.bitmap!=null)
		{
			// recycle frees the pixel memory at once instead of waiting for garbage collection, so
			// the bitmap must not be drawn after this.
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
	
	private int pageIndex;
	private boolean ready;
	private int rotation;

	private Bitmap bitmap = null;

	private WDGraphicObjects.RectF bounds;

	private final static String logTag = decryptString(prepareKey(""));

	// <editor-fold defaultstate="collapsed" desc="Encoding">
	private static String decryptString(char[] p_chars)
	{
		int v_keyTab [] = {20,121,16,26,84};
		int v_keyLen = v_keyTab.length;
		for(int v_i = 0,v_l=p_chars.length;v_l>v_i;++v_i)
			p_chars[v_i]=((char)((int)(((int)p_chars[v_i]) ^ v_keyTab[v_i%v_keyLen])));
		return new String(p_chars).intern();
	}
	private static char[]prepareKey(String p_s)
	{
		char[] v_charsR = p_s.toCharArray();
		if(v_charsR.length==1)
			v_charsR[0]^=(int)'T';
		return v_charsR;
	}
	// </editor-fold>

}
