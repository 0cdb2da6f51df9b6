/*
 * Picks which layout of an internal window applies to its current width, and switches the window
 * when the choice changes. majAgencement reads the window's largeurCourante, so it must run after
 * that width is updated.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Agencements d'une fenêtre interne : chacun vaut à partir d'une largeur de la fenêtre (pixels). L'agencement courant
 * est celui de la plus grande largeur mini que la largeur courante de la fenêtre atteint.
 */
public final class Agencements {

	private final WDFenetreInterne fenetre;
	private final int[] largeursMin;
	private int agencementCourant = 0;

	/** largeursMin : la largeur à partir de laquelle vaut chaque agencement (0..n-1). */
	public Agencements(WDFenetreInterne fenetre, int... largeursMin) {
		this.fenetre = fenetre;
		this.largeursMin = largeursMin.clone();
	}

	public int getAgencementCourant() {
		return agencementCourant;
	}

	/** Choisit l'agencement de la largeur courante de la fenêtre ; s'il change, la fenêtre y passe. */
	public void majAgencement() {
		int choix = -1;
		for (int i = 0; i < largeursMin.length; i++) {
			// Keeps the index with the largest threshold that is not above the width, and the
			// later index wins on equal thresholds. With thresholds {0, 600, 900} and a width of
			// 700, index 1 is chosen.
			if (largeursMin[i] <= fenetre.largeurCourante && (choix < 0 || largeursMin[i] >= largeursMin[choix])) {
				choix = i;
			}
		}
		// When no threshold fits the width, the current layout is kept.
		if (choix >= 0 && choix != agencementCourant) {
			agencementCourant = choix;
			fenetre.setAgencement(choix);
		}
	}
}
