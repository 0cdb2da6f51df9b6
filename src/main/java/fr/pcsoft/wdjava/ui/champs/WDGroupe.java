/*
 * Named set of field references with no view of its own. Each field is added once and kept in
 * insertion order, and raz resets all of them together.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Groupe de champs d'une fenêtre : un nom sous lequel plusieurs champs sont désignés ensemble (les champs restent
 * à leur place dans la fenêtre).
 */
public class WDGroupe extends ElementUi {

	private final List<ChampControl> champs = new ArrayList<>();

	/** Le champ fait partie du groupe. */
	public void ajouterChamp(ChampControl champ) {
		// contains compares with equals, so adding the same field twice keeps a single entry.
		if (!champs.contains(champ)) {
			champs.add(champ);
		}
	}

	/** Les champs du groupe, dans l'ordre où ils y ont été mis. */
	public List<ChampControl> getLstChamps() {
		// Returns the internal list itself, so any change a caller makes to it changes the group.
		return champs;
	}

	/** RAZ du groupe : chaque champ du groupe revient à sa valeur initiale. */
	public void raz(boolean initialisationRequise) {
		for (ChampControl champ : champs) {
			champ.raz(initialisationRequise);
		}
	}

	@Override
	public String getNomType() {
		return "Groupe de champs";
	}
}
