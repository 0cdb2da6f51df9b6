package fr.pcsoft.wdjava.ws.moteur;

import android.util.Base64;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.IWDTableau;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.net.AppelReseau;
import fr.pcsoft.wdjava.net.ReglagesReseau;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;
import fr.pcsoft.wdjava.ws.WDXSDTableau;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * STAND-IN of the runtime's native web-service engine: one web-service client (wsClient). Writes the SOAP 1.1
 * rpc/literal envelope of an operation from the description, sends it with HTTP POST (java.net.HttpURLConnection,
 * keeping the session cookies the server sets), reads the answer into the values of the result type.
 */
public final class ClientSOAP
{
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** Indices of the client's properties, as WDWSClientJNI numbers them. */
	static final int PROP_UTILISATEUR = 0, PROP_MOTDEPASSE = 1, PROP_ADRESSE = 2, PROP_NB = 10;

	final DescriptionWS description;
	final String service;
	final Object[] proprietes = new Object[PROP_NB];
	private final CookieManager cookies = new CookieManager();

	ClientSOAP(DescriptionWS description, String service)
	{
		this.description = description;
		this.service = service;
	}

	/** Address: the client's Adresse property, else the setting wdws.&lt;name&gt;.adresse, else the description's. */
	String getAdresse()
	{
		Object adresse = proprietes[PROP_ADRESSE];
		if (adresse instanceof String && !((String) adresse).isEmpty())
		{
			return (String) adresse;
		}
		return ReglagesReseau.get("wdws." + description.nom + ".adresse", description.adresse);
	}

	WDObjet invoquer(String nomOperation, WDObjet[] params) throws WDJNIException
	{
		DescriptionWS.Operation op = description.operations.get(nomOperation);
		if (op == null)
		{
			throw new WDJNIException("L'opération <" + nomOperation + "> n'existe pas dans le webservice " + description.nom + ".");
		}
		byte[] requete = enveloppe(description, op, params);
		byte[] reponse = envoyer(op, requete);
		return lireReponse(op, reponse);
	}

	/** The SOAP envelope of a call: one element per parameter, in the order of the description. */
	static byte[] enveloppe(DescriptionWS d, DescriptionWS.Operation op, WDObjet[] params)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"").append(SOAP_ENV)
				.append("\"><soap:Body><ns:").append(op.nom).append(" xmlns:ns=\"").append(d.espaceNoms).append("\">");
		for (int i = 0; i < op.parametres.size(); i++)
		{
			WDObjet valeur = params != null && i < params.length ? params[i] : null;
			ecrire(sb, d, op.parametres.get(i), valeur);
		}
		sb.append("</ns:").append(op.nom).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void ecrire(StringBuilder sb, DescriptionWS d, DescriptionWS.Element2 el, WDObjet valeur)
	{
		if (el.tableau)
		{
			IWDTableau tab = valeur == null ? null : valeur.checkType(IWDTableau.class);
			int n = (int) (tab != null ? tab.getNbElementTotal() : (valeur == null ? 0 : valeur.getNbElementTotal()));
			DescriptionWS.Element2 unElement = new DescriptionWS.Element2(el.nom, el.type, false);
			for (int i = 1; i <= n; i++)
			{
				ecrire(sb, d, unElement, tab != null ? tab.get(i) : valeur.get(i));
			}
			return;
		}
		sb.append('<').append(el.nom).append('>');
		if (valeur != null)
		{
			if (d.isTypeComplexe(el.type))
			{
				WDXSDEntiteJNI entite = valeur.checkType(WDXSDEntiteJNI.class);
				for (DescriptionWS.Element2 m : d.getMembres(el.type))
				{
					WDObjet membre = entite != null ? entite.getElement(m.nom, false) : valeur.get(m.nom);
					ecrire(sb, d, m, membre);
				}
			}
			else if ("base64Binary".equals(el.type))
			{
				sb.append(StringUtils.encode(valeur.getDonneeBinaire()));
			}
			else if ("boolean".equals(el.type))
			{
				sb.append(valeur.getBoolean() ? "true" : "false");
			}
			else
			{
				echapper(sb, valeur.getString());
			}
		}
		sb.append("</").append(el.nom).append('>');
	}

	private static void echapper(StringBuilder sb, String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c);
			}
		}
	}

	/** Sends the request and waits for the answer (off the Android main thread, see AppelReseau). */
	private byte[] envoyer(final DescriptionWS.Operation op, final byte[] requete) throws WDJNIException
	{
		try
		{
			return AppelReseau.executer(() -> echanger(op, requete));
		}
		catch (WDJNIException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new WDJNIException("Appel du webservice " + description.nom + " interrompu.", e);
		}
	}

	private byte[] echanger(DescriptionWS.Operation op, byte[] requete) throws WDJNIException
	{
		String adresse = getAdresse();
		HttpURLConnection cnx = null;
		try
		{
			URI uri = new URI(adresse);
			cnx = (HttpURLConnection) new URL(adresse).openConnection();
			cnx.setRequestMethod("POST");
			cnx.setDoOutput(true);
			cnx.setConnectTimeout(20000);
			cnx.setReadTimeout(60000);
			cnx.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			cnx.setRequestProperty("SOAPAction", "\"" + op.soapAction + "\"");
			Object utilisateur = proprietes[PROP_UTILISATEUR];
			if (utilisateur instanceof String && !((String) utilisateur).isEmpty())
			{
				String mdp = proprietes[PROP_MOTDEPASSE] == null ? "" : proprietes[PROP_MOTDEPASSE].toString();
				cnx.setRequestProperty("Authorization",
						"Basic " + StringUtils.encode((utilisateur + ":" + mdp).getBytes(StandardCharsets.UTF_8)));
			}
			synchronized (cookies)
			{
				for (Map.Entry<String, List<String>> e : cookies.get(uri, Collections.<String, List<String>>emptyMap()).entrySet())
				{
					for (String v : e.getValue())
					{
						cnx.addRequestProperty(e.getKey(), v);
					}
				}
			}
			try (OutputStream os = cnx.getOutputStream())
			{
				os.write(requete);
			}
			int statut = cnx.getResponseCode();
			synchronized (cookies)
			{
				cookies.put(uri, cnx.getHeaderFields());
			}
			InputStream is = statut >= 400 ? cnx.getErrorStream() : cnx.getInputStream();
			if (is == null)
			{
				throw new WDJNIException("Erreur HTTP " + statut + " du webservice " + description.nom + ".", adresse);
			}
			return StreamUtils.readAllBytes(is);
		}
		catch (IOException | java.net.URISyntaxException e)
		{
			throw new WDJNIException("Le webservice " + description.nom + " n'a pas pu être joint à l'adresse " + adresse + ".", e);
		}
		finally
		{
			if (cnx != null)
			{
				cnx.disconnect();
			}
		}
	}

	WDObjet lireReponse(DescriptionWS.Operation op, byte[] reponse) throws WDJNIException
	{
		Element corps;
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(reponse));
			corps = null;
			for (Element e : DescriptionWS.enfants(doc.getDocumentElement()))
			{
				if ("Body".equals(e.getLocalName()))
				{
					corps = e;
				}
			}
		}
		catch (Exception e)
		{
			throw new WDJNIException("Réponse illisible du webservice " + description.nom + ".", e);
		}
		List<Element> contenu = corps == null ? Collections.<Element>emptyList() : DescriptionWS.enfants(corps);
		if (contenu.isEmpty())
		{
			throw new WDJNIException("Réponse vide du webservice " + description.nom + ".");
		}
		Element reponseOp = contenu.get(0);
		if ("Fault".equals(reponseOp.getLocalName()))
		{
			String message = "";
			for (Element e : DescriptionWS.enfants(reponseOp))
			{
				if ("faultstring".equals(e.getLocalName()))
				{
					message = e.getTextContent();
				}
			}
			throw new WDJNIException("Le webservice " + description.nom + " a renvoyé une erreur pour " + op.nom + ".", message);
		}
		if (op.resultat == null)
		{
			return null;
		}
		List<Element> parts = DescriptionWS.enfants(reponseOp);
		WDObjet resultat = MoteurWS.nouvelleValeur(description, op.resultat);
		if (!parts.isEmpty())
		{
			remplir(description, op.resultat, resultat, parts.get(0));
		}
		return resultat;
	}

	/** Fills a value of the element's type (not an array) from its XML element. */
	static void remplir(DescriptionWS d, DescriptionWS.Element2 el, WDObjet valeur, Element xml)
	{
		if (d.isTypeComplexe(el.type))
		{
			WDXSDEntiteJNI entite = valeur.checkType(WDXSDEntiteJNI.class);
			for (DescriptionWS.Element2 m : d.getMembres(el.type))
			{
				WDObjet membre = entite.getElement(m.nom, false);
				boolean premier = true;
				for (Element enfant : DescriptionWS.enfants(xml))
				{
					if (!m.nom.equals(enfant.getLocalName()))
					{
						continue;
					}
					if (m.tableau)
					{
						remplir(d, m, ((WDXSDTableau) membre).ajouter(), enfant);
					}
					else if (premier)
					{
						remplir(d, m, membre, enfant);
						premier = false;
					}
				}
			}
			return;
		}
		String texte = xml.getTextContent();
		switch (el.type)
		{
			case "base64Binary":
				valeur.setValeur(Base64.decode(texte.trim(), Base64.DEFAULT));
				break;
			case "boolean":
				valeur.setValeur("true".equals(texte.trim()) || "1".equals(texte.trim()));
				break;
			case "int":
			case "long":
			case "short":
				valeur.setValeur(texte.trim().isEmpty() ? 0 : Long.parseLong(texte.trim()));
				break;
			case "double":
			case "float":
			case "decimal":
				valeur.setValeur(texte.trim().isEmpty() ? 0 : Double.parseDouble(texte.trim()));
				break;
			default:
				valeur.setValeur(texte);
				break;
		}
	}

	/** A new value of a simple XSD type. */
	static WDObjet valeurSimple(String type)
	{
		switch (type)
		{
			case "int":
			case "long":
			case "short":
				return new WDEntier4();
			case "double":
			case "float":
			case "decimal":
				return new WDReel();
			case "base64Binary":
				return new WDBuffer();
			case "boolean":
				return new WDBooleen(false);
			default:
				return new WDChaineU();
		}
	}
}
