// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. Sends an envelope by HTTP POST and reads the response
// envelope back into it.
package org.ksoap2clone.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE
{
	protected final String url;
	protected final int timeout;
	private String userAgent;
	private String xmlVersionTag = "";

	/** Texte de la dernière requête envoyée et de la dernière réponse reçue. */
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(final String url)
	{
		this(url, 20000);
	}

	public HttpTransportSE(final String url, final int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public void setUserAgent(final String userAgent)
	{
		this.userAgent = userAgent;
	}

	/** Texte écrit avant l'enveloppe (la déclaration XML). */
	public void setXmlVersionTag(final String tag)
	{
		xmlVersionTag = tag == null ? "" : tag;
	}

	public String getPath()
	{
		try
		{
			return new URL(url).getPath();
		}
		catch (final IOException e)
		{
			return url;
		}
	}

	protected ServiceConnection getServiceConnection() throws IOException
	{
		return new ServiceConnection(url, timeout);
	}

	/** Texte XML de l'enveloppe, précédé de la déclaration XML choisie. */
	protected byte[] createRequestData(final SoapEnvelope envelope) throws IOException
	{
		final ByteArrayOutputStream flux = new ByteArrayOutputStream();
		flux.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
		final XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(flux, "UTF-8");
		envelope.write(writer);
		writer.flush();
		return flux.toByteArray();
	}

	/**
	 * Envoie l'enveloppe et lit la réponse dedans ; rend les entêtes de la réponse.
	 */
	public List call(final String soapAction, final SoapEnvelope envelope, final List requestHeaders) throws IOException, XmlPullParserException
	{
		final byte[] requete = createRequestData(envelope);
		requestDump = new String(requete, StandardCharsets.UTF_8);
		responseDump = null;

		final ServiceConnection connexion = getServiceConnection();
		try
		{
			if (userAgent != null)
				connexion.setRequestProperty("User-Agent", userAgent);
			if (envelope.version == SoapEnvelope.VER12)
			{
				connexion.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8" + (soapAction == null ? "" : ";action=\"" + soapAction + "\""));
			}
			else
			{
				connexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				connexion.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
			}
			if (requestHeaders != null)
			{
				for (final Object o : requestHeaders)
				{
					final HeaderProperty h = (HeaderProperty) o;
					connexion.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			connexion.setRequestMethod("POST");
			connexion.setFixedLengthStreamingMode(requete.length);
			final OutputStream sortie = connexion.openOutputStream();
			sortie.write(requete);
			sortie.flush();
			sortie.close();

			final int code = connexion.getResponseCode();
			final List<HeaderProperty> entetes = connexion.getResponseProperties();
			final byte[] reponse = readAll(connexion.openInputStream());
			responseDump = new String(reponse, StandardCharsets.UTF_8);
			if (reponse.length == 0)
			{
				if (code >= 400)
					throw new IOException("HTTP " + code);
				return entetes;
			}
			try
			{
				parseResponse(envelope, reponse);
			}
			catch (final XmlPullParserException e)
			{
				// Une réponse d'erreur qui n'est pas une enveloppe : on rend l'erreur HTTP
				if (code >= 400)
					throw new IOException("HTTP " + code + " : " + responseDump);
				throw e;
			}
			return entetes;
		}
		finally
		{
			connexion.disconnect();
		}
	}

	/** Lit une enveloppe reçue dans envelope. */
	public static void parseResponse(final SoapEnvelope envelope, final byte[] reponse) throws IOException, XmlPullParserException
	{
		final XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new java.io.ByteArrayInputStream(reponse), null);
		envelope.parse(parser);
	}

	private static byte[] readAll(final InputStream in) throws IOException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			final byte[] tampon = new byte[4096];
			int lu;
			while ((lu = in.read(tampon)) > 0)
				out.write(tampon, 0, lu);
		}
		finally
		{
			in.close();
		}
		return out.toByteArray();
	}
}
