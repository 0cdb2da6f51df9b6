/*
 * Models one cell of a WDChampDisposition layout: a CellView holding child controls, whose size,
 * limits and visibility can be set and read as properties in the layout's display unit. Setters
 * convert values to pixels and funnel into setSize, which clamps the size, resizes the view,
 * re-anchors every child by the size difference and asks the layout to re-lay out cells. Layout
 * mode 0 drives the cell along its width and mode 1 along its height, and only that axis is
 * animated through a CellSizeAnimator. The cell listens to its children, so visibility or anchored
 * preferred-size changes resize it or hide it.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.view.View;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.animation.AnimationParams;
import fr.pcsoft.wdjava.ui.animation.CellSizeAnimator;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.LinkedList;

public class WDCellule
		extends ElementUi
		implements
			ChampListener
{
	/**
	 * Message templates indexed by the error paths below; index 0 serves the initial-value
	 * properties that are rejected.
	 */
	private static final String[] errorMessages;
	protected LinkedList<ChampControl> cells = null;
	private WDChampDisposition champDisposition = null;
	protected int initialWidth = 0;
	protected int initialHeight = 0;
	private int preferredWidth = 0;
	private int preferredHeight = 0;
	/**
	 * Integer.MAX_VALUE means unbounded; setTailleMax stores it for any negative input.
	 */
	private int maxHeight = Integer.MAX_VALUE;
	private int maxWidth = Integer.MAX_VALUE;
	private boolean initialVisible = true;
	/**
	 * Requested visibility, which can differ from the view's actual state because
	 * refreshVisibility also hides a cell whose children are all hidden.
	 */
	boolean visible = true;
	private int backgroundColor = -1;
	CellSizeAnimator currentAnimation = null;
	/**
	 * Starts at 1.0; only read and written through the public getter and setter below.
	 */
	private float animationProgress = 1.0F;
	boolean animating = false;
	private CellView cellView;
	
	public float getAnimationVisibilityProgress() {
		return this.animationProgress;
	}
	
	@Override
	public WDEntier4 getLargeur() {
		// In mode 0 the width is the animated axis, so a read made mid-animation returns the
		// animator's target width rather than the current one.
		int directionVoulue = getWidth();
		
		if (this.currentAnimation != null && this.champDisposition.getLayoutMode() == 0) {
			directionVoulue = this.currentAnimation.getEndValue();
		}
		
		return new WDEntier4(DimensionUtils.convertUnit(directionVoulue, 1, this.champDisposition.getDisplayUnit()));
	}
	
	@Override
	public WDObjet getProp(EWDPropriete modeAOuvrir) {
		switch(modeAOuvrir) {
			case PROP_POSX :
				// Position is read from the view's left and top and converted into the layout's
				// display unit; setProp rejects writes to these properties.
				return new WDEntier4(DimensionUtils.convertUnit(this.cellView.getLeft(), 1, this.champDisposition.getDisplayUnit()));
			case PROP_POSY :
				return new WDEntier4(DimensionUtils.convertUnit(this.cellView.getTop(), 1, this.champDisposition.getDisplayUnit()));
		}
		return super.getProp(modeAOuvrir);
	}
	
	@Override
	public void release() {
		// Both the child list and the view are nulled after this, so the cell cannot be used again
		// once released.
		super.release();
		
		if (this.cells != null) {
			this.cells.clear();
			this.cells = null;
		}
		
		if (this.cellView != null) {
			this.cellView.release();
			this.cellView = null;
		}
	}
	
	protected void setTailleInitiale(int width,int height) {
		// Initial, preferred and minimum sizes all start from the same converted value, so the
		// cell cannot be shrunk below its design size until a minimum is lowered.
		this.initialWidth = this.preferredWidth = DimensionUtils.toPixelsInt(width, 2);
		this.initialHeight = this.preferredHeight = DimensionUtils.toPixelsInt(height, 2);
		this.cellView.setMinimumWidth(this.initialWidth);
		this.cellView.setMinimumHeight(this.initialHeight);
	}
	
	public void setVisibleAvecAnimation(boolean isVisible) {
		// Despite its name, largeur holds the current minimum height; both minimums are saved and
		// handed to the completion task.
		int largeur = getMinHeight();
		int currentMinLargeur = getMinWidth();
		
		// Minimums are cleared so the animator can shrink the cell down to 0 along its layout
		// axis.
		setHauteurMin(0);
		setLargeurMin(0);
		
		AnimationParams animParams = this.champDisposition.getCellVisibilityAnimationParams();
		if (animParams == null || animParams.getType() == 0) {
			setVisible(isVisible);
			return;
		}
		
		CellStateRunnable visibleChangedTask = new CellStateRunnable(this,isVisible,largeur,currentMinLargeur);
		
		// A request for the state already held starts no animation.
		if (this.visible != isVisible) {
			this.animating = true;
			if (this.currentAnimation != null) {
				this.currentAnimation.cancel();
			}
			
			this.visible = isVisible;
			if (isVisible) {
				// The flag is set before refreshVisibility so the view becomes visible first and
				// can then grow from its collapsed size.
				refreshVisibility();
				
				// The target is the design size along the layout axis: initial height in mode 1,
				// initial width otherwise.
				largeur = this.champDisposition.getLayoutMode() == 1 ? this.initialHeight : this.initialWidth;
				
				this.currentAnimation = new CellSizeAnimator(this,largeur,visibleChangedTask,true,animParams.getDuration());
				this.currentAnimation.start();
			}
			else {
				this.currentAnimation = new CellSizeAnimator(this,0,visibleChangedTask,true,animParams.getDuration());
				this.currentAnimation.start();
			}
		}
	}
	
	public final int getMinHeight() {
		return ViewCompat.getMinimumHeight(this.cellView);
	}
	
	@Override
	public void setLargeur(int value) {
		setSize(DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit()),getHeight(),0);
	}
	
	@Override
	public void setLargeurMax(int value) {
		int newMaxWidth = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		// Negative or unchanged values are ignored; a maximum below the current minimum is raised
		// to it, e.g. min 100 px and requested 80 px gives max 100 px.
		if (newMaxWidth != this.maxWidth && newMaxWidth >= 0) {
			int minSize = getMinWidth();
			if (minSize > newMaxWidth) {
				newMaxWidth = minSize;
			}
			this.maxWidth = newMaxWidth;
			// A cell already wider than the new maximum is shrunk immediately through setSize.
			if (getWidth() > this.maxWidth) {
				setSize(this.maxWidth,getHeight(),0);
			}
		}
	}
	
	final void refreshVisibility() {
		boolean isVisible = this.visible;
		// An empty cell follows its flag alone; otherwise it needs at least one child whose
		// container is VISIBLE, so three hidden children make the cell GONE even when visible is
		// true.
		if (!this.cells.isEmpty() && this.visible) {
			int nbVisibleChamps = 0;
			for (ChampControl champControl : this.cells) {
				if (champControl.getCompConteneur().getVisibility() == View.VISIBLE) {
					nbVisibleChamps++;
				}
			}
			isVisible = nbVisibleChamps > 0;
		}
		
		int newVisibility = isVisible ? View.VISIBLE : View.GONE;
		// The layout is asked to reposition cells only when the view's visibility actually
		// changes.
		if (newVisibility != this.cellView.getVisibility()) {
			this.cellView.setVisibility(newVisibility);
			if (this.champDisposition != null) {
				this.champDisposition.requestLayoutCells(false);
			}
		}
	}
	
	public void setHauteurAvecAnimation(int value) {
		int newVal = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		
		AnimationParams animParams = this.champDisposition.getCellSizeAnimationParams();
		// Only mode 1 animates height; in mode 0, or without animation parameters, the height is
		// applied at once.
		if (animParams != null && animParams.getType() != 0 && this.champDisposition.getLayoutMode() == 1) {
			animateSize(newVal,animParams);
		}
		else {
			setSize(getWidth(),newVal,0);
		}
	}
	
	private boolean isAnchoredHorizontal(ChampComponent composant) {
		if (this.champDisposition.getLayoutMode() == 0) {
			// Horizontal anchoring only matters in mode 0, where width is the layout axis.
			return BitFlags.isSet(composant.getAnchorOptions(),8);
		}
		return false;
	}
	
	public CellSizeAnimator getCurrentAnimation() {
		return this.currentAnimation;
	}
	
	private void animateSize(int newVal,AnimationParams animParams) {
		CellViewResetRunnable onAnimationEnd = new CellViewResetRunnable(this);
		// A running animation is cancelled so only one animator drives the cell's size.
		if (this.currentAnimation != null) {
			this.currentAnimation.cancel();
		}
		this.currentAnimation = new CellSizeAnimator(this,newVal,onAnimationEnd,false,animParams.getDuration());
		this.currentAnimation.start();
	}
	
	@Override
	public void setVisibleInitial(boolean isVisibleInitial) {
		// Changing initial visibility after the window is created is reported as an error, yet the
		// value is still stored and applied.
		if (this.champDisposition != null && this.champDisposition.isFenetreCree()) {
			WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(errorMessages[0],EWDPropriete.PROP_VISIBLEINITIAL.getNom()));
		}
		this.initialVisible = isVisibleInitial;
		setVisible(isVisibleInitial);
	}
	
	@Override
	public void setHauteurMax(int value) {
		int newMaxHeight = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		// Same rules as setLargeurMax, applied to height: negatives and unchanged values are
		// ignored and the maximum never falls below the minimum.
		if (newMaxHeight != this.maxHeight && newMaxHeight >= 0) {
			int minHeight = getMinHeight();
			if (minHeight > newMaxHeight) {
				newMaxHeight = minHeight;
			}
			
			this.maxHeight = newMaxHeight;
			if (getHeight() > this.maxHeight) {
				setSize(getWidth(),this.maxHeight,0);
			}
		}
	}
	
	@Override
	public WDObjet getElement(String controlName,boolean controlNameIsWinDevName) {
		for (ChampControl champControl : this.cells) {
			// Children are matched by name through StringUtils.compare; if none matches, lookup
			// falls back to the parent class.
			if (StringUtils.compare(champControl.getName(),controlName,20) == 0) {
				return champControl;
			}
		}
		return super.getElement(controlName,controlNameIsWinDevName);
	}
	
	@Override
	public boolean onPreferredSizeChanged(ChampComponent composant,int widthChanged,int heightChanged) {
		boolean handled = false;
		
		// The cell reacts only to a size change along its layout axis from a child anchored on
		// that axis.
		if ((heightChanged != 0 && isAnchoredVertical(composant)) || (widthChanged != 0 && isAnchoredHorizontal(composant))) {
			handled = true;
			
			boolean sizeChanged = false;
			
			int newWidth;
			int newHeight;
			if (this.champDisposition.getLayoutMode() == 0) {
				newWidth = this.initialWidth;
				newHeight = getHeight();
				// The new width is the initial width plus the amount reported across all children,
				// e.g. initial 200 px plus 40 px gives 240 px; a reported 0 leaves the size
				// untouched.
				int widthDiff = ViewUtils.maxPreferredWidth(this.cells,true);
				if (widthDiff != 0) {
					newWidth += widthDiff;
					sizeChanged = true;
				}
			}
			else {
				newWidth = getWidth();
				newHeight = this.initialHeight;
				int heightDiff = ViewUtils.maxPreferredHeight(this.cells,true);
				if (heightDiff != 0) {
					newHeight += heightDiff;
					sizeChanged = true;
				}
			}
			
			if (sizeChanged) {
				// Flag 2 re-anchors children against the initial size, matching the size just
				// computed from it.
				setSize(newWidth,newHeight,2);
			}
		}
		
		// True means the change was taken over by the cell, even when no resize followed.
		return handled;
	}
	
	@Override
	public String getName() {
		// Cells have no name; setValeur's error message uses this empty name.
		return "";
	}
	
	@Override
	public void onSizeChanged(ChampComponent composant,int widthChanged,int heightChanged,int heightChanged2) {}
	
	@Override
	public void onModification(ChampComponent composant) {}
	
	public WDCellule() {
		// The view is built with the current activity, so a cell must be created while an activity
		// is available.
		this.supportedOptions = 127;
		
		this.cells = new LinkedList<ChampControl>();
		this.cellView = new CellView(this,ActivityProvider.getCurrentActivity());
	}
	
	@Override
	public void setProp(EWDPropriete modeAOuvrir,int value) {
		switch(modeAOuvrir) {
			// Size writes are routed through the animated setters, which fall back to an immediate
			// resize when no animation applies.
			case PROP_HAUTEUR :
				setHauteurAvecAnimation(value);
				return;
			case PROP_LARGEUR :
				setLargeurAvecAnimation(value);
				return;
		}
		super.setProp(modeAOuvrir,value);
	}
	
	protected void setTailleMax(int width,int height) {
		// Negative inputs mean no limit on that axis.
		this.maxWidth = width >= 0 ? DimensionUtils.toPixelsInt(width, 2) : Integer.MAX_VALUE;
		this.maxHeight = height >= 0 ? DimensionUtils.toPixelsInt(height, 2) : Integer.MAX_VALUE;
	}
	
	// Bit 1 of param: resize without storing the preferred size; bit 2: anchor relative to the initial size
	public final void setSize(int newWidth,int newHeight,int param) {
		int minWidth = this.getMinWidth();
		int minHeight = this.getMinHeight();
		// The minimum clamp runs first and the maximum clamp second, so if min exceeds max the
		// maximum wins: e.g. 50 px requested, min 80, max 60 gives 60.
		if (newWidth < minWidth) {
			newWidth = minWidth;
		}
		if (newHeight < minHeight) {
			newHeight = minHeight;
		}
		boolean isTransient = (param & 1) > 0;
		if ((isTransient) || (param & 2) >= 0) {
			if (newWidth > this.maxWidth) {
				newWidth = this.maxWidth;
			}
			if (newHeight > this.maxHeight) {
				newHeight = this.maxHeight;
			}
		}
		int newX = 0;
		int oldWidth;
		int oldHeight;
		// With flag 2, the size differences passed to the children come from the initial size,
		// e.g. initial width 200 and new width 260 give +60 even if the current width is 240, and
		// a different last argument is passed to ancrer.
		if ((param & 0x2) > 0) {
			newX = 15;
			oldWidth = this.initialWidth;
			oldHeight = this.initialHeight;
		}
		else {
			oldWidth = getWidth();
			oldHeight = getHeight();
		}
		
		// Children are re-anchored and the layout notified only when setLayoutSize reports that
		// the view's size changed.
		if (ViewUtils.setLayoutSize(this.cellView,newWidth,newHeight)) {
			for (ChampControl champControl : this.cells) {
				champControl.ancrer(newWidth - oldWidth,newHeight - oldHeight,0,0,newX);
			}
			
			// Transient resizes leave the preferred size untouched and do not trigger a layout
			// pass.
			if (!isTransient) {
				this.preferredWidth = newWidth;
				this.preferredHeight = newHeight;
				this.champDisposition.requestLayoutCells(true);
			}
		}
	}
	
	@Override
	public void setHauteurMin(int value) {
		int newMinHeight = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		// Negatives and unchanged values are ignored; the new minimum is capped at the maximum,
		// and a shorter cell is grown to it.
		if (newMinHeight != getMinHeight() && newMinHeight >= 0) {
			if (this.maxHeight < newMinHeight) {
				newMinHeight = this.maxHeight;
			}
			
			this.cellView.setMinimumHeight(newMinHeight);
			if (getHeight() < newMinHeight) {
				setSize(getWidth(),newMinHeight,0);
			}
		}
	}
	
	public void setLargeurAvecAnimation(int value) {
		int newVal = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		
		AnimationParams animParams = this.champDisposition.getCellSizeAnimationParams();
		// Width is animated only in mode 0, mirroring setHauteurAvecAnimation.
		if (animParams != null && animParams.getType() != 0 && this.champDisposition.getLayoutMode() == 0) {
			animateSize(newVal,animParams);
		}
		else {
			setSize(newVal,getHeight(),0);
		}
	}
	
	@Override
	public void setVisible(boolean isVisible) {
		// The view is refreshed only on a real change of the requested flag.
		if (this.visible != isVisible) {
			this.visible = isVisible;
			refreshVisibility();
		}
	}
	
	@Override
	public void setCouleurFond(int newBackgroundColor) {
		this.backgroundColor = newBackgroundColor;
		// For these two values the background drawable is removed instead of painted; the API
		// level picks setBackground, available from Jelly Bean, or the older
		// setBackgroundDrawable.
		if (newBackgroundColor == -1 || newBackgroundColor == -16777216) {
			if (DeviceUtils.getSdkVersion() >= AndroidVersion.JELLY_BEAN.getNumero()) {
				this.cellView.setBackground(null);
			}
			else {
				this.cellView.setBackgroundDrawable(null);
			}
		}
		else {
			this.cellView.setBackgroundColor(ColorUtils2.toAndroidColor(newBackgroundColor));
		}
	}
	
	@Override
	public void setLargeurInitiale(int value) {
		// The initial width can only be set through setTailleInitiale, so writes through the
		// property always report an error.
		WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(errorMessages[0],EWDPropriete.PROP_LARGEURINITIALE.getNom()));
	}
	
	@Override
	public WDEntier4 getCouleurFond() {
		return new WDEntier4(this.backgroundColor);
	}
	
	@Override
	public WDEntier4 getLargeurMax() {
		return new WDEntier4(DimensionUtils.convertUnit(this.maxWidth, 1, this.champDisposition.getDisplayUnit()));
	}
	
	@Override
	public void setLargeurMin(int value) {
		int newMinWidth = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		// Same rules as setLargeurMin elsewhere: ignored when negative or unchanged, capped at
		// maxWidth, and the cell grows if it is narrower.
		if (newMinWidth != getMinWidth() && newMinWidth >= 0) {
			if (this.maxWidth < newMinWidth) {
				newMinWidth = this.maxWidth;
			}
			
			this.cellView.setMinimumWidth(newMinWidth);
			if (getWidth() < newMinWidth) {
				setSize(newMinWidth,getHeight(),0);
			}
		}
	}
	
	public final int getWidth() {
		return ViewUtils.getEffectiveWidth(this.cellView);
	}
	
	@Override
	public void setProp(EWDPropriete modeAOuvrir,boolean value) {
		if (modeAOuvrir == EWDPropriete.PROP_VISIBLEAVECANIMATION) {
			setVisibleAvecAnimation(value);
		}
		else {
			super.setProp(modeAOuvrir,value);
		}
	}
	
	@Override
	public WDObjet getValeur() {
		// A cell holds no value, so reading one reports an error and returns null.
		WDErreurManager.signalerErreur(
				MessageFormatter.getFormattedString(errorMessages[2],getNomType())+"\n"+
				MessageFormatter.getFormattedString(errorMessages[3],getNomType()));
		return null;
	}
	
	final void setChampDisposition(WDChampDisposition newChampDisposition) {
		this.champDisposition = newChampDisposition;
		
		// Children added before the cell joins a layout are registered with it by name here.
		for (ChampControl champControl : this.cells) {
			this.champDisposition.ajouter(champControl.getName(),champControl);
		}
	}
	
	protected final void ajouterChamp(ChampControl champ) {
		// The cell listens to each child so that visibility and preferred-size changes reach
		// refreshVisibility and onPreferredSizeChanged.
		this.cells.add(champ);
		champ.addChampListener(this);
		this.cellView.addView(champ.getVuePlacee());
	}
	
	public final CellView getCellView() {
		return this.cellView;
	}
	
	boolean containsChamp(ChampControl champ) {
		return this.cells.contains(champ);
	}
	
	@Override
	public WDEntier4 getHauteur() {
		int directionVoulue = getHeight();
		
		// In mode 1, height reads during an animation return the target height.
		if (this.currentAnimation != null && this.champDisposition.getLayoutMode() == 1) {
			directionVoulue = this.currentAnimation.getEndValue();
		}
		
		return new WDEntier4(DimensionUtils.convertUnit(directionVoulue, 1, this.champDisposition.getDisplayUnit()));
	}
	
	public final int getHeight() {
		return ViewUtils.getEffectiveHeight(this.cellView);
	}
	
	@Override
	public WDEntier4 getLargeurMin() {
		return new WDEntier4(DimensionUtils.convertUnit(getMinWidth(), 1, this.champDisposition.getDisplayUnit()));
	}
	
	public final int getPreferredWidth() {
		return this.preferredWidth;
	}
	
	public final int getPreferredHeight() {
		return this.preferredHeight;
	}
	
	public final int getMinWidth() {
		return ViewCompat.getMinimumWidth(this.cellView);
	}
	
	@Override
	public void setHauteurInitiale(int value) {
		WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(errorMessages[0],EWDPropriete.PROP_HAUTEURINITIALE.getNom()));
	}
	
	@Override
	public void setValeur(WDObjet wdObjet) {
		// Assigning a value is unsupported and only reports an error.
		WDErreurManager.signalerErreur(
				MessageFormatter.getFormattedString(errorMessages[5],getNomType())+"\n"+
						MessageFormatter.getFormattedString(errorMessages[7],getName(),getNomType())+" "+
						MessageFormatter.getFormattedString(errorMessages[6]));
	}
	
	@Override
	public void setHauteur(int value) {
		int newVal = DimensionUtils.toPixelsInt(value, this.champDisposition.getDisplayUnit());
		setSize(getWidth(),newVal,0);
	}
	
	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Visibility is recomputed once initialization ends, so children hidden at design time can
		// hide the cell.
		refreshVisibility();
	}
	
	@Override
	public WDEntier4 getHauteurMin() {
		return new WDEntier4(DimensionUtils.convertUnit(getMinHeight(), 1, this.champDisposition.getDisplayUnit()));
	}
	
	@Override
	public String getNomType() {
		return MessageFormatter.getFormattedMessage(errorMessages[4]);
	}
	
	private boolean isAnchoredVertical(ChampComponent composant) {
		if (this.champDisposition.getLayoutMode() == 1) {
			// Vertical anchoring only matters in mode 1, where height is the layout axis.
			return BitFlags.isSet(composant.getAnchorOptions(),7);
		}
		return false;
	}
	
	@Override
	public WDEntier4 getLargeurInitiale() {
		return new WDEntier4(DimensionUtils.convertUnit(this.initialWidth, 1, this.champDisposition.getDisplayUnit()));
	}
	
	public final boolean isVisible() {
		// Reflects the view's actual state, unlike getVisible, which returns the requested flag.
		return this.cellView.getVisibility() == View.VISIBLE;
	}
	
	public void setAnimationVisibilityProgress(float progress) {
		this.animationProgress = progress;
	}
	
	@Override
	public void setProp(EWDPropriete modeAOuvrir,WDObjet value) {
		switch(modeAOuvrir) {
			case PROP_HAUTEUR :
			case PROP_LARGEUR :
				// Wrapped values are unwrapped and sent through the typed overloads so animation
				// rules still apply.
				setProp(modeAOuvrir,value.getInt());
				return;
			case PROP_VISIBLEAVECANIMATION :
				setProp(modeAOuvrir,value.getBoolean());
				return;
			case PROP_POSX :
			case PROP_POSY :
				// Position is managed by the layout, so writing X or Y reports an error and
				// changes nothing.
				WDErreurManager.signalerErreur(MessageFormatter.getFormattedString(errorMessages[1],modeAOuvrir.getNom()));
				return;
		}
		super.setProp(modeAOuvrir,value);
	}
	
	@Override
	public void onPositionChanged(ChampComponent composant,int xChanged,int yChanged,int param) {}
	
	@Override
	public void onVisibilityChanged(ChampComponent composant,boolean visible) {
		// Any child visibility change may hide or reveal the whole cell.
		refreshVisibility();
	}
	
	@Override
	public WDBooleen getVisible() {
		return new WDBooleen(this.visible);
	}
	
	public final WDChampDisposition getChampDisposition() {
		return this.champDisposition;
	}
	
	@Override
	public Application getElementProjet() {
		// Null until the cell is attached to a layout.
		return this.champDisposition != null ? this.champDisposition.getElementProjet() : null;
	}
	
	@Override
	public WDBooleen getVisibleInitial() {
		return new WDBooleen(this.initialVisible);
	}
	
	@Override
	public WDEntier4 getHauteurInitiale() {
		return new WDEntier4(DimensionUtils.convertUnit(this.initialHeight, 1, this.champDisposition.getDisplayUnit()));
	}
	
	@Override
	public WDEntier4 getHauteurMax() {
		return new WDEntier4(DimensionUtils.convertUnit(this.maxHeight, 1, this.champDisposition.getDisplayUnit()));
	}
	
	static {
		errorMessages = new String[]{
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars(""))
			};
	}
	
	// Decodes an obfuscated string literal with a 5-character XOR key
	private static String decrypt(char[] data) {
		// Each character is XORed in place with one of five values chosen by its index modulo 5,
		// so the passed array is modified, and the resulting string is interned.
		int length = data.length;
		for (int i = 0;length > i;++i) {
			int keyIndex = i % 5;
			data[i] ^= (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 93 : 45 : 69 : 23 : 78);
		}
		return new String(data).intern();
	}
	
	private static  char[] toChars(String value) {
		char[] data = value.toCharArray();
		// A one-character array is XORed here before decrypt transforms it again.
		if (data.length == 1) {
			data[0] ^= 0x5d;
		}
		return data;
	}
}
