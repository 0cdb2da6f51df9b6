/*
 * Abstract table built on RendererContext. Rows are ListItem objects in the inherited items list,
 * displayed by listView and selected through selectionModel. The _table* functions take 1-based
 * rows and turn them into 0-based indexes with verifierLigne. They then change items, keep the
 * filter's full row list and the selection in step, and call updateContenu to redisplay. Filtering
 * replaces items with a subset while Filtre keeps every row aside. Sorting reorders items in place
 * and reselects the same ListItem objects afterwards. Color and separator setters store resolved
 * values that the row painting reads back through the getters.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.propertypath.BindingManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampException;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.FullScreenView;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RendererContext;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.list.binding.ListBinding;

/**
 * Base d'une table : zone à lignes affichées dans une liste Android, une vue de ligne par ligne visible, avec les
 * couleurs et séparateurs des cellules, le filtre, le tri et le fichier parcouru. Les colonnes, l'entête et
 * l'édition de cellule sont ceux de WDTable.
 */
public abstract class WDZoneRepeteeTable extends RendererContext {

	/** Taille du champ à la dernière mise en page (pour l'ancrage des colonnes). */
	static final class Taille {
		/**
		 * Set by updateSizes and onSizeChanged; onSizeChanged compares against it to tell whether
		 * the size really changed.
		 */
		int width;
		int height;
	}

	/** Vue de la sélection, telle que la lit la table : mode de sélection et lignes sélectionnées. */
	final class Selection {
		/**
		 * Read-only view: every method forwards to the inherited selectionModel, so it holds no
		 * state of its own.
		 */
		int getSelectionMode() {
			return selectionModel.getState();
		}

		boolean isSelected(int ligne) {
			return selectionModel.isSelected(ligne);
		}

		int getSelectionCount() {
			return selectionModel.countSelected();
		}
	}

	/** Filtre des lignes sur la valeur d'un attribut (filtre de colonne). */
	final class Filtre {
		/**
		 * The filter text exactly as given; it is lowercased only for the comparison.
		 */
		private String valeur = null;
		/**
		 * Non-null only while a filter is active, and isActive depends on it alone.
		 */
		private WDAttributZR attribut = null;
		private int sens = 0;
		/**
		 * While a filter is active, this holds every row in its original order and items holds
		 * only the kept rows; otherwise it is empty. Row additions and removals in the table
		 * update it as well.
		 */
		private final ArrayList<ListItem> toutesLesLignes = new ArrayList<>();
		private final Tache tache = new Tache();

		final class Tache {
			/**
			 * Filtering runs synchronously inside filter, and this always returns false.
			 */
			boolean isRunning() {
				return false;
			}
		}

		boolean isActive() {
			return attribut != null;
		}

		Tache getTask() {
			return tache;
		}

		String getValeur() {
			return valeur;
		}

		int getSens() {
			return sens;
		}

		/** Ne garde que les lignes dont l'attribut commence (sens 1), contient (2) ou vaut (3) la valeur ; null : plus de filtre. */
		void filter(String valeurFiltre, WDAttributZR attributFiltre, int sensFiltre, boolean numerique) {
			// The previous filter is undone first so the new one runs on every row. Otherwise,
			// filtering "ab" and then "a" would search only the rows already kept by "ab".
			if (isActive()) {
				items.clear();
				items.addAll(toutesLesLignes);
				toutesLesLignes.clear();
			}
			valeur = valeurFiltre;
			// A null value drops the attribute too, so filter(null, ...) just restores all rows.
			attribut = valeurFiltre != null ? attributFiltre : null;
			sens = sensFiltre;
			if (attribut != null) {
				toutesLesLignes.addAll(items);
				items.clear();
				int indice = attribut.getIndiceAttribut();
				// Lowercasing both sides makes the text modes case-insensitive; a row with no
				// value compares as an empty string.
				String cherche = valeurFiltre.toLowerCase();
				for (ListItem ligne : toutesLesLignes) {
					WDObjet v = ligne.getValue(indice);
					String s = v != null ? v.getString().toLowerCase() : "";
					boolean garde;
					// Numeric mode ignores the direction and compares the trimmed strings exactly,
					// case included; rows with no value are never kept.
					if (numerique) {
						garde = v != null && v.getString().trim().equals(valeurFiltre.trim());
					} else if (sensFiltre == 2) {
						garde = s.contains(cherche);
					} else if (sensFiltre == 3) {
						garde = s.equals(cherche);
					} else {
						// Any direction other than 2 or 3, including 0, means "starts with": the
						// value "Du" keeps "Dupont" and "dubois" but not "Leduc".
						garde = s.startsWith(cherche);
					}
					if (garde) {
						items.add(ligne);
					}
				}
			}
			updateContenu();
		}
	}

	/** Mise en page de la table après l'ouverture ou la fermeture d'une cellule d'édition. */
	final class MiseEnPage {
		void update() {
			// Asks for a new layout of the main view; nothing happens before that view exists.
			View v = getCompPrincipal();
			if (v != null) {
				v.requestLayout();
			}
		}

		boolean isBusy() {
			View v = getCompPrincipal();
			// True only while the main view is in a layout pass.
			return v != null && v.isInLayout();
		}
	}

	/** Rafraîchissement des lignes affichées. */
	final class Rafraichissement {
		void refresh(boolean immediat) {
			// updateContenu runs first; immediate mode also invalidates the visible row views so
			// they redraw at once.
			updateContenu();
			if (immediat && listView != null) {
				listView.invalidateViews();
			}
		}
	}

	/** Dessin du fond de la table (sous l'entête et les lignes). */
	interface FondPainter {
		void draw(Canvas canvas, View vue, Rect zone);
	}

	final MiseEnPage layoutHelper = new MiseEnPage();
	final Rafraichissement refreshManager = new Rafraichissement();
	/** Fond de la table : son cadre extérieur quand elle en a un. */
	final FondPainter backgroundPainter = (canvas, vue, zone) -> {
		// Draws the border over the whole view, from 0,0 to its width and height; without a border
		// nothing is drawn.
		if (border != null) {
			border.draw(canvas, 0, 0, vue.getWidth(), vue.getHeight());
		}
	};
	/**
	 * Row height returned by getCellHeight; setHauteurLigne keeps it at 0 or more.
	 */
	int defaultRowHeight = 0;
	/** Hauteur maximale d'une ligne à hauteur variable ; 0 : pas de maximum. */
	int maxRowHeight = 0;
	/**
	 * Text color for both even and odd rows, stored already resolved by setCouleurCellule.
	 */
	int textColor = 0;
	int rowBackgroundColor = 0;
	/** Fond des lignes impaires (2e, 4e...) ; null : le même que les autres lignes. */
	Integer alternateRowBackgroundColor = null;
	/**
	 * selectedTextColor and selectedBackgroundColor come from setCouleurCellule.
	 * selectionTextColor and selectionBackgroundColor come from setStyleSelection, and only
	 * selectionBackgroundColor feeds the list selector.
	 */
	int selectedTextColor = 0;
	int selectedBackgroundColor = 0;
	int selectionTextColor = 0;
	int selectionBackgroundColor = 0;
	String selectionImagePath = null;
	/**
	 * Separator paints, null until set; setStyleSeparateurHorizontaux builds the horizontal one.
	 */
	Paint verticalSeparatorPaint = null;
	Paint horizontalSeparatorPaint = null;
	final Taille previousSize = new Taille();
	/**
	 * getBindingManager searches both fields, but only dataBinding makes listeAffiche and
	 * _tableAffiche reload rows.
	 */
	ListBinding dataBinding = null;
	BindingManager dataSource = null;
	int[] ruptureSortColumns = new int[0];
	final Filtre filterManager = new Filtre();
	final Selection selectionManager = new Selection();
	/**
	 * The last state given to applyState; isEditable is true only when it is 0.
	 */
	int currentState = 0;
	int selectionOption = 0;
	/**
	 * The table's own reference to the parent window, set by setFenetre and cleared by release.
	 */
	WDFenetre fenetre = null;
	private String fichierParcouru = "";
	private String rubriqueParcourue = "";
	/**
	 * Sort keys from the last trierZR call, kept as given; null or empty makes isSorted false.
	 */
	private int[] triCourant = null;
	private boolean selectionParProgrammation = false;
	/**
	 * A single flag answers both isChangementAgencementEnCours and isNightModeChangeInProgress.
	 */
	private boolean changementAgencementEnCours = false;
	/**
	 * Last touch position in view coordinates, updated by onTouch.
	 */
	private int sourisX = 0, sourisY = 0;

	// ------------------------------------------------------------------ vue

	/** La vue de la table est celle que rend getCompPrincipal (l'entête et la liste des lignes). */
	@Override
	protected View creerVue(Context contexte) {
		// createUI runs only once. creerVue and terminerInitialisation both check listView, so
		// whichever is called first builds the view.
		if (listView == null) {
			createUI(contexte);
		}
		return getCompPrincipal();
	}

	@Override
	public void terminerInitialisation() {
		if (listView == null) {
			createUI(getContexte());
		}
		// super runs only after the view exists.
		super.terminerInitialisation();
	}

	/** Les images des lignes gardées en cache sont à refaire. */
	final void invalidateDrawCache() {
		// Only a TableCellPainter renderer that has a cache is affected; other renderers are left
		// as they are.
		if (renderer instanceof TableCellPainter && ((TableCellPainter) renderer).getCache() != null) {
			((TableCellPainter) renderer).getCache().clearCache();
		}
	}

	@Override
	public void setFenetre(WDFenetre fenetreMere) {
		super.setFenetre(fenetreMere);
		fenetre = fenetreMere;
	}

	@Override
	public void repeindreChamp() {
		super.repeindreChamp();
		// invalidateViews redraws every visible row, not just the field's own view.
		if (listView != null) {
			listView.invalidateViews();
		}
	}

	public final void redessinerCellule(int indiceVue, boolean immediat) {
		if (listView != null) {
			// Rows are list positions, while children are numbered from the first visible row.
			// With position 10 first on screen, row 12 is child 2. Off-screen rows give null and
			// are skipped.
			View v = listView.getChildAt(indiceVue - listView.getFirstVisiblePosition());
			if (v != null) {
				v.invalidate();
			}
		}
	}

	public final void redessinerCellules(int premier, int dernier, boolean immediat) {
		// Both bounds are included.
		for (int i = premier; i <= dernier; i++) {
			redessinerCellule(i, immediat);
		}
	}

	protected void updateSizes() {
		View v = getCompPrincipal();
		if (v != null) {
			// The current size is stored before the layout request, so onSizeChanged returns false
			// for a layout at the same size.
			previousSize.width = v.getWidth();
			previousSize.height = v.getHeight();
			v.requestLayout();
		}
	}

	/** La taille du champ a changé ; true si les lignes doivent être remises en page. */
	protected boolean onSizeChanged(int largeur, int hauteur) {
		// Example: with 480x800 stored, a call with 480x700 returns true and stores 480x700;
		// calling again with 480x700 returns false.
		boolean change = largeur != previousSize.width || hauteur != previousSize.height;
		previousSize.width = largeur;
		previousSize.height = hauteur;
		return change;
	}

	/** Les champs des ruptures suivent la largeur du champ. */
	protected final void ancrerChampsRuptures(int deltaLargeur) {
		for (Iterator<fr.pcsoft.wdjava.ui.champs.repeatedzone.WDRuptureZR> it = getRuptureIterator(); it.hasNext(); ) {
			for (Iterator<ChampControl> champs = it.next().getChampIterator(); champs.hasNext(); ) {
				ChampControl champ = champs.next();
				// Only fields with anchor options follow the width, and the new width is floored
				// at 0: a width of 100 with a delta of -150 gives 0. The height stays the same.
				if (champ.getAnchorOptions() != 0) {
					champ.setTailleChamp(Math.max(0, champ._getLargeur() + deltaLargeur), champ._getHauteur(), 0);
				}
			}
		}
	}

	protected boolean isChangementAgencementEnCours() {
		return changementAgencementEnCours;
	}

	/** Vrai pendant l'application d'un changement de mode nuit ou d'agencement (les styles sont réappliqués). */
	protected boolean isNightModeChangeInProgress() {
		// Same flag as isChangementAgencementEnCours.
		return changementAgencementEnCours;
	}

	/** La fenêtre réapplique les styles de ses champs (changement d'agencement ou de mode nuit). */
	public final void setChangementAgencementEnCours(boolean enCours) {
		changementAgencementEnCours = enCours;
	}

	protected void onStyleChange() {
		repeindreChamp();
	}

	/** Le sélecteur (fond des lignes sélectionnées) suit les couleurs de sélection. */
	protected void setupSelector() {
		if (listView != null) {
			// The list and the renderer each get their own ColorDrawable of
			// selectionBackgroundColor. That is the color from setStyleSelection, not the one from
			// setCouleurCellule.
			listView.setSelector(new android.graphics.drawable.ColorDrawable(selectionBackgroundColor));
		}
		if (renderer != null) {
			renderer.selector = new android.graphics.drawable.ColorDrawable(selectionBackgroundColor);
		}
	}

	/** Cadre intérieur de la table (entre son bord et les cellules). */
	protected abstract void appliquerCadreInterne(Border cadreInterne);

	protected void applyState(int etatEffectif) {
		currentState = etatEffectif;
	}

	// ------------------------------------------------------------------ géométrie et couleurs

	protected void setHauteurLigne(int hauteur) {
		// Negative heights become 0; updateContenu then lays the rows out again.
		defaultRowHeight = Math.max(0, hauteur);
		updateContenu();
	}

	@Override
	public int getCellHeight() {
		return defaultRowHeight;
	}

	@Override
	protected boolean isHorizontale() {
		return false;
	}

	@Override
	public int getFirstVisibleElement() {
		// Without a list, the first visible element is 0 and the last is -1, so a loop from first
		// to last runs zero times.
		return listView != null ? listView.getFirstVisiblePosition() : 0;
	}

	@Override
	public int getLastVisibleElement() {
		return listView != null ? listView.getLastVisiblePosition() : -1;
	}

	@Override
	public FullScreenView getFullScreenView() {
		return null;
	}

	@Override
	protected Paint getPaintHorizontalSeparator() {
		return horizontalSeparatorPaint;
	}

	public final Paint getPaintVerticalSeparator() {
		return verticalSeparatorPaint;
	}

	@Override
	public boolean isUpdateCacheOnDataSetChanged() {
		return true;
	}

	@Override
	protected boolean isPropNeedUpdateLayout(EWDPropriete propriete) {
		// Only position, size and visibility changes need a new layout.
		return propriete == EWDPropriete.PROP_LARGEUR || propriete == EWDPropriete.PROP_HAUTEUR
				|| propriete == EWDPropriete.PROP_X || propriete == EWDPropriete.PROP_Y || propriete == EWDPropriete.PROP_VISIBLE;
	}

	public final Paint creerPaintSeparateur(int couleur, boolean horizontal) {
		// A 1-pixel stroke; setStyleSeparateurHorizontaux widens it afterwards.
		Paint p = new Paint();
		p.setColor(couleur);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		return p;
	}

	public void setStyleSeparateurHorizontaux(int epaisseur, int couleur) {
		// The color goes through ColorUtils2.resolveColor, and any thickness below 1 becomes 1, so
		// 0 gives a 1-pixel line.
		horizontalSeparatorPaint = creerPaintSeparateur(fr.pcsoft.wdjava.ui.color.ColorUtils2.resolveColor(couleur), true);
		horizontalSeparatorPaint.setStrokeWidth(Math.max(1, epaisseur));
	}

	protected void setStyleSelection(int couleurSelection, int couleurTexte, FontImpl police) {
		// Only the two colors are kept.
		selectionBackgroundColor = couleurSelection;
		selectionTextColor = couleurTexte;
	}

	public final int getEvenCellTextColor() {
		return textColor;
	}

	public final int getOddCellTextColor() {
		return textColor;
	}

	public final int getEvenCellBackgroundColor() {
		return rowBackgroundColor;
	}

	public final int getOddCellBackgroundColor() {
		// Without an alternate color, odd rows use the row background; after setCouleurCellule the
		// alternate color is always set.
		return alternateRowBackgroundColor != null ? alternateRowBackgroundColor : rowBackgroundColor;
	}

	/** Couleurs des cellules (couleurs WLangage) : fond, fond alterné, texte, fond et texte sélectionnés. */
	@Override
	public void setCouleurCellule(int fond, int fondAlterne, int texte, int fondSelection, int texteSelection) {
		// All five colors go through ColorUtils2.resolveColor before they are stored, then the
		// whole field repaints.
		rowBackgroundColor = fr.pcsoft.wdjava.ui.color.ColorUtils2.resolveColor(fond);
		alternateRowBackgroundColor = fr.pcsoft.wdjava.ui.color.ColorUtils2.resolveColor(fondAlterne);
		textColor = fr.pcsoft.wdjava.ui.color.ColorUtils2.resolveColor(texte);
		selectedBackgroundColor = fr.pcsoft.wdjava.ui.color.ColorUtils2.resolveColor(fondSelection);
		selectedTextColor = fr.pcsoft.wdjava.ui.color.ColorUtils2.resolveColor(texteSelection);
		repeindreChamp();
	}

	public final int getSelectedCellTextColor() {
		return selectedTextColor;
	}

	public WDEntier4 getCouleur() {
		// The red and blue channels of the stored text color are swapped by
		// ColorUtils2.swapRedBlue before wrapping.
		return new WDEntier4(fr.pcsoft.wdjava.ui.color.ColorUtils2.swapRedBlue(textColor));
	}

	// Propres aux colonnes et à l'entête de la table.
	public abstract int getHorizontalScrollPosition();

	public abstract WDObjet getHauteurTitre();

	public abstract void setHauteurTitre(int hauteur);

	public abstract void setRetraitGauche(int retrait);

	public abstract WDObjet getRetraitGauche();

	public abstract WDEntier4 getNombreColonne();

	// ------------------------------------------------------------------ lignes, sélection, édition

	/** Ligne courante (1..n) : la première sélectionnée ; -1 s'il n'y en a pas. */
	public int getIndiceElementCourant() {
		// Example: selected indexes 3 and 5 give row 4; no selection gives -1, never 0.
		return selectionModel.isEmpty() ? -1 : selectionModel.getFirst() + 1;
	}

	public final ListItem getItemCourant() {
		int i = getIndiceElementCourant();
		// The i > 0 test turns the -1 for "no current row" into null.
		return i > 0 ? getItemAt(i - 1) : null;
	}

	/** Amène la ligne (1..n) dans la partie visible de la liste. */
	public void getPosition(int ligne) {
		// Rows outside 1..getItemCount() are ignored, as is a missing list; setSelection takes the
		// 0-based position.
		if (listView != null && ligne >= 1 && ligne <= getItemCount()) {
			listView.setSelection(ligne - 1);
		}
	}

	public final void setSelectionParProgrammation(boolean parProgrammation) {
		selectionParProgrammation = parProgrammation;
	}

	public final boolean isSelectionParProgrammation() {
		return selectionParProgrammation;
	}

	public final boolean isEditingCell(int ligne) {
		// ligne is compared directly with the editor's current index.
		return isEditing() && getEditor().getCurrentIndex() == ligne;
	}

	public boolean isEditable() {
		return currentState == 0;
	}

	/** Rang (0..n-1) de la première ligne entre indexMin et indexMax dont l'attribut vaut la valeur ; -1 sinon. */
	public final int chercherElementSurAttribut(WDAttributZR attribut, String valeur, int indexMin, int indexMax) {
		// An indexMax below 0 or past the end means the last row, and an indexMin below 0 means 0:
		// with 5 rows, -2 and 10 scan indexes 0 to 4. The comparison ignores case, and rows
		// without a value are skipped.
		int indice = attribut.getIndiceAttribut();
		int fin = indexMax < 0 || indexMax >= getItemCount() ? getItemCount() - 1 : indexMax;
		for (int i = Math.max(0, indexMin); i <= fin; i++) {
			WDObjet v = getItemAt(i).getValue(indice);
			if (v != null && v.getString().equalsIgnoreCase(valeur)) {
				return i;
			}
		}
		return -1;
	}

	/** Une propriété d'un champ de la table a changé : le renderer la reporte sur les lignes. */
	public void onChampPropertyValueChanged(ChampControl champ, EWDPropriete propriete, WDObjet valeur) {
		getRenderer().onChampPropertyChanged(champ, propriete, valeur);
	}

	public void notifModifChamp(ChampControl champ) {
		champ.onModifChamp();
	}

	/** La position du doigt est gardée pour ..SourisPosX / ..SourisPosY. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The position is recorded before delegating, so it is already current for whatever
		// super.onTouch triggers.
		sourisX = (int) event.getX();
		sourisY = (int) event.getY();
		return super.onTouch(v, event);
	}

	public int getSourisPosX() {
		return sourisX;
	}

	public int getSourisPosY() {
		return sourisY;
	}

	public ElementUi getMonParent() {
		return getPere();
	}

	/** Champ de la ligne sous le point (coordonnées dans la liste) ; null hors des lignes. */
	public ChampControl getChampAtPoint(int x, int y, boolean isTypeInternalPos) {
		if (listView == null) {
			return null;
		}
		// pointToPosition gives the list position, or -1 outside the rows. The child index is
		// counted from the first visible row, then the point is made row-local by subtracting the
		// row's left and top.
		int position = listView.pointToPosition(x, y);
		View ligne = position >= 0 ? listView.getChildAt(position - listView.getFirstVisiblePosition()) : null;
		// Only rows drawn as AbstractRepetitionView can locate a field.
		if (ligne instanceof WDAbstractZRRenderer.AbstractRepetitionView) {
			return ((WDAbstractZRRenderer.AbstractRepetitionView) ligne).getChampAt(x - ligne.getLeft(), y - ligne.getTop());
		}
		return null;
	}

	/** Rang (0..n-1) de la ligne sous le point ; -1 hors des lignes. */
	/** La table affiche ses lignes dans une liste. */
	@Override
	public android.widget.AbsListView getListView() {
		return listView;
	}

	public final int getRowAtPoint(int x, int y, boolean isTypeInternalPos) {
		// pointToPosition returns -1 outside the rows; without a list the result is -1 too.
		return listView != null ? listView.pointToPosition(x, y) : -1;
	}

	// ------------------------------------------------------------------ tri et filtre

	protected boolean isSorted() {
		return triCourant != null && triCourant.length > 0;
	}

	protected boolean isSortedProgrammatically() {
		return isSorted();
	}

	/**
	 * Trie les lignes : chaque valeur est le rang (1..n) d'un attribut, négatif pour un tri décroissant, plus 4096
	 * pour un tri numérique ; null rend l'ordre d'ajout.
	 */
	public boolean trierZR(final int[] valeursTri, boolean isTriAscendant, boolean isRafraichir) {
		// The keys are recorded even when null or empty; in that case the method returns true
		// without reordering items.
		triCourant = valeursTri;
		if (valeursTri == null || valeursTri.length == 0) {
			return true;
		}
		final int sensGlobal = isTriAscendant ? 1 : -1;
		// The selection is captured as ListItem objects because sorting changes the indexes.
		ArrayList<ListItem> selection = lignesSelectionnees();
		Collections.sort(items, (a, b) -> {
			for (int valeurTri : valeursTri) {
				// Example: key -4099 is numeric (4099 > 4096), with attribute index 4099 % 4096 -
				// 1 = 2, sorted descending. Key 3 is text, with index 2, sorted ascending.
				boolean numerique = Math.abs(valeurTri) > 4096;
				int indice = Math.abs(valeurTri) % 4096 - 1;
				WDObjet va = a.getValue(indice), vb = b.getValue(indice);
				int c;
				if (va == null || vb == null) {
					// A null value sorts before any non-null one, and two nulls are equal.
					c = va == vb ? 0 : (va == null ? -1 : 1);
				} else if (numerique) {
					c = Double.compare(va.getDouble(), vb.getDouble());
				} else {
					// Text comparison ignores case.
					c = va.getString().compareToIgnoreCase(vb.getString());
				}
				if (c != 0) {
					// The key's sign and the global direction multiply: key -2 with isTriAscendant
					// false gives c * -1 * -1, so ascending. The first key whose values differ
					// decides the order.
					return c * (valeurTri < 0 ? -1 : 1) * sensGlobal;
				}
			}
			// Collections.sort is stable, so rows that are equal on every key keep their previous
			// order.
			return 0;
		});
		restaurerSelection(selection);
		// Without isRafraichir, the new order shows only at the next updateContenu.
		if (isRafraichir) {
			updateContenu();
		}
		return true;
	}

	public WDChaine getFiltre() {
		// Empty when no filter is active.
		return new WDChaine(filterManager.isActive() ? filterManager.getValeur() : "");
	}

	/** ..Filtre : la valeur filtre la première colonne éditable par son attribut (vide : plus de filtre). */
	public void setFiltre(WDObjet valeur) {
		String s = valeur.getString();
		// The first entry of getAttributs() is used, filtering text with "starts with" (direction
		// 1); an empty string removes the filter.
		WDAttributZR attribut = getAttributs().isEmpty() ? null : getAttributs().get(0);
		filterManager.filter(s.isEmpty() ? null : s, attribut, 1, false);
	}

	public void setScrollRapide(boolean actif, WDAttributZR attribut) {
		if (listView != null) {
			listView.setFastScrollEnabled(actif);
		}
	}

	// ------------------------------------------------------------------ source de données

	public WDChaine getFichierParcouru() {
		return new WDChaine(fichierParcouru);
	}

	public void setFichierParcouru(String fichier) {
		// null is stored as an empty string; setRubriqueParcourue does the same.
		fichierParcouru = fichier != null ? fichier : "";
	}

	protected final void setRubriqueParcourue(String rubrique) {
		rubriqueParcourue = rubrique != null ? rubrique : "";
	}

	public final String getRubriqueParcourue() {
		return rubriqueParcourue;
	}

	/** Relie la table à sa source de données : une table liée relit ses lignes dans la source. */
	public void initLiaisonsBinding() {
		// Only a table with a dataBinding reloads, starting from an empty item name.
		if (dataBinding != null) {
			listeAffiche("");
		}
	}

	/** Gestionnaire de liaison de la table s'il est de ce type ; null sinon. */
	public final <T> T getBindingManager(Class<T> type) {
		// dataBinding is checked first, so it wins when both fields match the type.
		if (type.isInstance(dataBinding)) {
			return type.cast(dataBinding);
		}
		return type.isInstance(dataSource) ? type.cast(dataSource) : null;
	}

	/** Remplit la table depuis sa source liée ; sans source, la table est vidée. */
	protected void listeAffiche(String rubriqueDebut) {
		// Without a binding the table is emptied; in both cases updateContenu redisplays it.
		if (dataBinding == null) {
			supprimerTout();
		} else {
			dataBinding.refreshView(rubriqueDebut);
		}
		updateContenu();
	}

	@Override
	public void supprimerTout() {
		super.supprimerTout();
		// The filter's full list is emptied too, so clearing the filter cannot bring back deleted
		// rows; the filter itself stays active.
		filterManager.toutesLesLignes.clear();
		deselectionner(-1);
	}

	/** Retire la ligne (0..n-1) de la sélection ; -1 : toutes les lignes. */
	private void deselectionner(int ligne) {
		// Nothing is done without a selection, so getFirst and getLast are never called on an
		// empty one.
		if (selectionModel.isEmpty()) {
			return;
		}
		// replaceSelection désélectionne les lignes de l'intervalle (selectRange les ajoute)
		if (ligne < 0) {
			// With -1, the range runs from the first to the last selected row and so covers the
			// whole selection.
			selectionModel.replaceSelection(selectionModel.getFirst(), selectionModel.getLast());
		} else {
			selectionModel.replaceSelection(ligne, ligne);
		}
	}

	/** Lignes sélectionnées, dans l'ordre de la sélection. */
	private ArrayList<ListItem> lignesSelectionnees() {
		ArrayList<ListItem> res = new ArrayList<>();
		int[] sel = selectionModel.getSelectedIndexes();
		if (sel != null) {
			for (int s : sel) {
				// Indexes outside items are skipped.
				if (s >= 0 && s < items.size()) {
					res.add(items.get(s));
				}
			}
		}
		return res;
	}

	/** Resélectionne les lignes données à leur nouveau rang. */
	private void restaurerSelection(ArrayList<ListItem> lignes) {
		deselectionner(-1);
		for (ListItem l : lignes) {
			// Each row is found again with items.indexOf; rows no longer in items are left
			// unselected.
			int j = items.indexOf(l);
			if (j >= 0) {
				selectionModel.selectRange(j, j);
			}
		}
	}

	// ------------------------------------------------------------------ parcours et occurrences

	public void parcourirObjetAPCode(ObjectVisitor visitor, boolean isTableauLocal) {
		for (ElementUi fils : getFils()) {
			// The visitor stops the walk by returning false.
			if (!visitor.visitElement(fils)) {
				return;
			}
		}
	}

	/** Occurrences d'un composant de la table : 1 les lignes. */
	public WDEntier4 _tableOccurrence(int tableauComposant) {
		// Returns getItemCount() wrapped in a WDEntier4.
		return new WDEntier4(getItemCount());
	}

	// ------------------------------------------------------------------ fonctions Table* (lignes par rang 1..n)

	/** Attributs qui portent les valeurs des colonnes, dans l'ordre de création des colonnes. */
	protected java.util.List<WDAttributZR> getAttributsValeurs() {
		java.util.List<WDAttributZR> res = new ArrayList<>();
		for (WDAttributZR a : getAttributs()) {
			// Only attributes bound to PROP_VALEUR count, and their order maps positional values
			// to columns in remplirLigne.
			if (a.getProprieteAssociee() == EWDPropriete.PROP_VALEUR) {
				res.add(a);
			}
		}
		return res;
	}

	private static WDObjet versWDObjet(Object valeur) {
		if (valeur instanceof WDObjet) {
			// A WDObjet is stored as getValeur().getClone(). Integer, Short and Byte become
			// WDEntier4, any other Number (Long, Double...) becomes WDReel, and null becomes an
			// empty string.
			return ((WDObjet) valeur).getValeur().getClone();
		}
		if (valeur instanceof Integer || valeur instanceof Short || valeur instanceof Byte) {
			return new WDEntier4(((Number) valeur).intValue());
		}
		if (valeur instanceof Number) {
			return new fr.pcsoft.wdjava.core.types.WDReel(((Number) valeur).doubleValue());
		}
		if (valeur instanceof Boolean) {
			return new fr.pcsoft.wdjava.core.types.WDBooleen((Boolean) valeur);
		}
		return new WDChaine(valeur != null ? String.valueOf(valeur) : "");
	}

	/** Ligne faite des valeurs données, colonne par colonne ; les colonnes sans valeur prennent leur valeur par défaut. */
	private ListItem creerLigne(Object[] valeurs) {
		ListItem ligne = new ListItem();
		remplirLigne(ligne, valeurs, true);
		return ligne;
	}

	private void remplirLigne(ListItem ligne, Object[] valeurs, boolean defauts) {
		java.util.List<WDAttributZR> attributs = getAttributsValeurs();
		for (int i = 0; i < attributs.size(); i++) {
			WDAttributZR a = attributs.get(i);
			// Value i goes to the i-th value attribute, and values beyond the attributes are
			// ignored. Missing values get a clone of the default only when defauts is true. With 3
			// columns and the values {"a"}, adding a row sets columns 2 and 3 to their defaults,
			// while modifying one leaves them as they were.
			if (valeurs != null && i < valeurs.length) {
				ligne.setValue(a.getIndiceAttribut(), versWDObjet(valeurs[i]));
			} else if (defauts && a.getValeurDefautAttribut() != null) {
				ligne.setValue(a.getIndiceAttribut(), a.getValeurDefautAttribut().getClone());
			}
		}
	}

	private static Object[] decouper(String ligneTabulee) {
		// The -1 limit keeps trailing empty fields: "a\t\t" gives "a", "", "", so columns 2 and 3
		// get empty strings instead of their defaults. A null line gives no values.
		return ligneTabulee != null ? ligneTabulee.split("\t", -1) : new Object[0];
	}

	/** Rang Java d'une ligne donnée en WLangage (1..n, -1 : la ligne courante) ; erreur si elle n'existe pas. */
	private int verifierLigne(int ligne) {
		// Example with 5 rows: 3 gives 2, while 0 or 6 throws ChampException. -1 with no selection
		// also throws, since getIndiceElementCourant returns -1.
		int i = ligne == -1 ? getIndiceElementCourant() : ligne;
		if (i < 1 || i > getItemCount()) {
			throw new ChampException("Indice de ligne invalide (" + ligne + ") pour la table " + getName() + " : elle a " + getItemCount() + " ligne(s).");
		}
		return i - 1;
	}

	public final WDEntier4 _tableAjouteLigne(Object[] valeurs) {
		ListItem nouvelle = creerLigne(valeurs);
		items.add(nouvelle);
		// While a filter is active, the new row also goes into the full list, and it shows in
		// items whether or not it matches the filter.
		if (filterManager.isActive()) {
			filterManager.toutesLesLignes.add(nouvelle);
		}
		// The selection model is told that one row was inserted at the last index.
		selectionModel.insertItems(items.size() - 1, 1);
		updateContenu();
		// The new count is also the new row's 1-based number.
		return new WDEntier4(items.size());
	}

	public final WDBooleen _tableAjoute(String ligneTabulee) {
		_tableAjouteLigne(decouper(ligneTabulee));
		return new WDBooleen(true);
	}

	public final void _tableInsereLigne(int ligne, Object[] valeurs) {
		// Out-of-range rows are appended: with 5 rows, 0 or 9 gives index 5, and 2 gives index 1.
		int i = ligne < 1 || ligne > items.size() ? items.size() : ligne - 1;
		ListItem nouvelle = creerLigne(valeurs);
		if (filterManager.isActive()) {
			// In the full list, the new row goes before the row it displaces in items, keeping the
			// relative order. At the end of items, or when that row is absent, it is appended.
			int j = i < items.size() ? filterManager.toutesLesLignes.indexOf(items.get(i)) : -1;
			filterManager.toutesLesLignes.add(j >= 0 ? j : filterManager.toutesLesLignes.size(), nouvelle);
		}
		items.add(i, nouvelle);
		// The selection model is told of one row inserted at index i.
		selectionModel.insertItems(i, 1);
		updateContenu();
	}

	public final WDBooleen _tableInsere(String ligneTabulee, int ligne) {
		_tableInsereLigne(ligne, decouper(ligneTabulee));
		return new WDBooleen(true);
	}

	public final void _tableModifieLigne(int ligne, Object[] valeurs) {
		// defauts is false here, so columns without a value keep their current content.
		remplirLigne(items.get(verifierLigne(ligne)), valeurs, false);
		updateContenu();
	}

	public final void _tableModifie(String ligneTabulee, int ligne) {
		_tableModifieLigne(ligne, decouper(ligneTabulee));
	}

	public final void _tableSupprime(int ligne, boolean sansEvenement) {
		int i = verifierLigne(ligne);
		// The removed row is deselected first so it is not captured below. The remaining selected
		// rows are captured as objects and reselected at their shifted indexes.
		deselectionner(i);
		ArrayList<ListItem> selection = lignesSelectionnees();
		// items.remove(i) returns the ListItem, so the full list's remove(Object) drops that same
		// row; it does nothing when the row is absent.
		filterManager.toutesLesLignes.remove(items.remove(i));
		restaurerSelection(selection);
		updateContenu();
	}

	public final void _tableSupprimeTout() {
		supprimerTout();
	}

	/**
	 * Déplace une ligne (1..n) à la position donnée ; avec Integer.MIN_VALUE en option, les deux lignes sont
	 * échangées. Rend la nouvelle position de la ligne.
	 */
	public final WDEntier4 _tableDeplaceLigne(int ligne, WDObjet destination, int option) {
		int de = verifierLigne(ligne);
		int vers = verifierLigne(destination.getInt());
		// Both rows must exist, or verifierLigne throws. Example with 5 rows, moving row 1 to 3:
		// index 0 is removed and reinserted at 2, and 3 is returned. With Integer.MIN_VALUE, rows
		// 1 and 3 are swapped instead.
		if (option == Integer.MIN_VALUE) {
			Collections.swap(items, de, vers);
		} else {
			items.add(vers, items.remove(de));
		}
		updateContenu();
		return new WDEntier4(vers + 1);
	}

	/** Ligne sélectionnée de ce rang (0 : la première), -1 s'il n'y en a pas. */
	public final int _tableSelect(int rang) {
		int[] sel = selectionModel.getSelectedIndexes();
		// rang counts selected rows from 0, while the result is 1-based: with selected indexes 1
		// and 4, rang 1 gives 5. An out-of-range rang gives -1.
		return sel != null && rang >= 0 && rang < sel.length ? sel[rang] + 1 : -1;
	}

	public final int _tableSelect() {
		return _tableSelect(0);
	}

	public final WDEntier4 _tableSelectOccurrence() {
		return new WDEntier4(selectionModel.countSelected());
	}

	public final void _tableSelectPlus(int... lignes) {
		// With no argument, every row is selected. Otherwise each row is checked in turn, and an
		// invalid one throws, leaving the earlier ones selected.
		if (lignes == null || lignes.length == 0) {
			if (getItemCount() > 0) {
				selectionModel.selectRange(0, getItemCount() - 1);
			}
		} else {
			for (int l : lignes) {
				int i = verifierLigne(l);
				selectionModel.selectRange(i, i);
			}
		}
		repeindreChamp();
	}

	public final void _tableSelectMoins(int... lignes) {
		// With no argument, the whole selection is cleared.
		if (lignes == null || lignes.length == 0) {
			deselectionner(-1);
		} else {
			for (int l : lignes) {
				deselectionner(verifierLigne(l));
			}
		}
		repeindreChamp();
	}

	/** Première ligne affichée (1..n). */
	public final int _tablePosition() {
		// Without a list this returns 1.
		return getFirstVisibleElement() + 1;
	}

	public final void _tablePosition(int ligne) {
		getPosition(ligne);
	}

	/** Réaffiche la table : relue depuis sa source liée quand elle en a une. */
	public final void _tableAffiche(int option) {
		// A bound table reloads from its source; otherwise the current items are just redisplayed.
		if (dataBinding != null) {
			listeAffiche("");
		} else {
			updateContenu();
		}
	}

	public final void _tableAffiche(String rubriqueDebut) {
		if (dataBinding != null) {
			listeAffiche(rubriqueDebut);
		} else {
			updateContenu();
		}
	}

	/** Enroule ou déroule la rupture de la ligne (1..n) ; rend true si la ligne existe. */
	public final boolean enroulerDeroulerRupure(int ligne, fr.pcsoft.wdjava.ui.champs.repeatedzone.WDRuptureZR rupture) {
		// Toggles the visibility of the row's own item; returns false when getItemAt yields null.
		ListItem item = getItemAt(ligne - 1);
		if (item == null) {
			return false;
		}
		changerEnroulement(ligne, !item.isVisible());
		return true;
	}

	// ------------------------------------------------------------------ ruptures

	/** Enroule (replie) la rupture de la ligne (1..n) : les lignes de son groupe sont masquées. */
	public final void enroulerRupure(int ligne, String nomRupture) {
		changerEnroulement(ligne, false);
	}

	public final void deroulerRupure(int ligne, String nomRupture) {
		changerEnroulement(ligne, true);
	}

	public final void enroulerTout() {
		// Each row goes through changerEnroulement, so updateContenu runs once per row.
		for (int i = 1; i <= getItemCount(); i++) {
			changerEnroulement(i, false);
		}
	}

	public final void deroulerTout() {
		for (int i = 1; i <= getItemCount(); i++) {
			changerEnroulement(i, true);
		}
	}

	private void changerEnroulement(int ligne, boolean deroule) {
		// ligne is 1-based; the item's visibility is set, then the table redisplays.
		ListItem item = getItemAt(ligne - 1);
		if (item != null) {
			item.setVisible(deroule);
			updateContenu();
		}
	}

	// ------------------------------------------------------------------ rafraîchissement

	private boolean rafraichissementVisible = false;
	private boolean chargementVisible = false;

	public final fr.pcsoft.wdjava.core.types.WDBooleen _tableRafraichissementVisible() {
		return new fr.pcsoft.wdjava.core.types.WDBooleen(rafraichissementVisible);
	}

	public final void _tableRafraichissementVisible(boolean visible) {
		rafraichissementVisible = visible;
	}

	public final boolean isLoadingViewVisible() {
		return chargementVisible;
	}

	public final void setLoadingViewVisible(boolean visible) {
		chargementVisible = visible;
	}

	/** Largeur de la colonne en cours de redimensionnement au doigt. */
	abstract int computeResizingWidth();

	final int getResizedColumnWidth() {
		return computeResizingWidth();
	}

	@Override
	public boolean isTable() {
		return true;
	}

	public boolean isNoeud() {
		return false;
	}

	@Override
	public void release() {
		// The window reference is dropped after the inherited release.
		super.release();
		fenetre = null;
	}
}
