/*
 * Base of container fields. Children are read through getLstFils, and getFils, getFils(id),
 * contains, getOccurrence and the visitor walk are all built on that list. The default view is a
 * FrameLayout holding each child's placed view. Initialisation runs postInit once, after the
 * children are initialised. The initial value maps straight onto the current value, and the
 * layout-change flag is raised only while setAgencement runs.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;

/**
 * Champ conteneur (disposition, superchamp...) : ses fils sont tenus par un gestionnaire
 * ({@link #getConteneurManager()}), il adapte sa taille à celle de ses fils et transmet à ses fils
 * les changements de plan, la sauvegarde et la restauration de leur valeur.
 */
public abstract class ChampBase extends ChampControl implements ContainerChamp, View.OnTouchListener {

	private boolean initTermine = false;
	private boolean changementAgencementEnCours = false;

	@Override
	public void setAgencement(int agencement) {
		// The flag is raised before super.setAgencement and cleared in finally, so code called
		// during the change sees true, and the flag cannot stay stuck if the change throws.
		changementAgencementEnCours = true;
		try {
			super.setAgencement(agencement);
		}
		finally {
			changementAgencementEnCours = false;
		}
	}

	/** Le champ passe dans un autre agencement (son style est changé, pas recréé). */
	public boolean isChangementAgencementEnCours() {
		return changementAgencementEnCours;
	}

	/** Toucher sur une vue du conteneur (pages qui défilent...) : consommé tant que la fenêtre bloque les touchers. */
	@Override
	public boolean onTouch(View v, android.view.MotionEvent evenement) {
		// The touch is consumed only while the window blocks touches. Otherwise it goes on to the
		// view's normal handling.
		return isBloqueTouchEvent();
	}

	// ------------------------------------------------------------------ fils

	/** Vue par défaut d'un conteneur : les vues des fils y sont placées à leur position. */
	@Override
	protected View creerVue(android.content.Context contexte) {
		android.widget.FrameLayout conteneur = new android.widget.FrameLayout(contexte);
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				// getVuePlacee gives the child's container view when the child draws inside its
				// own container (ChampBase2), otherwise the child's main view.
				View v = ((ChampControl) f).getVuePlacee();
				// Android throws if a view that already has a parent is added again, so a child
				// view already placed elsewhere is skipped.
				if (v.getParent() == null) {
					conteneur.addView(v);
				}
			}
		}
		return conteneur;
	}

	/** Les éléments fils, dans l'ordre d'ajout. */
	public Iterator getLstFils() {
		// This default yields a new empty iterator on every call. Unless a subclass overrides it,
		// getFils is empty and so are the lookups, the visitor walk and getOccurrence.
		return new ArrayList<ElementUi>().iterator();
	}

	@Override
	public List<ElementUi> getFils() {
		// A fresh list is built on each call, so callers may change it without affecting the
		// container. Each call costs a full copy.
		List<ElementUi> liste = new ArrayList<>();
		for (Iterator it = getLstFils(); it.hasNext();) {
			liste.add((ElementUi) it.next());
		}
		return liste;
	}

	@Override
	public abstract ContainerManager getConteneurManager();

	@Override
	public void installerChamp(ChampContainer champ) {
		// ChampContainer extends FieldContainer, so this cast always succeeds and routes to the
		// FieldContainer overload.
		installerChamp((FieldContainer) champ);
	}

	public void installerChamp(FieldContainer champ) {
	}

	public ElementUi getFils(long id) {
		// Linear search by getQuid over a fresh copy of the children. The first match wins, and
		// null is returned when no child has that id.
		for (ElementUi f : getFils()) {
			if (f.getQuid() == id) {
				return f;
			}
		}
		return null;
	}

	public boolean contains(ElementUi element) {
		return getFils().contains(element);
	}

	/** Retire un fils créé par programmation. */
	public void removeObjAPCode(ElementUi element) {
	}

	/** Parcourt les objets fils (champs et autres éléments). */
	public void parcourirObjetAPCode(ObjectVisitor visiteur, boolean recursif) {
		for (ElementUi f : getFils()) {
			// The visitor stops the walk by returning false. Children after that point are not
			// visited.
			if (!visiteur.visitElement(f)) {
				break;
			}
		}
	}



	public void onCloneChamp(ChampContainer source, ChampContainer clone) {
	}

	public void onCloneChamp(FieldContainer source, FieldContainer clone) {
	}

	public boolean isConteneur() {
		return true;
	}

	public boolean isSuperChamp() {
		return false;
	}

	public boolean isNamespace() {
		return true;
	}

	public boolean isChampFocusable() {
		return true;
	}

	// ------------------------------------------------------------------ initialisation

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
	}

	/** Fin de l'initialisation du conteneur et de ses fils. */
	protected void postInit() {
		initTermine = true;
	}

	@Override
	public void initialiserFils() {
		super.initialiserFils();
		// initTermine makes postInit run once, even if initialiserFils is called again.
		if (!initTermine) {
			postInit();
		}
	}

	public void finInit() {
	}

	public void runAutoProc() {
	}

	public void raz(boolean initDesign) {
	}

	// ------------------------------------------------------------------ valeur des fils

	/** Mémorise la valeur des fils (persistance). */
	public void sauverValeur() {
	}

	/** Restaure la valeur mémorisée des fils ; rend true si c'est fait. */
	public boolean restaurerValeur() {
		return false;
	}

	public void screenToSource(String source) {
	}

	public void sourceToScreen(String source) {
	}

	public WDObjet getValeurInitiale() {
		// The initial value is the current value for a container, so reading it never gives a
		// separate stored value.
		return getValeur();
	}

	public void setValeurInitiale(WDObjet valeur) {
		setValeur(valeur);
	}

	public void setValeurInitiale(String valeur) {
	}

	public void setValeurInitiale(int valeur) {
		// The int is wrapped as a WDEntier4 and goes through setValeur, like any other WDObjet.
		setValeurInitiale(new WDEntier4(valeur));
	}


	protected void applyState(int nouvelEtat) {
		setEtat(nouvelEtat);
	}

	// ------------------------------------------------------------------ taille et ancrage

	/** Ancre les fils après un changement de taille du conteneur. */
	public void appliquerAncrage(int ancrage, int x, int y, int largeur, int hauteur) {
	}

	/** Un fils a changé de taille : le conteneur peut adapter la sienne. */
	protected void adaptSizeFromChildSizeChange(int deltaLargeur, int deltaHauteur) {
	}

	/** Une zone multiligne fille a changé de hauteur. */
	public void adapterHauteurPourZML(WDZoneMultiligne zml, int hauteur) {
	}

	public WDEntier4 getOccurrence() {
		// The occurrence count is the number of children returned by getFils, for example 3
		// children give 3.
		return new WDEntier4(getFils().size());
	}

	protected void appliquerTransparent() {
	}

	public boolean isEvaluable() {
		return false;
	}
}
