package tresor.serveur;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * STAND-IN (not the real server): a small working replacement of the app's server for the operations of the web
 * service TRESOR_MONEY_WEB_SERVICE, on 127.0.0.1 only. SOAP 1.1 over HTTP, rpc/literal as in the description the app
 * ships (assets/TRESOR_MONEY_WEB_SERVICE.wsdl). Its state is {@link EtatTresor}; the operations are
 * {@link OperationsTresor}.
 * <p>
 * Command line: <code>java -cp &lt;classes&gt;:&lt;library class path&gt; tresor.serveur.ServeurTresor [port [device identifier]]</code>
 * (the check values go through the app's runtime, so its classes and their libraries are on the class path; default port
 * 8089; the authorised device's identifier, the ANDROID_ID the app sends in RecupKt, default ANDROID-0001).
 * In-process (tests): <code>ServeurTresor s = ServeurTresor.demarrer(0, EtatTresor.exemple()); ... s.arreter();</code>
 */
public final class ServeurTresor
{
	public static final String CHEMIN = "/TRESOR_MONEY_WEB_SERVICE";
	public static final String ESPACE_NOMS = "urn:TRESOR_MONEY_WEB_SERVICE";
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String COOKIE = "TRESORSESSION";

	private final HttpServer serveur;
	private final OperationsTresor operations;
	private final EtatTresor etat;
	private final ExecutorService executeur = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "ServeurTresor");
		t.setDaemon(true);
		return t;
	});

	private ServeurTresor(HttpServer serveur, EtatTresor etat)
	{
		this.serveur = serveur;
		this.etat = etat;
		this.operations = new OperationsTresor(etat);
	}

	/** Starts the stand-in on 127.0.0.1:port (0: a free port). */
	public static ServeurTresor demarrer(int port, EtatTresor etat) throws IOException
	{
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final ServeurTresor s = new ServeurTresor(http, etat);
		http.createContext(CHEMIN, s::traiter);
		http.setExecutor(s.executeur);
		http.start();
		return s;
	}

	public int getPort()
	{
		return serveur.getAddress().getPort();
	}

	/** Address of the service, the value for the client's address setting. */
	public String getAdresse()
	{
		return "http://127.0.0.1:" + getPort() + CHEMIN;
	}

	public EtatTresor getEtat()
	{
		return etat;
	}

	public synchronized void arreter()
	{
		if (executeur.isShutdown())
		{
			return;
		}
		serveur.stop(0);
		executeur.shutdownNow();
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		// the runtime's functions that compute the check values ask for its application context (in-process, the app's);
		// on a plain JVM, one whose resources give the default configuration
		new AppManager(new ContextWrapper(null)
		{
			@Override
			public Context getApplicationContext()
			{
				return this;
			}

			@Override
			public Resources getResources()
			{
				return new Resources((ClassLoader) null)
				{
					@Override
					public Configuration getConfiguration()
					{
						return new Configuration();
					}
				};
			}
		});
		ServeurTresor s = demarrer(port, args.length > 1 ? EtatTresor.exemple(args[1]) : EtatTresor.exemple());
		System.out.println("TRESOR_MONEY_WEB_SERVICE stand-in: " + s.getAdresse());
	}

	private void traiter(HttpExchange echange) throws IOException
	{
		try
		{
			if (!"POST".equals(echange.getRequestMethod()))
			{
				repondre(echange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			String idSession = lireSession(echange);
			String nouvelleSession = null;
			if (idSession == null)
			{
				idSession = UUID.randomUUID().toString();
				nouvelleSession = idSession;
			}
			byte[] corps = lire(echange.getRequestBody());
			Element operation;
			try
			{
				operation = corpsSoap(corps);
			}
			catch (Exception e)
			{
				repondre(echange, 500, "text/xml; charset=utf-8", faute("soap:Client", "Requête SOAP illisible"), nouvelleSession);
				return;
			}
			String nom = operation.getLocalName();
			List<Element> args = enfants(operation);
			Object resultat;
			try
			{
				resultat = operations.executer(etat.session(idSession), nom, args);
			}
			catch (IllegalArgumentException e)
			{
				repondre(echange, 500, "text/xml; charset=utf-8", faute("soap:Client", e.getMessage()), nouvelleSession);
				return;
			}
			repondre(echange, 200, "text/xml; charset=utf-8", reponse(nom, resultat), nouvelleSession);
		}
		catch (RuntimeException e)
		{
			repondre(echange, 500, "text/xml; charset=utf-8", faute("soap:Server", String.valueOf(e)), null);
		}
	}

	private static String lireSession(HttpExchange echange)
	{
		List<String> cookies = echange.getRequestHeaders().get("Cookie");
		if (cookies != null)
		{
			for (String ligne : cookies)
			{
				for (String c : ligne.split(";"))
				{
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(COOKIE))
					{
						return kv[1];
					}
				}
			}
		}
		return null;
	}

	private static void repondre(HttpExchange echange, int statut, String type, byte[] corps, String nouvelleSession) throws IOException
	{
		echange.getResponseHeaders().set("Content-Type", type);
		if (nouvelleSession != null)
		{
			echange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + nouvelleSession + "; Path=/");
		}
		echange.sendResponseHeaders(statut, corps.length);
		try (OutputStream os = echange.getResponseBody())
		{
			os.write(corps);
		}
	}

	private static byte[] lire(InputStream is) throws IOException
	{
		return is.readAllBytes();
	}

	static Element corpsSoap(byte[] xml) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		Element env = doc.getDocumentElement();
		if (!"Envelope".equals(env.getLocalName()))
		{
			throw new IllegalArgumentException("Envelope");
		}
		for (Element e : enfants(env))
		{
			if ("Body".equals(e.getLocalName()))
			{
				List<Element> ops = enfants(e);
				if (ops.isEmpty())
				{
					throw new IllegalArgumentException("Body");
				}
				return ops.get(0);
			}
		}
		throw new IllegalArgumentException("Body");
	}

	static List<Element> enfants(Element parent)
	{
		List<Element> liste = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				liste.add((Element) n);
			}
		}
		return liste;
	}

	private static byte[] reponse(String operation, Object resultat)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"").append(SOAP_ENV)
				.append("\"><soap:Body><ns:").append(operation).append("Response xmlns:ns=\"").append(ESPACE_NOMS).append("\">");
		ecrire(sb, "return", resultat);
		sb.append("</ns:").append(operation).append("Response></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private static void ecrire(StringBuilder sb, String nom, Object valeur)
	{
		if (valeur instanceof List)
		{
			for (Object o : (List<Object>) valeur)
			{
				ecrire(sb, nom, o);
			}
			return;
		}
		sb.append('<').append(nom).append('>');
		if (valeur instanceof Map)
		{
			for (Map.Entry<String, Object> e : ((Map<String, Object>) valeur).entrySet())
			{
				ecrire(sb, e.getKey(), e.getValue());
			}
		}
		else if (valeur instanceof byte[])
		{
			sb.append(Base64.getEncoder().encodeToString((byte[]) valeur));
		}
		else if (valeur instanceof Double)
		{
			sb.append(OperationsTresor.nombre((Double) valeur));
		}
		else if (valeur != null)
		{
			echapper(sb, valeur.toString());
		}
		sb.append("</").append(nom).append('>');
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

	private static byte[] faute(String code, String message)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"").append(SOAP_ENV)
				.append("\"><soap:Body><soap:Fault><faultcode>").append(code).append("</faultcode><faultstring>");
		echapper(sb, message == null ? "" : message);
		sb.append("</faultstring></soap:Fault></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** A structure of the answer: members in the order of the description. */
	static Map<String, Object> struct(Object... nomsValeurs)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < nomsValeurs.length; i += 2)
		{
			m.put((String) nomsValeurs[i], nomsValeurs[i + 1]);
		}
		return m;
	}
}
