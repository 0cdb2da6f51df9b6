/*
 * Draws a section index bar along a ListView's right edge and turns touches on it into list jumps
 * through a SectionIndexer. Touches drive a small state machine of disabled, inactive, hidden,
 * dragging and visible states. Every state change cancels the pending hide message and may
 * schedule another on the animation handler, while alpha scales all drawing. Hit tests and drawing
 * use trackRect, which stays empty until layout or onSizeChanged places it.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

class FastScroller {
	private Handler handler;
	private Paint paint;
	private SectionIndexer sectionIndexer = null;
	private ListView listView;
	private RectF trackRect;
	private RectF previewRect;
	private static final int FADE_DELAY_MS = 2000;
	private static final int BAR_WIDTH = DimensionUtils.DP_20;
	private static final int MARGIN = DimensionUtils.DP_10;
	private static final int CORNER_RADIUS = DimensionUtils.DP_5;
	/**
	 * The constructor sets disabled when it gets no indexer; disabled and inactive both stop draw
	 * and make isInTrack return false.
	 */
	private byte state = STATE_INACTIVE;
	private float alpha = 1.0f;
	/**
	 * Index of the section being dragged over, or -1 outside a drag; draw shows the large centre
	 * preview only while it is set.
	 */
	private int currentSection = -1;
	private static final int MSG_HIDE = 1;
	private static final byte STATE_INACTIVE = 0;
	private static final byte STATE_HIDDEN = 1;
	private static final byte STATE_DRAGGING = 2;
	private static final byte STATE_VISIBLE = 3;
	private static final byte STATE_DISABLED = -1;

	/**
	 * A press inside the track enters dragging and jumps the list to the pressed section's first
	 * item. Moves follow only once a section is active, and lifting the finger drops dragging to
	 * visible, which starts the fade timer. Returns true only for consumed events.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (isInTrack(ev)) {
					setState(STATE_DRAGGING);

					currentSection = sectionAt(ev.getX(), ev.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentSection >= 0 && isInTrack(ev)) {

					currentSection = sectionAt(ev.getX(), ev.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (currentSection >= 0) {
					currentSection = -1;
				}

				if (state == STATE_DRAGGING) {
					setState(STATE_VISIBLE);
				}
				break;
		}
		return false;
	}

	/**
	 * From inactive the bar goes hidden at zero alpha; setting visible again restarts the fade
	 * delay because setState first cancels the pending hide.
	 */
	public void hide() {
		if (state == STATE_INACTIVE) {
			setState(STATE_HIDDEN);
		} else if (state == STATE_VISIBLE) {
			setState(STATE_VISIBLE);
		}
	}

	public void draw(Canvas canvas) {
		if (state <= STATE_INACTIVE) {
			return;
		}

		paint.reset();
		paint.setAntiAlias(true);

		float radius = CORNER_RADIUS;

		paint.setColor(Color.GRAY);
		paint.setAlpha((int) (alpha * 255));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(trackRect, radius, radius, paint);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.BLACK);
		paint.setAlpha((int) (alpha * 64));
		canvas.drawRoundRect(trackRect, radius, radius, paint);

		Object[] sections = this.sectionIndexer.getSections();
		if (sections == null || sections.length <= 0) {
			return;
		}

		// The preview is a square centred on the list, whose side is the 50 sp text height plus
		// twice the corner radius, with the current section label drawn in it.
		if (currentSection >= 0) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(DimensionUtils.toPixelsInt(50, TypedValue.COMPLEX_UNIT_SP));
			float previewTextWidth = paint.measureText(sections[currentSection].toString());
			float previewSize = CORNER_RADIUS * 2 + paint.descent() - paint.ascent();
			int rL = listView.getWidth();
			int rH = listView.getHeight();
			previewRect = new RectF((rL - previewSize) / 2, (rH - previewSize) / 2, (rL - previewSize) / 2 + previewSize,
					(rH - previewSize) / 2 + previewSize);
			paint.setColor(Color.GRAY);
			paint.setAlpha(96);
			paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
			canvas.drawRoundRect(previewRect, radius, radius, paint);
			paint.setColor(Color.WHITE);
			paint.setAlpha(255);
			paint.clearShadowLayer();
			canvas.drawText(sections[currentSection].toString(),
					previewRect.left + (previewSize - previewTextWidth) / 2 - 1,
					previewRect.top + CORNER_RADIUS - paint.ascent() + 1, paint);
		}

		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAlpha((int) (alpha * 255));
		paint.setAntiAlias(true);
		paint.setTextSize(DimensionUtils.toPixelsInt(12, TypedValue.COMPLEX_UNIT_SP));
		// Sections split the track height minus both margins equally, and each label is centred
		// horizontally in the bar width and vertically in its band.
		float sectionHeight = (trackRect.height() - 2 * MARGIN) / sections.length;
		float paddingTop = (sectionHeight - (paint.descent() - paint.ascent())) / 2;
		for (int i = 0, l = sections.length; i < l; i++) {
			String section = sections[i].toString();
			float paddingLeft = (BAR_WIDTH - paint.measureText(section)) / 2;
			canvas.drawText(section, trackRect.left + paddingLeft, trackRect.top + MARGIN + i * sectionHeight + paddingTop
					- paint.ascent(), paint);
		}
	}

	public FastScroller(ListView listView, SectionIndexer sectionIndexer) {
		this.listView = listView;
		this.paint = new Paint();
		this.trackRect = new RectF();
		this.previewRect = new RectF();
		this.handler = new AnimationHandler(this);

		if (sectionIndexer != null) {
			this.sectionIndexer = sectionIndexer;
		} else {
			this.state = STATE_DISABLED;
		}
	}

	/**
	 * Only l and t are used, as the list width and height. With a 480-pixel-wide list, a 20-pixel
	 * bar and 10-pixel margins, the track spans x 450 to 470, from MARGIN down to the height minus
	 * MARGIN.
	 */
	public void layout(int l, int t, int r, int b) {
		trackRect = new RectF(l - MARGIN - BAR_WIDTH, MARGIN, l - MARGIN, t - MARGIN);
	}

	/**
	 * Values outside disabled to visible are ignored. Visible sets full alpha and schedules the
	 * hide message FADE_DELAY_MS from now; hidden sets alpha to zero and sends the message at
	 * once.
	 */
	private void setState(byte new_state) {
		if (new_state < STATE_DISABLED || new_state > STATE_VISIBLE) {
			return;
		}
		state = new_state;
		handler.removeMessages(MSG_HIDE);
		switch (state) {
			case STATE_VISIBLE:
				alpha = 1;
				handler.sendEmptyMessageAtTime(MSG_HIDE, SystemClock.uptimeMillis() + FADE_DELAY_MS);
				break;
			case STATE_HIDDEN:
				alpha = 0;
				handler.sendEmptyMessage(MSG_HIDE);
				break;
		}
	}

	private final boolean isInTrack(MotionEvent ev) {
		return (state > STATE_INACTIVE) && (ev.getX() >= trackRect.left) && (ev.getY() >= trackRect.top)
				&& (ev.getY() <= trackRect.top + trackRect.height());
	}

	/**
	 * Points above or below the inner area clamp to the first or last section; otherwise the band
	 * height divides the offset. With 440 inner pixels over 22 sections, a top of 10 and a margin
	 * of 10, y 75 gives 55 / 20, which is band 2.
	 */
	private int sectionAt(float x, float y) {
		Object[] sections = sectionIndexer.getSections();
		if (sections == null || sections.length == 0) {
			return 0;
		}
		if (y < trackRect.top + MARGIN) {
			return 0;
		}
		if (y >= trackRect.top + trackRect.height() - MARGIN) {
			return sections.length - 1;
		}
		return (int) ((y - trackRect.top - MARGIN) / ((trackRect.height() - 2 * MARGIN) / sections.length));
	}

	final byte getState() {
		return state;
	}

	/** État de la barre (-1 : désactivée). */
	final int getScrollState() {
		return state;
	}

	/** Fin d'un glissement commencé dans la barre : elle reste visible puis s'efface. */
	final void endDrag() {
		currentSection = -1;
		if (state == STATE_DRAGGING) {
			setState(STATE_VISIBLE);
		}
	}

	/** La liste change de taille : la barre est replacée le long de son bord droit. */
	final void onSizeChanged(int largeur, int hauteur, int ancienneLargeur, int ancienneHauteur) {
		layout(largeur, hauteur, 0, 0);
	}

	// Accès de la liste et du gestionnaire d'animation (même paquet) à l'état de la barre.

	static boolean shouldIntercept(FastScroller barre, MotionEvent ev) {
		// Lets the list take the gesture only for a press that lands in the active track.
		return (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && barre.isInTrack(ev);
	}

	static byte getState(FastScroller barre) {
		return barre.state;
	}

	static void setState(FastScroller barre, byte etat) {
		barre.setState(etat);
	}

	static float getAlpha(FastScroller barre) {
		return barre.alpha;
	}

	static void setAlpha(FastScroller barre, float alpha) {
		barre.alpha = alpha;
	}

	static ListView getView(FastScroller barre) {
		return barre.listView;
	}

	static RectF getBounds(FastScroller barre) {
		return barre.trackRect;
	}

	/**
	 * Nulls every reference and cancels any pending hide; methods called afterwards would
	 * dereference null fields.
	 */
	public final void release() {

		listView = null;
		sectionIndexer = null;
		paint = null;
		trackRect = null;
		previewRect = null;
		if (handler != null) {
			handler.removeMessages(MSG_HIDE);
			handler = null;
		}
	}
}
