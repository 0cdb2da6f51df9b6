/*
 * A list-type control (list or combo) that keeps its elements in display order and its selection
 * as selectedIndex: 0-based internally, and 1-based (-1 when none) in the WLanguage value. The
 * constructor creates the adapter view when a context exists; otherwise creerVue creates it.
 * Clicks, and spinner selections after a touch, go through onItemClick, which updates
 * selectedIndex, redraws through the adapter and runs the TRT_SELECTION event only for a user
 * change. Programmatic changes raise selectionParProgrammation around their work, so view
 * callbacks are not taken as user choices.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.StyleBase;

/**
 * Champ qui affiche une liste d'éléments dans une vue à adaptateur (liste, combo) : les éléments (créés par
 * {@link #creerItem}), l'élément sélectionné (valeur du champ : indice 1..n, -1 sans sélection), le style
 * des éléments et de la sélection, et le message de saisie obligatoire ({@link #getInputValidator()}).
 */
public abstract class AbstractListChamp extends ChampControl
		implements ListChamp, StreamUtils, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {

	/** Numéro du traitement « sélection d'une ligne ». */
	protected static final int TRT_SELECTION = 33;
	/** Hauteur d'un élément (pixels logiques) tant que le style des éléments n'en donne pas. */
	private static final int HAUTEUR_ELEMENT_DEFAUT = 48;

	/** Options de style du champ (combinaison de drapeaux). */
	public static final class StyleFlags {
		private int flags = 0;

		public void setFlag(int flag) {
			flags |= flag;
		}

		public boolean hasFlag(int flag) {
			// All bits of the given flag must be set: with flags 0b0101, hasFlag(0b0100) is true
			// and hasFlag(0b0110) is false.
			return (flags & flag) == flag;
		}
	}

	/** Style des éléments ou de la sélection : attributs par numéro. */
	public static final class ItemStyle {
		public static final int COULEUR_TEXTE = 1;
		public static final int COULEUR_FOND = 3;
		public static final int POLICE = 4;
		public static final int HAUTEUR = 10;
		/**
		 * Attributes missing from the array read as null, which callers treat as not set.
		 */
		private final android.util.SparseArray<Object> attributs = new android.util.SparseArray<>();

		public Object getAttribute(int attribut) {
			return attributs.get(attribut);
		}

		public void setAttribute(int attribut, Object valeur) {
			attributs.put(attribut, valeur);
		}
	}

	protected final StyleFlags styleFlags = new StyleFlags();
	protected final ItemStyle itemStyle = new ItemStyle();
	protected final ItemStyle selectionStyle = new ItemStyle();
	/** Style du champ (fond...). */
	public final StyleBase style = new StyleBase();
	/** Vue à adaptateur qui affiche les éléments. */
	protected AdapterView mainView = null;
	public ChampListAdapter itemAdapter = null;
	/** Source des éléments (tableau) relue avant l'affichage de la liste ; null si les éléments sont ajoutés par programmation. */
	public WDObjet itemSource = null;
	protected ListBindingManager bindingManager = null;
	protected AdapterView.OnItemClickListener itemClickListener = null;
	/** Indice (0..n-1) de l'élément sélectionné, -1 sans sélection. */
	public int selectedIndex = -1;
	/** 1 : le champ est en affichage seul (les touchers sont ignorés). */
	public int interactionMode = 0;
	public WDFenetre ownerWindow = null;
	public Border exteriorBorder = null;
	protected Border interiorBorder = null;
	private final List<Object> items = new ArrayList<>();
	private TextView compLibelle = null;
	private boolean triee = false;
	private boolean retourneValeur = false;
	private String valeurInitiale = "";
	/**
	 * -2 means never saved, which is distinct from -1 (saved with no selection).
	 */
	private int selectionSauvee = -2;
	private boolean selectionParProgrammation = false;
	/** L'utilisateur a touché la liste : les sélections de la vue viennent de lui (pas de sa mise en page). */
	private boolean interactionUtilisateur = false;
	/** Le traitement d'initialisation du champ a été exécuté. */
	private boolean initExecute = false;

	public AbstractListChamp() {
		super();
		// The default element height is stored before any view exists, converted from logical
		// units to pixels.
		itemStyle.setAttribute(ItemStyle.HAUTEUR, versPixels(HAUTEUR_ELEMENT_DEFAUT));
		createBindingManager();
		// Without a context, creerVue builds the view later. Overrides called here run before the
		// subclass's own field initializers, so they must not depend on them.
		if (getContexte() != null) {
			creerVueListe();
		}
	}

	/** Crée la vue à adaptateur (spinner, liste...). */
	protected abstract AdapterView creerComposantPrincipal();

	/** Crée le dessinateur des éléments. */
	protected abstract ItemRenderer creerRenderer(Context context);

	/** Applique la couleur de sélection à la liste. */
	protected abstract void setupSelector();

	/** Gestion de l'affichage du message de saisie obligatoire. */
	public abstract ChampDisplay getInputValidator();

	protected abstract boolean isMultiselection();

	/** Crée le lien avec une source de données (aucun pour une liste remplie par programmation). */
	protected void createBindingManager() {
		bindingManager = null;
	}

	private void creerVueListe() {
		mainView = creerComposantPrincipal();
		itemAdapter = new ChampListAdapter(this, creerRenderer(mainView.getContext()));
		mainView.setAdapter(itemAdapter);
		// Spinners report a choice as an item selection rather than a click (Spinner rejects an
		// item click listener), so each kind of view gets the matching listener.
		if (mainView instanceof AbsSpinner) {
			mainView.setOnItemSelectedListener(this);
		} else {
			mainView.setOnItemClickListener(this);
		}
		mainView.setOnTouchListener(this);
		// An inner border set before the view existed is applied now.
		if (interiorBorder != null) {
			appliquerCadreInterne(interiorBorder);
		}
	}

	@Override
	protected View creerVue(Context contexte) {
		if (mainView == null) {
			creerVueListe();
		}
		// The view is brought onto the current selection each time it is created.
		positionnerSurIndice(selectedIndex);
		if (!presenceLibelle) {
			return mainView;
		}
		LinearLayout conteneur = new LinearLayout(contexte);
		conteneur.setOrientation(LinearLayout.VERTICAL);
		conteneur.addView(getCompLibelle());
		// With a label, a vertical layout puts the label on top and gives the list a zero height
		// with weight 1, so the list fills the remaining height.
		conteneur.addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		return conteneur;
	}

	/** Libellé affiché au-dessus de la liste. */
	public TextView getCompLibelle() {
		if (compLibelle == null) {
			compLibelle = new TextView(mainView != null ? mainView.getContext() : getContexte());
			compLibelle.setText(libelle);
			Integer c = versCouleurAndroid(couleur);
			// A colour that cannot be converted leaves the default text colour.
			if (c != null) {
				compLibelle.setTextColor(c);
			}
		}
		return compLibelle;
	}

	@Override
	protected void appliquerLibelle(String texte) {
		if (compLibelle != null) {
			compLibelle.setText(texte);
		}
	}

	@Override
	protected void appliquerEtat() {
		// Read-only mode keeps the view enabled but makes onTouch consume touches; only the greyed
		// state disables the view.
		interactionMode = etat == ETAT_AFFICHAGE_SEUL ? 1 : 0;
		if (mainView != null) {
			mainView.setEnabled(etat != ETAT_GRISE);
		}
	}

	@Override
	public void setFenetre(WDFenetre fenetreMere) {
		super.setFenetre(fenetreMere);
		ownerWindow = fenetreMere;
	}

	@Override
	public void setLibelle(String libelle) {
		super.setLibelle(libelle);
		if (compLibelle != null) {
			compLibelle.setText(getLibelle());
		}
	}

	protected boolean isMaterialDesign() {
		// True on Android 5.0 (API 21) and later.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
	}

	public boolean isCombo() {
		return false;
	}

	// ------------------------------------------------------------------ cadres et styles

	public void setCadreExterieur(Border cadre) {
		setCadreExterieur(cadre, 0, 0, 0, 0);
	}

	@Override
	public void setCadreExterieur(Border cadre, int margeG, int margeH, int margeD, int margeB) {
		exteriorBorder = cadre;
		super.setCadreExterieur(cadre, margeG, margeH, margeD, margeB);
	}

	@Override
	public void setCadreInterne(Border cadre) {
		interiorBorder = cadre;
		if (mainView != null && cadre != null) {
			appliquerCadreInterne(cadre);
		}
	}

	/** Dessine le cadre intérieur (celui de la liste elle-même). */
	protected void appliquerCadreInterne(Border cadreInterne) {
		mainView.setBackground(new fr.pcsoft.wdjava.ui.cadre.BorderDrawable(cadreInterne, true));
	}

	/** Style des éléments : couleur du texte, du fond, police, hauteur d'un élément. */
	public void setStyleElement(int couleurTexte, int couleurFond, FontDescriptor police, int hauteur) {
		itemStyle.setAttribute(ItemStyle.COULEUR_TEXTE, fr.pcsoft.wdjava.ui.color.ColorUtils2.toColorObject(couleurTexte));
		itemStyle.setAttribute(ItemStyle.COULEUR_FOND, fr.pcsoft.wdjava.ui.color.ColorUtils2.toColorObject(couleurFond));
		itemStyle.setAttribute(ItemStyle.POLICE, police);
		// The height is given in logical units and stored in pixels, which is how getElementHeight
		// reads it.
		itemStyle.setAttribute(ItemStyle.HAUTEUR, versPixels(hauteur));
		onStyleChange();
	}

	/** Style de l'élément sélectionné : couleur du texte, du fond, police. */
	public void setStyleSelection(int couleurTexte, int couleurFond, FontDescriptor police) {
		selectionStyle.setAttribute(ItemStyle.COULEUR_TEXTE, fr.pcsoft.wdjava.ui.color.ColorUtils2.toColorObject(couleurTexte));
		selectionStyle.setAttribute(ItemStyle.COULEUR_FOND, fr.pcsoft.wdjava.ui.color.ColorUtils2.toColorObject(couleurFond));
		selectionStyle.setAttribute(ItemStyle.POLICE, police);
		onStyleChange();
	}

	/** Applique un style (couleur, police) à une vue d'élément. */
	public static void appliquerStyle(TextView tv, ItemStyle s) {
		Object couleur = s.getAttribute(ItemStyle.COULEUR_TEXTE);
		// Only a value of type ApplicationContext is applied as a colour; null or any other value
		// keeps the current colour.
		if (couleur instanceof fr.pcsoft.wdjava.ui.color.ApplicationContext) {
			tv.setTextColor(((fr.pcsoft.wdjava.ui.color.ApplicationContext) couleur).getArgb());
		}
		Object police = s.getAttribute(ItemStyle.POLICE);
		if (police instanceof FontDescriptor) {
			FontDescriptor f = (FontDescriptor) police;
			// A size of 0 or less keeps the current size. Bold and italic combine, both together
			// giving BOLD | ITALIC = BOLD_ITALIC on the default family.
			if (f.getSize() > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.getSize());
			}
			tv.setTypeface(null, (f.isBold() ? Typeface.BOLD : 0) | (f.isItalic() ? Typeface.ITALIC : 0));
		}
	}

	/** Le style a changé : les éléments sont redessinés. */
	protected void onStyleChange() {
		notifyDataSetChanged();
	}

	public void onNightModeChange() {
		onStyleChange();
	}

	public void repeindreChamp() {
		if (mainView != null) {
			mainView.invalidate();
		}
		if (vue != null) {
			vue.invalidate();
		}
	}

	public void notifyDataSetChanged() {
		if (itemAdapter != null) {
			itemAdapter.notifyDataSetChanged();
		}
	}

	// ------------------------------------------------------------------ saisie obligatoire

	public void setParamSaisieObligatoire(boolean obligatoire) {
		getInputValidator().setMandatory(obligatoire);
	}

	/** Message d'erreur de saisie obligatoire et où l'afficher (autres libellés, libellé du champ, champ). */
	public void setParamErreurSaisieObligatoire(String message, boolean autresLabels, boolean libelle, boolean champ) {
		ChampDisplay v = getInputValidator();
		v.setTextValue(message);
		v.setLabelFlags(autresLabels, libelle, champ);
	}

	/** Où indiquer que la saisie est obligatoire (autres libellés, libellé du champ, champ). */
	public void setParamIndicationSaisieObligatoire(boolean autresLabels, boolean libelle, boolean champ) {
		getInputValidator().setMainFlags(autresLabels, libelle, champ);
	}

	/** Apparence du champ quand une saisie obligatoire manque. */
	public void setStyleChampErreurSaisieObligatoire(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		getInputValidator().setLabelBinding(DisplayBinding.creerApparence(cadre, cadreInterne, couleur, couleurFond));
	}

	/** Apparence du champ qui indique une saisie obligatoire. */
	public void setStyleChampIndicationSaisieObligatoire(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		getInputValidator().setMainBinding(DisplayBinding.creerApparence(cadre, cadreInterne, couleur, couleurFond));
	}

	/** Couleur et police du message d'erreur de saisie obligatoire. */
	public void setStyleLibelleErreurSaisieObligatoire(int couleurWL, FontDescriptor police) {
		appliquerStyleMessage(getInputValidator().getLabelView(), couleurWL, police);
	}

	public void setStyleLibelleIndicationSaisieObligatoire(int couleurWL, FontDescriptor police) {
		appliquerStyleMessage(getInputValidator().getTextView(), couleurWL, police);
	}

	private static void appliquerStyleMessage(TextView tv, int couleurWL, FontDescriptor police) {
		if (tv == null) {
			return;
		}
		ItemStyle s = new ItemStyle();
		s.setAttribute(ItemStyle.COULEUR_TEXTE, fr.pcsoft.wdjava.ui.color.ColorUtils2.toColorObject(couleurWL));
		s.setAttribute(ItemStyle.POLICE, police);
		appliquerStyle(tv, s);
	}

	/** Picto (taille en pixels logiques) affiché avec le message d'erreur de saisie obligatoire. */
	public void setStylePictoErreurSaisieObligatoire(int picto, int taille) {
		appliquerPicto(getInputValidator().getLabelView(), picto, taille);
	}

	public void setStylePictoIndicationSaisieObligatoire(int picto, int taille) {
		appliquerPicto(getInputValidator().getTextView(), picto, taille);
	}

	private static void appliquerPicto(TextView tv, int picto, int taille) {
		if (tv != null && picto > 0) {
			// Only the gap between text and drawable is set here, for a positive picto number: a
			// quarter of the size in pixels.
			tv.setCompoundDrawablePadding(versPixels(taille) / 4);
		}
	}

	// ------------------------------------------------------------------ éléments

	/** Crée l'élément d'un libellé et de sa valeur secondaire (gLien). */
	public abstract Object creerItem(String libelle, String valeurSecondaire);

	public Object getItem(int indice) {
		return items.get(indice);
	}

	@Override
	public void initLiaisonsBinding() {
		supprimerTout();
	}

	/** Crée l'élément que remplit la source liée. */
	protected Object creerItemLie() {
		// Bound elements start with no label and no secondary value, and the source fills them.
		return creerItem("", "");
	}

	@Override
	public Object addBindingItem(int indice) {
		Object item = creerItemLie();
		// The selection model hears of the insertion, at the index where the element goes, before
		// the element is added.
		getSelectionModel().insertItems(indice, 1);
		items.add(indice, item);
		notifyDataSetChanged();
		return item;
	}

	public void setTriee(boolean triee) {
		this.triee = triee;
	}

	/** Contenu initial : un élément par ligne. */
	public void setContenuInitial(String contenu) {
		if (contenu == null || contenu.isEmpty()) {
			return;
		}
		// CRLF is tried first, so it counts as one break: "A\r\nB" gives A and B. Trailing empty
		// lines are dropped by split.
		for (String ligne : contenu.split("\r\n|\n|\r")) {
			ajouterElement(ligne);
		}
	}

	public void setValeurInitiale(String valeur) {
		valeurInitiale = valeur != null ? valeur : "";
	}

	/** La valeur du champ est la valeur secondaire de l'élément sélectionné au lieu de son indice. */
	public void setRetourneValeurProgrammation(boolean retourneValeur) {
		this.retourneValeur = retourneValeur;
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		initExecute = true;
		// A numeric initial value selects by 1-based index; any other text selects the element
		// with that label.
		if (!valeurInitiale.isEmpty()) {
			try {
				selectionner(Integer.parseInt(valeurInitiale.trim()));
			} catch (NumberFormatException e) {
				// An unknown label gives indiceDe -1, so selectionner(0), which clears the
				// selection; a label at index 2 selects element 3.
				selectionner(indiceDe(valeurInitiale) + 1);
			}
		}
	}

	private int indiceDe(String texte) {
		for (int i = 0; i < items.size(); i++) {
			// The match is exact and case-sensitive on the element's text, and the first match
			// wins.
			if (items.get(i).toString().equals(texte)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int ajouterElement(String element) {
		String libelle = element != null ? element : "";
		Object item = creerItem(libelle, "");
		int indice = items.size();
		if (triee) {
			indice = 0;
			// The new element goes after every element that sorts at or before its label, ignoring
			// case, so equal labels keep the order they were added in.
			while (indice < items.size() && items.get(indice).toString().compareToIgnoreCase(libelle) <= 0) {
				indice++;
			}
			// A selection at or after the insertion point moves down one: with [b, d] and d
			// selected (1), adding c inserts at 1 and the selection becomes 2.
			if (selectedIndex >= indice) {
				selectedIndex++;
			}
		}
		items.add(indice, item);
		notifyDataSetChanged();
		// The returned position is 1-based.
		return indice + 1;
	}

	@Override
	public void supprimerTout() {
		items.clear();
		// Clearing the elements also clears the selection, and onValueChanged then redraws.
		selectedIndex = -1;
		notifyDataSetChanged();
		onValueChanged();
	}

	@Override
	public int getNbElements() {
		return items.size();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getIndiceSelection() {
		return selectedIndex >= 0 ? selectedIndex + 1 : -1;
	}

	/** Sélectionne l'élément d'indice 1..n ; un autre indice retire la sélection. */
	@Override
	public void selectionner(int indice) {
		// With 3 elements, 3 gives index 2, while 0, 4 or -1 give -1.
		selectedIndex = indice >= 1 && indice <= items.size() ? indice - 1 : -1;
		selectionParProgrammation = true;
		// The flag is reset in finally, so an exception in onValueChanged cannot leave later
		// changes marked as programmatic.
		try {
			onValueChanged();
		} finally {
			selectionParProgrammation = false;
		}
	}

	@Override
	public BindingItem createBindingItem() {
		Object item = creerItemLie();
		return item instanceof BindingItem ? (BindingItem) item : null;
	}

	@Override
	public BindingItem getItemAt(int indice) {
		// Out-of-range indexes, and elements that are not binding items, give null.
		Object item = indice >= 0 && indice < items.size() ? items.get(indice) : null;
		return item instanceof BindingItem ? (BindingItem) item : null;
	}

	@Override
	public void removeBindingItemAt(int indice) {
		items.remove(indice);
		selection.shiftSelection(indice, indice);
		notifyDataSetChanged();
	}

	@Override
	public void setItemStoredValue(int indice, WDObjet valeur) {
		Object item = items.get(indice);
		// Only RecordItem elements store a value; a null value is stored as an empty string.
		if (item instanceof RecordItem) {
			((RecordItem) item).setValeur(valeur != null ? valeur.getString() : "");
		}
	}

	@Override
	public boolean isExecPCodeInit() {
		return initExecute;
	}

	/** Un élément par ligne. */
	@Override
	public int getMaxItemCountPerRow() {
		return 1;
	}

	@Override
	public int getElementHeight() {
		Object hauteur = itemStyle.getAttribute(ItemStyle.HAUTEUR);
		// Falls back to the default height when the style holds no Integer.
		return hauteur instanceof Integer ? (Integer) hauteur : versPixels(HAUTEUR_ELEMENT_DEFAUT);
	}

	@Override
	public int getMaxVisibleRowCount() {
		// Counts from the first to the last visible position, so 3 to 9 gives 7; the result is 0
		// while the view has no child views.
		return mainView == null || mainView.getChildCount() == 0 ? 0 : mainView.getLastVisiblePosition() - mainView.getFirstVisiblePosition() + 1;
	}

	@Override
	public int getFirstVisibleElement() {
		// Never negative, so a view that reports no first position gives 0.
		return mainView == null ? 0 : Math.max(0, mainView.getFirstVisiblePosition());
	}

	@Override
	public void invalidateDrawCache() {
		repeindreChamp();
	}

	/** Avec une source liée, l'enregistrement de l'élément sélectionné devient l'enregistrement en cours. */
	@Override
	public boolean isChangeSourcePositionOnSelection() {
		// False with the default createBindingManager, which leaves no binding manager.
		return bindingManager != null;
	}

	/** Réaffiche les éléments de la source liée depuis la position (1..n). */
	@Override
	public void listeAffiche(int position) {
		// The position is 1-based and is passed 0-based to setMode; without such a holder, the
		// elements are only redrawn.
		if (bindingManager instanceof fr.pcsoft.wdjava.core.propertypath.PropertyPathHolder) {
			((fr.pcsoft.wdjava.core.propertypath.PropertyPathHolder<?>) bindingManager).setMode(position - 1);
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public SelectionModel getSelectionModel() {
		return selection;
	}

	/** La sélection du champ (un élément au plus, selectedIndex) vue comme un modèle de sélection. */
	private final SelectionModel selection = new SelectionUnique() {
		// The model reads and writes selectedIndex directly, so the model and the control always
		// agree.
		@Override
		protected int getIndice() {
			return selectedIndex;
		}

		@Override
		protected void setIndice(int indice) {
			selectedIndex = indice;
		}

		@Override
		protected int getNombre() {
			return items.size();
		}

		@Override
		protected boolean isSansSelection() {
			return interactionMode == 1;
		}
	};

	@Override
	public boolean isSelectionParProgrammation() {
		return selectionParProgrammation;
	}

	@Override
	public void setSelectionParProgrammation(boolean parProgrammation) {
		selectionParProgrammation = parProgrammation;
	}

	/** Montre l'élément d'indice 0..n-1 dans la vue. */
	protected void positionnerSurIndice(int indice) {
		// The view is moved only when the index is valid and differs from the view's current
		// selection, so an already selected index causes no call.
		if (mainView != null && indice >= 0 && indice < items.size() && mainView.getSelectedItemPosition() != indice) {
			// The flag is up during setSelection, so a selection callback that runs within it is
			// not taken as the user's choice.
			selectionParProgrammation = true;
			try {
				mainView.setSelection(indice);
			} finally {
				selectionParProgrammation = false;
			}
		}
	}

	/** Indice dans la vue vers indice dans les éléments (les éléments sont gardés dans l'ordre affiché). */
	protected int convertirIndiceVueVersModele(int indiceVue) {
		return indiceVue;
	}

	public void setFirstVisibleElement(int itemPosition) {
		// Requires mainView to exist.
		mainView.setSelection(itemPosition);
	}

	/** Amène l'élément d'indice 1..n dans la partie visible. */
	public void getPosition(int position) throws WDException {
		// Converts the 1-based position to the view's 0-based one, so 1 shows the first element.
		setFirstVisibleElement(position - 1);
	}

	/** La sélection a changé : la vue et le message de saisie obligatoire suivent. */
	public void onValueChanged() {
		// An index left past the end, for instance after elements were removed, becomes no
		// selection before the redraw.
		if (selectedIndex >= items.size()) {
			selectedIndex = -1;
		}
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (interactionMode == 1) {
			return;
		}
		// The comparison happens before the assignment, so clicking the row that is already
		// selected redraws but raises no event.
		boolean change = position != selectedIndex;
		selectedIndex = position;
		onValueChanged();
		if (change && !selectionParProgrammation) {
			appelPCode(TRT_SELECTION);
		}
	}

	/** Évènement "Sélection d'une ligne" (surchargé par le code généré). */
	public void selectionLigne() {
	}

	@Override
	protected WDObjet executerTraitement(int indiceTraitement) {
		// TRT_SELECTION is handled here by selectionLigne and returns no value; other numbers go
		// to the parent.
		if (indiceTraitement == TRT_SELECTION) {
			selectionLigne();
			return null;
		}
		return super.executerTraitement(indiceTraitement);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Forwarded to onItemClick so the same rules apply, but only after a touch and only for a
		// change of row.
		if (!selectionParProgrammation && interactionUtilisateur && position != selectedIndex) {
			onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		if (interactionMode != 1) {
			interactionUtilisateur = true;
		}
		// Returning true consumes the touch in read-only mode, so the list does not react;
		// otherwise the view handles the touch as usual.
		return interactionMode == 1;
	}

	// ------------------------------------------------------------------ valeur

	@Override
	public WDObjet getValeur() {
		// The secondary value is returned only when requested and non-empty; otherwise the result
		// is the 1-based index, or -1 with no selection.
		if (retourneValeur && selectedIndex >= 0 && items.get(selectedIndex) instanceof NamedItem
				&& !((NamedItem) items.get(selectedIndex)).getValeur().isEmpty()) {
			return new WDChaineU(((NamedItem) items.get(selectedIndex)).getValeur());
		}
		return new WDEntier4(getIndiceSelection());
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A null value gives -1, which clears the selection.
		selectionner(valeur != null ? valeur.getInt() : -1);
	}

	@Override
	public String getString() {
		// The selected element's text, or an empty string when nothing is selected.
		return selectedIndex >= 0 ? items.get(selectedIndex).toString() : "";
	}

	public void setPropBooleen(EWDPropriete prop, boolean valeur) {
		super.setProp(prop, new fr.pcsoft.wdjava.core.types.WDBooleen(valeur));
	}

	public void setPropString(EWDPropriete prop, String valeur) {
		super.setProp(prop, new WDChaineU(valeur));
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		// The occurrence count is the number of elements.
		if (prop == EWDPropriete.PROP_OCCURRENCE) {
			return new WDEntier4(items.size());
		}
		return super.getProp(prop);
	}

	/** Mémorise la sélection (persistance de la valeur). */
	public void sauverValeur() {
		selectionSauvee = selectedIndex;
	}

	/** Rétablit la sélection mémorisée ; false s'il n'y en a pas. */
	public boolean restaurerValeur() {
		if (selectionSauvee == -2) {
			return false;
		}
		// A saved index beyond the current elements gives no selection: saved 4 with 3 elements
		// gives -1.
		selectedIndex = selectionSauvee < items.size() ? selectionSauvee : -1;
		onValueChanged();
		return true;
	}

	@Override
	public void release() {
		super.release();
		items.clear();
		// Elements and views are dropped after the parent's release.
		itemAdapter = null;
		mainView = null;
		compLibelle = null;
	}
}
