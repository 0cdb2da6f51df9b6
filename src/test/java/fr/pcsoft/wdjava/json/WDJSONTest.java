package fr.pcsoft.wdjava.json;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.types.WDChaine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A JSON text assigned to a JSON variable is read into members and arrays, and written back as the same document. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDJSONTest
{
	@Test
	public void texteLuPuisReecrit() throws Exception
	{
		final String texte = "{\"solde\":1500,\"devise\":\"XOF\",\"operations\":[{\"id\":7,\"ok\":true},{\"id\":8,\"ok\":false}]}";
		final WDJSON json = new WDJSON();
		json.setValeur(new WDChaine(texte));

		assertEquals(1500, json.getElement("solde").getInt());
		assertEquals("XOF", json.getElement("devise").getString());
		assertEquals(8, json.getElement("operations").get(2).getElement("id").getInt());

		// written back: the same document (members in their order)
		assertEquals(new JSONObject(texte).toString(), json.getString());
	}

	@Test
	public void unTexteJsonChaineOuSuiviDAutreChoseResteTelQuel()
	{
		assertEquals("\"XOF\"", JsonUtil.formatJson("\"XOF\""));
		assertEquals("{\"id\":7} suite", JsonUtil.formatJson("{\"id\":7} suite"));
	}
}
