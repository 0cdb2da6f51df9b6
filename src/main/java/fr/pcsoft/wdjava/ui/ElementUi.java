/*
 * Root type of the UI element tree. Each element holds its generated description (name, quid,
 * checksum, type, tooltip, note), a parent link and an insertion-ordered fils map filled by
 * ajouter. Searches, traversals, initialisation, layout and release all walk that map. getProp and
 * setProp answer a few properties directly, then delegate to getPropAccesseur and
 * setPropAccesseur, which subclasses extend. Event code runs through executerEvenement, which
 * keeps the element on the execution context while the handler runs.
 */
package fr.pcsoft.wdjava.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Élément d'interface WLanguage : fenêtre, champ, attribut de zone répétée... Porte le nom, la
 * description générée (quid, checksum, type, bulle, note), le père dans l'arborescence et les
 * éléments fils ajoutés par le code généré ({@link #ajouter(String, ElementUi)}).
 */
public abstract class ElementUi extends WDObjet {

	/** Code de traitement empilé dans le contexte pendant l'exécution d'un évènement de l'élément. */
	public static final int CODE_EVENEMENT = 10;

	/**
	 * The setters turn null into an empty string, so nom, bulle and note stay non-null when
	 * written through them.
	 */
	protected String nom = "";
	/**
	 * The identifier compared by BaseContainer.findChild(long, ...). It is 0 until setQuid is
	 * called.
	 */
	protected long quid = 0L;
	protected String checksum = "";
	protected int typeElement = 0;
	protected String bulle = "";
	protected String note = "";
	/**
	 * Set by ajouter and by containers that adopt the element. It is null at the top of the tree,
	 * which is where getParentOfType stops walking.
	 */
	protected ElementUi pere = null;
	/**
	 * Keyed by the name given to ajouter. Reusing a key replaces the earlier child but keeps its
	 * original position.
	 */
	protected final Map<String, ElementUi> fils = new LinkedHashMap<>();
	/**
	 * Set by release and never reset, so isReleased stays true once the element has been released.
	 */
	private boolean released = false;
	/** Options (bits) que l'élément gère. */
	protected int supportedOptions = 0;

	// ------------------------------------------------------------------ description générée

	public void initialiserObjet() {
	}

	public void initialiserSousObjets() {
	}

	public void terminerInitialisation() {
	}

	/** Évènement "Initialisation" de l'élément (surchargé par le code généré). */
	public void init() {
	}

	/** Branche les écouteurs des évènements programmés (surchargé par le code généré). */
	public void activerEcoute() {
	}

	public void setNom(String nom) {
		this.nom = nom != null ? nom : "";
	}

	public String getNom() {
		return nom;
	}

	@Override
	public String getName() {
		return nom;
	}

	public void setQuid(long quid) {
		this.quid = quid;
	}

	public long getQuid() {
		return quid;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getChecksum() {
		return checksum;
	}

	/** L'élément est une fenêtre (redéfini par les fenêtres). */
	public boolean isFenetre() {
		return false;
	}

	/** Nom du noeud sous lequel la persistance range les valeurs de l'élément, et le type de support qui l'a calculé. */
	private String nomNoeudPersistance = "";
	/**
	 * Stays -1 until setNomNoeudPersistance records the support type together with the node name.
	 */
	private int typeSupportPersistance = -1;

	public String getNomNoeudPersistance() {
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance() {
		return typeSupportPersistance;
	}

	public void setNomNoeudPersistance(String nom, int typeSupport) {
		this.nomNoeudPersistance = nom != null ? nom : "";
		this.typeSupportPersistance = typeSupport;
	}

	public void setType(int type) {
		this.typeElement = type;
	}

	public int getTypeElement() {
		return typeElement;
	}

	public void setBulle(String bulle) {
		this.bulle = bulle != null ? bulle : "";
	}

	public void setNote(String note, String noteTraduite) {
		this.note = note != null ? note : "";
	}

	public void setCurseurSouris(int curseur) {
	}

	public void setMenuContextuelSysteme() {
	}

	// ------------------------------------------------------------------ arborescence

	public ElementUi getPere() {
		return pere;
	}

	public void setPere(ElementUi pere) {
		this.pere = pere;
	}

	/** Premier ancêtre (à partir du père) de la classe donnée. */
	public <T> T getParentOfType(Class<T> classe) {
		// Starts at the parent, so the element itself is never returned. The walk goes up until
		// pere is null.
		for (ElementUi e = pere; e != null; e = e.pere) {
			if (classe.isInstance(e)) {
				return classe.cast(e);
			}
		}
		return null;
	}

	/** L'élément lui-même s'il est de la classe donnée, sinon son premier ancêtre de cette classe. */
	public <T> T getObjOrParentOfType(Class<T> classe) {
		// Example: on a WDFenetre, getObjOrParentOfType(WDFenetre.class) returns the window
		// itself, whereas getParentOfType would only look above it.
		return classe.isInstance(this) ? classe.cast(this) : getParentOfType(classe);
	}

	/** Fenêtre qui contient l'élément (l'élément lui-même pour une fenêtre). */
	public WDFenetre getFenetreMere() {
		if (this instanceof WDFenetre) {
			return (WDFenetre) this;
		}
		return getParentOfType(WDFenetre.class);
	}

	/** Ajoute un élément fils sous son nom. */
	public void ajouter(String nomFils, ElementUi element) {
		// The parent is set before the map entry is added, and onFilsAjoute runs last. An override
		// of onFilsAjoute therefore sees the child already linked and listed.
		element.setPere(this);
		fils.put(nomFils, element);
		onFilsAjoute(element);
	}

	/** Appelé après l'ajout d'un fils : les conteneurs y placent sa vue. */
	protected void onFilsAjoute(ElementUi element) {
	}

	public List<ElementUi> getFils() {
		// Returns a copy, so callers may change the tree while iterating over the list.
		return new ArrayList<>(fils.values());
	}

	/** Fils direct par son nom (sans tenir compte de la casse ni des accents du nom généré). */
	public ElementUi getFilsDirect(String nomFils) {
		// An exact key match is returned at once. Only after that are keys and element names
		// compared ignoring case, in insertion order.
		ElementUi e = fils.get(nomFils);
		if (e != null) {
			return e;
		}
		for (Map.Entry<String, ElementUi> entree : fils.entrySet()) {
			if (entree.getKey().equalsIgnoreCase(nomFils) || entree.getValue().getName().equalsIgnoreCase(nomFils)) {
				return entree.getValue();
			}
		}
		return null;
	}

	/** État donné par les droits du groupware utilisateur, appliqué comme ..Etat. */
	public void setGPWState(int etat) {
		// Goes through setProp, like a WLanguage assignment of ..Etat. On elements whose accessors
		// lack PROP_ETAT, it raises the unavailable error.
		setProp(EWDPropriete.PROP_ETAT, new WDEntier4(etat));
	}

	/** Fils par son nom, cherché aussi dans les sous-éléments. */
	public ElementUi getFils(String nomFils) {
		// All direct children are tried first, then each child's subtree depth-first in insertion
		// order. A direct child named X therefore wins over a deeper X, even one inside an earlier
		// child.
		ElementUi e = getFilsDirect(nomFils);
		if (e != null) {
			return e;
		}
		for (ElementUi f : fils.values()) {
			e = f.getFils(nomFils);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** Parcourt les champs fils ; un visiteur qui rend false arrête le parcours. */
	public void parcourirChamp(fr.pcsoft.wdjava.ui.champs.ObjectVisitor visiteur, boolean recursif) {
		parcourirChampArretable(visiteur, recursif);
	}

	/** Parcours des champs fils ; rend false si le visiteur a arrêté le parcours. */
	private boolean parcourirChampArretable(fr.pcsoft.wdjava.ui.champs.ObjectVisitor visiteur, boolean recursif) {
		// Only FieldContainer children are visited and descended into. Other children and their
		// subtrees are skipped, even when recursif is true.
		for (ElementUi f : getFils()) {
			if (f instanceof fr.pcsoft.wdjava.ui.champs.FieldContainer) {
				if (!visiteur.visitField((fr.pcsoft.wdjava.ui.champs.FieldContainer) f)) {
					return false;
				}
				// A false from a nested level is passed straight up, so one false ends the whole
				// traversal, not just the current level.
				if (recursif && !f.parcourirChampArretable(visiteur, true)) {
					return false;
				}
			}
		}
		return true;
	}

	/** Appelle init() des fils (et de leurs fils) avant celui de l'élément. */
	public void initialiserFils() {
		// Example: for A with child B and grandchild C, calling this on A runs C.init and then
		// B.init. A.init is not called here.
		for (ElementUi f : getFils()) {
			f.initialiserFils();
			f.executerEvenement(f::init);
		}
	}

	@Override
	public WDObjet getElement(String nomElement, boolean bErreur) {
		// Searched through getFils, so descendants at any depth are found, not only direct
		// children.
		ElementUi e = getFils(nomElement);
		if (e != null) {
			return e;
		}
		if (bErreur) {
			// With bErreur false, a missing element simply yields null without raising an error.
			WDErreurManager.declencherErreur("L'élément <" + nomElement + "> n'existe pas dans " + getName() + ".");
		}
		return null;
	}

	/**
	 * Exécute un évènement de l'élément en le déclarant dans le contexte d'exécution (MoiMême).
	 */
	public void executerEvenement(Runnable evenement) {
		WDContexte contexte = WDAppelContexte.getContexte();
		// Each push must be matched by exactly one pop. The finally keeps the context stack
		// balanced even when the handler throws.
		contexte.pushContext(CODE_EVENEMENT, this);
		try {
			evenement.run();
		} finally {
			contexte.popContext();
		}
	}

	// ------------------------------------------------------------------ propriétés

	@Override
	public WDObjet getValeur() {
		// An element is its own value, so using it as a value yields the element itself.
		return this;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_NOM:
			return new WDChaineU(getName());
		case PROP_TYPE:
			return new WDEntier4(typeElement);
		case PROP_BULLE:
			return new WDChaineU(bulle);
		case PROP_NOTE:
			return new WDChaineU(note);
		case PROP_OCCURRENCE:
			return new WDEntier4(getNbElementTotal());
		default:
			// Any other property goes to getPropAccesseur. A null result raises the unavailable
			// error and is still returned to the caller.
			WDObjet v = getPropAccesseur(propriete);
			if (v == null) {
				erreurPropriete(propriete);
			}
			return v;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_BULLE:
			// The tooltip and note are written straight into their fields. setNote receives null
			// for the translated text.
			setBulle(valeur.getString());
			break;
		case PROP_NOTE:
			setNote(valeur.getString(), null);
			break;
		default:
			// False means no accessor claimed the property, and it is reported as unavailable.
			// Accessors that claim a property but refuse it return true after raising the error
			// themselves.
			if (!setPropAccesseur(propriete, valeur)) {
				erreurPropriete(propriete);
			}
		}
	}


	// ------------------------------------------------------------------ propriétés par accesseurs
	// Un élément qui n'a pas la propriété déclenche l'erreur WLanguage « propriété non disponible ».

	public WDEntier4 getLargeur() { erreurPropriete(EWDPropriete.PROP_LARGEUR); return null; }
	/**
	 * These are default accessors for geometry, visibility, colour and image properties. Elements
	 * that support a property override the matching pair.
	 */
	public void setLargeur(int valeur) { erreurPropriete(EWDPropriete.PROP_LARGEUR); }
	public WDEntier4 getHauteur() { erreurPropriete(EWDPropriete.PROP_HAUTEUR); return null; }
	public void setHauteur(int valeur) { erreurPropriete(EWDPropriete.PROP_HAUTEUR); }
	public WDEntier4 getLargeurMin() { erreurPropriete(EWDPropriete.PROP_LARGEURMIN); return null; }
	public void setLargeurMin(int valeur) { erreurPropriete(EWDPropriete.PROP_LARGEURMIN); }
	public WDEntier4 getHauteurMin() { erreurPropriete(EWDPropriete.PROP_HAUTEURMIN); return null; }
	public void setHauteurMin(int valeur) { erreurPropriete(EWDPropriete.PROP_HAUTEURMIN); }
	public WDEntier4 getLargeurMax() { erreurPropriete(EWDPropriete.PROP_LARGEURMAX); return null; }
	public void setLargeurMax(int valeur) { erreurPropriete(EWDPropriete.PROP_LARGEURMAX); }
	public WDEntier4 getHauteurMax() { erreurPropriete(EWDPropriete.PROP_HAUTEURMAX); return null; }
	public void setHauteurMax(int valeur) { erreurPropriete(EWDPropriete.PROP_HAUTEURMAX); }
	public WDEntier4 getLargeurInitiale() { erreurPropriete(EWDPropriete.PROP_LARGEURINITIALE); return null; }
	public void setLargeurInitiale(int valeur) { erreurPropriete(EWDPropriete.PROP_LARGEURINITIALE); }
	public WDEntier4 getHauteurInitiale() { erreurPropriete(EWDPropriete.PROP_HAUTEURINITIALE); return null; }
	public void setHauteurInitiale(int valeur) { erreurPropriete(EWDPropriete.PROP_HAUTEURINITIALE); }
	public WDBooleen getVisible() { erreurPropriete(EWDPropriete.PROP_VISIBLE); return null; }
	public void setVisible(boolean visible) { erreurPropriete(EWDPropriete.PROP_VISIBLE); }
	public WDBooleen getVisibleInitial() { erreurPropriete(EWDPropriete.PROP_VISIBLEINITIAL); return null; }
	public void setVisibleInitial(boolean visible) { erreurPropriete(EWDPropriete.PROP_VISIBLEINITIAL); }
	public WDEntier4 getCouleurFond() { erreurPropriete(EWDPropriete.PROP_COULEURFOND); return null; }
	public void setCouleurFond(int couleur) { erreurPropriete(EWDPropriete.PROP_COULEURFOND); }
	public void setImage(String image) { erreurPropriete(EWDPropriete.PROP_IMAGE); }
	public void setLibelle(String libelle) { erreurPropriete(EWDPropriete.PROP_LIBELLE); }

	/** Écriture d'une propriété de type chaîne. */
	protected void setPropString(EWDPropriete propriete, String valeur) {
		// Wraps the string in a WDChaineU and goes through setProp, so the usual dispatch and
		// errors apply.
		setProp(propriete, new WDChaineU(valeur));
	}
	public WDObjet getScrollAuDoigt() { erreurPropriete(EWDPropriete.PROP_SCROLLAUDOIGT); return null; }
	public void setScrollAuDoigt(boolean permis) { erreurPropriete(EWDPropriete.PROP_SCROLLAUDOIGT); }
	public WDEntier4 getImageEtat() { erreurPropriete(EWDPropriete.PROP_IMAGEETAT); return null; }
	public void setImageEtat(int etat) { erreurPropriete(EWDPropriete.PROP_IMAGEETAT); }
	public WDBooleen getModeTest() { erreurPropriete(EWDPropriete.PROP_MODETEST); return null; }
	/**
	 * Read-only defaults: PROP_MODETEST and PROP_PUBLICITECHARGEE have no case in
	 * setPropAccesseur, so writing them is reported as unavailable.
	 */
	public WDBooleen getPubliciteChargee() { erreurPropriete(EWDPropriete.PROP_PUBLICITECHARGEE); return null; }

	/** Nom complet de l'élément : le nom de sa fenêtre suivi du sien (le nom seul pour une fenêtre). */
	public fr.pcsoft.wdjava.core.types.WDChaine getNomComplet() {
		WDFenetre f = getFenetreMere();
		// Example: a field named Saisie1 in window FEN_Main gives "FEN_Main.Saisie1". A window, or
		// an element with no window, gives its bare name.
		return new fr.pcsoft.wdjava.core.types.WDChaine(f != null && f != this ? f.getName() + "." + getName() : getName());
	}

	/** Projet ou fenêtre auquel l'élément appartient. */
	public fr.pcsoft.wdjava.core.application.Application getElementProjet() {
		// Returns the containing window, typed as an Application, or null when there is no window.
		return getFenetreMere();
	}

	/** Lecture d'une propriété de géométrie, de visibilité ou de couleur par son accesseur ; null si ce n'en est pas une. */
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_LARGEUR: return getLargeur();
		case PROP_HAUTEUR: return getHauteur();
		case PROP_LARGEURMIN: return getLargeurMin();
		case PROP_HAUTEURMIN: return getHauteurMin();
		case PROP_LARGEURMAX: return getLargeurMax();
		case PROP_HAUTEURMAX: return getHauteurMax();
		case PROP_LARGEURINITIALE: return getLargeurInitiale();
		case PROP_HAUTEURINITIALE: return getHauteurInitiale();
		case PROP_VISIBLE: return getVisible();
		case PROP_VISIBLEINITIAL: return getVisibleInitial();
		case PROP_COULEURFOND: return getCouleurFond();
		case PROP_SCROLLAUDOIGT: return getScrollAuDoigt();
		case PROP_IMAGEETAT: return getImageEtat();
		case PROP_MODETEST: return getModeTest();
		case PROP_PUBLICITECHARGEE: return getPubliciteChargee();
		// Here null means the property is not handled by this table. getProp then raises the
		// unavailable error.
		default: return null;
		}
	}

	/** Écriture par accesseur ; false si la propriété n'en a pas. */
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_LARGEUR: setLargeur(valeur.getInt()); return true;
		case PROP_HAUTEUR: setHauteur(valeur.getInt()); return true;
		case PROP_LARGEURMIN: setLargeurMin(valeur.getInt()); return true;
		case PROP_HAUTEURMIN: setHauteurMin(valeur.getInt()); return true;
		case PROP_LARGEURMAX: setLargeurMax(valeur.getInt()); return true;
		case PROP_HAUTEURMAX: setHauteurMax(valeur.getInt()); return true;
		case PROP_LARGEURINITIALE: setLargeurInitiale(valeur.getInt()); return true;
		case PROP_HAUTEURINITIALE: setHauteurInitiale(valeur.getInt()); return true;
		case PROP_VISIBLE: setVisible(valeur.getBoolean()); return true;
		case PROP_VISIBLEINITIAL: setVisibleInitial(valeur.getBoolean()); return true;
		case PROP_COULEURFOND: setCouleurFond(valeur.getInt()); return true;
		case PROP_SCROLLAUDOIGT: setScrollAuDoigt(valeur.getBoolean()); return true;
		case PROP_IMAGEETAT: setImageEtat(valeur.getInt()); return true;
		default: return false;
		}
	}

	protected static WDObjet booleen(boolean b) {
		return new WDBooleen(b);
	}

	// ------------------------------------------------------------------ cycle de vie

	/** Agencement (disposition) choisi : un élément sans vue propre le transmet à ses fils. */
	public void setAgencement(int agencement) {
		// Each child passes the layout on in turn, unless it overrides setAgencement.
		for (ElementUi f : fils.values()) {
			f.setAgencement(agencement);
		}
	}

	/** Les éléments fils, dans l'ordre d'ajout. */
	public java.util.Iterator getLstFils() {
		return getFils().iterator();
	}

	/** L'élément est un champ onglet. */
	public boolean isOnglet() {
		return false;
	}

	/** L'élément est un volet d'onglet. */
	public boolean isVoletOnglet() {
		return false;
	}

	/** L'élément est un champ. */
	public boolean isChamp() {
		return false;
	}

	/** L'élément est un superchamp (redéfini par les conteneurs de champs). */
	public boolean isSuperChamp() {
		return false;
	}

	/** L'élément est un champ fenêtre interne. */
	public boolean isChampFenetreInterne() {
		return this instanceof fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
	}

	/** Donne le focus à l'élément : seul un champ ou une colonne (ElementChamp) peut le prendre. */
	public void prendreFocus() {
		// The base version always raises an error instead of moving the focus.
		WDErreurManager.declencherErreur("L'élément " + getNom() + " ne peut pas prendre le focus.");
	}

	public boolean isReleased() {
		return released;
	}

	/** Détruit l'élément (ChampSupprime) : il est libéré. */
	public void destroy() {
		// Same as release() unless a subclass overrides destroy.
		release();
	}

	@Override
	public void release() {
		// The flag is set before the children are released, so it is already true while the
		// subtree is released. The fils map itself is kept.
		released = true;
		for (ElementUi f : fils.values()) {
			f.release();
		}
	}

	@Override
	public String toString() {
		// Gives the element's name, which is an empty string until a name is set.
		return getName();
	}
}
