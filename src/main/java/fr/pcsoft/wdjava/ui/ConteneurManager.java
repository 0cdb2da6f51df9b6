/*
 * Gives container fields French-named entry points that forward to the inherited child-map methods
 * (addChild, findChild, traverseObjects...), and passes the container's life cycle on to its
 * children. Most passes go through getChildren(), so only ChampControl children take part. Value
 * operations try ChampBase first, then ChampBase2, while screenToSource and sourceToScreen reach
 * ChampBase only. init is the exception: it calls init() on every child element, over a copy of
 * the map. Anchoring and resizing both end in anchorChildren.
 */
package fr.pcsoft.wdjava.ui;

import java.util.ArrayList;
import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/**
 * Gestionnaire des fils d'un champ conteneur (onglet...) sous les noms qu'emploie le champ : ajout et recherche des
 * fils, parcours, et transmission aux fils de la vie du conteneur (init, fin d'initialisation, RAZ, sauvegarde et
 * restauration de la valeur, changement de plan, ancrage).
 */
public abstract class ConteneurManager extends ComponentContainer {

	public void ajouter(String nom, ElementUi element) {
		addChild(nom, element);
	}

	public ElementUi getFilsParNom(String nom, boolean recursif) {
		return findChild(nom, recursif);
	}

	public ElementUi getFilsParId(long id, boolean recursif) {
		return findChild(id, recursif);
	}

	public boolean contains(ElementUi element) {
		return containsChild(element);
	}

	public void removeObjAPCode(ElementUi element) {
		removeChild(element);
	}

	public Iterator getLstFils() {
		return getChildrenIterator();
	}

	public void parcourirChamp(ObjectVisitor visiteur, boolean recursif) {
		traverseChildren(visiteur, recursif);
	}

	public void parcourirObjetAPCode(ObjectVisitor visiteur, boolean recursif) {
		traverseObjects(visiteur, recursif);
	}

	/** Ajoute les champs fils navigables (et ceux qu'ils contiennent) à l'ordre de navigation. */
	public void majOrdreNavigation(ArrayList<ElementUi> ordre) {
		for (ChampControl champ : getChildren()) {
			// A child joins the order only if it is navigable and not already listed. Its own
			// children are walked in every case, so nested navigable fields come right after their
			// container.
			if (champ.estNavigable(true) && !ordre.contains(champ)) {
				ordre.add(champ);
			}
			champ.majOrdreNavigation(ordre);
		}
	}

	/** Le conteneur a été ancré : ses fils le sont à leur tour. */
	public void appliquerAncrage(int ancrage, int dx, int dy, int dLargeur, int dHauteur) {
		// Note the argument order: anchorChildren takes the offsets and size deltas first and the
		// anchoring value last.
		anchorChildren(dx, dy, dLargeur, dHauteur, ancrage);
	}

	/** Le conteneur a changé de taille (écart en largeur et en hauteur) : ses fils sont ancrés. */
	public void majTailleChamp(int dLargeur, int dHauteur, int unite) {
		// Passes no position offset and anchoring 0. Example: a container grown by 40 in width and
		// 0 in height calls anchorChildren(0, 0, 40, 0, 0).
		anchorChildren(0, 0, dLargeur, dHauteur, 0);
	}

	public void majPlan(int plan) {
		for (ChampControl champ : getChildren()) {
			champ.majPlan(plan);
		}
	}

	public void init() {
		// Iterates over a copy, so a child's init code may add or remove children of this
		// container.
		for (ElementUi fils : new ArrayList<>(children.values())) {
			fils.init();
		}
	}

	public void postInit() {
		onPostInit();
	}

	public void finInit() {
		for (ChampControl champ : getChildren()) {
			if (champ instanceof ChampBase) {
				((ChampBase) champ).finInit();
			}
			else if (champ instanceof ChampBase2) {
				((ChampBase2) champ).finInit();
			}
		}
	}

	public void raz(boolean initDesign) {
		for (ChampControl champ : getChildren()) {
			if (champ instanceof ChampBase) {
				((ChampBase) champ).raz(initDesign);
			}
			else if (champ instanceof ChampBase2) {
				((ChampBase2) champ).raz(initDesign);
			}
		}
	}

	public void sauverValeur() {
		for (ChampControl champ : getChildren()) {
			if (champ instanceof ChampBase) {
				((ChampBase) champ).sauverValeur();
			}
			else if (champ instanceof ChampBase2) {
				((ChampBase2) champ).sauverValeur();
			}
		}
	}

	/** Relit la valeur gardée des fils ; rend true si l'un d'eux a relu la sienne. */
	public boolean restaurerValeur() {
		boolean relu = false;
		for (ChampControl champ : getChildren()) {
			if (champ instanceof ChampBase) {
				// Uses |= rather than ||, so every child restores its value even after an earlier
				// one has returned true.
				relu |= ((ChampBase) champ).restaurerValeur();
			}
			else if (champ instanceof ChampBase2) {
				relu |= ((ChampBase2) champ).restaurerValeur();
			}
		}
		return relu;
	}

	public void screenToSource(String source) {
		for (ChampControl champ : getChildren()) {
			if (champ instanceof ChampBase) {
				((ChampBase) champ).screenToSource(source);
			}
		}
	}

	public void sourceToScreen(String source) {
		for (ChampControl champ : getChildren()) {
			if (champ instanceof ChampBase) {
				((ChampBase) champ).sourceToScreen(source);
			}
		}
	}
}
