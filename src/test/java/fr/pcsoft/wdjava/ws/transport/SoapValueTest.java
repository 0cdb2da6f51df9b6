/*
 * Parses a SOAP 1.1 envelope with HttpTransportSE.parseResponse, then loads each response property
 * into a SoapValue created for its XSD type and reads it back with getValue. A second test writes
 * numbers through ComplementaryTypeRegistry.writeInstance into an XmlSerializer. The dateTime
 * result depends on the JVM default time zone, so each test swaps in a fixed zone and puts the
 * saved one back afterwards.
 */
package fr.pcsoft.wdjava.ws.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.pcsoft.wdjava.ws.a.schema.SoapType;
import fr.pcsoft.wdjava.ws.transport.marshal.ComplementaryTypeRegistry;

import java.io.StringWriter;
import java.math.BigDecimal;

import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.ksoap2clone.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlSerializer;

/** Values of a SOAP response read into the runtime's SOAP values (xsd:dateTime, xsd:date, xsd:boolean, nil); reals written in a request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoapValueTest
{
	/**
	 * Holds the default zone saved by setUp. tearDown restores it so that the JVM-wide change does
	 * not reach later tests.
	 */
	private TimeZone fuseau;

	@Before
	public void setUp()
	{
		fuseau = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Africa/Lagos")); // UTC+1, sans heure d'été
	}

	@After
	public void tearDown()
	{
		TimeZone.setDefault(fuseau);
	}

	@Test
	public void reponseLueDansLesValeurs() throws Exception
	{
		final String xml = "<v:Envelope xmlns:v='http://schemas.xmlsoap.org/soap/envelope/'"
				+ " xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><v:Body>"
				+ "<r:soldeResponse xmlns:r='urn:tresor'><quand>2024-03-05T23:30:00Z</quand>"
				+ "<jour>2024-03-05</jour><actif>1</actif><motif i:nil='true'/></r:soldeResponse>"
				+ "</v:Body></v:Envelope>";
		final SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		HttpTransportSE.parseResponse(env, xml.getBytes(StandardCharsets.UTF_8));
		final SoapObject reponse = (SoapObject) env.bodyIn;

		final SoapValue quand = SoapValue.createFor(SoapType.DATE_TIME);
		// The result of isEqualTo is ignored; the test relies on the value holding the property
		// afterwards.
		quand.isEqualTo(reponse.getProperty("quand"));
		// l'instant UTC est ramené à l'heure locale (UTC+1) : le jour change
		assertEquals("2024-03-06T00:30:00.000", quand.getValue());

		final SoapValue jour = SoapValue.createFor(SoapType.DATE);
		jour.isEqualTo(reponse.getProperty("jour"));
		// The date-only value comes back as written, with no shift from the UTC+1 zone.
		assertEquals("2024-03-05", jour.getValue());

		final SoapValue actif = SoapValue.createFor(SoapType.BOOLEAN);
		actif.isEqualTo(reponse.getProperty("actif"));
		// The literal 1 is read as Boolean.TRUE.
		assertEquals(Boolean.TRUE, actif.getValue());

		// An element marked i:nil='true' gives a null property, not an empty value.
		assertNull(reponse.getProperty("motif"));
	}

	/** Réels écrits dans une requête : forme décimale (valable pour xsd:decimal), sans bruit ni exposant. */
	@Test
	public void reelsEcritsSousFormeDecimale() throws Exception
	{
		// Each value is written into its own v element through a fresh serializer, and the output
		// must match exactly.
		final ComplementaryTypeRegistry registre = new ComplementaryTypeRegistry();
		// Covers a double with no fraction, which gives "2". 1e-5 is a double that Double.toString
		// writes as 1.0E-5. 0.1f is a float that prints as 0.10000000149011612 once widened to
		// double. The BigDecimal has more digits than a double can hold.
		final Object[] valeurs = { 2.0, 1e-5, 0.1f, new BigDecimal("12345678901234567.000000000000000001") };
		final String[] attendus = { "2", "0.00001", "0.1", "12345678901234567.000000000000000001" };
		for (int i = 0; i < valeurs.length; i++)
		{
			final StringWriter sortie = new StringWriter();
			final XmlSerializer xml = android.util.Xml.newSerializer();
			xml.setOutput(sortie);
			xml.startTag("", "v");
			registre.writeInstance(xml, valeurs[i]);
			xml.endTag("", "v");
			xml.flush();
			assertEquals("<v>" + attendus[i] + "</v>", sortie.toString());
		}
	}
}
