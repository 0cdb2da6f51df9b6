package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Sélection d'une liste : en passant en sélection simple, il ne reste qu'un élément sélectionné. */
public class SelectionStateTest {

	@Test
	public void lePassageEnSelectionSimpleNeGardeQueLePremierElement() {
		SelectionState selection = new SelectionState();
		selection.setMode(4);
		selection.selectRange(1, 3);
		selection.setMode(3);
		assertArrayEquals(new int[] { 1 }, selection.getSelectedIndexes());
	}
}
