package fr.pcsoft.wdjava.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A matrix resized within its storage takes the new number of rows and columns, filled with the value. */
public class Matrix2Test
{
	@Test
	public void unRedimensionnementPlusPetitReduitLaMatrice()
	{
		Matrix2 m = new Matrix2("m");
		m.resize(1, 3, 4);
		m.resize(2, 2, 3);
		assertEquals(2, m.getRows());
		assertEquals(3, m.getCols());
		assertEquals(2, m.get(1, 2), 0);
	}
}
