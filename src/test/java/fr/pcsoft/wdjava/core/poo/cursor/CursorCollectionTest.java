package fr.pcsoft.wdjava.core.poo.cursor;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

/**
 * Une collection lue depuis un curseur, vide (requête sans curseur ou collection vidée), s'inverse et se mélange
 * en restant vide.
 */
public class CursorCollectionTest
{
	@Test
	public void collectionSansCurseurSInverseEtSeMelangeEnRestantVide()
	{
		final CursorCollection<CursorSource, CursorItem> collection = new CursorCollection<CursorSource, CursorItem>(null)
		{
			@Override
			protected CursorItem createElement(Cursor cursor)
			{
				return null;
			}

			@Override
			protected Cursor queryCursor(CursorSource source)
			{
				return null;
			}

			@Override
			public Class<CursorItem> getElementClass()
			{
				return CursorItem.class;
			}

			@Override
			public int getTypeElement()
			{
				return 0;
			}
		};
		collection.reverse();
		collection.shuffle();
		assertEquals(0, collection.getNbElementTotal());
	}
}
