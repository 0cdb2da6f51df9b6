/*
 * Implements a list field on top of ChampListeBase, shown through a SectionListView and drawn by
 * ListeRenderer. The field registers itself for item clicks, applies background colours with
 * matching cache hints, and builds its selection highlight from the selection style. When a
 * binding manager works in direct access mode, it takes over positioning, resizing and row
 * updates, and fast scrolling is left unchanged. Selection and value changes repaint or refresh
 * only the rows involved.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.propertypath.AccessMode;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampListeBase;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.champs.FastScrollIndexer;
import fr.pcsoft.wdjava.ui.champs.SelectionEvent;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.SectionListView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDListe extends ChampListeBase implements IListe {
	/**
	 * Holds the fill built by setupSelector when the selection model's state is not 99; in that
	 * case the ListView's own selector is transparent.
	 */
	Drawable selectorDrawable = null;

	public WDListe() {
		super();
		// The field registers itself only where no listener is set yet, so an existing click or
		// long-click listener is kept.
		if (adapterView.getOnItemClickListener() == null)
			adapterView.setOnItemClickListener(this);
		if (adapterView.getOnItemLongClickListener() == null)
			adapterView.setOnItemLongClickListener(this);
		((ListView) adapterView).setDivider(null);
	}

	/**
	 * Returns the 1-based row under the point, or -1 if there is none. When relCadre is true, the
	 * point is moved from screen coordinates into the list's own: screen (300, 500) with the list
	 * at (100, 200) tests (200, 300).
	 */
	@Override
	public int getInfoXY(int x, int y, boolean relCadre) {
		ListView v = (ListView) adapterView;
		if (relCadre) {
			int[] coordsEcran = new int[2];
			v.getLocationOnScreen(coordsEcran);
			x -= coordsEcran[0];
			y -= coordsEcran[1];
		}
        int posInView = v.pointToPosition(x, y);
        if (posInView != ListView.INVALID_POSITION) {
            return posInView + 1;
        }
        else {
        	return -1;
        }
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getLabel(stringTable[0]);
	}

	@Override
	protected void appliquerCouleurFond(int couleur) {
		super.appliquerCouleurFond(couleur);

		ApplicationContext ac = ColorUtils2.toColorObject(couleur);
		ListView v = (ListView) adapterView;
		// Only a fully opaque colour (alpha 255) is used as the scrolling cache hint; any
		// translucent colour sets the hint to 0 instead.
		if (Color.alpha(ac.getArgb()) == 255)
			v.setCacheColorHint(ac.getArgb());
		else
			v.setCacheColorHint(0);

		adapterView.setBackgroundColor(ac.getArgb());

		// Visible rows are rebuilt only once the parent window is open and shown.
		if (this.fenetreMere != null && this.fenetreMere.estOuverteEtAffichee()) {
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void appliquerCouleurFondTransparent() {
		super.appliquerCouleurFondTransparent();
		((ListView) adapterView).setCacheColorHint(Color.TRANSPARENT);
		adapterView.setBackgroundDrawable(null);
		if (this.fenetreMere != null && this.fenetreMere.estOuverteEtAffichee()) {
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isListe() {
		return true;
	}

	@Override
	public View getScrollableView() {
		return adapterView;
	}

	@Override
	protected boolean isInterceptTouchEventForScroll() {
		// The field claims touch events for scrolling when the base class does, or when its state
		// is not 4 and the list can still scroll in either direction.
		return super.isInterceptTouchEventForScroll()
				|| _getEtat() != 4 && (ViewUtils.canScrollList(this, 1
) || ViewUtils.canScrollList(this, -1 ));
	}

	@Override
	protected void onStyleChange() {
		super.onStyleChange();
		setupSelector();
	}

	@Override
	protected void setupSelector() {
		ShapeDrawable sd = new ShapeDrawable(new RectShape());
		sd.getPaint().setColor(((ApplicationContext) selectionStyle.getAttribute(3)).getArgb());
		sd.getPaint().setStyle(Paint.Style.FILL);

		// In state 99, the ListView selector draws the fill for selected and pressed rows. In
		// every other state, the selector is transparent and the fill is kept in selectorDrawable.
		if (selectionModel.getState() == 99){
			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_selected }, sd);
			sld.addState(new int[] { android.R.attr.state_pressed }, sd);
			((ListView)adapterView).setSelector(sld);
		} else {
			selectorDrawable = sd;
			((ListView)adapterView).setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public void repeindreChamp() {
		if (isVisible()) {
			((ListView) adapterView).invalidateViews();
		}
	}

	@Override
	public AbsListView getListView() {
		return (AbsListView) adapterView;
	}

	@Override
	public void getPosition(int emplacement) throws WDException {
		int indiceElemCourant = emplacement;
		// An emplacement of -1 means the current selection; with nothing selected, the call
		// returns without scrolling or reporting.
		if (emplacement == -1) {
			indiceElemCourant = getIndiceSelection();
			if (indiceElemCourant == -1) {
				return;
			}
		}
		if (isIndiceValide(indiceElemCourant)) {
			int newPosition = DataConverter.toZeroBased(indiceElemCourant);

			// In direct access mode, the binding manager brings the row into view; otherwise the
			// row becomes the first visible one.
			if (bindingManager != null && bindingManager.getAccessMode() == AccessMode.DIRECT_ACCESS) {
				bindingManager.ensureVisible(newPosition, false, true);
			}
			else {
				setFirstVisibleElement(newPosition);
			}
			
		} 
		else {
			// An invalid index is reported with two messages when the list is empty, and otherwise
			// with one message that includes the item count.
			if (isVide()){
				WDErreurManager.signalerErreurs(new String[] {MessageFormatter.getMessage(stringTable[3], new String[0]), MessageFormatter.getMessage(stringTable[2], getName(), String.valueOf(indiceElemCourant))});	
			}
			else{
				int nbreElem = getItemCount();
				WDErreurManager.signalerErreur(MessageFormatter.getMessage(stringTable[1], String.valueOf(indiceElemCourant),
						getName(), "", String.valueOf(nbreElem)));
			}
		}
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		setupSelector();
	}

	@Override
	protected ItemRenderer creerRenderer(Context contexte) {
		return new ListeRenderer(this, contexte);
	}

	@Override
	protected AdapterView creerComposantPrincipal() {
		return new SectionListView(ActivityProvider.getCurrentActivity());
	}

	@Override
	protected void setScrollRapide(boolean actif, boolean scrollBarRapide) {
		if (bindingManager != null && bindingManager.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			return;
		}

		// A section indexer is attached only when both flags are set and the view is a
		// SectionListView; fast scroll itself is then switched on or off from actif alone.
		if (actif && scrollBarRapide) {
			if (adapterView instanceof SectionListView){
				FastScrollIndexer sc = new FastScrollIndexer(this);
				((SectionListView) adapterView).initFastScroll(sc);
			}
		}

		if (adapterView instanceof ListView) {
			((ListView) adapterView).setFastScrollEnabled(actif);
		}
	}

	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int largeurOriginale) {
		if (bindingManager != null && bindingManager.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			boolean result = super.setTailleChamp(largeur, hauteur, largeurOriginale);
			// In direct access mode, a successful resize of a field whose window exists also
			// refreshes the binding manager.
			if (isFenetreCree() && result) {
				bindingManager.refresh();									
			}
			return result;
		}
		return super.setTailleChamp(largeur, hauteur, largeurOriginale);
	}

	@Override
	protected boolean canScroll(int horizontal, int vertical) {
		// Scrolling is allowed whenever the base class allows it. Otherwise, only a mostly
		// vertical move is checked against the list: (2, -10) tests direction -10, while (10, 2)
		// returns false.
		if (!super.canScroll(horizontal, vertical)) {
			if (Math.abs(horizontal) <= Math.abs(vertical)) {
				return ViewUtils.canScrollList(this, vertical);
			}
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onSelectionChanged(SelectionEvent selectionDebut) {
		super.onSelectionChanged(selectionDebut);

		// Rows are repainted only when the list has child views.
		if (adapterView.getChildCount() > 0)
			redessinerLignes(selectionDebut.getDebut(), selectionDebut.getFin());
	}

	@Override
	public void onValueChanged() {
		super.onValueChanged();
		// The view index of the selection is converted to a model index before the binding manager
		// updates that single item, because the two can differ.
		if (bindingManager != null && selectedIndex >= 0) {
			int indiceModele = convertirIndiceVueVersModele(selectedIndex);
			bindingManager.updateItemRange(indiceModele, indiceModele, true);				
		}
	}

	public void redessinerLignes(int debut, int fin) {
		// The range is normalised, shifted to child positions and clamped. With rows 12..8, first
		// visible position 5 and 6 children, the range becomes 8..12, then 3..7, then children
		// 3..5.
		if (debut > fin) {
			int tmp = fin;
			fin = debut;
			debut = tmp;
		}
		debut -= adapterView.getFirstVisiblePosition();
		fin -= adapterView.getFirstVisiblePosition();
		final int nbElements = adapterView.getChildCount();

		// A range lying wholly outside the visible children is skipped.
		if (nbElements == 0 || debut > nbElements - 1 || fin < 0) {
			return;
		}

		debut = Math.min(nbElements - 1, Math.max(0, debut));
		fin = Math.min(nbElements - 1, Math.max(0, fin));
		// With hardware acceleration, each child in the range is invalidated. Otherwise, the union
		// of the first and last children's hit rectangles is invalidated on the list in one call.
		if (fenetreMere != null
				&& fenetreMere.isHardwareAccelerated()){
			for (int i = debut; i <= fin; i++) {
				adapterView.getChildAt(i).invalidate();
			}
		} 
		else {
			Rect view = new Rect(), 
					r = new Rect();
			adapterView.getChildAt(debut).getHitRect(view);
			if (debut != fin) {
				adapterView.getChildAt(fin).getHitRect(r);
				view.union(r);
			}
			adapterView.invalidate(view);
		}
	}

	/**
	 * Holds the labels for the type name and the error messages, built by decodeXor when the class
	 * loads.
	 */
	private static final String[]	stringTable	= {
		decodeXor(xorStringToChars("")),
		decodeXor(xorStringToChars("")),
		decodeXor(xorStringToChars("")),
		decodeXor(xorStringToChars("")),
	};

	// Each character is XORed with a key that cycles over five values
	private static String decodeXor(char[] params) {
		// The array is changed in place and the result is interned, so equal results share one
		// String instance.
		int iParamLength = params.length;

		for (int i = 0; iParamLength > i; i++) {
			char c = params[i];
			int l = i % 5;
			c ^= (l == 0) ? '2' : ((l == 1) ? 'o' : ((l == 2) ? '[' : (l == 3) ? ' ' : ';'));
			params[i] = c;
		}
		return new String(params).intern();
	}

	/**
	 * A one-character value gets an extra XOR with ';' before decodeXor applies its own key.
	 */
	private static char[] xorStringToChars(String val) {
		char[] result = val.toCharArray();
		if (result.length == 1) {
			result[0] = (char) (result[0] ^ ';');
		}
		return result;
	}
}
