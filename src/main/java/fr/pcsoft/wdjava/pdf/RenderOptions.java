/*
 * Mutable rendering settings with public fields. The constructor defaults to fitting the width,
 * vertical orientation, page 0, no offset and rendering enabled.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public final class RenderOptions
{
	public WDGraphicObjects.Size size;		// Size to fill the rendering process
	public FitMode fitMode;
	public Orientation orientation;
	public int pageIndex;
	public int[] pages;
	public boolean enabled;
	public int offset;

	/**
	 * Only the object fields return to null, not to the constructor defaults; pageIndex, enabled
	 * and offset keep their values, so fitMode and orientation are null afterwards, unlike after
	 * construction.
	 */
	public final void reset()
	{
		this.size = null;
		this.fitMode = null;
		this.orientation = null;
		this.pages = null;
	}

	public RenderOptions()
	{
		this.size = null;
		this.fitMode = FitMode.WIDTH;
		this.orientation = Orientation.VERTICAL;
		this.pageIndex = 0;
		this.pages = null;
		this.enabled = true;
		this.offset = 0;
	}
}
