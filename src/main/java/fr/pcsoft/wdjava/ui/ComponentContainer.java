/*
 * Keeps a container's child UI elements and drives operations over them: layout refresh, hint,
 * caption, enabled and background changes through visitor objects, anchoring of child fields on
 * resize or move, navigation ordering and parallax. Subclasses supply the root field through
 * getRootChamp, which most methods consult before acting. The background color is stored here and,
 * while it still holds its initial value, is taken from the nearest enclosing ContainerChamp's
 * manager. addChild expects the root to be a ContainerChamp.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ContainerChamp;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ItemComparator;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampEvent;
import fr.pcsoft.wdjava.ui.champs.refresh.Updatable;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public abstract class ComponentContainer extends BaseContainer {

	/**
	 * Starts at -0xFFFFFF, the exact value resolveBackColor tests to decide whether to inherit the
	 * color from an enclosing container.
	 */
	private int backColor=-16777215;
	
	/**
	 * While the own color is still the initial value, the call recurses into the nearest
	 * ContainerChamp ancestor's manager, which must be a ComponentContainer for the cast to
	 * succeed. With no such ancestor, or with a color set through setBackColor, the stored int
	 * goes through ColorUtils2.resolveColor.
	 */
	public final int resolveBackColor() {
		if (this.backColor==-0xFFFFFF) {
			ContainerChamp parentOfType = getRootChamp().getParentOfType(ContainerChamp.class);
			if (parentOfType!=null) {
				return ((ComponentContainer) parentOfType.getConteneurManager()).resolveBackColor();
			}
		}
		return ColorUtils2.resolveColor(this.backColor);
	}
	
	@Override
	public abstract ChampControl getRootChamp();
	
	public final int getBackColor() {
		return this.backColor;
	}
	
	
	
	public void refreshLayout() {
		traverseElements(new RefreshLayoutVisitor(this),false);
	}

	public void setHint(String hint) {
		this.traverseChildren(new SetHintVisitor(this,hint),false);
	}

	/**
	 * Returns true whatever the visitor did.
	 */
	public boolean closeWindow() {
		this.traverseElements(new CloseWindowVisitor(this), false);
		return true;
	}

	/**
	 * Bit 0 of flags suppresses anchoring. Only roots that are a ChampEvent or report
	 * isFenetreCreeExt() re-anchor, using origin 0,0 and the new size. For example, flags=0 calls
	 * anchorChildren(0,0,w,h,0), while flags=1 does nothing.
	 */
	public void resizeIfNeeded(int width, int height, int flags) {
		boolean skipAnchoring=(flags&1)>0;
		BaseElement currentElement = this.getRootChamp();
		if ((currentElement.isFenetreCreeExt() || (currentElement instanceof ChampEvent)) && !skipAnchoring) {
			this.anchorChildren(0,0,width,height,0);
		}
	}

	/**
	 * Uses the same gate as resizeIfNeeded but passes the position with a zero size. Bit 1 of
	 * flags becomes anchor flags 15, so flags=2 calls anchorChildren(x,y,0,0,15), flags=0 passes
	 * 0, and flags=3 does nothing.
	 */
	public void moveWindow(int x, int y, int flags) {
		boolean skipAnchoring=(flags&1)>0;
		BaseElement root = this.getRootChamp();
		if ((root.isFenetreCreeExt() || (root instanceof ChampEvent)) && !skipAnchoring) {
			this.anchorChildren(x,y,0,0,(flags&2)>0?15:0);
		}
	}

	@Override
	public final void displayVisible() {
		BaseElement root = getRootChamp();
		WDFenetre fenetre = root.isFenetre()?(WDFenetre) root:root.getFenetreMere();
		if(fenetre==null || !fenetre.estOuverteEtAffichee() || (root instanceof ChampEvent) || root.getParentOfType(ChampEvent.class)!=null) {
			super.displayVisible();
		}
	}

	@Override
	public final void hideVisible() {
		BaseElement root = getRootChamp();
		WDFenetre fenetre = root.isFenetre()?(WDFenetre) root:root.getFenetreMere();
		if(fenetre==null || !fenetre.estOuverteEtAffichee() || root.isFenetre() || (root instanceof ChampEvent) || root.getParentOfType(ChampEvent.class)!=null) {
			super.hideVisible();
		}
	}
	
	/**
	 * Sorts a copy of the children, so the children map keeps its own order. Only the sorted copy
	 * is passed with result to ViewUtils.linkNavigationOrder.
	 */
	public void sortComponents(ArrayList<ElementUi> result) {
		ArrayList<ElementUi> sorted = new ArrayList<ElementUi>(this.children.values());
		Collections.sort(sorted, new ItemComparator());
		ViewUtils.linkNavigationOrder(result, sorted);
	}

	@Override
	public void addChild(String name, ElementUi element) {
		super.addChild(name, element);
		if (element instanceof ChampControl) {
			ChampControl champ =  (ChampControl) element;
			((ContainerChamp)this.getRootChamp()).installerChamp(champ);
		}
	}

	/**
	 * Non-field children are skipped. Each field receives the same offsets.
	 */
	public final void applyParallax(int offsetX, int offsetY) {
		Iterator<ElementUi> iterator=this.children.values().iterator();
		while (iterator.hasNext()) {
			ElementUi element=iterator.next();
			if (element.isChamp()) {
				((ChampControl)element).doParallax(offsetX,offsetY);
			}
		}
	}

	/**
	 * Does nothing while anchoring is off on the root. Splitters are anchored like any other field
	 * and also collected for a second pass.
	 */
	public void anchorChildren(int x, int y, int width, int height, int flags) {
		if(!getRootChamp().isAncrageActif()) {
			return;
		}
		
		ArrayList<ChampControl> splitters=new ArrayList<ChampControl>();
		for(WDObjet value : children.values()) {
			if(value.isChamp()) {
				ChampControl champ=(ChampControl)value;
				if(champ.isSplitter()) {
					splitters.add(champ);
				}
				champ.ancrer(x,y,width,height,flags);
			}
		}
		
		// Les séparateurs sont rafraîchis une fois tous les champs ancrés
		if(!splitters.isEmpty()) {
			// Each splitter must implement Updatable, otherwise this cast throws
			// ClassCastException.
			for(ChampControl splitter : splitters) {
				((Updatable) splitter).refresh();
			}
		}
	}
	
	/**
	 * Unlike setBackColor, this leaves the backColor field untouched. It only hands the color to
	 * each child field through the visitor.
	 */
	public void setBackColorLater(int color) {
		this.traverseChildren(new SetBackColorVisitor(this,color),false);
	}

	public void setCaption(String caption) {
		this.traverseChildren(new SetCaptionVisitor(this,caption),false);
	}

	public void setEnabledState(boolean enabled) {
		this.traverseChildren(new SetEnabledVisitor(this,enabled),false);
	}

	/**
	 * Only stores the value, which resolveBackColor reads. Setting -0xFFFFFF again restores
	 * inheritance from the enclosing container.
	 */
	public final void setBackColor(int backColor) {
		this.backColor=backColor;
	}
	
	/**
	 * Non-field children are skipped without asking the visitor. When visitField returns false,
	 * the whole loop stops, so the remaining siblings are not visited. The walk descends into a
	 * child through parcourirChamp only when recursive is true and the visitor accepted that
	 * child.
	 */
	public void traverseChildren(ObjectVisitor visitor, boolean recursive) {
		Iterator<ElementUi> iterator=this.children.values().iterator();
		while (iterator.hasNext()) {
			ElementUi child= iterator.next();
			if(!child.isChamp()) {
				continue;
			}
			
			if (visitor.visitField((FieldContainer)child)) {
				if (recursive) {
					child.parcourirChamp(visitor,recursive);
				}
			} else {
				break;
			}
		}
	}
}
