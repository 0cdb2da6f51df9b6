/*
 * Simple repeated zone. Rows are LigneZR objects holding one value per attribute plus per-row
 * overrides of field properties. Each row is shown as a FrameLayout of per-field views inside a
 * vertical LinearLayout in a ScrollView, optionally wrapped in a pull-to-refresh layout. Public
 * indices run 1..n, while lignes, vuesLignes, selection and ligneEnCours use 0..n-1, with -1 for
 * none. Every cell write rebuilds that row's view through afficherLigne, and inserts and removals
 * update the model, the views and both positions together; before creerVue runs, only the model
 * changes.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;


import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Zone répétée : des lignes de valeurs (une par attribut) affichées chacune avec les champs de la
 * zone. Évènements : sélection d'une ligne, tirer pour rafraîchir, balayage d'une ligne, clic des
 * champs d'une ligne (la ligne est sélectionnée avant).
 */
public class WDZoneRepetee extends ChampControl implements RepeatedZoneField {

	/** Une ligne : la valeur de chaque attribut et les propriétés changées des champs de la ligne. */
	public final class LigneZR extends WDObjet {
		/**
		 * Missing entries read as an empty string through getValeurAttribut.
		 */
		private final Map<WDAttributZR, WDObjet> valeurs = new HashMap<>();
		/**
		 * Per-row overrides of a field's properties, used where no attribute is bound to that
		 * property.
		 */
		private final Map<ChampControl, Map<EWDPropriete, WDObjet>> proprietes = new HashMap<>();

		/** Valeur d'un attribut ou d'un champ de la ligne, par son nom. */
		@Override
		public WDObjet getElement(String nomElement, boolean bErreur) {
			// Attribute names win over field names, and the attribute lookup ignores case.
			WDAttributZR attribut = getAttribut(nomElement);
			if (attribut != null) {
				return new CelluleZR(this, attribut, attribut.getChampAssocie());
			}
			ElementUi champ = getFilsDirect(nomElement);
			if (champ instanceof ChampControl) {
				// The cell carries the field's value attribute, or null when there is none, in
				// which case the cell keeps its value in the row's overrides.
				return new CelluleZR(this, getAttributValeur((ChampControl) champ), (ChampControl) champ);
			}
			if (bErreur) {
				WDErreurManager.declencherErreur("L'élément <" + nomElement + "> n'existe pas dans la zone répétée " + getName() + ".");
			}
			return null;
		}

		WDObjet getValeurAttribut(WDAttributZR attribut) {
			WDObjet v = valeurs.get(attribut);
			return v != null ? v : new WDChaineU("");
		}

		public int getIndice() {
			// 1-based; a row no longer in the zone gives 0.
			return lignes.indexOf(this) + 1;
		}

		@Override
		public String getNomType() {
			return "Ligne de zone répétée";
		}
	}

	/** Valeur d'un champ (ou d'un attribut) dans une ligne. */
	public final class CelluleZR extends WDObjet {
		private final LigneZR ligne;
		private final WDAttributZR attribut;
		private final ChampControl champ;

		CelluleZR(LigneZR ligne, WDAttributZR attribut, ChampControl champ) {
			this.ligne = ligne;
			this.attribut = attribut;
			this.champ = champ;
		}

		@Override
		public WDObjet getValeur() {
			// The attribute value comes first; a field without a value attribute falls back to its
			// per-row PROP_VALEUR, then to an empty string.
			if (attribut != null) {
				return ligne.getValeurAttribut(attribut);
			}
			Map<EWDPropriete, WDObjet> p = champ != null ? ligne.proprietes.get(champ) : null;
			WDObjet v = p != null ? p.get(EWDPropriete.PROP_VALEUR) : null;
			return v != null ? v : new WDChaineU("");
		}

		@Override
		public void setValeur(WDObjet valeur) {
			if (attribut != null) {
				// The value is cloned so that later changes to the caller's object do not alter
				// the row.
				ligne.valeurs.put(attribut, valeur != null ? valeur.getClone() : null);
			} else if (champ != null) {
				ligne.proprietes.computeIfAbsent(champ, c -> new EnumMap<>(EWDPropriete.class)).put(EWDPropriete.PROP_VALEUR, valeur);
			}
			// Every write rebuilds the row view so the screen matches the model.
			afficherLigne(ligne);
		}

		@Override
		public WDObjet getProp(EWDPropriete propriete) {
			if (propriete == EWDPropriete.PROP_VALEUR) {
				return getValeur();
			}
			// Lookup order: the attribute bound to this property, then the per-row override, then
			// the field's own property, which is shared by all rows.
			WDAttributZR a = champ != null ? getAttributPropriete(champ, propriete) : null;
			if (a != null) {
				return ligne.getValeurAttribut(a);
			}
			Map<EWDPropriete, WDObjet> p = champ != null ? ligne.proprietes.get(champ) : null;
			if (p != null && p.containsKey(propriete)) {
				return p.get(propriete);
			}
			return champ != null ? champ.getProp(propriete) : super.getProp(propriete);
		}

		@Override
		public void setProp(EWDPropriete propriete, WDObjet valeur) {
			if (propriete == EWDPropriete.PROP_VALEUR) {
				setValeur(valeur);
				return;
			}
			// Writes go to the attribute bound to the property if there is one, otherwise to the
			// row's overrides; with neither field nor attribute nothing is stored, but the row is
			// still redrawn.
			WDAttributZR a = champ != null ? getAttributPropriete(champ, propriete) : null;
			if (a != null) {
				ligne.valeurs.put(a, valeur);
			} else if (champ != null) {
				ligne.proprietes.computeIfAbsent(champ, c -> new EnumMap<>(EWDPropriete.class)).put(propriete, valeur);
			}
			afficherLigne(ligne);
		}

		@Override
		public String getNomType() {
			return champ != null ? champ.getNomType() : "Attribut";
		}
	}

	/**
	 * Declaration order matters: ajouterLigne assigns values by position in this list.
	 */
	private final List<WDAttributZR> attributs = new ArrayList<>();
	private final List<LigneZR> lignes = new ArrayList<>();
	/**
	 * Parallel to lignes once the view exists: entry i is the view of row i.
	 */
	private final List<View> vuesLignes = new ArrayList<>();
	private int selection = -1;
	private int ligneEnCours = -1;
	/**
	 * Row height before versPixels conversion; 0 means the row wraps its fields.
	 */
	protected int hauteurLigne = 0;
	private boolean pullToRefresh = false;
	private boolean ecouteSelection = false;
	private LinearLayout conteneurLignes = null;
	private ZonePullLayout rafraichissement = null;

	// ------------------------------------------------------------------ vue

	@Override
	protected View creerVue(Context contexte) {
		// Every row view is rebuilt from the model, so a re-created view shows the current values
		// and selection.
		conteneurLignes = new LinearLayout(contexte);
		conteneurLignes.setOrientation(LinearLayout.VERTICAL);
		vuesLignes.clear();
		for (int i = 0; i < lignes.size(); i++) {
			View v = creerVueLigne(lignes.get(i));
			conteneurLignes.addView(v);
			vuesLignes.add(v);
			v.setActivated(i == selection);
		}
		ScrollView defilement = new ScrollView(contexte);
		defilement.addView(conteneurLignes, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// pullToRefresh is read only here, so setPullToRefresh must come before the view is built.
		if (!pullToRefresh) {
			return defilement;
		}
		rafraichissement = new ZonePullLayout(contexte);
		rafraichissement.setContenu(defilement);
		rafraichissement.setOnRefreshListener(this::rafraichir);
		return rafraichissement;
	}

	/** Construit la vue d'une ligne avec une vue de chaque champ de la zone. */
	private View creerVueLigne(LigneZR ligne) {
		Context contexte = conteneurLignes.getContext();
		FrameLayout vueLigne = new FrameLayout(contexte);
		for (ElementUi e : getFils()) {
			if (!(e instanceof ChampControl)) {
				continue;
			}
			ChampControl champ = (ChampControl) e;
			WDAttributZR attribut = getAttributValeur(champ);
			Map<EWDPropriete, WDObjet> props = new EnumMap<>(EWDPropriete.class);
			// Properties bound to this field's non-value attributes are collected first; row
			// overrides are added after them and so take precedence.
			for (WDAttributZR a : attributs) {
				if (a.getChampAssocie() == champ && a.getProprieteAssociee() != EWDPropriete.PROP_VALEUR && ligne.valeurs.containsKey(a)) {
					props.put(a.getProprieteAssociee(), ligne.valeurs.get(a));
				}
			}
			Map<EWDPropriete, WDObjet> changees = ligne.proprietes.get(champ);
			if (changees != null) {
				props.putAll(changees);
			}
			// sans valeur dans la ligne, le champ s'affiche comme décrit (le libellé d'un bouton)
			WDObjet valeur = attribut != null ? ligne.valeurs.get(attribut) : props.remove(EWDPropriete.PROP_VALEUR);
			View v = champ.creerVueLigne(contexte, valeur, props);
			// A field click first selects the row without a selection event, then runs the field's
			// click.
			if (champ.isEcouteClic()) {
				v.setOnClickListener(clic -> {
					selectionner(ligne.getIndice(), false);
					champ.executerClic();
				});
			}
			vueLigne.addView(v, champ.getParametresPlacement());
		}
		// For example, hauteurLigne 40 gives versPixels(40) pixels; 0 gives WRAP_CONTENT.
		int h = hauteurLigne > 0 ? versPixels(hauteurLigne) : ViewGroup.LayoutParams.WRAP_CONTENT;
		vueLigne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		// Touching the row outside a clickable field selects it and raises the selection event.
		vueLigne.setOnClickListener(clic -> selectionner(ligne.getIndice(), true));
		return vueLigne;
	}

	private void afficherLigne(LigneZR ligne) {
		int i = lignes.indexOf(ligne);
		// Nothing is redrawn before the view exists or for a row that is not in the zone.
		if (conteneurLignes == null || i < 0 || i >= vuesLignes.size()) {
			return;
		}
		View v = creerVueLigne(ligne);
		// The old view is replaced at the same index, and the activated state is set again because
		// the new view starts inactive.
		conteneurLignes.removeViewAt(i);
		conteneurLignes.addView(v, i);
		vuesLignes.set(i, v);
		v.setActivated(i == selection);
	}

	/** Redessine la ligne de ce rang (0..n-1), par exemple quand une image de la ligne est chargée. */
	public void redessinerCellule(int position, boolean bTout) {
		if (position >= 0 && position < lignes.size()) {
			afficherLigne(lignes.get(position));
		}
	}

	/** Le plan de la fenêtre a changé : les lignes déjà affichées montrent les champs du nouveau plan. */
	@Override
	public void majPlan(int planFenetre) {
		super.majPlan(planFenetre);
		for (LigneZR ligne : lignes) {
			afficherLigne(ligne);
		}
	}

	/** Vue affichée pour une ligne (1..n). */
	public View getVueLigne(int indice) {
		// getCompPrincipal is called before vuesLignes is read, since that list stays empty until
		// the row views are built.
		getCompPrincipal();
		// Index 1 reads entry 0; an index outside 1..n throws from the list.
		return vuesLignes.get(indice - 1);
	}

	// ------------------------------------------------------------------ attributs et champs

	public void ajouterAttributZR(WDAttributZR attribut) {
		// With its parent set, the attribute can reach the zone's current row and compute its own
		// index.
		attribut.setPere(this);
		attributs.add(attribut);
	}

	public void ajouterChamp(String nomChamp, ChampControl champ) {
		ajouter(nomChamp, champ);
	}

	/** Crée un attribut valeur pour chaque champ de la zone qui n'en a pas. */
	public void creerAttributAuto() {
		for (ElementUi e : getFils()) {
			// Fields that already have a value attribute are skipped, so a second call adds
			// nothing.
			if (e instanceof ChampControl && getAttributValeur((ChampControl) e) == null) {
				creerAttribut(e.getName(), EWDPropriete.PROP_VALEUR, (ChampControl) e);
			}
		}
	}

	/** Crée l'attribut qui porte, ligne par ligne, une propriété d'un champ de la zone. */
	public WDAttributZR creerAttribut(String nom, EWDPropriete propriete, ChampControl champ) {
		WDAttributZR attribut = new WDAttributZR();
		attribut.setNom(nom);
		attribut.setChampAssocie(champ);
		attribut.setProprieteAssocie(propriete);
		ajouterAttributZR(attribut);
		return attribut;
	}

	WDAttributZR getAttribut(String nomAttribut) {
		for (WDAttributZR a : attributs) {
			if (a.getName().equalsIgnoreCase(nomAttribut)) {
				return a;
			}
		}
		return null;
	}

	WDAttributZR getAttributValeur(ChampControl champ) {
		return getAttributPropriete(champ, EWDPropriete.PROP_VALEUR);
	}

	WDAttributZR getAttributPropriete(ChampControl champ, EWDPropriete propriete) {
		for (WDAttributZR a : attributs) {
			if (a.getChampAssocie() == champ && a.getProprieteAssociee() == propriete) {
				return a;
			}
		}
		return null;
	}

	public List<WDAttributZR> getAttributs() {
		return attributs;
	}

	// ------------------------------------------------------------------ lignes

	/** Ajoute une ligne ; les valeurs vont aux attributs dans leur ordre de déclaration. Rend l'indice (1..n). */
	public int ajouterLigne(WDObjet... valeurs) {
		return insererLigne(lignes.size(), valeurs);
	}

	/** Insère une ligne au rang (0..n) ; les valeurs vont aux attributs dans leur ordre de déclaration. Rend l'indice (1..n). */
	public int insererLigne(int rang, WDObjet... valeurs) {
		LigneZR ligne = new LigneZR();
		if (valeurs != null) {
			// Values beyond the attribute count are ignored, null values leave the cell empty, and
			// the others are cloned.
			for (int i = 0; i < valeurs.length && i < attributs.size(); i++) {
				if (valeurs[i] != null) {
					ligne.valeurs.put(attributs.get(i), valeurs[i].getClone());
				}
			}
		}
		lignes.add(rang, ligne);
		// The new row becomes the current row.
		ligneEnCours = rang;
		// A selection at or after the insertion rank moves down by one: with selection 1 and an
		// insertion at 1 it becomes 2, so the same row stays selected.
		if (selection >= rang) {
			selection++;
		}
		if (conteneurLignes != null) {
			View v = creerVueLigne(ligne);
			conteneurLignes.addView(v, rang);
			vuesLignes.add(rang, v);
		}
		// Converts the 0-based rank to the public 1-based index.
		return rang + 1;
	}

	/** Ajoute une ligne décrite par une chaîne : les valeurs des attributs séparées par des tabulations. */
	public int ajouterLigne(String ligneTabulee) {
		// The limit -1 keeps trailing empty fields: "a\t\tb\t" gives four values: a, empty, b,
		// empty.
		String[] parties = ligneTabulee.split("\t", -1);
		WDObjet[] valeurs = new WDObjet[parties.length];
		for (int i = 0; i < parties.length; i++) {
			valeurs[i] = new WDChaineU(parties[i]);
		}
		return ajouterLigne(valeurs);
	}

	public void supprimerTout() {
		lignes.clear();
		vuesLignes.clear();
		selection = -1;
		ligneEnCours = -1;
		if (conteneurLignes != null) {
			conteneurLignes.removeAllViews();
		}
	}

	public void supprimerLigne(int indice) {
		verifierIndice(indice);
		// The model row is removed first, then its view, then both positions are adjusted.
		lignes.remove(indice - 1);
		if (conteneurLignes != null) {
			conteneurLignes.removeViewAt(indice - 1);
			vuesLignes.remove(indice - 1);
		}
		selection = rangApresSuppression(selection, indice - 1);
		ligneEnCours = rangApresSuppression(ligneEnCours, indice - 1);
	}

	/** Rang (0..n-1) d'une ligne repérée après la suppression de la ligne de rang supprime : -1 si c'était elle. */
	private static int rangApresSuppression(int rang, int supprime) {
		// For example, removing rank 1 turns 3 into 2, turns 1 into -1, and leaves 0 unchanged.
		if (rang == supprime) {
			return -1;
		}
		return rang > supprime ? rang - 1 : rang;
	}

	/**
	 * Supprime la ligne de ce rang (0..n-1), par exemple à la fin de l'animation de sa suppression par balayage.
	 * bTraitement : lancer le traitement de suppression de la ligne ; la zone n'en décrit pas ici.
	 */
	public void supprimerElementA(int position, boolean bTraitement) {
		// position is 0-based, hence the +1; bTraitement is not used.
		supprimerLigne(position + 1);
	}

	public int getNbLignes() {
		return lignes.size();
	}

	@Override
	public long getNbElementTotal() {
		return lignes.size();
	}

	private void verifierIndice(int indice) {
		// Valid indices are 1..n; with no rows, every index is rejected.
		if (indice < 1 || indice > lignes.size()) {
			WDErreurManager.declencherErreur("L'indice " + indice + " n'est pas valide pour la zone répétée " + getName() + " (1 à " + lignes.size() + ").");
		}
	}

	/** Ligne (1..n) de la zone. */
	@Override
	public WDObjet get(int indice) {
		verifierIndice(indice);
		return lignes.get(indice - 1);
	}

	// ------------------------------------------------------------------ sélection et évènements

	/** Ligne sélectionnée (1..n), -1 s'il n'y en a pas. */
	public int getSelection() {
		return selection >= 0 ? selection + 1 : -1;
	}

	/** Ligne en cours (1..n) : la dernière ajoutée ou sélectionnée, -1 s'il n'y en a pas. */
	public int getLigneEnCours() {
		return ligneEnCours >= 0 ? ligneEnCours + 1 : -1;
	}

	/** Sélectionne une ligne ; avec evenement, lance l'évènement de sélection comme un toucher. */
	public void selectionner(int indice, boolean evenement) {
		verifierIndice(indice);
		// The previous view is deactivated only if it exists.
		if (selection >= 0 && selection < vuesLignes.size()) {
			vuesLignes.get(selection).setActivated(false);
		}
		selection = indice - 1;
		// Selecting a row also makes it the current row.
		ligneEnCours = selection;
		if (selection < vuesLignes.size()) {
			vuesLignes.get(selection).setActivated(true);
		}
		// The event runs only when asked for and after activerEcouteurSelection has been called.
		if (evenement && ecouteSelection) {
			executerEvenement(this::selectionLigne);
		}
	}

	/** Retire la sélection (aucune ligne sélectionnée). */
	public void deselectionner() {
		if (selection >= 0 && selection < vuesLignes.size()) {
			vuesLignes.get(selection).setActivated(false);
		}
		selection = -1;
	}

	public void activerEcouteurSelection() {
		ecouteSelection = true;
	}

	/** Évènement "Sélection d'une ligne" (surchargé par le code généré). */
	public void selectionLigne() {
	}

	/** Tirer pour rafraîchir : lance l'évènement puis arrête l'animation. */
	public void rafraichir() {
		executerEvenement(this::raffraichissementPTR);
		// The animation is stopped after the handler returns, and only if the pull layout was
		// built.
		if (rafraichissement != null) {
			rafraichissement.setRefreshing(false);
		}
	}

	/** Évènement "Tirer pour rafraîchir" (surchargé par le code généré). */
	public WDObjet raffraichissementPTR() {
		return null;
	}

	/** Balayage d'une ligne : la ligne est sélectionnée puis l'évènement est lancé. */
	public void balayer(int indice) {
		// The row is selected without a selection event before the swipe event runs.
		selectionner(indice, false);
		executerEvenement(this::swipe);
	}

	/** Évènement "Balayage" (surchargé par le code généré). */
	public WDObjet swipe() {
		return null;
	}

	// ------------------------------------------------------------------ valeur et propriétés

	@Override
	public WDObjet getValeur() {
		// The zone's value is the selected index, or -1 when no row is selected.
		return new WDEntier4(getSelection());
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// An index outside 1..n leaves no row selected.
		int indice = valeur.getInt();
		if (indice >= 1 && indice <= lignes.size()) {
			selectionner(indice, false);
		} else {
			selection = -1;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// The occurrence count is the number of rows.
		if (propriete == EWDPropriete.PROP_OCCURRENCE) {
			return new WDEntier4(lignes.size());
		}
		return super.getProp(propriete);
	}

	// ------------------------------------------------------------------ description générée

	public void setPullToRefresh(String fenetreInterne, int options) {
		// Only the flag is kept; the internal window and the options are not used.
		pullToRefresh = true;
	}

	public void setParamAffichage(int mode, int nbColonnes, int sens, int largeur, int hauteur) {
		hauteurLigne = hauteur;
	}

	@Override
	public void setRectCompPrincipal(int x, int y, int l, int h) {
		// The principal height becomes the row height only when setParamAffichage gave none.
		if (hauteurLigne == 0) {
			hauteurLigne = h;
		}
	}

	public void setValeurInitiale(String valeur) {
	}

	public void setModeAscenseur(int h, int v) {
	}

	public void setModeSelection(int mode) {
	}

	public void setSaisieEnCascade(boolean b) {
	}

	public void setEnregistrementSortieLigne(boolean b) {
	}

	public void setBtnEnrouleDeroule(boolean b) {
	}

	public void setScrollRapide(boolean b, String image) {
	}

	public void setDeplacementParDnd(int mode) {
	}

	public void setSwipe(int mode, String fenetreGauche, boolean b1, boolean b2, String fenetreDroite, boolean b3, boolean b4) {
	}

	public void setRecyclageChamp(boolean b) {
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur) {
	}

	public void setStyleSeparateurHorizontaux(int epaisseur, int couleur) {
	}

	public void setDessinerLigneVide(boolean b) {
	}

	public void setCouleurCellule(int fond, int fondAlterne, int texte, int fondSelection, int texteSelection) {
	}

	public void setImagePlusMoins(String image) {
	}

	@Override
	public String getNomType() {
		return "Zone répétée";
	}
}
