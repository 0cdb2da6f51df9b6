// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. Envelope that writes SoapObject / KvmSerializable bodies as
// XML elements and reads the response body back into SoapObjects, strings and the mapped types (Marshal).
package org.ksoap2clone.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	/** Mode .NET : les éléments enfants sont écrits dans l'espace de noms de la requête. */
	public boolean dotNet;
	/** Types implicites : pas d'attribut xsi:type sur les valeurs écrites. */
	public boolean implicitTypes;

	private static final class Mapping
	{
		final String namespace;
		final String name;
		final Class classe;
		final Marshal marshal;

		Mapping(final String namespace, final String name, final Class classe, final Marshal marshal)
		{
			this.namespace = namespace;
			this.name = name;
			this.classe = classe;
			this.marshal = marshal;
		}
	}

	private final List<Mapping> mappings = new ArrayList<Mapping>();

	public SoapSerializationEnvelope(final int version)
	{
		super(version);
	}

	public void addMapping(final String namespace, final String name, final Class classe, final Marshal marshal)
	{
		mappings.add(new Mapping(namespace, name, classe, marshal));
	}

	public void addMapping(final String namespace, final String name, final Class classe)
	{
		addMapping(namespace, name, classe, null);
	}

	/**
	 * Rend {espace de noms, nom XSD, type, Marshal} pour une valeur (ou, à défaut, pour le type donné).
	 */
	public Object[] getInfo(final Object type, final Object instance)
	{
		if (instance instanceof SoapObject)
			return new Object[] {((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), null, null};
		final Object cle = instance != null ? instance.getClass() : type;
		for (final Mapping m : mappings)
		{
			if (m.classe == cle)
				return new Object[] {m.namespace, m.name, m.classe, m.marshal};
		}
		final String nom;
		if (cle == String.class)
			nom = "string";
		else if (cle == Integer.class)
			nom = "int";
		else if (cle == Long.class)
			nom = "long";
		else if (cle == Boolean.class)
			nom = "boolean";
		else if (cle == Double.class)
			nom = "double";
		else if (cle == Float.class)
			nom = "float";
		else
			nom = "anyType";
		return new Object[] {xsd, nom, cle, null};
	}

	@Override
	public void writeBody(final XmlSerializer writer) throws IOException
	{
		if (bodyOut == null)
			return;
		final Object[] info = getInfo(null, bodyOut);
		final String ns = info[0] == null ? "" : (String) info[0];
		if (dotNet)
			writer.setPrefix("", ns);
		writer.startTag(ns, (String) info[1]);
		if (info[3] != null)
			((Marshal) info[3]).writeInstance(writer, bodyOut);
		else if (bodyOut instanceof SoapObject)
			writeObjectBody(writer, (SoapObject) bodyOut);
		else if (bodyOut instanceof KvmSerializable)
			writeObjectBody(writer, (KvmSerializable) bodyOut);
		else
			writer.text(bodyOut.toString());
		writer.endTag(ns, (String) info[1]);
	}

	/** Ecrit les propriétés d'un SoapObject comme éléments enfants. */
	public void writeObjectBody(final XmlSerializer writer, final SoapObject objet) throws IOException
	{
		writeObjectBody(writer, (KvmSerializable) objet);
	}

	/**
	 * Ecrit les propriétés d'un objet comme éléments enfants ; une propriété marquée (flags & 1 : pas de valeur
	 * posée) n'est pas écrite.
	 */
	public void writeObjectBody(final XmlSerializer writer, final KvmSerializable objet) throws IOException
	{
		final PropertyInfo info = new PropertyInfo();
		for (int i = 0, nb = objet.getPropertyCount(); i < nb; i++)
		{
			info.clear();
			objet.getPropertyInfo(i, null, info);
			if ((info.flags & 1) != 0)
				continue;
			// en mode .NET, un élément sans espace de noms est dans celui de l'objet qui le contient
			final String ns = info.namespace != null ? info.namespace
					: (dotNet && objet instanceof SoapObject ? ((SoapObject) objet).getNamespace() : null);
			writeProperty(writer, ns, info.name, objet.getProperty(i), info.type);
		}
	}

	protected void writeProperty(final XmlSerializer writer, final String namespace, final String name, final Object valeur, final Object type) throws IOException
	{
		if (valeur instanceof List)
		{
			for (final Object element : (List<?>) valeur)
				writeProperty(writer, namespace, name, element, type);
			return;
		}
		final String ns = namespace == null ? "" : namespace;
		writer.startTag(ns, name);
		if (valeur == null)
		{
			writer.attribute(xsi, "nil", "true");
		}
		else
		{
			final Object[] info = getInfo(type, valeur);
			if (!implicitTypes && info[1] != null && !(valeur instanceof SoapObject))
			{
				final String prefixe = writer.getPrefix(info[0] == null ? "" : (String) info[0], true);
				writer.attribute(xsi, "type", (prefixe == null || prefixe.isEmpty() ? "" : prefixe + ":") + info[1]);
			}
			if (info[3] != null)
				((Marshal) info[3]).writeInstance(writer, valeur);
			else if (valeur instanceof KvmSerializable)
				writeObjectBody(writer, (KvmSerializable) valeur);
			else
				writer.text(valeur.toString());
		}
		writer.endTag(ns, name);
	}

	/**
	 * Lit le contenu du Body : la faute SOAP devient une IOException, un seul élément devient bodyIn, plusieurs
	 * éléments sont rangés dans un SoapObject "Body".
	 */
	@Override
	public void parseBody(final XmlPullParser parser) throws IOException, XmlPullParserException
	{
		final List<Object> valeurs = new ArrayList<Object>();
		final List<String> noms = new ArrayList<String>();
		while (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace()))
				throw new IOException(readFault(parser));
			noms.add(parser.getName());
			valeurs.add(read(parser, null));
		}
		if (valeurs.size() == 1)
		{
			bodyIn = valeurs.get(0);
		}
		else
		{
			final SoapObject corps = new SoapObject(env, "Body");
			for (int i = 0; i < valeurs.size(); i++)
				corps.addProperty(noms.get(i), valeurs.get(i));
			bodyIn = corps;
		}
	}

	/** Le premier élément de la réponse (la valeur de retour d'un appel rpc), ou le corps lui-même. */
	public Object getResponse()
	{
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0)
			return ((SoapObject) bodyIn).getProperty(0);
		return bodyIn;
	}

	/** Texte de la faute : faultstring (SOAP 1.1) ou Reason/Text (SOAP 1.2). */
	private String readFault(final XmlPullParser parser) throws IOException, XmlPullParserException
	{
		final Object faute = read(parser, null);
		if (faute instanceof SoapObject)
		{
			final SoapObject f = (SoapObject) faute;
			Object texte = f.getProperty("faultstring");
			if (texte == null && f.getProperty("Reason") instanceof SoapObject)
				texte = ((SoapObject) f.getProperty("Reason")).getProperty("Text");
			if (texte != null)
				return texte.toString();
		}
		return String.valueOf(faute);
	}

	/**
	 * Lit l'élément courant (balise ouvrante) et finit sur sa balise fermante : null si xsi:nil, la valeur du
	 * Marshal si son xsi:type est déclaré, un SoapObject s'il a des enfants, son texte sinon.
	 */
	public Object read(final XmlPullParser parser, final PropertyInfo attendu) throws IOException, XmlPullParserException
	{
		final String ns = parser.getNamespace();
		final String nom = parser.getName();
		if ("true".equals(parser.getAttributeValue(xsi, "nil")))
		{
			skip(parser);
			return null;
		}
		final String typeXsi = parser.getAttributeValue(xsi, "type");
		if (typeXsi != null)
		{
			final int pos = typeXsi.indexOf(':');
			final String nomType = typeXsi.substring(pos + 1);
			final String nsType = pos > 0 ? parser.getNamespace(typeXsi.substring(0, pos)) : parser.getNamespace("");
			for (final Mapping m : mappings)
			{
				if (m.marshal != null && m.name.equals(nomType) && (m.namespace == null || m.namespace.equals(nsType)))
					return m.marshal.readInstance(parser, ns, nom, attendu);
			}
		}
		SoapObject objet = null;
		final StringBuilder texte = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			switch (parser.getEventType())
			{
				case XmlPullParser.START_TAG:
					if (objet == null)
						objet = new SoapObject(ns, nom);
					final String nomEnfant = parser.getName();
					final String nsEnfant = parser.getNamespace();
					final PropertyInfo info = new PropertyInfo();
					info.name = nomEnfant;
					info.namespace = nsEnfant;
					info.value = read(parser, info);
					info.type = info.value == null ? PropertyInfo.OBJECT_CLASS : info.value.getClass();
					objet.addProperty(info);
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
				case XmlPullParser.ENTITY_REF:
					texte.append(parser.getText());
					break;
				case XmlPullParser.END_DOCUMENT:
					throw new XmlPullParserException("Elément " + nom + " non fermé", parser, null);
				default:
					break;
			}
		}
		return objet != null ? objet : texte.toString();
	}
}
