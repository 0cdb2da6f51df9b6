/*
 * Describes a link area on a page: either a text target, from the text constructor, or an internal
 * destination given by an index and an anchor point. The form not used keeps its defaults: null
 * text, or index -1 with a null anchor.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public class PdfLink {
	public WDGraphicObjects.RectF bounds = null;
	private String text = null;
	private int index = -1;
	private WDGraphicObjects.PointF anchor = null;

	public PdfLink(WDGraphicObjects.RectF bounds, String text) {
		this.bounds = bounds;
		this.text = text;
	}

	public PdfLink(WDGraphicObjects.RectF bounds, int index, WDGraphicObjects.PointF anchor) {
		this.bounds = bounds;
		this.index = index;
		this.anchor = anchor;
	}

	/**
	 * The index is left as it was; only the references are dropped.
	 */
	public final void clear() {
		this.bounds = null;
		this.text = null;
		this.anchor = null;
	}

	public final WDGraphicObjects.PointF getAnchor() {
		return this.anchor;
	}

	public final int getIndex() {
		return this.index;
	}

	public final WDGraphicObjects.RectF getBounds() {
		return this.bounds;
	}

	/**
	 * Empty text counts as no text.
	 */
	public final boolean hasText() {
		return !StringUtils.isNullOrEmpty(this.text);
	}

	public final String getText() {
		return this.text;
	}
}
