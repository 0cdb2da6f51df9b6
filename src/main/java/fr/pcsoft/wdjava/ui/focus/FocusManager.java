/*
 * Single shared helper that moves focus between the navigable fields of the window owning its
 * parent, and records a current field set by callers. focusNext and focusPrevious return true only
 * when a field took focus. They return false when the helper is disabled, when there is no window,
 * or when no field is found.
 */
package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class FocusManager extends FocusNode {
	private ChampControl currentChamp = null;
	protected static FocusManager instance;

	public boolean focusPrevious() {
		if (this.enabled) {
			WDFenetre root = this.getFenetre();
			if (root != null) {
				ChampControl field = root.getChampNavigablePrecedent();
				if (field != null) {
					field.prendreFocus();
					return true;
				}
			}
		}

		return false;
	}

	private FocusManager() {
	}

	public ChampControl getCurrentChamp() {
		return this.currentChamp;
	}

	public boolean focusNext() {
		if (this.enabled) {
			WDFenetre root = this.getFenetre();
			if (root != null) {
				ChampControl suivant = root.getChampNavigableSuivant();
				if (suivant != null) {
					suivant.prendreFocus();
					return true;
				}
			}
		}

		return false;
	}

	/** Champ qui a le focus dans la fenêtre courante ; à défaut le dernier champ noté comme courant. */
	public ChampControl getChampFocus() {
		WDFenetre fenetre = WDFenetre.getFenetreCourante();
		if (fenetre != null) {
			// Only the window's direct children from getFils are checked, and the first one whose
			// main component has focus is returned.
			for (fr.pcsoft.wdjava.ui.ElementUi e : fenetre.getFils()) {
				if (e instanceof ChampControl && ((ChampControl) e).getCompPrincipal().hasFocus()) {
					return (ChampControl) e;
				}
			}
		}
		return currentChamp;
	}

	public static final FocusManager getInstance() {
		// The instance is created on the first call and reused afterwards; the private constructor
		// makes this the only way to get one.
		if (instance == null) {
			instance = new FocusManager();
		}

		return instance;
	}

	public void setCurrentChamp(ChampControl currentChamp) {
		this.currentChamp = currentChamp;
	}
}
