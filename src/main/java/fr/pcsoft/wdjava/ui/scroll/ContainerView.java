/*
 * Vertical counterpart of ContainerChild, with the same frame, forced range, touch state and
 * listener handling, but offsets, range, extent and deltas are taken along y. setScrollOffset
 * scrolls vertically only and always puts x at 0.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

/**
 * Zone de défilement vertical d'un champ conteneur, avec son cadre et son écouteur de défilement.
 */
public class ContainerView extends android.widget.ScrollView implements ScrollView {

	private OnScrollListener ecouteur = null;
	private TouchHandler gestes = null;
	private Border cadre = null;
	/**
	 * Forced range from setScrollRange; -1 falls back to the measured vertical range.
	 */
	private int plage = -1;
	private int etatDefilement = 0;

	public ContainerView(Context contexte) {
		super(contexte);
	}

	@Override
	public void setGestureListener(TouchHandler touchHandler) {
		this.gestes = touchHandler;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.ecouteur = listener;
	}

	@Override
	public OnScrollListener getOnScrollListener() {
		return ecouteur;
	}

	@Override
	public void setFrame(Border b) {
		this.cadre = b;
		setWillNotDraw(b == null);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (cadre != null) {
			// Drawn after the children at the scroll position, so the frame covers the visible
			// viewport rather than the content.
			cadre.draw(canvas, getScrollX(), getScrollY(), getWidth(), getHeight());
		}
	}

	@Override
	public void setScrollOffset(int offset) {
		scrollTo(0, offset);
	}

	@Override
	public int getScrollOffset() {
		return getScrollY();
	}

	@Override
	public int getMaxScroll() {
		return Math.max(0, getScrollRange() - getScrollExtent());
	}

	@Override
	public void setScrollRange(int i) {
		this.plage = i;
	}

	@Override
	public int getScrollRange() {
		return plage >= 0 ? plage : computeVerticalScrollRange();
	}

	@Override
	public int getScrollExtent() {
		return computeVerticalScrollExtent();
	}

	@Override
	public void stopScroll() {
		fling(0);
		// The dragging flag is reset here because otherwise only a later up or cancel would clear
		// it.
		etatDefilement = 0;
	}

	@Override
	public int getScrollState() {
		return etatDefilement;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// For example, down then move gives 1, which stays 1 until up or cancel; a down alone
		// keeps the previous value.
		etatDefilement = (action == MotionEvent.ACTION_MOVE) ? 1 : (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ? 0 : etatDefilement;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (ecouteur != null) {
			// Reports the new top offset and its signed change: scrolling from 200 to 250 gives
			// 250 and 50, flagged as dragging only while a finger moves.
			ecouteur.onScrollChanged(this, t, t - oldt, etatDefilement != 0);
		}
	}
}
