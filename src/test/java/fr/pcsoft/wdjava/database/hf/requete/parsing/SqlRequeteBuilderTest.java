package fr.pcsoft.wdjava.database.hf.requete.parsing;

import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.database.hf.b.SQLiteDriver;

import org.junit.Test;

/** The limit clause of a query is written in SQL for each of its types. */
public class SqlRequeteBuilderTest
{
	@Test
	public void uneLimiteSurLesDerniersEnregistrementsDonneSonNombre() throws Exception
	{
		WDDescRequeteWDR.Limit limite = new WDDescRequeteWDR.Limit();
		limite.setType(2);
		limite.setNbEnregs(5);
		assertTrue(new SQLiteDriver().createParser().limitToSql(limite).endsWith("5"));
	}
}
