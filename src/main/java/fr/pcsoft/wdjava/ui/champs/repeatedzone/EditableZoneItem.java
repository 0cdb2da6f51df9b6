/*
 * Edits a repeated-zone item in place by moving one shared editor layout into the container of the
 * item being edited. At construction the layout is filled with edit clones of the zone's fields
 * that are flagged editable. bindItem attaches the layout, records the edited index and component,
 * refreshes the renderer and may fire PCode event 19. closeEdition moves focus back to the main
 * component, lets the base class finish, then hides the clones and detaches the layout.
 * setEditorBounds reports where the edited field's container sits inside its repetition view.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class EditableZoneItem extends ChampEditor {
	private static final String logTag = xorDecode(toCharBuffer(""));

	public HeaderRowView editorLayout = null;

	@Override
	protected void bindItem(int index, WDAbstractZRRenderer.AbstractRepetitionView itemView, ChampControl component) {
		boolean enEdition = hasCurrentItem();
		if (enEdition) {
			// Binding the same index and component again does nothing. A different component on
			// the same item refreshes that item without closing edition. Another item ends the
			// current edition without rendering.
			if (index == currentIndex) {
				if (currentComponent == component) {
					return;
				}
				refreshAfterEdit(false);
			}
			else {
				endEditionNoRender();
			}
		}
		ViewGroup parent = (ViewGroup) editorLayout.getParent();
		ViewGroup container = itemView.getContainer();
		// Stays true when the layout has to move. When the layout is already in this container, it
		// is true only if no edition was running, so switching fields inside the same item neither
		// reinitialises the refresh nor fires event 19.
		boolean interactionInitialisee = true;
		if (parent != container) {
			// An Android view can have only one parent, so the layout leaves its previous item
			// before it is added here to fill the container.
			if (parent != null) {
				parent.removeView(editorLayout);
			}
			itemView.getContainer().addView(editorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else {
			interactionInitialisee = !enEdition;
		}
		currentIndex = index;
		currentComponent = component;
		view.getRenderer().refreshItems(interactionInitialisee);
		updateSelection();
		if (interactionInitialisee){
			view.appelPCode(19);
		}
		
	}

	@Override
	protected void closeEdition(boolean appelPrepare) {
		View parent = getEditorView();
		if (parent!=null){
			View editedView = parent.findFocus();
			// Focus goes to the main component before the base class closes edition, so no clone
			// keeps focus while detachViews hides it and removes the layout.
			if (editedView!=null) {
				// On retire le focus du champ en cours d'edition
				view.getCompPrincipal().requestFocus();
			}
		}
		super.closeEdition(appelPrepare);
		detachViews();
	}

	

	public EditableZoneItem(RendererContext zr) {
		super(zr);
		// The layout must exist before populateEditableChamps runs, which asserts that it starts
		// with no children.
		editorLayout=new CacheAwareView(this, ActivityProvider.getActivity());
		populateEditableChamps();
	}

	@Override
	public void setEditorBounds(Rect destinationRect) {
		// Par défaut on le met à 0
		destinationRect.set(0, 0, 0, 0);
		// The rectangle stays empty when nothing is being edited or the component has no edit
		// clone.
		if (currentComponent==null) {
			return;
		}
		ChampControl champEdite=currentComponent.getCloneForEdition();
		if (champEdite==null) {
			return;
		}
		View viewConteneur=champEdite.getCompConteneur();
		
		// On cherche la première zr parente.
		ViewGroup contentView=(ViewGroup) viewConteneur.getParent();
		// Climbs the parent chain until it finds a repetition view. If there is none, the
		// rectangle stays empty.
		while(contentView!=null){
			if (contentView instanceof WDAbstractZRRenderer.AbstractRepetitionView) {
				break;
			}
			contentView= contentView instanceof ViewGroup ? (ViewGroup) contentView.getParent() : null;
		}
		if (contentView!=null) {
			// On fait le calcul d'offset du champ
			// sur la vue genérée par la zr
			int[] offset=new int[]{0, 0};
			// The rectangle is built from the offset plus the container's size. Example: offset
			// (10, 40) with a 100 by 30 container gives left 10, top 40, right 110, bottom 70.
			ViewUtils.offsetRelativeTo(viewConteneur, offset, contentView);
			destinationRect.left = offset[0];
			destinationRect.top = offset[1];
			destinationRect.right = offset[0] + viewConteneur.getWidth();
			destinationRect.bottom = offset[1] + viewConteneur.getHeight();
		}
	}
	
	
	private final void populateEditableChamps() {
		DebugAssertLog.assertEquals(editorLayout.getChildCount(), 0L, logTag);
		Iterator<ChampControl> iterator = view.getChampIterator();
		while(iterator.hasNext()){
			ChampControl component=iterator.next();
			// Only fields flagged editable get a clone. Each clone is added hidden, so it shows
			// only once it is bound.
			if (component.isChampEditableDansZR()){
				ChampControl clone=component.cloneChampForZR(true, true);
				if (clone!=null) {
					editorLayout.addView(clone.getCompConteneur());
					clone.appliquerVisibilite(false);
				}
			}
		}
	}
	
	@Override
	protected void refreshAfterEdit(boolean quitting){
		if (currentComponent != null) {
			// The clone of the component that was being edited is hidden before the base refresh
			// runs.
			currentComponent.getCloneForEdition().appliquerVisibilite(false);
		}
		super.refreshAfterEdit(quitting);
	}

	private final void detachViews() {
		int childCount = editorLayout.getChildCount();
		// Every clone is made invisible before the layout leaves its item, so the next bind starts
		// with all fields hidden.
		for(int i = 0; childCount > i; i++){
			editorLayout.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		ViewParent parent = editorLayout.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(editorLayout);
		}
	}

	@Override
	public void onSelectionChanged(int width, int height) {
		super.onSelectionChanged(width, height);
		// Edition ends without rendering before the editor is resized to the new selection size.
		endEditionNoRender();
		// 1073741824 is View.MeasureSpec.EXACTLY (1 << 30), so adding a size gives an exact
		// measure spec. The layout is then measured and placed at exactly width by height.
		getEditorView().measure(1073741824 + width, 1073741824 + height);
		getEditorView().layout(0, 0, width, height);
	}

	@Override
	public View getEditorView() {
		return editorLayout;
	}

	/**
	 * XORs each character in place with a key picked by its position modulo 5, then interns the
	 * result.
	 */
	private static String xorDecode(char[] encoded) {
		int i = 0;
		int j = encoded.length;
		while (j > i) {
			char a = encoded[i];
			int b;
			switch (i % 5) {
				case 0:
					b = 57;
					break;
				case 1:
					b = 82;
					break;
				case 2:
					b = 7;
					break;
				case 3:
					b = 5;
					break;
				default:
					b = 48;
					break;
			}
			encoded[i] = (char) (a ^ b);
			i++;
		}
		return new String(encoded).intern();
	}

	private static char[] toCharBuffer(String input) {
		char[] out = input.toCharArray();
		if (out.length == 1) {
			out[0] ^= (char) 48;
		}
		return out;
	}
	
	@Override
	public int getEditorType() {
		return 1;
	}
	
}
