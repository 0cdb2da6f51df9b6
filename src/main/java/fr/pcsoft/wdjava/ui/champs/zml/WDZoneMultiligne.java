/*
 * Stacks rows declared at design time, each row a control holding its own child controls. The row
 * list fixes both stacking order and 1-based indexing. Row views go into a vertical LinearLayout
 * as soon as they are added, or when creerVue builds that layout if it does not exist yet. Each
 * row places its ChampControl children on a FrameLayout the same way, so rows and fields may be
 * added before or after the views exist.
 */
package fr.pcsoft.wdjava.ui.champs.zml;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Zone multiligne : des lignes les unes sous les autres, chacune avec ses propres champs.
 */
public class WDZoneMultiligne extends ChampControl {

	/**
	 * Insertion order here is both the display order and the order get uses.
	 */
	private final List<LigneZMLStatique> lignes = new ArrayList<>();
	/**
	 * Null until creerVue runs; placer uses this to hold back rows added earlier.
	 */
	private LinearLayout conteneur = null;

	@Override
	protected View creerVue(Context contexte) {
		conteneur = new LinearLayout(contexte);
		conteneur.setOrientation(LinearLayout.VERTICAL);
		// Rows added before the view existed are attached here, in list order.
		for (LigneZMLStatique l : lignes) {
			placer(l);
		}
		return conteneur;
	}

	private void placer(LigneZMLStatique ligne) {
		if (conteneur != null) {
			View v = ligne.getCompPrincipal();
			// Skips a view that already has a parent, so a row placed by ajouterLigne is not added
			// again here. Android's addView rejects a child that already has a parent.
			if (v.getParent() == null) {
				// A positive height is converted with versPixels. 0, the default from
				// LigneZMLStatique, lets the row wrap its content.
				int h = ligne.getHauteurLigne() > 0 ? versPixels(ligne.getHauteurLigne()) : ViewGroup.LayoutParams.WRAP_CONTENT;
				conteneur.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
			}
		}
	}

	public void ajouterLigne(LigneZMLStatique ligne) {
		// The fallback name uses the size before this row is added, so the first unnamed row is
		// registered as Ligne1 and the second as Ligne2.
		ajouter(ligne.getName().isEmpty() ? "Ligne" + (lignes.size() + 1) : ligne.getName(), ligne);
		lignes.add(ligne);
		placer(ligne);
	}

	/** Ligne (1..n). */
	@Override
	public WDObjet get(int indice) {
		if (indice < 1 || indice > lignes.size()) {
			WDErreurManager.declencherErreur("L'indice " + indice + " n'est pas valide pour la zone multiligne " + getName() + ".");
		}
		// Converts the 1-based index to the list's 0-based position: indice 1 returns the first
		// row.
		return lignes.get(indice - 1);
	}

	@Override
	public long getNbElementTotal() {
		// Counts only rows added through ajouterLigne.
		return lignes.size();
	}

	public void setIndiceModeleLigneDynamique(int indice) {
	}

	public void setCouleurSeparateur(int couleurWL) {
	}

	public void setStyleSelection(Border cadre) {
	}

	@Override
	public String getNomType() {
		return "Zone multiligne";
	}

	/**
	 * Ligne décrite à la conception dans une zone multiligne, avec ses champs.
	 */
	public abstract static class LigneZMLStatique extends ChampControl {

		/**
		 * Null until creerVue runs; children added before then are placed when it runs.
		 */
		private FrameLayout conteneur = null;
		/**
		 * 0 means no fixed height; WDZoneMultiligne then gives the row WRAP_CONTENT.
		 */
		private int hauteurLigne = 0;

		@Override
		protected View creerVue(Context contexte) {
			conteneur = new FrameLayout(contexte);
			for (ElementUi f : getFils()) {
				placer(f);
			}
			return conteneur;
		}

		private void placer(ElementUi element) {
			// Only ChampControl children have a view to place; any other ElementUi child is
			// skipped.
			if (element instanceof ChampControl && conteneur != null) {
				ChampControl champ = (ChampControl) element;
				View v = champ.getCompPrincipal();
				if (v.getParent() == null) {
					// Each child keeps its own placement parameters on the FrameLayout. The parent
					// check above stops a child being added twice.
					conteneur.addView(v, champ.getParametresPlacement());
				}
			}
		}

		public void ajouterChamp(ChampControl champ) {
			ajouter(champ.getName(), champ);
		}

		@Override
		protected void onFilsAjoute(ElementUi element) {
			placer(element);
		}

		public void setHauteurInitiale(int hauteur) {
			this.hauteurLigne = hauteur;
		}

		public int getHauteurLigne() {
			return hauteurLigne;
		}

		public void setModeSelection(int mode) {
		}

		public void setIndiceModeleLigneDynamique(int indice) {
		}

		public void setCouleurSeparateur(int couleurWL) {
		}

		public void setStyleSelection(fr.pcsoft.wdjava.ui.cadre.Border cadre) {
		}
	}
}
