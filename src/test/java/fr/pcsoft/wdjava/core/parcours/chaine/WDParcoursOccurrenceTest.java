/*
 * Drives WDParcoursOccurrence.pourTout as a FOR ALL loop over the positions of one string inside
 * another. Each testParcours call moves to the next occurrence and writes its 1-based position
 * into the shared position variable. It returns false once no occurrence is left. The helper
 * collects these positions so that direction and the whole-word option can be compared as lists.
 */
package fr.pcsoft.wdjava.core.parcours.chaine;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * POUR TOUTE POSITION d'une chaîne dans une autre : sens du parcours et option mot complet.
 */
public class WDParcoursOccurrenceTest {

	/**
	 * The position variable is read after each successful testParcours, because the traversal
	 * reports its position only through that variable.
	 */
	private static List<Integer> positions(String cherche, String texte, int sens, int options) {
		final WDObjet position = new WDEntier4();
		final IWDParcours parcours = WDParcoursOccurrence.pourTout(position, null, new WDChaine(cherche), new WDChaine(texte), sens, options);
		final List<Integer> res = new ArrayList<Integer>();
		while (parcours.testParcours()) {
			res.add(position.getInt());
		}
		return res;
	}

	@Test
	public void parcoursDansLesDeuxSens() {
		// In "banana", "a" sits at positions 2, 4 and 6. Direction 2 walks them forward and
		// direction 0 walks them backward.
		assertEquals(List.of(2, 4, 6), positions("a", "banana", 2, 0));
		assertEquals(List.of(6, 4, 2), positions("a", "banana", 0, 0));
	}

	@Test
	public void motCompletIgnoreLesOccurrencesCollees() {
		assertEquals(List.of(1, 10, 16), positions("le", "le lien, lent, le", 2, 0));
		// With option 4, the occurrence at 10 is dropped because it is the start of the word
		// "lent". Only the standalone words at 1 and 16 remain.
		assertEquals(List.of(1, 16), positions("le", "le lien, lent, le", 2, 4));
	}
}
