/*
 * Base for elements that carry field-like properties without being fields. It keeps its own window
 * reference, falling back to the nearest ancestor window, and a current state that setEtat stores
 * before handing it to the subclass's applyState. Property reads and writes arrive through
 * getPropAccesseur and setPropAccesseur, which map each property to its accessor. Every accessor
 * defined here raises the property-not-available error, so a subclass supports a property just by
 * overriding the matching getter or setter. Properties missing from these tables fall through to
 * ElementUi's own table.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.ModifCallback;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Élément d'interface qui a les propriétés d'un champ (police, cadrage, saisie, état...) sans être
 * un champ : une colonne de table par exemple. Garde la fenêtre et l'état (0 actif, 1 grisé,
 * 4 inactif...) ; chaque propriété passe par son accesseur, et un élément qui ne redéfinit pas un
 * accesseur déclenche l'erreur « propriété non disponible ».
 */
public abstract class ElementChamp extends ElementUi {

	/** Fenêtre qui porte l'élément. */
	protected WDFenetre fenetreParente = null;
	/** État courant et état à l'ouverture de la fenêtre. */
	protected int etatCourant = 0;
	protected int etatInitial = 0;

	public void setFenetre(WDFenetre fenetre) {
		// A window set here takes priority over the one found by walking up the parent chain.
		// Passing null brings that walk back.
		fenetreParente = fenetre;
	}

	@Override
	public WDFenetre getFenetreMere() {
		// Example: a column whose fenetreParente is null returns the first WDFenetre among its
		// ancestors, or null if none exists.
		return fenetreParente != null ? fenetreParente : super.getFenetreMere();
	}

	/** La fenêtre de l'élément est construite et ouverte. */
	public boolean isFenetreCree() {
		WDFenetre f = getFenetreMere();
		// False both when no window is found and when the window exists but is not yet created.
		return f != null && f.isFenetreCree();
	}

	public ElementUi getMonParent() {
		// Returns the same parent as getPere(), which is set when the element is added under a
		// parent.
		return getPere();
	}

	public void setEtat(int etat) {
		// The state is stored before applyState runs, so getEtat already returns the new value
		// while the display is being updated.
		etatCourant = etat;
		applyState(etat);
	}

	public WDEntier4 getEtat() {
		// Builds a new WDEntier4 from the int on each call, so changing the returned object does
		// not change the element's state.
		return new WDEntier4(etatCourant);
	}

	/** Applique l'état à l'affichage de l'élément. */
	protected abstract void applyState(int etat);

	/** L'élément peut être regroupé avec ses voisins (sous un titre commun). */
	protected boolean isGroupable() {
		return false;
	}

	/** Lance le traitement (évènement) de numéro donné de l'élément ; rend ce que rend le traitement (null sans traitement). */
	public WDObjet appelPCode(int indiceTraitement) {
		// The one-element array lets the lambda pass its result out, because a lambda cannot
		// assign a local variable of the enclosing method.
		WDObjet[] resultat = new WDObjet[1];
		// executerEvenement pushes this element on the execution context as event code and pops it
		// afterwards, even if the handler throws. MoiMême therefore refers to this element while
		// the handler runs.
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement));
		return resultat[0];
	}

	/** Code d'un traitement de l'élément : aucun par défaut. */
	protected WDObjet executerTraitement(int indiceTraitement) {
		// Subclasses override this to run the handler with the given number. A null result means
		// the handler returned nothing.
		return null;
	}

	public void setCurseurSouris(String curseur) {
		// Writing the mouse cursor as a string is unavailable by default. ElementUi's
		// setCurseurSouris(int) is a separate overload that does nothing.
		erreurPropriete(EWDPropriete.PROP_CURSEURSOURIS);
	}

	/**
	 * Each default getter reports its property as unavailable and returns null. ElementUi.getProp
	 * also treats a null from getPropAccesseur as an unavailable property.
	 */
	public WDEntier4 getImageMode() { erreurPropriete(EWDPropriete.PROP_IMAGEMODE); return null; }
	public void setImageMode(int valeur) { erreurPropriete(EWDPropriete.PROP_IMAGEMODE); }
	public WDEntier4 getCouleurJauge() { erreurPropriete(EWDPropriete.PROP_COULEURJAUGE); return null; }
	public void setCouleurJauge(int valeur) { erreurPropriete(EWDPropriete.PROP_COULEURJAUGE); }

	/**
	 * The file link cannot be read or written unless a subclass overrides both of these accessors.
	 */
	public WDChaine getPropLiaisonFichier() { erreurPropriete(EWDPropriete.PROP_LIAISONFICHIER); return null; }
	public void setPropLiaisonFichier(String valeur) { erreurPropriete(EWDPropriete.PROP_LIAISONFICHIER); }

	/** Passe l'élément dans l'agencement donné de la fenêtre. */
	public abstract void setAgencement(int agencement);

	/** Position de la souris (du doigt) dans l'élément. */
	public abstract int getSourisPosX();
	public abstract int getSourisPosY();

	/** Donne le focus à l'élément. */
	public abstract void prendreFocus() throws WDException;

	/**
	 * getValeurAffichee returns a ModifCallback and has no case in getPropAccesseur, so it is
	 * reached only by direct calls.
	 */
	public ModifCallback getValeurAffichee() { erreurPropriete(EWDPropriete.PROP_VALEURAFFICHEE); return null; }
	public WDBooleen getDeplacable() { erreurPropriete(EWDPropriete.PROP_DEPLACABLE); return null; }
	public WDBooleen getModifie() { erreurPropriete(EWDPropriete.PROP_MODIFIE); return null; }
	public WDBooleen getMultiligne() { erreurPropriete(EWDPropriete.PROP_MULTILIGNE); return null; }
	public WDBooleen getPoliceBarree() { erreurPropriete(EWDPropriete.PROP_POLICEBARREE); return null; }
	public WDBooleen getPoliceGras() { erreurPropriete(EWDPropriete.PROP_POLICEGRAS); return null; }
	public WDBooleen getPoliceItalique() { erreurPropriete(EWDPropriete.PROP_POLICEITALIQUE); return null; }
	public WDBooleen getPoliceSoulignee() { erreurPropriete(EWDPropriete.PROP_POLICESOULIGNEE); return null; }
	public WDBooleen getTriable() { erreurPropriete(EWDPropriete.PROP_TRIABLE); return null; }
	/**
	 * ElementUi.getProp answers PROP_BULLE itself from the bulle field, so a property read never
	 * reaches this getter.
	 */
	public WDChaine getBulle() { erreurPropriete(EWDPropriete.PROP_BULLE); return null; }
	public WDChaine getCurseurSouris() { erreurPropriete(EWDPropriete.PROP_CURSEURSOURIS); return null; }
	public WDChaine getFichierParcouru() { erreurPropriete(EWDPropriete.PROP_FICHIERPARCOURU); return null; }
	public WDChaine getFiltre() { erreurPropriete(EWDPropriete.PROP_FILTRE); return null; }
	public WDChaine getFormatMemorise() { erreurPropriete(EWDPropriete.PROP_FORMATMEMORISE); return null; }
	public WDChaine getLibelle() { erreurPropriete(EWDPropriete.PROP_LIBELLE); return null; }
	public WDChaine getMenuContextuel() { erreurPropriete(EWDPropriete.PROP_MENUCONTEXTUEL); return null; }
	/**
	 * Likewise for PROP_NOTE: getProp returns the note field directly, before any accessor is
	 * consulted.
	 */
	public WDChaine getNote() { erreurPropriete(EWDPropriete.PROP_NOTE); return null; }
	public WDChaine getPoliceNom() { erreurPropriete(EWDPropriete.PROP_POLICENOM); return null; }
	public WDChaine getTitre() { erreurPropriete(EWDPropriete.PROP_TITRE); return null; }
	public WDChaine getTitreNote() { erreurPropriete(EWDPropriete.PROP_TITRENOTE); return null; }
	public WDEntier4 getCadrageHorizontal() { erreurPropriete(EWDPropriete.PROP_CADRAGEHORIZONTAL); return null; }
	public WDEntier4 getCadrageVertical() { erreurPropriete(EWDPropriete.PROP_CADRAGEVERTICAL); return null; }
	public WDEntier4 getCouleur() { erreurPropriete(EWDPropriete.PROP_COULEUR); return null; }
	public WDEntier4 getCurseur() { erreurPropriete(EWDPropriete.PROP_CURSEUR); return null; }
	public WDEntier4 getEllipse() { erreurPropriete(EWDPropriete.PROP_ELLIPSE); return null; }
	public WDEntier4 getFinCurseur() { erreurPropriete(EWDPropriete.PROP_FINCURSEUR); return null; }
	public WDEntier4 getPoliceTaille() { erreurPropriete(EWDPropriete.PROP_POLICETAILLE); return null; }
	public WDEntier4 getStyleFond() { erreurPropriete(EWDPropriete.PROP_STYLEFOND); return null; }
	public WDEntier4 getTaille() { erreurPropriete(EWDPropriete.PROP_TAILLE); return null; }
	public WDEntier4 getTauxAncrageLargeur() { erreurPropriete(EWDPropriete.PROP_TAUXANCRAGELARGEUR); return null; }
	public WDEntier4 getTypeSaisie() { erreurPropriete(EWDPropriete.PROP_TYPESAISIE); return null; }
	public WDEntier4 getX() { erreurPropriete(EWDPropriete.PROP_X); return null; }
	public WDEntier4 getY() { erreurPropriete(EWDPropriete.PROP_Y); return null; }
	public WDObjet getMasqueAffichage() { erreurPropriete(EWDPropriete.PROP_MASQUEAFFICHAGE); return null; }
	public WDObjet getMasqueSaisie() { erreurPropriete(EWDPropriete.PROP_MASQUESAISIE); return null; }
	/**
	 * PROP_MOTDEPASSE can be read through getPropAccesseur but has no case in setPropAccesseur.
	 * Writing it falls through to ElementUi and is reported as unavailable.
	 */
	public WDObjet getMotDePasse() { erreurPropriete(EWDPropriete.PROP_MOTDEPASSE); return null; }
	public WDObjet getRetraitGauche() { erreurPropriete(EWDPropriete.PROP_RETRAITGAUCHE); return null; }
	public WDObjet getVerifieOrthographe() { erreurPropriete(EWDPropriete.PROP_VERIFIEORTHOGRAPHE); return null; }
	/**
	 * The default setters, like the getters, only raise the unavailable error and leave the
	 * element unchanged.
	 */
	public void setCadrageHorizontal(int valeur) { erreurPropriete(EWDPropriete.PROP_CADRAGEHORIZONTAL); }
	public void setCadrageVertical(int valeur) { erreurPropriete(EWDPropriete.PROP_CADRAGEVERTICAL); }
	public void setCouleur(int valeur) { erreurPropriete(EWDPropriete.PROP_COULEUR); }
	public void setCurseur(int valeur) { erreurPropriete(EWDPropriete.PROP_CURSEUR); }
	public void setDeplacable(boolean valeur) { erreurPropriete(EWDPropriete.PROP_DEPLACABLE); }
	public void setEllipse(int valeur) { erreurPropriete(EWDPropriete.PROP_ELLIPSE); }
	public void setFichierParcouru(String valeur) { erreurPropriete(EWDPropriete.PROP_FICHIERPARCOURU); }
	public void setFiltre(WDObjet valeur) { erreurPropriete(EWDPropriete.PROP_FILTRE); }
	public void setFinCurseur(int valeur) { erreurPropriete(EWDPropriete.PROP_FINCURSEUR); }
	public void setFormatMemorise(String valeur) { erreurPropriete(EWDPropriete.PROP_FORMATMEMORISE); }
	public void setLibelle(String valeur) { erreurPropriete(EWDPropriete.PROP_LIBELLE); }
	public void setMasqueAffichage(WDObjet valeur) { erreurPropriete(EWDPropriete.PROP_MASQUEAFFICHAGE); }
	public void setMasqueSaisie(WDObjet valeur) { erreurPropriete(EWDPropriete.PROP_MASQUESAISIE); }
	public void setMenuContextuel(WDObjet valeur) { erreurPropriete(EWDPropriete.PROP_MENUCONTEXTUEL); }
	public void setModifie(boolean valeur) { erreurPropriete(EWDPropriete.PROP_MODIFIE); }
	public void setMultiligne(boolean valeur) { erreurPropriete(EWDPropriete.PROP_MULTILIGNE); }
	/**
	 * setProp writes PROP_NOTE through ElementUi.setNote(String, String), so this one-argument
	 * setter is not reached through setProp.
	 */
	public void setNote(String valeur) { erreurPropriete(EWDPropriete.PROP_NOTE); }
	public void setPoliceBarree(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICEBARREE); }
	public void setPoliceGras(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICEGRAS); }
	public void setPoliceItalique(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICEITALIQUE); }
	public void setPoliceNom(String valeur) { erreurPropriete(EWDPropriete.PROP_POLICENOM); }
	public void setPoliceSoulignee(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICESOULIGNEE); }
	public void setPoliceTaille(int valeur) { erreurPropriete(EWDPropriete.PROP_POLICETAILLE); }
	public void setRetraitGauche(int valeur) { erreurPropriete(EWDPropriete.PROP_RETRAITGAUCHE); }
	public void setStyleFond(int valeur) { erreurPropriete(EWDPropriete.PROP_STYLEFOND); }
	public void setTaille(int valeur) { erreurPropriete(EWDPropriete.PROP_TAILLE); }
	public void setTauxAncrageLargeur(int valeur) { erreurPropriete(EWDPropriete.PROP_TAUXANCRAGELARGEUR); }
	public void setTitre(String valeur) { erreurPropriete(EWDPropriete.PROP_TITRE); }
	public void setTitreNote(String valeur) { erreurPropriete(EWDPropriete.PROP_TITRENOTE); }
	public void setTriable(boolean valeur) { erreurPropriete(EWDPropriete.PROP_TRIABLE); }
	public void setTypeSaisie(int valeur) { erreurPropriete(EWDPropriete.PROP_TYPESAISIE); }
	public void setVerifieOrthographe(boolean valeur) { erreurPropriete(EWDPropriete.PROP_VERIFIEORTHOGRAPHE); }

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// Properties this class knows are mapped to their accessor. PROP_ETAT is the one answered
		// from stored state rather than by a default error.
		switch (propriete) {
		// Example: reading ..Etat after setEtat(1) returns a new WDEntier4 holding 1.
		case PROP_ETAT: return getEtat();
		case PROP_IMAGEMODE: return getImageMode();
		case PROP_COULEURJAUGE: return getCouleurJauge();
		case PROP_LIAISONFICHIER: return getPropLiaisonFichier();
		case PROP_DEPLACABLE: return getDeplacable();
		case PROP_MODIFIE: return getModifie();
		case PROP_MULTILIGNE: return getMultiligne();
		case PROP_POLICEBARREE: return getPoliceBarree();
		case PROP_POLICEGRAS: return getPoliceGras();
		case PROP_POLICEITALIQUE: return getPoliceItalique();
		case PROP_POLICESOULIGNEE: return getPoliceSoulignee();
		case PROP_TRIABLE: return getTriable();
		case PROP_BULLE: return getBulle();
		case PROP_CURSEURSOURIS: return getCurseurSouris();
		case PROP_FICHIERPARCOURU: return getFichierParcouru();
		case PROP_FILTRE: return getFiltre();
		case PROP_FORMATMEMORISE: return getFormatMemorise();
		case PROP_LIBELLE: return getLibelle();
		case PROP_MENUCONTEXTUEL: return getMenuContextuel();
		case PROP_NOTE: return getNote();
		case PROP_POLICENOM: return getPoliceNom();
		case PROP_TITRE: return getTitre();
		case PROP_TITRENOTE: return getTitreNote();
		case PROP_CADRAGEHORIZONTAL: return getCadrageHorizontal();
		case PROP_CADRAGEVERTICAL: return getCadrageVertical();
		case PROP_COULEUR: return getCouleur();
		case PROP_CURSEUR: return getCurseur();
		case PROP_ELLIPSE: return getEllipse();
		case PROP_FINCURSEUR: return getFinCurseur();
		case PROP_POLICETAILLE: return getPoliceTaille();
		case PROP_STYLEFOND: return getStyleFond();
		case PROP_TAILLE: return getTaille();
		case PROP_TAUXANCRAGELARGEUR: return getTauxAncrageLargeur();
		case PROP_TYPESAISIE: return getTypeSaisie();
		case PROP_X: return getX();
		case PROP_Y: return getY();
		case PROP_MASQUEAFFICHAGE: return getMasqueAffichage();
		case PROP_MASQUESAISIE: return getMasqueSaisie();
		case PROP_MOTDEPASSE: return getMotDePasse();
		case PROP_RETRAITGAUCHE: return getRetraitGauche();
		case PROP_VERIFIEORTHOGRAPHE: return getVerifieOrthographe();
		// Reached only for properties missing from this table. If ElementUi also returns null,
		// getProp raises the unavailable error.
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		// Returns true as soon as the property is recognised, even when its setter only raised the
		// unavailable error, so setProp does not report it a second time. Unknown properties go to
		// ElementUi, and a false from there makes setProp raise the error.
		switch (propriete) {
		// Each value is converted with getInt, getString or getBoolean to match the setter's
		// parameter. The filter, the masks and the context menu receive the WDObjet unchanged.
		case PROP_ETAT: setEtat(valeur.getInt()); return true;
		case PROP_IMAGEMODE: setImageMode(valeur.getInt()); return true;
		case PROP_COULEURJAUGE: setCouleurJauge(valeur.getInt()); return true;
		case PROP_LIAISONFICHIER: setPropLiaisonFichier(valeur.getString()); return true;
		case PROP_CADRAGEHORIZONTAL: setCadrageHorizontal(valeur.getInt()); return true;
		case PROP_CADRAGEVERTICAL: setCadrageVertical(valeur.getInt()); return true;
		case PROP_COULEUR: setCouleur(valeur.getInt()); return true;
		case PROP_CURSEUR: setCurseur(valeur.getInt()); return true;
		// The string overload of setCurseurSouris is chosen here, not ElementUi's int one.
		case PROP_CURSEURSOURIS: setCurseurSouris(valeur.getString()); return true;
		case PROP_DEPLACABLE: setDeplacable(valeur.getBoolean()); return true;
		case PROP_ELLIPSE: setEllipse(valeur.getInt()); return true;
		case PROP_FICHIERPARCOURU: setFichierParcouru(valeur.getString()); return true;
		case PROP_FILTRE: setFiltre(valeur); return true;
		case PROP_FINCURSEUR: setFinCurseur(valeur.getInt()); return true;
		case PROP_FORMATMEMORISE: setFormatMemorise(valeur.getString()); return true;
		case PROP_LIBELLE: setLibelle(valeur.getString()); return true;
		case PROP_MASQUEAFFICHAGE: setMasqueAffichage(valeur); return true;
		case PROP_MASQUESAISIE: setMasqueSaisie(valeur); return true;
		case PROP_MENUCONTEXTUEL: setMenuContextuel(valeur); return true;
		case PROP_MODIFIE: setModifie(valeur.getBoolean()); return true;
		case PROP_MULTILIGNE: setMultiligne(valeur.getBoolean()); return true;
		case PROP_NOTE: setNote(valeur.getString()); return true;
		case PROP_POLICEBARREE: setPoliceBarree(valeur.getBoolean()); return true;
		case PROP_POLICEGRAS: setPoliceGras(valeur.getBoolean()); return true;
		case PROP_POLICEITALIQUE: setPoliceItalique(valeur.getBoolean()); return true;
		case PROP_POLICENOM: setPoliceNom(valeur.getString()); return true;
		case PROP_POLICESOULIGNEE: setPoliceSoulignee(valeur.getBoolean()); return true;
		case PROP_POLICETAILLE: setPoliceTaille(valeur.getInt()); return true;
		case PROP_RETRAITGAUCHE: setRetraitGauche(valeur.getInt()); return true;
		case PROP_STYLEFOND: setStyleFond(valeur.getInt()); return true;
		case PROP_TAILLE: setTaille(valeur.getInt()); return true;
		case PROP_TAUXANCRAGELARGEUR: setTauxAncrageLargeur(valeur.getInt()); return true;
		case PROP_TITRE: setTitre(valeur.getString()); return true;
		case PROP_TITRENOTE: setTitreNote(valeur.getString()); return true;
		case PROP_TRIABLE: setTriable(valeur.getBoolean()); return true;
		case PROP_TYPESAISIE: setTypeSaisie(valeur.getInt()); return true;
		case PROP_VERIFIEORTHOGRAPHE: setVerifieOrthographe(valeur.getBoolean()); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}
}
