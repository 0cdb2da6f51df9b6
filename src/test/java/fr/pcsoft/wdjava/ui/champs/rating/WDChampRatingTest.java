/*
 * Checks how the rating field rounds a value into notes. As the expected results show,
 * setParamRating takes the number of notes, then a mode: 1 gives half-note input and 0 gives
 * whole-note input.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Champ notation : la valeur est découpée en notes ; en saisie par demi-note, une valeur est arrondie à la
 * demi-note supérieure, en saisie par note entière à la note supérieure.
 */
@RunWith(RobolectricTestRunner.class)
public class WDChampRatingTest {

	@Before
	public void activite() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setCurrentActivity(a);
	}

	@Test
	public void demiNoteArrondieALaDemiNoteSuperieure() {
		WDChampRating note = new WDChampRating();
		note.setParamRating(5, 1);
		// 2.3 lies between 2 and 2.5. Half-note input rounds it up to 2.5.
		note.setValeur(2.3);
		assertEquals(2.5, note.getValeur().getDouble(), 0.0);
	}

	@Test
	public void noteEntiereEtBornee() {
		WDChampRating note = new WDChampRating();
		note.setParamRating(4, 0);
		// 2.3 is rounded up to the whole note 3. Later, 9.0 exceeds the 4 notes and is capped at
		// 4.
		note.setValeur(2.3);
		assertEquals(3, note.getValeur().getInt());
		note.setValeur(9.0);
		assertEquals(4, note.getValeur().getInt());
	}
}
