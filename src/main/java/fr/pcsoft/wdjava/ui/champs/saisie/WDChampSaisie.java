/*
 * Backs an input field with one EditText, built in the constructor and returned as its view. The
 * value is read from and written to that EditText, except that with a numeric mask getValeur
 * returns the raw value set through modifValeurInterne. Setting a mask through its properties adds
 * filtreMasque to the EditText filters, so every keystroke goes through the mask. The field's own
 * writes go through ecrireTexte, whose flag keeps them out of that filter and marks them in
 * isProgrammaticallyChanged. Assisted input filters a list of proposals into a popup anchored
 * under the field, and a TagManager, present only while tag input is on, turns validated text into
 * tags. The validation delegate, proposal adapter, popup and mask object are all created on first
 * use.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.DisplayBinding;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagItem;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagManager;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.masque.EditContext;
import fr.pcsoft.wdjava.ui.masque.MaskTextHandler;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.masque.NumericMask;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

import java.util.Arrays;

/**
 * Champ de saisie : un texte saisi (EditText) avec son indication (texte affiché quand le champ
 * est vide), sa taille maximale et le mode mot de passe. Sa valeur est le texte saisi.
 */
public abstract class WDChampSaisie extends ChampControl implements SaisieEditionOptions {

	/**
	 * Built in the constructor and returned by creerVue; vue can be a different EditText, so some
	 * settings go to both.
	 */
	protected EditText editText;
	/**
	 * Null for a field built with the no-argument constructor.
	 */
	protected ColonneTable colonne = null;
	private String indication = "";
	/**
	 * Maximum length, applied by appliquerTout as a LengthFilter; 0 installs no length filter.
	 */
	private int taille = 0;
	private boolean motDePasse = false;
	/**
	 * 1 selects the numeric keyboard in appliquerTout; any other value gives text input.
	 */
	int typeSaisie = 0;
	private int imeOptions = EditorInfo.IME_ACTION_DONE;
	/**
	 * A mask of exactly "9" also selects the numeric keyboard, and any non-empty value makes
	 * isAvecMasqueDeSaisie true.
	 */
	private String masqueSaisie = "";
	/** Masque de saisie défini par procédures (..ValideEnSaisie, ..FormateEnSaisie...) ; null sans masque. */
	protected EditContext masque = null;
	/** Vrai pendant que le champ écrit lui-même son texte : la frappe n'est alors pas repassée au masque. */
	private boolean ecritureMasque = false;

	/** Passe chaque frappe par le masque : texte refusé, remplacé ou reformaté avec le curseur qu'il donne. */
	private final InputFilter filtreMasque = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Returning null accepts the typed text unchanged, both for the field's own writes and
			// when the mask is not a MaskTextHandler.
			if (ecritureMasque || !(masque instanceof MaskTextHandler)) {
				return null;
			}
			final MaskTextHandler m = (MaskTextHandler) masque;
			// The mask receives the typed characters, where they go and how many they replace;
			// typing "5" over a two-character selection at offset 3 passes 3 and 2.
			final String texte = m.applyEdit(WDChampSaisie.this, source.subSequence(start, end).toString(), dstart, dend - dstart, false, false, masque);
			final String formate = m.getMaskPattern();
			// With no formatted pattern, the mask's result replaces the typed characters directly.
			if (formate == null) {
				return texte;
			}
			// Otherwise the keystroke goes through as typed. The full formatted text and the
			// mask's selection are then written in a task posted to the main thread, which runs
			// after this filter call has returned.
			UiThreadDispatcher.getMainHandler().post(() -> ecrireTexte(formate, m.getSelectionStart(), m.getSelectionEnd()));
			return null;
		}
	};

	/** Le conteneur qui défile ne suit pas le champ quand il prend le focus. */
	private boolean pasDeDefilementAuFocus = false;

	protected WDChampSaisie() {
		// requestRectangleOnScreen asks scrolling ancestors to bring the field into view;
		// returning false leaves them where they are.
		editText = new ChampSaisieEditText(this, getContexte()) {
			@Override
			public boolean requestRectangleOnScreen(android.graphics.Rect zone, boolean immediat) {
				return !pasDeDefilementAuFocus && super.requestRectangleOnScreen(zone, immediat);
			}
		};
		// Captured before any colour is applied, so appliquerCouleur can restore the original
		// colours for the automatic colour.
		couleursTexteDefaut = editText.getTextColors();
	}

	/** Le conteneur qui défile ne se déplace pas quand le champ prend le focus. */
	public void setParentDoNotScrollOnFocusGained(boolean actif) {
		pasDeDefilementAuFocus = actif;
	}

	/** Champ de saisie sur plusieurs lignes (redéfini par le champ multiligne). */
	public boolean isChampSaisieMultiLigne() {
		return false;
	}

	/** Défilement horizontal du texte (sans retour à la ligne automatique). */
	public void setDefilementHorizontal(boolean defilement) {
		editText.setHorizontallyScrolling(defilement);
		// Both views get the setting because vue may be a different EditText from editText.
		if (vue instanceof EditText) {
			((EditText) vue).setHorizontallyScrolling(defilement);
		}
	}

	/** Champ de saisie d'une colonne de table. */
	protected WDChampSaisie(ColonneTable colonne) {
		// Runs the no-argument constructor first, so editText exists before the column is
		// recorded.
		this();
		this.colonne = colonne;
	}

	@Override
	protected View creerVue(Context contexte) {
		return editText;
	}

	@Override
	protected View creerVueLigneChamp(Context contexte) {
		// Each call builds a fresh EditText that shares no text or filters with editText.
		return new EditText(contexte);
	}

	@Override
	protected void appliquerTout() {
		super.appliquerTout();
		EditText e = (EditText) vue;
		e.setHint(indication);
		// Filters are replaced only when a size is set; with taille 0, any filters already on the
		// view, including one added by getMasqueWL, stay.
		if (taille > 0) {
			// With a mask, the length filter runs before filtreMasque.
			e.setFilters(masque != null ? new InputFilter[] {new InputFilter.LengthFilter(taille), filtreMasque} : new InputFilter[] {new InputFilter.LengthFilter(taille)});
		}
		// For example, typeSaisie 1 with motDePasse gives TYPE_CLASS_NUMBER |
		// TYPE_NUMBER_VARIATION_PASSWORD, while a plain text field with motDePasse gives
		// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
		int type = typeSaisie == 1 || "9".equals(masqueSaisie) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
		if (motDePasse) {
			type |= type == InputType.TYPE_CLASS_NUMBER ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		e.setInputType(type);
		e.setImeOptions(imeOptions);
	}

	@Override
	protected void appliquerCouleur(int couleurWL) {
		Integer c = versCouleurAndroid(couleurWL);
		if (c != null) {
			((EditText) vue).setTextColor(c);
		}
		else {
			// couleur automatique : celle de la vue de saisie (apparence d'origine rétablie après un message de saisie)
			((EditText) vue).setTextColor(couleursTexteDefaut);
		}
	}

	/** Couleurs du texte de la vue de saisie à sa création (couleur automatique). */
	private final android.content.res.ColorStateList couleursTexteDefaut;

	@Override
	protected void afficherValeur(WDObjet valeur) {
		((EditText) vue).setText(valeur.getString());
	}

	// ------------------------------------------------------------------ valeur

	@Override
	public String getTexteSaisi() {
		return editText.getText().toString();
	}

	@Override
	public String getTexteAffiche() {
		return editText.getText().toString();
	}

	@Override
	public int getDebutSelection() {
		// EditText reports -1 when there is no selection, so the value is clamped to 0.
		return Math.max(0, editText.getSelectionStart());
	}

	@Override
	public int getFinSelection() {
		return Math.max(0, editText.getSelectionEnd());
	}

	@Override
	public WDObjet getValeur() {
		// A numeric mask keeps the unformatted value, so the formatted display text is returned
		// only until one has been set.
		if (masque instanceof NumericMask && valeurInterne != null) {
			return new WDChaineU(valeurInterne);
		}
		return new WDChaineU(getTexteSaisi());
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A null value clears the field.
		String texte = valeur != null ? valeur.getString() : "";
		if (masque instanceof MaskTextHandler) {
			// The mask treats the new value as replacing the whole current text, from offset 0
			// over its full length. The result is written without passing through the filter
			// again, with the cursor at its end.
			texte = ((MaskTextHandler) masque).applyEdit(this, texte, 0, getTexteAffiche().length(), true, false, masque);
			ecrireTexte(texte, texte.length(), texte.length());
			return;
		}
		editText.setText(texte);
	}

	/** Écrit le texte du champ sans le repasser au masque et place la sélection. */
	private void ecrireTexte(String texte, int debut, int fin) {
		// While this flag is set, filtreMasque accepts the write unchanged and
		// isProgrammaticallyChanged is true; finally clears it even if setText throws.
		ecritureMasque = true;
		try {
			editText.setText(texte);
			final int l = editText.length();
			// Both ends are clamped into 0..length because setSelection throws when out of range;
			// a cursor of 12 on a 10-character text becomes 10.
			editText.setSelection(Math.max(0, Math.min(debut, l)), Math.max(0, Math.min(fin, l)));
		} finally {
			ecritureMasque = false;
		}
	}

	/** Vrai entre l'application d'un texte mis en forme par le masque et la fin de ce formatage. */
	private boolean formatageEnCours = false;

	/** Affiche le texte mis en forme par le masque (sans le repasser au masque), curseur en fin de texte. */
	void appliquerTexteFormate(String texte) {
		// formatageEnCours stays true after this returns, until terminerFormatage is called, so
		// the two calls go in pairs.
		formatageEnCours = true;
		ecrireTexte(texte, texte.length(), texte.length());
	}

	void terminerFormatage() {
		formatageEnCours = false;
	}

	/** Le texte vient d'être écrit par le champ lui-même (masque, formatage), pas saisi par l'utilisateur. */
	boolean isProgrammaticallyChanged() {
		// The proposal listener reads this, so text written by the field never opens the
		// suggestion list.
		return ecritureMasque || formatageEnCours || ignoreModification;
	}

	// ------------------------------------------------------------------ vue de saisie (ChampSaisieEditText)

	/** La vue est détachée le temps d'un déplacement (recyclage, défilement) : ses changements de focus ne comptent pas. */
	boolean temporarilyDetached = false;
	/** Vrai pendant que la vue écrit son texte (setText) : ce n'est pas une saisie de l'utilisateur. */
	boolean ignoreModification = false;
	/** Un texte vide reste vide ; sinon, pour les saisies de types 1, 4 et 7, il est affiché comme un espace. */
	boolean texteVideAutorise = false;
	/** La touche Retour retire le focus du champ. */
	boolean retourEnleveFocus = false;
	/** Cadre intérieur, dessiné sous le texte quand la vue n'a pas de fond ; null sans cadre. */
	Border cadreInterne = null;

	@Override
	public void setCadreInterne(Border cadre) {
		cadreInterne = cadre;
		repeindreChamp();
	}

	/**
	 * Le champ prend (focus vrai) ou perd le focus : avec un masque défini par procédures, le texte est mis en forme
	 * pour la saisie en entrée, puis validé et mis en forme pour l'affichage en sortie.
	 */
	void gererFocus(boolean focus) {
		// On focus gain the mask supplies the editing form and on focus loss the validated display
		// form; a null result leaves the text as it is.
		if (masque instanceof WDMasqueSaisieWL) {
			final WDMasqueSaisieWL m = (WDMasqueSaisieWL) masque;
			final String texte = focus ? m.getFormattedText(this) : m.validateAndFormat(getTexteAffiche()).getString();
			if (texte != null) {
				ecrireTexte(texte, texte.length(), texte.length());
			}
		}
		if (!focus) {
			// en sortie du champ, les messages de saisie invalide ou obligatoire suivent le texte saisi
			getInputValidator().revalidate();
		}
	}

	/** Libellé du champ (son texte et sa couleur suivent l'apparence des messages de saisie). */
	private android.widget.TextView compLibelle = null;

	public android.widget.TextView getCompLibelle() {
		// Created once on first request from editText's context.
		if (compLibelle == null) {
			compLibelle = new android.widget.TextView(editText.getContext());
			compLibelle.setText(libelle);
		}
		return compLibelle;
	}

	/** Dessine le cadre extérieur du champ sous la vue quand elle n'a pas de fond pour le porter. */
	void dessinerDecorations(View vueSaisie, android.graphics.Canvas canvas) {
		// When the view has a background, the border is not drawn here.
		if (vueSaisie.getBackground() == null && border != null) {
			border.drawOnViewTo(canvas, vueSaisie, null);
		}
	}

	/** Le contenu a changé : les écouteurs du champ sont prévenus et son traitement de modification est lancé. */
	void notifierModification() {
		// The field's listeners are notified before the modification process runs.
		onModifChamp();
		appelPCode(TRT_MODIFICATION);
	}

	/** Traitement « À chaque modification ». */
	static final int TRT_MODIFICATION = 17;

	/** Masque défini par procédures, créé à la première affectation d'une de ses propriétés. */
	private WDMasqueSaisieWL getMasqueWL() {
		// Any other mask object is replaced. filtreMasque is appended only when the
		// WDMasqueSaisieWL is created, so later property calls reuse both.
		if (!(masque instanceof WDMasqueSaisieWL)) {
			masque = new WDMasqueSaisieWL();
			// copyOf keeps existing filters, such as a LengthFilter, ahead of filtreMasque.
			final InputFilter[] filtres = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
			filtres[filtres.length - 1] = filtreMasque;
			editText.setFilters(filtres);
		}
		return (WDMasqueSaisieWL) masque;
	}

	public void setValeurInitiale(String valeur) {
		editText.setText(valeur != null ? valeur : "");
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_INDICATION) {
			return new WDChaineU(indication);
		}
		if (propriete == EWDPropriete.PROP_JETONACTIF) {
			return new fr.pcsoft.wdjava.core.types.WDBooleen(isTagInputEnabled());
		}
		if (propriete == EWDPropriete.PROP_JETONAUTORISEDOUBLON) {
			return new fr.pcsoft.wdjava.core.types.WDBooleen(tagManager != null && tagManager.isDuplicatesAllowed());
		}
		// Even reading a mask property creates the mask, which also installs filtreMasque.
		if (Arrays.asList(WDMasqueSaisieWL.maskProperties).contains(propriete)) {
			return getMasqueWL().getProp(propriete);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_INDICATION) {
			setIndication(valeur.getString());
			return;
		}
		if (propriete == EWDPropriete.PROP_JETONACTIF) {
			setTagInputEnabled(valeur.getBoolean());
			return;
		}
		if (propriete == EWDPropriete.PROP_JETONAUTORISEDOUBLON) {
			// Setting whether duplicates are allowed turns tag input on first, so tagManager is
			// not null on the next line.
			setTagInputEnabled(true);
			tagManager.setDuplicatesAllowed(valeur.getBoolean());
			return;
		}
		if (Arrays.asList(WDMasqueSaisieWL.maskProperties).contains(propriete)) {
			getMasqueWL().setProp(propriete, valeur);
			return;
		}
		super.setProp(propriete, valeur);
	}

	// ------------------------------------------------------------------ options de saisie

	@Override
	public boolean isAvecMasqueDeSaisie() {
		return masqueSaisie.length() > 0;
	}

	@Override
	public int getImeOptions() {
		return imeOptions;
	}

	@Override
	public void setImeOptions(int value) {
		imeOptions = value;
		editText.setImeOptions(value);
	}

	public void setIndication(String indication) {
		// Unlike taille, motDePasse and typeSaisie, which wait for appliquerTout, the hint takes
		// effect at once.
		this.indication = indication != null ? indication : "";
		editText.setHint(this.indication);
	}

	public void setTaille(int taille) {
		this.taille = taille;
	}

	public void setMotDePasse(boolean motDePasse) {
		this.motDePasse = motDePasse;
	}

	public void setTypeSaisie(int type) {
		this.typeSaisie = type;
	}

	public void setMasqueSaisie(WDObjet masque) {
		// A null mask clears it, so isAvecMasqueDeSaisie becomes false.
		this.masqueSaisie = masque != null ? masque.getString() : "";
	}

	public void setMasqueAffichage(WDObjet masque) {
	}

	public void setBoutonSuppression(int mode) {
	}

	public void setClavierEnSaisie(boolean b) {
	}

	public void setEffacementAutomatique(boolean b) {
	}

	public void setFinSaisieAutomatique(boolean b) {
		finSaisieAutomatique = b;
	}

	public void setMiseABlancSiZero(boolean b) {
		miseABlancSiZero = b;
	}

	private boolean finSaisieAutomatique = false;
	private boolean miseABlancSiZero = false;
	/** Valeur saisie sans la mise en forme d'un masque numérique (null sans masque numérique). */
	private String valeurInterne = null;

	@Override
	public boolean isFinSaisieAutomatique() {
		return finSaisieAutomatique;
	}

	@Override
	public boolean isMiseABlancSiZero() {
		return miseABlancSiZero;
	}

	@Override
	public void modifValeurInterne(String valeur) {
		// Read only by getValeur, and only when the mask is a NumericMask.
		valeurInterne = valeur;
	}

	/** Bouton d'action du champ (effacement...) : l'image affichée en fin de champ, null sans bouton. */
	public android.graphics.drawable.Drawable getActionButtonDrawable() {
		// Index 2 of the relative compound drawables is the end slot, after start and top.
		return editText.getCompoundDrawablesRelative()[2];
	}

	@Override
	public void selectionnerTout() {
		editText.selectAll();
	}

	public void setEllipse(int ellipse) {
		// 0 turns ellipsizing off; any other value truncates at the end.
		editText.setEllipsize(ellipse == 0 ? null : android.text.TextUtils.TruncateAt.END);
	}

	public void setModeAscenseur(int h, int v) {
	}

	public void setParamBtnActionClavier(int action, String libelle) {
	}

	/** Message de saisie invalide donné par la description ; vide pour le message par défaut. */
	String texteSaisieInvalide = "";
	/** Messages et apparence de saisie invalide ou obligatoire ; créé au premier besoin. */
	private ChampSaisieDelegate validation = null;

	@Override
	public ChampDisplay getInputValidator() {
		// Created on first use, so setting up messages or styles is enough to build it.
		if (validation == null) {
			validation = new ChampSaisieDelegate(this, this);
		}
		return validation;
	}

	/** Message de saisie invalide et où l'afficher (autres libellés, libellé du champ, champ). */
	public void setParamErreurSaisieInvalide(String message, boolean autresLabels, boolean libelle, boolean champ) {
		texteSaisieInvalide = message != null ? message : "";
		getInputValidator().setHint(texteSaisieInvalide);
		getInputValidator().setTabFlags(autresLabels, libelle, champ);
	}

	/** Message d'erreur de saisie obligatoire et où l'afficher (autres libellés, libellé du champ, champ). */
	public void setParamErreurSaisieObligatoire(String message, boolean autresLabels, boolean libelle, boolean champ) {
		getInputValidator().setTextValue(message);
		getInputValidator().setLabelFlags(autresLabels, libelle, champ);
	}

	/** Où indiquer que la saisie est obligatoire (autres libellés, libellé du champ, champ). */
	public void setParamIndicationSaisieObligatoire(boolean autresLabels, boolean libelle, boolean champ) {
		getInputValidator().setMainFlags(autresLabels, libelle, champ);
	}

	public void setParamSaisieObligatoire(boolean obligatoire, boolean b) {
		getInputValidator().setMandatory(obligatoire);
	}

	public void setRetraitGauche(int retrait) {
	}

	public void setSelectionEnAffichage(boolean b) {
	}

	public void setVerifieOrthographe(boolean b) {
	}

	public void setStyleSaisie(int couleurWL, FontDescriptor police) {
		// couleur is filled only while it is still -1, so a colour set earlier takes precedence
		// over the input style.
		if (couleur == -1) {
			couleur = couleurWL;
		}
	}

	public void setStyleTexteIndication(int couleurWL, FontDescriptor police, int options) {
	}

	public void setStyleJeton(Border cadre, int couleurTexte, int couleurFond, String image, int options) {
	}

	/** Apparence du champ quand sa saisie est invalide. */
	public void setStyleChampErreurSaisieInvalide(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		getInputValidator().setTabBinding(DisplayBinding.creerApparence(cadre, cadreInterne, couleur, couleurFond));
	}

	/** Apparence du champ quand une saisie obligatoire manque. */
	public void setStyleChampErreurSaisieObligatoire(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		getInputValidator().setLabelBinding(DisplayBinding.creerApparence(cadre, cadreInterne, couleur, couleurFond));
	}

	/** Apparence du champ qui indique une saisie obligatoire. */
	public void setStyleChampIndicationSaisieObligatoire(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		getInputValidator().setMainBinding(DisplayBinding.creerApparence(cadre, cadreInterne, couleur, couleurFond));
	}

	public void setStyleLibelleErreurSaisieInvalide(int couleurWL, FontDescriptor police) {
	}

	public void setStyleLibelleErreurSaisieObligatoire(int couleurWL, FontDescriptor police) {
	}

	public void setStyleLibelleIndicationSaisieObligatoire(int couleurWL, FontDescriptor police) {
	}

	public void setStylePictoErreurSaisieInvalide(int picto, int taille) {
	}

	public void setStylePictoErreurSaisieObligatoire(int picto, int taille) {
	}

	public void setStylePictoIndicationSaisieObligatoire(int picto, int taille) {
	}

	// ------------------------------------------------------------------ saisie assistée

	/** Recherche des propositions : celles qui commencent par le texte saisi (sinon, celles qui le contiennent). */
	static final int FILTRE_COMMENCE_PAR = 31979;

	/** Valeurs proposées par la saisie assistée (SaisieAssistéeAjoute). */
	private final java.util.List<String> propositions = new java.util.ArrayList<>();
	/** Propositions et leur filtre (voir SuggestionFilter) ; créé au premier besoin. */
	private SuggestionAdapter adaptateurAssiste = null;
	private android.widget.ListPopupWindow listeAssistee = null;
	private int seuilAssiste = 1;
	/** La liste des propositions s'ouvre d'elle-même pendant la frappe (sinon, seulement par SaisieAssistéeOuvre). */
	boolean dropDownEnabled = true;
	/** La liste est ouverte sur demande (SaisieAssistéeOuvre), quel que soit le nombre de caractères saisis. */
	boolean forceDropDown = false;
	/** Source de données reliée au champ (saisie assistée sur un fichier) ; null sans liaison. */
	fr.pcsoft.wdjava.database.hf.source.HFDataSource dataSource = null;
	/** Valeurs de la source de données proposées (une SourceListe) ; null sans liaison. */
	Object sourceSuggestions = null;

	/** Mode de la saisie assistée : 1 sur la source de données reliée au champ, 0 sur les valeurs ajoutées. */
	int getModeSaisieAssistee() {
		return dataSource != null ? 1 : 0;
	}

	/** Ajoute une proposition ; rend son indice (1 pour la première). */
	public int addCompletionItem(String valeur) {
		// The returned index is propositions.size() after the add; the third value added returns
		// 3.
		getAdaptateurAssiste().add(valeur != null ? valeur : "");
		// Called for its side effect: building the popup also registers the watcher that opens the
		// list during typing.
		getListeAssistee();
		return propositions.size();
	}

	public void clearCompletionItems() {
		getAdaptateurAssiste().clear();
		// Clearing also closes an open list, so it never shows stale entries.
		closeCompletionPopup();
	}

	public void setCompletionFilterType(int type) {
		getAdaptateurAssiste().inputMode = type;
	}

	/** Options de comparaison (StringUtils.normalize) : sans casse, sans accents... */
	public void setCompletionFilterOptions(int options) {
		getAdaptateurAssiste().limit = options;
	}

	/** Nombre de caractères saisis à partir duquel la liste s'ouvre d'elle-même. */
	public void setCompletionThreshold(int seuil) {
		// Negative values become 0, so even an empty text may open the list.
		seuilAssiste = Math.max(0, seuil);
	}

	/** La liste s'ouvre d'elle-même pendant la saisie (sinon, seulement par SaisieAssistéeOuvre). */
	public void setCompletionPopupAuto(boolean auto) {
		dropDownEnabled = auto;
	}

	/** Ouvre la liste des propositions qui correspondent au texte saisi, quel que soit le nombre de caractères. */
	public void openCompletionPopup() {
		afficherPropositions(true);
	}

	public void closeCompletionPopup() {
		if (listeAssistee != null && listeAssistee.isShowing()) {
			listeAssistee.dismiss();
		}
	}

	/** Propositions qui correspondent au texte, selon le filtre de la saisie assistée. */
	java.util.List<String> filtrerPropositions(String texte) {
		return ((SuggestionFilter) getAdaptateurAssiste().getFilter()).filtrer(texte);
	}

	private void afficherPropositions(boolean forcer) {
		final String texte = getTexteSaisi();
		forceDropDown = forcer;
		// Without forcing, the list closes when auto-opening is off or too little is typed. With
		// seuilAssiste 2, typing "a" closes it and "ab" filters.
		if (!forcer && (!dropDownEnabled || texte.length() < seuilAssiste)) {
			closeCompletionPopup();
			return;
		}
		// The filter runs asynchronously and reports the match count. The list opens only when
		// there are matches and editText is still attached to a window.
		getAdaptateurAssiste().getFilter().filter(texte, nb -> {
			if (nb > 0 && editText.getWindowToken() != null) {
				getListeAssistee().show();
			}
			else {
				closeCompletionPopup();
			}
		});
	}

	private SuggestionAdapter getAdaptateurAssiste() {
		if (adaptateurAssiste == null) {
			adaptateurAssiste = new SuggestionAdapter(this, editText.getContext(), android.R.layout.simple_dropdown_item_1line, propositions);
		}
		return adaptateurAssiste;
	}

	/** Liste déroulante des propositions, sous le champ ; elle suit la saisie une fois créée. */
	private android.widget.ListPopupWindow getListeAssistee() {
		if (listeAssistee == null) {
			listeAssistee = new android.widget.ListPopupWindow(editText.getContext());
			listeAssistee.setAdapter(getAdaptateurAssiste());
			listeAssistee.setAnchorView(editText);
			// Picking a proposal closes the list, replaces the whole text and puts the cursor at
			// its end.
			listeAssistee.setOnItemClickListener((parent, v, position, id) -> {
				final String choix = adaptateurAssiste.getItem(position);
				listeAssistee.dismiss();
				editText.setText(choix);
				editText.setSelection(editText.length());
			});
			editText.addTextChangedListener(new android.text.TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence texte, int debut, int nb, int apres) {
				}

				@Override
				public void onTextChanged(CharSequence texte, int debut, int avant, int nb) {
				}

				@Override
				public void afterTextChanged(android.text.Editable texte) {
					// Only typing in the focused field reopens the list; writes by the mask, by
					// formatting or by the view itself are skipped.
					if (editText.hasFocus() && !isProgrammaticallyChanged()) {
						afficherPropositions(false);
					}
				}
			});
		}
		return listeAssistee;
	}

	// ------------------------------------------------------------------ saisie avec jetons

	/** Jetons du champ ; null tant que la saisie avec jetons n'est pas active. */
	TagManager tagManager = null;

	/** La saisie avec jetons est active : le texte validé devient un jeton. */
	public boolean isTagInputEnabled() {
		return tagManager != null;
	}

	/** Active (..JetonActif) ou désactive la saisie avec jetons ; la désactiver supprime les jetons. */
	public void setTagInputEnabled(boolean actif) {
		// Turning tag input on keeps an existing manager and its tags; turning it off releases the
		// manager and drops it.
		if (actif && tagManager == null) {
			tagManager = new TagManager();
		}
		else if (!actif && tagManager != null) {
			tagManager.release();
			tagManager = null;
		}
	}

	/** Les jetons du champ (fonctions Saisie*Jeton) ; null sans saisie avec jetons. */
	public TagManager getTagInputModel() {
		return tagManager;
	}

	/**
	 * Le texte saisi devient un jeton (validation de la saisie) et le champ est vidé ; un texte refusé (doublon
	 * non autorisé) reste dans le champ.
	 */
	void validateTag() {
		// Surrounding spaces are removed, so text made only of spaces never becomes a tag.
		final String texte = getTexteSaisi().trim();
		if (tagManager == null || texte.isEmpty()) {
			return;
		}
		try {
			tagManager.appendTag(new TagItem(texte, true));
			// The field is cleared only after appendTag succeeds; a TagException leaves the text
			// in place and reports the error.
			editText.setText("");
		}
		catch (TagException e) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.signalerErreur(e);
		}
	}

	@Override
	public String getNomType() {
		return "Champ de saisie";
	}
}
