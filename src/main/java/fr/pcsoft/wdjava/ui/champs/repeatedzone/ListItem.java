/*
 * Holds one row of a multi-row field. Attribute values are indexed by rank in a list that grows on
 * demand. Alongside them the row keeps lazily created stores for integer-keyed and name-keyed
 * data, per-column background colours, flags, visibility and a custom text style. A row built with
 * a container can find its own index by scanning that container. release clears the values and
 * stored data when the row leaves its field.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Une ligne d'un champ à lignes (table, zone répétée) : la valeur de chaque attribut, par rang d'attribut, et les
 * données que le champ y garde (hauteur mesurée de la ligne, couleur de fond d'une cellule...).
 */
public class ListItem {

	private final ArrayList<WDObjet> valeurs = new ArrayList<>();
	/**
	 * These stores are created only on first write, and readers treat null as empty.
	 */
	private SparseArray<Object> donnees = null;
	private Map<Object, Integer> couleursFond = null;
	private boolean visible = true;
	private final java.util.BitSet drapeaux = new java.util.BitSet();

	private ItemContainer container = null;

	/** Ligne d'un champ donné : elle retrouve sa position dans ce champ (getRowIndex). */
	public ListItem(ItemContainer container, WDObjet[] valeursAttributs) {
		this(valeursAttributs);
		this.container = container;
	}

	/** Position de la ligne dans son champ ; -1 si elle n'y est pas (ou n'a pas de champ). */
	public int getRowIndex() {
		// The scan is linear and compares by identity. Its cost therefore grows with the row
		// count, and a row with the same values as another still matches only itself.
		if (container != null) {
			for (int i = 0, n = container.getItemCount(); i < n; i++) {
				if (container.getItemAt(i) == this) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Valeur mémorisée de la ligne (ligne d'une liste) ; null : la ligne n'en a pas. */
	public WDObjet getValeurMemorisee() {
		return null;
	}

	public ListItem(WDObjet... valeursAttributs) {
		if (valeursAttributs != null) {
			for (WDObjet v : valeursAttributs) {
				valeurs.add(v);
			}
		}
	}

	/** Valeur de l'attribut de ce rang (0..n-1) ; null si la ligne n'en a pas. */
	public WDObjet getValue(int indiceAttribut) {
		// Out-of-range ranks, including negative ones, read as null instead of failing.
		return indiceAttribut >= 0 && indiceAttribut < valeurs.size() ? valeurs.get(indiceAttribut) : null;
	}

	public void setValue(int indiceAttribut, WDObjet valeur) {
		// The list is padded with nulls up to the rank. For example, setting rank 3 on a one-value
		// row grows it to four values, with ranks 1 and 2 left null.
		while (valeurs.size() <= indiceAttribut) {
			valeurs.add(null);
		}
		valeurs.set(indiceAttribut, valeur);
	}

	public final WDObjet getAttributeValue(int indiceAttribut) {
		return getValue(indiceAttribut);
	}

	public final WDObjet getValeurAttribut(int indiceAttribut) {
		return getValue(indiceAttribut);
	}

	public final void setValeurAttribut(int indiceAttribut, WDObjet valeur) {
		setValue(indiceAttribut, valeur);
	}

	private fr.pcsoft.wdjava.ui.color.ApplicationContext couleurTexte = null;

	/** Couleur propre du texte de la ligne ; null : celle du champ. */
	public final fr.pcsoft.wdjava.ui.color.ApplicationContext getCustomStyle() {
		return couleurTexte;
	}

	public final fr.pcsoft.wdjava.ui.color.ApplicationContext getContext() {
		return couleurTexte;
	}

	public final void setCustomStyle(fr.pcsoft.wdjava.ui.color.ApplicationContext couleur) {
		couleurTexte = couleur;
	}

	/** Ligne affichée ou masquée (une ligne d'une rupture enroulée est masquée). */
	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Drapeaux de la ligne par rang (par exemple : la rupture de ce rang est enroulée). */
	public final boolean hasFlag(int rang) {
		// A rank that was never set reads as false, and the BitSet grows as needed.
		return drapeaux.get(rang);
	}

	public final void setFlag(int rang, boolean actif) {
		drapeaux.set(rang, actif);
	}

	/** Libère la ligne retirée du champ : ses valeurs et les données que le champ y gardait. */
	public void release() {
		// Only values and stored data are cleared. Flags, visibility, style, state and the
		// container link are kept.
		valeurs.clear();
		donnees = null;
		donneesNommees = null;
		couleursFond = null;
	}

	public final Object getData(int cle) {
		return donnees != null ? donnees.get(cle) : null;
	}

	/** Données de la ligne rangées par nom (taille de l'image de la ligne...). */
	private Map<String, Object> donneesNommees = null;

	public final Object getData(String cle) {
		return donneesNommees != null ? donneesNommees.get(cle) : null;
	}

	public final Object getProperty(String cle) {
		return getData(cle);
	}

	public final void putData(String cle, Object donnee) {
		if (donneesNommees == null) {
			donneesNommees = new HashMap<>();
		}
		donneesNommees.put(cle, donnee);
	}

	/** Valeur d'un attribut de la ligne (comme setValeurAttribut). */
	public final void setAttribut(int indiceAttribut, WDObjet valeur) {
		setValeurAttribut(indiceAttribut, valeur);
	}

	public final void setData(int cle, Object donnee) {
		if (donnees == null) {
			donnees = new SparseArray<>();
		}
		donnees.put(cle, donnee);
	}

	/** Couleur de fond de la cellule de cette ligne sous une colonne ; 0 (pas de couleur propre) par défaut. */
	public final int getBackgroundColor(Object colonne) {
		// A column without a colour of its own returns 0.
		Integer c = couleursFond != null ? couleursFond.get(colonne) : null;
		return c != null ? c : 0;
	}

	public final void setBackgroundColor(Object colonne, int couleur) {
		if (couleursFond == null) {
			couleursFond = new HashMap<>();
		}
		couleursFond.put(colonne, couleur);
	}

	/** Drapeaux d'un appel en cours sur la ligne (8192 : un élément est cherché dans la fenêtre interne de la ligne). */
	public static final class EtatAppel {
		/**
		 * Flags are combined bitwise, so addFlag keeps the flags already set.
		 */
		private int drapeaux = 0;

		public int getFlags() {
			return drapeaux;
		}

		public void setFlags(int drapeaux) {
			this.drapeaux = drapeaux;
		}

		public void addFlag(int drapeau) {
			drapeaux |= drapeau;
		}
	}

	protected final EtatAppel state = new EtatAppel();

	/** Valeur de l'attribut de ce nom dans la ligne (attribut de la zone de la ligne) ; null si la zone n'en a pas. */
	public WDObjet getElement(String nom, boolean bErreur) {
		// A name resolves only when the container is a repeated zone. Otherwise, and for an
		// unknown name, the row has no such element.
		WDAttributZR attribut = container instanceof WDZoneRepetee ? ((WDZoneRepetee) container).getAttribut(nom) : null;
		if (attribut != null) {
			return getValue(attribut.getIndiceAttribut());
		}
		// The error is raised only when requested. Without the request, a missing element simply
		// yields null.
		if (bErreur) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("L'élément <" + nom + "> n'existe pas dans la ligne.");
		}
		return null;
	}

	/** Nom de la ligne : le texte de sa première valeur (son libellé) ; vide sans valeur. */
	public String getName() {
		// Rank 0 serves as the label, so a row with no values has an empty name.
		WDObjet v = getValue(0);
		return v != null ? v.getString() : "";
	}

	/** État de la ligne (ETAT_ACTIF, ETAT_GRISE... des champs) : une ligne grisée ne se sélectionne pas. */
	private int etat = fr.pcsoft.wdjava.ui.champs.ChampControl.ETAT_ACTIF;

	public int _getEtat() {
		return etat;
	}
}
