/*
 * Describes one break of a repeated zone or table: a name, the owning zone, a height, and its
 * fields in the order they were added. RuptureFieldsView reads the fields through getChampIterator
 * when it builds a break view.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.ArrayList;
import java.util.Iterator;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Rupture (haut ou bas) d'une zone répétée ou d'une table : ses champs, affichés au début ou à la fin d'un groupe de
 * lignes de même valeur, et sa hauteur.
 */
public class WDRuptureZR extends WDObjet {

	private final String nom;
	private final RendererContext zone;
	private final int hauteurRupture;
	private final ArrayList<ChampControl> champs = new ArrayList<>();

	public WDRuptureZR(String nom, RendererContext zone, int hauteurRupture) {
		this.nom = nom;
		this.zone = zone;
		this.hauteurRupture = hauteurRupture;
	}

	public void ajouterChamp(ChampControl champ) {
		// Fields keep their insertion order, and the same field can be added twice.
		champs.add(champ);
	}

	public final String getName() {
		return nom;
	}

	public final Iterator<ChampControl> getChampIterator() {
		return champs.iterator();
	}

	public final int getHauteurRupture() {
		return hauteurRupture;
	}

	public final RendererContext getZoneRepetee() {
		return zone;
	}

	@Override
	public String getNomType() {
		return "Rupture";
	}
}
