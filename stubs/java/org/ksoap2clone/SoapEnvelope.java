// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. The SOAP envelope (Envelope/Header/Body), written with an
// XmlSerializer and read back with an XmlPullParser.
package org.ksoap2clone;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC11 = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String ENC12 = "http://www.w3.org/2003/05/soap-encoding";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	public final String env;
	public final String enc;
	public final String xsd = XSD;
	public final String xsi = XSI;

	/** Contenu du corps à envoyer, et contenu du corps reçu (premier élément du Body, ou la faute). */
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(final int version)
	{
		this.version = version;
		this.env = version == VER12 ? ENV12 : ENV11;
		this.enc = version == VER12 ? ENC12 : ENC11;
	}

	public void setOutputSoapObject(final Object body)
	{
		bodyOut = body;
	}

	/** Ecrit l'enveloppe entière. */
	public void write(final XmlSerializer writer) throws IOException
	{
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/** Ecrit le contenu du Body ; ici le texte de bodyOut, les sous-classes écrivent des objets. */
	public void writeBody(final XmlSerializer writer) throws IOException
	{
		if (bodyOut != null)
			writer.text(bodyOut.toString());
	}

	/** Lit une enveloppe reçue : se place sur le Body et laisse parseBody en lire le contenu. */
	public void parse(final XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName()))
		{
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parseBody(parser);
		parser.require(XmlPullParser.END_TAG, env, "Body");
	}

	/** Lit le contenu du Body (le parseur est sur la balise ouvrante du Body et finit sur sa fermante). */
	public void parseBody(final XmlPullParser parser) throws IOException, XmlPullParserException
	{
		final StringBuilder texte = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG || !"Body".equals(parser.getName()))
		{
			if (parser.getEventType() == XmlPullParser.TEXT)
				texte.append(parser.getText());
			else if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Body non fermé", parser, null);
		}
		bodyIn = texte.toString();
	}

	/** Passe l'élément courant et ses descendants (le parseur finit sur sa balise fermante). */
	protected static void skip(final XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int profondeur = 1;
		while (profondeur > 0)
		{
			switch (parser.next())
			{
				case XmlPullParser.START_TAG:
					profondeur++;
					break;
				case XmlPullParser.END_TAG:
					profondeur--;
					break;
				case XmlPullParser.END_DOCUMENT:
					throw new XmlPullParserException("Fin de document inattendue", parser, null);
				default:
					break;
			}
		}
	}
}
