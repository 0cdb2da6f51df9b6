/*
 * Exercises TagManager without any view. It covers appending a token with a text and a value,
 * replacing by rank from 1, finding an index, and removing by index. A duplicate raises
 * TagJetonException, whose owner is the token already present.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jetons d'un champ de saisie à jetons : un libellé déjà présent est refusé tant que les doublons ne sont pas permis,
 * et un indice hors de la liste est une erreur.
 */
@RunWith(RobolectricTestRunner.class)
public class TagManagerTest {

	@Test
	public void doublonRefuseSaufSiPermis() throws TagException {
		final TagManager jetons = new TagManager();
		jetons.appendTagText("Paris", "75");
		try {
			// Same text with a different value is still refused, so the duplicate check goes by
			// the text.
			jetons.appendTagText("Paris", "750");
			fail("doublon accepté");
		} catch (TagJetonException e) {
			assertSame(jetons.getTag(0), e.getOwner());
		}
		jetons.setDuplicatesAllowed(true);
		jetons.appendTagText("Paris", "750");
		assertEquals(2, jetons.getTagCount());
	}

	/** Affectation d'un jeton par son rang (1..n) : remplace, ou ajoute après le dernier ; recherche par le texte. */
	@Test
	public void remplacementParRang() throws TagException {
		final TagManager jetons = new TagManager();
		jetons.appendTagText("Lyon", "69");
		jetons.appendTagText("Nice", "06");
		// Rank 1 replaces the first token. Rank 3 is one past the last of two tokens, so it
		// appends a third.
		jetons.setTag(1, new TagItem("Lille", false));
		jetons.setTag(3, new TagItem("Brest", false));
		assertEquals("Lille", jetons.getTag(0).getText());
		assertEquals(3, jetons.getTagCount());
		// indexOf counts from 0 and finds "Brest" through a new TagItem with the same text.
		assertEquals(2, jetons.indexOf(new TagItem("Brest", false)));
		try {
			// "Nice" is already at rank 2, so putting it at rank 1 is refused and the first token
			// stays "Lille".
			jetons.setTag(1, new TagItem("Nice", false));
			fail("doublon accepté");
		} catch (TagJetonException e) {
			assertEquals("Lille", jetons.getTag(0).getText());
		}
	}

	@Test(expected = TagException.class)
	public void indiceHorsListe() throws TagException {
		final TagManager jetons = new TagManager();
		jetons.appendTagText("Lyon", "69");
		// removeTagAt counts from 0, so index 1 lies past the only token and raises TagException.
		jetons.removeTagAt(1);
	}
}
