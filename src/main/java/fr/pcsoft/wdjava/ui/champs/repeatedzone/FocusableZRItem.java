/*
 * Edits a repeated-zone item directly in the item's own container, with no separate editor layout.
 * bindItem records the container, index and component, refreshes the renderer, sets the zone's
 * internal value to the index and may fire PCode event 19. saveEditedValues copies the edited
 * value back into the list item. closeEdition clears any focus left in the container.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

import java.util.Iterator;

public class FocusableZRItem extends ChampEditor {

    private View currentView = null;

	@Override
	protected void bindItem(int index, WDAbstractZRRenderer.AbstractRepetitionView itemView, ChampControl component) {
		// Stays true except when switching to another component of the same item. In that case the
		// refresh does not reinitialise and event 19 is not fired.
		boolean having = true;
		if (hasCurrentItem()) {
			if (index == currentIndex) {
				if (currentComponent == component ){
					return;
				}
				refreshAfterEdit(false);
				having = false;
			}
			else {
				endEditionNoRender();
			}
		}
		currentView=itemView.getContainer();	
		currentIndex = index;
		currentComponent = component;
		view.getRenderer().refreshItems(having);
		updateSelection();
		view.setValeurInterne(currentIndex);
		if (having){
			view.appelPCode(19);
		}
	}

	@Override
	protected void saveEditedValues() {
		ListItem listItem = getCurrentItem();
		if (listItem==null){
			return;
		}
		
		ChampControl editedComponent=null;
		// The edited clone can be found only when the container is an EditionCloneHolder;
		// otherwise nothing is saved.
		if (currentView instanceof EditionCloneHolder){
			editedComponent=((EditionCloneHolder)currentView).findClone(currentComponent);
		}
		
		// Utilisation du drapeau de sauvegarde auto / sur fin edition
		if (currentComponent.isSauverValeurEnFinEditionZR() && editedComponent!=null) {
			// On sauve  la valeur
			// On parcout le tableau des atributs de la zr
			Iterator<ChampAttribute> iter = currentComponent.getIterateurAttributs();
			if (iter!=null) {
				// Only the first attribute bound to the value property is written back, at that
				// attribute's index.
				while (iter.hasNext()) {
					WDAttributZR attributZR = (WDAttributZR) iter.next();
					if (attributZR!=null && attributZR.getProprieteAssocie()==EWDPropriete.PROP_VALEUR) {
						listItem.setAttribut(attributZR.getIndiceAttribut(), editedComponent.getProp(attributZR.getProprieteAssocie()));
						break;
					}
				}
			}
		}
	}

	@Override
	protected void closeEdition(boolean appelPrepare) {
		super.closeEdition(appelPrepare);
		// Focus is cleared after the base close, and the container reference is dropped, so
		// getEditorView returns null until the next bind.
		if (currentView!=null){
			View viewAvecLeFocus= currentView.findFocus();
			if (viewAvecLeFocus != null){
				viewAvecLeFocus.clearFocus();
			}
		}
		currentView=null;
	}

	public FocusableZRItem(RendererContext repetee) {
		super(repetee);
	}

	@Override
	public View getEditorView() {
		return currentView;
	}

	@Override
	public void setEditorBounds(Rect editorBounds) {
	}
	
	@Override
	public int getEditorType() {
		return 1;
	}
	
}
