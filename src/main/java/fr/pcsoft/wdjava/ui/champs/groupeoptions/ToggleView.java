/*
 * Draws and drives a two-state slider switch made of a track drawable, a thumb drawable and two
 * text labels, placed according to a label mode and a text alignment mode. onMeasure turns the
 * view height and style offsets into track and thumb sizes. onLayout turns those sizes into the
 * track rectangle and rebuilds both label layouts. onDraw paints the background, the labels and
 * the thumb from the shared position value, which runs from 0 to 1. Touch handling moves position
 * while dragging and, on release, picks the checked state from fling speed or the halfway point;
 * setChecked then animates position to 0 or 1, or sets it directly when the view is not attached
 * and laid out.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.markup.MarkupParser;
import fr.pcsoft.wdjava.ui.markup.MarkupRenderer;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public final class ToggleView extends View {
	private static final String	ASSERT_MESSAGE		= decodeChars(toXorChars(""));
	private final static int	LABEL_MODE_INSIDE	= 1;
	private final static int	TEXT_ALIGN_OPPOSITE	= 1;
	private static final int	ANIMATION_DURATION	= 250;
	/**
	 * Logical state; position can lag behind it while an animation or a drag is in progress.
	 */
	private boolean				checked				= false;
	private CharSequence		checkedText			= null;
	private Layout				checkedLayout		= null;
	FontImpl			checkedFont			= null;
	/**
	 * drawLabel blends each label's From colour into its To colour by a ratio taken from position,
	 * so the checked label darkens towards 1 and the unchecked label fades.
	 */
	int					checkedTextToColor	= Color.BLACK;
	int					checkedTextFromColor= Color.LTGRAY;
	private CharSequence		uncheckedText		= null;
	private Layout				uncheckedLayout		= null;
	FontImpl			uncheckedFont		= null;
	int					uncheckedTextFromColor	= Color.BLACK;
	int					uncheckedTextToColor= Color.LTGRAY;
	private OnCheckedChangeListener	checkedChangeListener = null;
	/**
	 * When true, the next real state change in setChecked skips the listener, and setChecked then
	 * resets the flag to false.
	 */
	private boolean				suppressListener	= false;
	private int					labelMode			= 0;
	private int					textAlignmentMode	= 0;
	private Drawable			backgroundDrawable	= null;
	/**
	 * Track rectangle computed in onLayout; it gives the background bounds, the label origins and
	 * the thumb travel.
	 */
	private Rect				bounds				= new Rect();
	private int					labelMarginStart	= DimensionUtils.DP_5;
	private int					labelMarginEnd		= DimensionUtils.DP_5;
	/**
	 * Gap between the track and the labels, taken from paddingInterHorizontalSrc; most uses treat
	 * a value of 0 or less as 0.
	 */
	private int					labelPadding;
	/**
	 * Width reserved for the track: the background's intrinsic width, or twice trackHeight when
	 * there is none (see onMeasure).
	 */
	private int					thumbWidth			= 0;
	/**
	 * Thumb width plus autoSpaceVerticalSrc; it is subtracted from the track width to get the
	 * thumb travel when labels are not on start.
	 */
	private int					thumbInset;
	private int					thumbHeight;
	private int					trackHeight			= 0;
	private Drawable			thumbDrawable		= null;
	private int					leftInset;
	private int					rightInset;
	/**
	 * Makes isLabelOnStart true in every mode, which switches the thumb travel and the thumb width
	 * to the half-track layout.
	 */
	private boolean				forceAlternateLayout= false;
	// Le slider peut être dans l'un de ces trois états
	private final static int	TOUCH_IDLE			= 0;
	private final static int	TOUCH_DRAGGING		= 2;
	private final static int	TOUCH_PRESSED		= 1;
	/**
	 * Goes from IDLE to PRESSED on ACTION_DOWN and to DRAGGING once a move passes touchSlop;
	 * release returns it to IDLE.
	 */
	private int					touchState;
	// la position va de 0 (décoché) à 1 (coché)
	float				position			= 0.0f;
	private static final int	TEXT_ALIGN_CENTER	= 2;
	/**
	 * The property that ObjectAnimator animates in animateToPosition.
	 */
	private static final Property<ToggleView, Float>POSITION_PROPERTY	= new PositionProperty(Float.class,
												decodeChars(toXorChars("")));
	private static final int	LABEL_MODE_BOTH_SIDES	= 3;
	private ObjectAnimator		positionAnimator;
	/**
	 * Fed every touch event; read on ACTION_UP to detect a fling.
	 */
	private VelocityTracker		velocityTracker		= VelocityTracker.obtain();
	private int					touchSlop;
	private int					minFlingVelocity;
	/**
	 * Moved to the finger only when a drag step actually changes position, so each step measures
	 * its delta from the last applied point.
	 */
	private int					lastTouchX;
	private int					touchDownY;
	private Rect				hitBounds			= new Rect();
	// Les différents modes d'affichage du label
	private final static int	LABEL_MODE_HALVES	= 0;		
	private final static int	LABEL_MODE_LEFT		= 2;
	private static final int	TEXT_ALIGN_DEFAULT	= 0;
	private static final int	LABEL_MODE_RIGHT	= 4;

	// C'est ici que les libellés sont dessinés
	private void drawLabel(Canvas canvas, Layout f1)
	{
		if(f1 == null) {
			return;
		}
		// The translation below is undone through this save count, so later drawing is not
		// shifted.
		int k = canvas.save();
		int l;
		int i1;
		float ratio;
		// When only one label is visible, its colour ratio is stretched over its own half: the
		// checked label shows from 0.5 to 1, so (position-0.5)*2 maps, for example, position 0.75
		// to a ratio of 0.5; the unchecked label uses position*2 over 0 to 0.5.
		if(f1 == checkedLayout) {
			l = checkedTextFromColor;
			i1 = checkedTextToColor;
			if(labelMode == 0 || labelMode == 3) {
				ratio = position;
			} else {
				ratio = (position - 0.5F) * 2.0F;
			}
		} else {
			l = uncheckedTextFromColor;
			i1 = uncheckedTextToColor;
			if(labelMode == 0 || labelMode == 3) {
				ratio = position;
			} else {
				ratio = position * 2.0F;
			}
		}
		f1.getPaint().setColor(ColorUtils2.interpolate(l, i1, ratio));
		// Chooses the horizontal origin of the label for each mode; the layout's own alignment
		// then places the text inside that width.
		switch(labelMode) {
		default:
			DebugAssertLog.alwaysFail(ASSERT_MESSAGE);
			// fall through

		case LABEL_MODE_HALVES:
			// Halves mode: the checked label sits over the right half of the track and the
			// unchecked label over the left half.
			if(f1 == checkedLayout) {
				l = bounds.left + bounds.width() / 2;
			} else {
				l = bounds.left;
			}
			break;

		case LABEL_MODE_INSIDE:
			int j1_2, k1;
			// Inside mode with the labels on start: unchecked goes in the right half and checked
			// in the left, both shifted by labelMarginStart. Otherwise a single label is shown,
			// and the unchecked one starts after the thumb inset.
			if(isLabelOnStart()) {
				k1 = labelMarginStart;
				if(f1 == uncheckedLayout) {
					j1_2 = bounds.left + bounds.width() / 2;
				} else {
					j1_2 = bounds.left;
				}
			} else {
				if(f1 == checkedLayout) {
					l = bounds.left + labelMarginStart;
				} else {
					l = bounds.left + thumbInset + labelMarginStart - labelPadding;
				}
				break;
			}
			l = j1_2 + k1;
			break;

		case LABEL_MODE_LEFT:
			// Left mode: the label starts at the left padding, plus the end margin when the
			// alignment is the default one.
			l = getPaddingLeft();
			if(textAlignmentMode == 0) {
				j1_2 = labelMarginEnd;
			} else {
				j1_2 = 0;
			}
			l += j1_2;
			break;

		case LABEL_MODE_BOTH_SIDES:
			// Both-sides mode: the unchecked label goes left of the track, and the checked label
			// goes right of it after labelPadding.
			if(f1 == uncheckedLayout) {
				l = getPaddingLeft();
				if(textAlignmentMode == 0) {
					j1_2 = labelMarginEnd;
				} else {
					j1_2 = 0;
				}
				l += j1_2;
			} else {
				if(textAlignmentMode == 1) {
					j1_2 = labelMarginStart;
				} else {
					j1_2 = 0;
				}
				l = bounds.right + (int)(labelPadding <=0 ? 0 : labelPadding)+j1_2;
			}
			break;

		case LABEL_MODE_RIGHT:
			// Right mode: the label starts after the track's right edge plus labelPadding.
			k1 = bounds.right;
			if(labelPadding <= 0)
				k1 += 0;
			else
				k1 += labelPadding;
			if(textAlignmentMode == 1) {
				j1_2 = labelMarginStart;
			} else {
				j1_2 = 0;
			}
			l = j1_2 + k1;
			break;
		}
		// Centres the layout vertically in the track: a track top of 10 and height of 40 with a
		// 20-pixel-high layout gives y = 10 + 10 = 20.
		int k1_2 = bounds.top + (bounds.height() - f1.getHeight()) / 2;
		canvas.translate(l, k1_2);

		// A disabled switch draws the text twice, black and then white shifted 1dp right and down,
		// and ignores the interpolated colour.
		if(!isEnabled()) {
			f1.getPaint().setColor(Color.BLACK);
			f1.draw(canvas);
			canvas.translate(DimensionUtils.DP_1, DimensionUtils.DP_1);
			f1.getPaint().setColor(Color.WHITE);
			f1.draw(canvas);
		} else {
			f1.draw(canvas);
		}
		canvas.restoreToCount(k);
	}

	// Transmet une copie de l'événement sous forme d'ACTION_CANCEL
	private void cancelTouch(MotionEvent motionevent)
	{
		// Passes a copy with action 3 (ACTION_CANCEL) to View's handler, so the pressed state is
		// cleared and no click follows the drag; the copy is recycled afterwards.
		MotionEvent motionevent1 = MotionEvent.obtain(motionevent);
		motionevent1.setAction(3);
		super.onTouchEvent(motionevent1);
		motionevent1.recycle();
	}

	@Override
	public void jumpDrawablesToCurrentState()
	{
		super.jumpDrawablesToCurrentState();
		if(backgroundDrawable != null) {
			backgroundDrawable.jumpToCurrentState();
		}
		if(thumbDrawable != null) {
			thumbDrawable.jumpToCurrentState();
		}
		// Ends a running animation so position jumps to its target, then drops the animator.
		if(positionAnimator != null && positionAnimator.isStarted()) {
			positionAnimator.end();
			positionAnimator = null;
		}
	}

	/**
	 * Builds the layout for one label, or returns null for null or empty text so that drawLabel
	 * skips it. f1 is true for the checked label. A previous layout's paint is reused so the
	 * applied font carries over; otherwise a new paint with flag 1 (anti-alias) is created.
	 */
	private StaticLayout createLabelLayout(boolean f1, CharSequence charsequence, Layout f2, FontImpl f3)
	{
		if(charsequence == null || charsequence.equals("")) {
			return null;
		}

		int w = 0;
		Alignment f4;
		switch(labelMode) {
		default:
			// fall through
			DebugAssertLog.alwaysFail(ASSERT_MESSAGE);

		// Note that the default case above asserts and then falls into this case.
		case LABEL_MODE_HALVES:
			w = (((bounds)).width()) / 2;
			f4 = Alignment.ALIGN_CENTER;
			break;

		case LABEL_MODE_INSIDE:
			if(isLabelOnStart()) {
				// For example, a track 100 wide with a margin of 5 and a padding of 4 gives 50 -
				// 10 + 4 = 44 pixels for each label on start.
				w = bounds.width() / 2 - labelMarginStart * 2;
				w += labelPadding;
			} else {
				w = bounds.width() - thumbInset - labelMarginStart * 2;
				w += labelPadding;
			}
			switch(textAlignmentMode) {
			default:
				f4 = f1 ? Alignment.ALIGN_NORMAL : Alignment.ALIGN_OPPOSITE;
				break;

			case 1:
				f4 = f1 ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_NORMAL;
				break;

			case 2:
				f4 = Alignment.ALIGN_CENTER;
				break;
			}
			break;

		case LABEL_MODE_LEFT:
			// Left mode: the label gets the view width minus the paddings, the track and twice
			// labelPadding; a 300-pixel view with a track of 80 and a padding of 4 gives 212, less
			// the end margin with default alignment.
			w = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth;
			w -= (labelPadding <= 0) ? 0 : (labelPadding * 2);
			switch(textAlignmentMode) {
			default:
				f4 = Alignment.ALIGN_NORMAL;
				w -= labelMarginEnd;
				break;

			case 1:
				w -= labelMarginStart;
				f4 = Alignment.ALIGN_OPPOSITE;
				break;

			case 2:
				f4 = Alignment.ALIGN_CENTER;
				break;
			}
			break;

		case LABEL_MODE_BOTH_SIDES:
			w = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth;
			w -= (labelPadding <= 0) ? 0 : (labelPadding * 2);
			// Both-sides mode splits the remaining width between the two labels.
			w /= 2;
			switch(textAlignmentMode) {
			default:
				f4 = f1 ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_NORMAL;
				w -= (labelMarginEnd * 2);
				break;

			case 1:
				w -= (labelMarginStart * 2);
				f4 = f1 ? Alignment.ALIGN_NORMAL : Alignment.ALIGN_OPPOSITE;
				break;

			case 2:
				f4 =Alignment.ALIGN_CENTER;
				break;
			}
			break;

		case LABEL_MODE_RIGHT:
			w = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth;
			w -= (labelPadding <= 0) ? 0 : (labelPadding * 2);
			switch(textAlignmentMode) {
			default:
				f4 = Alignment.ALIGN_OPPOSITE;
				w -= labelMarginEnd;
				break;

			case 1:
				f4 = Alignment.ALIGN_NORMAL;
				w -= labelMarginStart;
				break;

			case 2:
				f4 = Alignment.ALIGN_CENTER;
				break;
			}
			break;
		}

		TextPaint textpaint = null;
		if(f2 != null) {
			textpaint = f2.getPaint();
		} else {
			textpaint = new TextPaint(1);
		}
		if(f3 != null) {
			f3.applyToPaint(textpaint);
		}
		// StaticLayout needs a width that is not negative, so a shortfall becomes 0.
		return new StaticLayout(charsequence, textpaint, w < 0 ? 0 : w, f4, 1.0F, 0.0F, true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawBackground(canvas);
		// In halves mode the thumb is drawn before the labels, so the text stays on top of it; in
		// the other modes it is drawn last.
		boolean flag = isCenterLabelMode();
		if(flag) {
			drawThumb(canvas);
		}
		// Single-label modes (left, right, or inside when not on start) show the checked text only
		// from the halfway point on.
		if(labelMode == 2 || labelMode == 4 || labelMode == 1 && !isLabelOnStart()) {
			if(isPastHalf()) {
				drawLabel(canvas, checkedLayout);
			} else {
				drawLabel(canvas, uncheckedLayout);
			}
		} else {
			// dessine les deux libellés
			drawLabel(canvas, checkedLayout);
			drawLabel(canvas, uncheckedLayout);
		}
		if(!flag) {
// dessine sur canvas l'indicateur 
			drawThumb(canvas);
		}
	}

	// Gestion de l'appui et du glissement de l'indicateur
	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// Every event is tracked, so the velocity on release covers the whole gesture.
		velocityTracker.addMovement(motionevent);
		int i1;
		switch(i1= motionevent.getActionMasked()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			int i1_i = (int)motionevent.getX() , j1_i=(int)motionevent.getY();
			// A disabled view stays idle, so its moves go straight to View's handler.
			if(isEnabled()) {
				touchState = TOUCH_PRESSED;
				lastTouchX = i1_i;
				touchDownY = j1_i;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A finished drag settles the state here, and true is returned after View's handler
			// sees the event. A plain tap resets below and is left to View, whose click path calls
			// performClick.
			if(touchState == TOUCH_DRAGGING) {
				handleTouchRelease(motionevent);
				super.onTouchEvent(motionevent);
				return true;
			}
			touchState = TOUCH_IDLE;
			velocityTracker.clear();
			break;

		case MotionEvent.ACTION_MOVE:
			switch(touchState) {
			case TOUCH_IDLE: // fall through

			default:
				return super.onTouchEvent(motionevent);

			case TOUCH_PRESSED:
				int l_o = (int)motionevent.getX() , l1_o = (int)motionevent.getY();

				// A drag starts once the finger passes touchSlop on either axis; the parent is
				// then told not to intercept, so a scrolling container does not take over the
				// gesture.
				if(Math.abs(l_o - lastTouchX) > touchSlop || Math.abs(l1_o - touchDownY) > touchSlop)
				{
					touchState = TOUCH_DRAGGING;
					getParent().requestDisallowInterceptTouchEvent(true);
					lastTouchX = l_o;
					touchDownY = l1_o;
					return true;
				}
				break;
			case TOUCH_DRAGGING:
			{
				// Modifier l'avancement du slider
				int j1_j = (int)motionevent.getX();
				int l_j= getThumbTravel();
				int i2_j = j1_j - lastTouchX;
				// Turns the pixel delta into a fraction of the travel: a travel of 60 and a
				// 15-pixel move add 0.25. With no travel the step is -1 or +1, so the clamp puts
				// the thumb fully on one side.
				float f1_j = l_j == 0 ? i2_j <=0 ? -1 : 1 : (float)i2_j / (float)l_j;
				float f4 = position + f1_j;
				if(f4 < 0.0F) {
					f4 = 0.0F;
				} else if(f4 > 1.0F) {
					f4 = 1.0F;
				}
				// At a clamped end lastTouchX stays put, so the finger must come back past that
				// point before the thumb moves again.
				if(f4 != position) {
					lastTouchX = j1_j;
					setPosition(f4);
				}
				return true;
			}
			}
		}
		return super.onTouchEvent(motionevent);
	}

	private void animateToPosition(boolean f1)
	{
		float f2;
		if(f1) {
			f2 = 1.0F;
		} else {
			f2 = 0.0F;
		}
		// Already at the target: no animator is created.
		if(position == f2) {
			return;
		}
		positionAnimator = ObjectAnimator.ofFloat(this, POSITION_PROPERTY, new float[] {
			f2
		});
		positionAnimator.setDuration(ANIMATION_DURATION);
		// Auto-cancel, from API 18, stops any earlier animator on the same property when this one
		// starts.
		if(DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN_MR2)) {
			positionAnimator.setAutoCancel(true);
		}
		positionAnimator.start();
	}

		public final void releaseResources() {
				if (this.backgroundDrawable != null) {
						this.backgroundDrawable.setCallback((Drawable.Callback)null);
						this.backgroundDrawable = null;
				}

				this.bounds = null;
				if (this.thumbDrawable != null) {
						this.thumbDrawable.setCallback((Drawable.Callback)null);
						this.thumbDrawable = null;
				}

				this.hitBounds = null;
				this.velocityTracker = null;
				this.checkedChangeListener = null;
				this.checkedText = (CharSequence)null;
				this.checkedLayout = (Layout)null;
				this.uncheckedText = (CharSequence)null;
				this.uncheckedLayout = (Layout)null;
				this.checkedFont = (FontImpl)null;
				this.uncheckedFont = (FontImpl)null;
		}

	private void handleTouchRelease(MotionEvent motionevent)
	{
		touchState = TOUCH_IDLE;
		boolean flag = checked;
		// Only an ACTION_UP on an enabled view decides the state; on a cancel the old checked
		// value is kept and setChecked moves the thumb back to it.
		if(motionevent.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
			velocityTracker.computeCurrentVelocity(1000);
			float f2= velocityTracker.getXVelocity();
			// Velocity is in pixels per second: a fast fling decides by its direction, otherwise
			// the thumb's side of the halfway point decides.
			if(Math.abs(f2) > (float)minFlingVelocity) {
				flag = f2 > 0.0F;
			} else {
				flag = isPastHalf();
			}
			playSoundEffect(0);
		}
		// setChecked is called even when the state does not change, because it also settles
		// position at 0 or 1.
		setChecked(flag);
		cancelTouch(motionevent);
	}

	private boolean hitTestThumb(int i1, int j1)
	{
		if(thumbDrawable == null) {
			return false;
		} else {
			// The thumb's bounds, grown by touchSlop on every side, form the hit area.
			thumbDrawable.copyBounds(hitBounds);
			hitBounds.left -= touchSlop;
			hitBounds.top -= touchSlop;
			hitBounds.right += touchSlop;
			hitBounds.bottom += touchSlop;
			return hitBounds.contains(i1, j1);
		}
	}

	// Calcule la zone de la piste puis la mise en page des libellés
	@Override
	protected void onLayout(boolean flag, int i1, int j1, int k1, int l1)
	{
		Rect rect;
		super.onLayout(flag, i1, j1, k1, l1);
		switch(labelMode) {
		default:
			DebugAssertLog.alwaysFail(ASSERT_MESSAGE);
			// fall through

		case LABEL_MODE_HALVES: case LABEL_MODE_INSIDE:
			// Halves and inside modes: the track spans the width between the paddings, less the
			// style insets and labelPadding on both sides.
			rect = bounds;
			rect.left = leftInset + getPaddingLeft();
			rect.left += (labelPadding <= 0) ? 0 : labelPadding;
			rect = bounds;
			rect.right = (getWidth() - getPaddingRight()) - rightInset;
			rect.right -= (labelPadding <= 0) ? 0 : labelPadding;
			break;

		case LABEL_MODE_LEFT:
			rect = bounds;
			// Left mode puts the track at the right edge, so the label fills the space on its
			// left.
			rect.left = getWidth() - getPaddingRight() - thumbWidth;
			rect.left -= (labelPadding <= 0) ? 0 : labelPadding;
			rect = bounds;
			rect.right = rect.left + thumbWidth;
			break;

		case LABEL_MODE_BOTH_SIDES:
			// Both-sides mode centres the track: a 200-pixel view with a track of 80 gives left 60
			// and right 140.
			bounds.left = (getWidth() - thumbWidth) / 2;
			rect = bounds;
			rect.right = rect.left + thumbWidth;
			break;

		case LABEL_MODE_RIGHT:
			rect = bounds;
			// Right mode puts the track at the left padding, and the label follows it.
			rect.left = getPaddingLeft();
			rect.left += (labelPadding <= 0) ? 0 : labelPadding;
			rect = bounds;
			rect.right = thumbWidth + rect.left;
			break;
		}
		rect = bounds;
		rect.top = getPaddingTop() + (getHeight() - trackHeight - getPaddingTop() + getPaddingBottom()) / 2;
		rect = bounds;
		rect.bottom = rect.top + trackHeight;
		if(backgroundDrawable != null) {
			backgroundDrawable.setBounds(bounds);
		}
		// Layouts are rebuilt on every layout pass, since their widths depend on bounds and the
		// view width.
		checkedLayout = createLabelLayout(true, checkedText, checkedLayout, checkedFont);
		uncheckedLayout = createLabelLayout(false, uncheckedText, uncheckedLayout, uncheckedFont);
	}

	@Override
	public boolean performClick()
	{
		// The state flips before super runs any click listener, so the listener sees the new
		// state. super plays the click sound when it handles the click; otherwise it is played
		// here.
		toggle();
		if(!super.performClick()) {
			playSoundEffect(0);
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		int ai[] = getDrawableState();
		boolean flag = false;
		if(backgroundDrawable != null && backgroundDrawable.isStateful()) {
			flag |= backgroundDrawable.setState(ai);
		}
		if(thumbDrawable != null && thumbDrawable.isStateful()) {
			flag |= thumbDrawable.setState(ai);
		}
		// Redraws only when a drawable's state change altered its appearance.
		if(flag) {
			invalidate();
		}
	}

	// Décalages du style (en pixels) : glissière (haut, bas, droite, gauche, écart avec le libellé) et curseur (haut, bas, espace)
	int paddingTopHorizontalSrc, paddingBottomHorizontalSrc, paddingRightHorizontalSrc, paddingLeftHorizontalSrc, paddingInterHorizontalSrc;
	int paddingTopVerticalSrc, paddingBottomVerticalSrc, autoSpaceVerticalSrc;

	// Dimensions de la glissière et du curseur d'après la taille de la vue, les images et les décalages du style
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a measured height of 48 with paddings of 4 gives h = 40; style offsets of 2
		// and 2 give trackHeight 36; thumb offsets of 3 and 3 give thumbHeight 30; with no
		// background width, the track width is 72.
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		trackHeight = Math.max(0, h - paddingTopHorizontalSrc - paddingBottomHorizontalSrc);
		thumbHeight = Math.max(0, trackHeight - paddingTopVerticalSrc - paddingBottomVerticalSrc);
		thumbWidth = (backgroundDrawable != null && backgroundDrawable.getIntrinsicWidth() > 0) ? backgroundDrawable.getIntrinsicWidth() : trackHeight * 2;
		thumbInset = ((thumbDrawable != null && thumbDrawable.getIntrinsicWidth() > 0) ? thumbDrawable.getIntrinsicWidth() : thumbHeight) + autoSpaceVerticalSrc;
		leftInset = paddingLeftHorizontalSrc;
		rightInset = paddingRightHorizontalSrc;
		labelPadding = paddingInterHorizontalSrc;
	}

	public ToggleView(Context context) { 
		super(context);
		ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
		touchSlop = viewconfiguration.getScaledTouchSlop();
		minFlingVelocity = viewconfiguration.getScaledMinimumFlingVelocity();
		setClickable(true);
	}

	public final void setChecked(boolean flag)
	{
		// The listener fires only on a real change of state.
		if(checked != flag) {
			checked = flag;
			refreshDrawableState();
			if(!suppressListener && checkedChangeListener != null) {
				checkedChangeListener.onCheckedChanged(flag);
			}
			suppressListener = false;
		}
		// Animates only when the view is attached and laid out; otherwise any animation is
		// cancelled and position snaps, so an off-screen change shows at once.
		if( ViewCompat.isAttachedToWindow( this ) && ViewCompat.isLaidOut( this ) ) 
			this.animateToPosition( this.checked ); 
		else 
		{ 
			this.cancelAnimation(); 
			this.setPosition( this.checked ? 1.0f : 0.0f ); 
		} 
	}

	public final void setCheckedText(String s)
	{
		CharSequence charsequence = s;
		// Skips work when the same reference or equal content is passed. Text with markup escapes
		// is rendered; the layout is cleared and rebuilt in the next onLayout.
		if( charsequence != this.checkedText && ( charsequence == null || this.checkedText == null || !charsequence.toString().contentEquals( this.checkedText ) ) ) { 
			this.checkedText = (MarkupParser.hasEscape( s ) ) ? MarkupRenderer.render( s ) : charsequence; 
			this.checkedLayout = null; 
			if(ViewCompat.isLaidOut(this)) { 
				this.requestLayout(); 
			} 
		}
	}

	private void drawThumb(Canvas canvas) {
		if (this.thumbDrawable != null) {
			// Level = position*100, so a level list built by setThumbDrawables shows the unchecked
			// image below 50 and the checked image from 50 on.
			this.thumbDrawable.setLevel((int)(this.position * 100.0f));
			Rect bounds = this.bounds;
			// The thumb moves across getThumbTravel: bounds.left 10, position 0.5, travel 60 and
			// padding 4 give a left edge of 10 + 30 - 4 = 36. It is half the track wide when
			// labels are on start, otherwise thumbInset wide, and it is centred vertically in the
			// track.
			int n = bounds.left + (int)Math.ceil(this.position * this.getThumbTravel()) - this.labelPadding;
			int right = this.isLabelOnStart() ? (n + this.bounds.width() / 2 + this.labelPadding * 2) : (n + this.thumbInset);
			this.thumbDrawable.setBounds(n, this.bounds.top + (this.trackHeight - this.thumbHeight) / 2, right, this.bounds.top + (this.trackHeight - this.thumbHeight) / 2 + this.thumbHeight);
			this.thumbDrawable.draw(canvas);
		}
	}

	public final void setForceAlternateLayout(boolean f1)
	{
		forceAlternateLayout = f1;
		if(ViewCompat.isLaidOut(this)) {
			requestLayout();
		}
	}

	public final void setUncheckedText(String s)
	{
		CharSequence charsequence = s;
		if(charsequence != uncheckedText
				&& (charsequence == null
						|| uncheckedText == null
						|| !charsequence.toString().contentEquals(
								uncheckedText))) {
			uncheckedText = MarkupParser.hasEscape(s) ? MarkupRenderer.render(s) : charsequence;
			uncheckedLayout = null;
			if(ViewCompat.isLaidOut(this)) {
				requestLayout();
			}
		}
	}

	public final void setThumbDrawables(Drawable drawable, Drawable drawable1) {
		if (this.thumbDrawable != null) {
			this.thumbDrawable.setCallback((Drawable.Callback)null);
		}

		// Two different drawables are combined by level: the second covers levels 0-49 (unchecked)
		// and the first covers 50-100 (checked). The same drawable passed twice is used directly.
		if (drawable != drawable1) {
			this.thumbDrawable = (Drawable)new LevelListDrawable();
			((LevelListDrawable)this.thumbDrawable).addLevel(0, 49, drawable1);
			((LevelListDrawable)this.thumbDrawable).addLevel(50, 100, drawable);
		} else {
			this.thumbDrawable = drawable;
		}

		// The callback, together with verifyDrawable, lets the drawable's invalidations repaint
		// this view.
		this.thumbDrawable.setCallback(this);
		this.requestLayout();
	}

	public final void setBackgroundDrawables(Drawable c1, Drawable obj1) { 
		if(backgroundDrawable != null) { 
			backgroundDrawable.setCallback(null); 
		} 
		if( c1 != obj1 ) 
		{ 
			backgroundDrawable = (Drawable)(new LevelListDrawable()); 
			((LevelListDrawable)backgroundDrawable).addLevel(0, 49, obj1); 
			((LevelListDrawable)backgroundDrawable).addLevel(50, 100, c1); 
		} else { 
			backgroundDrawable = c1; 
		} 
		backgroundDrawable.setCallback(this); 
		requestLayout(); 
	}

	@Override
	public final void setTextAlignment(int i1) {
		// Replaces View's text alignment with this class's modes: 0 default, 1 opposite, 2 centre.
		textAlignmentMode= i1;
		if (ViewCompat.isLaidOut(this)) {
			requestLayout();
		}

	}

	public final CharSequence getCheckedText()
	{
		return checkedText == null ? "" : checkedText;
	}

	private void cancelAnimation()
	{
		if(positionAnimator != null) {
			positionAnimator.cancel();
		}
	}

	// course de l'indicateur
	private int getThumbTravel()
	{
		// With labels on start the thumb crosses half the track. Otherwise it crosses the track
		// width minus thumbInset plus twice labelPadding: 100 - 40 + 8 = 68.
		if(isLabelOnStart()) {
			return bounds.width() / 2;
		} else {
			return bounds.width() - thumbInset + labelPadding * 2;
		}
	}

	public final boolean isChecked()
	{
		return checked;
	}

	void setPosition(float f1)
	{
		// Only redraws; no layout is needed, because drawing reads position directly.
		position = f1;
		invalidate();
	}

	private boolean isCenterLabelMode()
	{
		return labelMode == 0;
	}

	public final void setLabelMode(int i1)
	{
		labelMode= i1;
		if(ViewCompat.isLaidOut(this)) {
			requestLayout();
		}
	}

	public final CharSequence getUncheckedText()
	{
		return uncheckedText == null ? "" : uncheckedText;
	}

	public final void setOnCheckedChangeListener(OnCheckedChangeListener f1)
	{
		checkedChangeListener = f1;
	}

	private void drawBackground(Canvas canvas)
	{
		if(backgroundDrawable != null)
		{
			backgroundDrawable.setLevel((int)(position * 100.0F));
			backgroundDrawable.draw(canvas);
		}
	}

	private boolean isPastHalf()
	{
		return position >= 0.5F;
	}

	@Override
	protected boolean verifyDrawable(Drawable drawable)
	{
		return super.verifyDrawable(drawable) || drawable == backgroundDrawable || drawable == thumbDrawable;
	}

	private boolean isAutoLabelMode()
	{
		return labelMode == 0 || labelMode == 1;
	}

	public final boolean isLabelOnStart()
	{
		// True in halves mode or when the alternate layout is forced.
		return forceAlternateLayout || labelMode == 0;
	}

	public final void toggle()
	{
		setChecked(!checked);
	}

	// XOR cyclique sur 5 positions : 41, 91, 24, 111 puis 2
	private static String decodeChars(char[] chars){
		// XORs each character in place with a key chosen by its index modulo 5, then interns the
		// result.
		for (int i = 0,len=chars.length;len>i;i++){
			char c = chars[i];
			char start;
			switch (i%5){
				case 0:
					start = 41;
					break;
				case 1:
					start = 91;
					break;
				case 2:
					start = 24;
					break;
				case 3:
					start = 111;
					break;
				default:
					start = 2;
			}
			chars[i] = (char)(c ^ start);
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String param){
		char[] array = param.toCharArray();
		// Only input of exactly one character is pre-XORed with 2; any other array is returned
		// unchanged.
		if(array.length == 1){
			array[0] = (char) (array[0] ^ 2);
		}
		return array;
	}
}
