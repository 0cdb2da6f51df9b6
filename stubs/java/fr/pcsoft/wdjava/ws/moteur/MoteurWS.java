package fr.pcsoft.wdjava.ws.moteur;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.net.ReglagesReseau;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;
import fr.pcsoft.wdjava.ws.WDXSDTableau;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN of the runtime's native web-service engine (a native library that can't be had). Reached through the
 * project's classes (WDWSManager, WDWSClientJNI, WDXSDEntiteJNI): reads the description a web service ships with
 * (assets/&lt;name&gt;.wsdl, or the setting wdws.&lt;name&gt;.description), creates the clients, makes the SOAP calls over HTTP
 * ({@link ClientSOAP}) and keeps the engine-side objects under their handles.
 */
public final class MoteurWS
{
	private static final Map<String, DescriptionWS> descriptions = new HashMap<String, DescriptionWS>();
	private static final Map<Long, Object> objets = new HashMap<Long, Object>();
	private static final AtomicLong prochainHandle = new AtomicLong(0x4000);

	/** Module of the web-service functions of the native engine. */
	public static final int MODULE_WS = 4;
	/** Sub-type of the web-service client (wsClient). */
	public static final int SOUS_TYPE_CLIENT = 14;
	/** Functions of the module: the SOAP request of a call. */
	public static final int FONCTION_REQUETE_SOAP = 48;
	/** Rank of the member collection of an entity (..Membre, as WDXSDEntiteJNI numbers its properties). */
	static final int COLLECTION_MEMBRES = 5;
	/** Rank of the collection of the occurrences of an entity's element (..Frère). */
	static final int COLLECTION_FRERES = 6;

	private static boolean installe = false;

	private MoteurWS()
	{
	}

	/** Installs the engine behind WDJNIHelper (once); what it doesn't handle goes on to the engine installed before. */
	public static synchronized void installer()
	{
		if (!installe)
		{
			WDJNIHelper.setMoteur(new Moteur(WDJNIHelper.getMoteur()));
			installe = true;
		}
	}

	/** The engine as WDJNIHelper calls it: module 4 (web services) and the functions on its objects. */
	private static final class Moteur implements WDJNIHelper.Moteur
	{
		private final WDJNIHelper.Moteur precedent;

		Moteur(WDJNIHelper.Moteur precedent)
		{
			this.precedent = precedent;
		}

		@Override
		public Object appeler(int module, int fonction, Object[] p) throws WDJNIException
		{
			if (module == MODULE_WS)
			{
				switch (fonction)
				{
					case WDJNIHelper.FONCTION_CREER:
						String[] args = (String[]) p[2];
						if (((Number) p[0]).intValue() == SOUS_TYPE_CLIENT)
						{
							return creerClient(args[0], args[1]);
						}
						return enregistrer(new Object[16]);
					case FONCTION_REQUETE_SOAP:
						return construireRequeteSOAP((String) p[0], (WDObjet[]) p[1]);
					default:
						throw new WDJNIException("Fonction " + fonction + " du moteur de webservice indisponible.");
				}
			}
			if (module == WDJNIHelper.MODULE_OBJET && p.length > 0 && p[0] instanceof Long && objet((Long) p[0]) != null)
			{
				long h = (Long) p[0];
				switch (fonction)
				{
					case WDJNIHelper.FONCTION_INVOQUER:
						return invoquerMethode(h, (String) p[1], (WDObjet[]) p[2]);
					case WDJNIHelper.FONCTION_INVOQUER_ASYNC:
						invoquerMethodeAsync(h, (String) p[1], (WDObjet[]) p[2], (WDCallback) p[3]);
						return null;
					case WDJNIHelper.FONCTION_LIRE_PROPRIETE:
						return getPropriete(h, ((Number) p[1]).intValue());
					case WDJNIHelper.FONCTION_ECRIRE_PROPRIETE:
						setPropriete(h, ((Number) p[1]).intValue(), p[2]);
						return null;
					case WDJNIHelper.FONCTION_LIBERER:
						libererObjet(h);
						return null;
					case WDJNIHelper.FONCTION_COLLECTION_OCCURRENCE:
					case WDJNIHelper.FONCTION_COLLECTION_LIRE:
					case WDJNIHelper.FONCTION_COLLECTION_LIRE_NOM:
						return lireCollection(h, fonction, p);
					default:
						throw new WDJNIException("Fonction " + fonction + " indisponible sur un objet du moteur de webservice.");
				}
			}
			if (precedent != null)
			{
				return precedent.appeler(module, fonction, p);
			}
			throw new WDJNIException("Moteur natif indisponible (module " + module + ", fonction " + fonction + ").");
		}
	}

	/** Calls the operation on a worker thread; the procedure receives the result (or the error). */
	static void invoquerMethodeAsync(final long client, final String operation, final WDObjet[] params, final WDCallback procedure)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					WDObjet r = invoquerMethode(client, operation, params);
					procedure.execute(r == null ? new WDObjet[0] : new WDObjet[] { r });
				}
				catch (WDJNIException e)
				{
					procedure.execute(0, e);
				}
			}
		}, "ws-" + operation).start();
	}

	/** Description of the web service, read once; null (after a WLanguage error) when it can't be read. */
	public static synchronized DescriptionWS getDescription(String nom)
	{
		installer();
		DescriptionWS d = descriptions.get(nom);
		if (d != null)
		{
			return d;
		}
		String chemin = ReglagesReseau.get("wdws." + nom + ".description", null);
		try (InputStream is = ouvrir(nom, chemin))
		{
			if (is == null)
			{
				WDErreurManager.declencherErreur("La description du webservice " + nom + " est introuvable.");
				return null;
			}
			d = DescriptionWS.lire(nom, is);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			WDErreurManager.declencherErreur("La description du webservice " + nom + " est illisible : " + e.getMessage());
			return null;
		}
		descriptions.put(nom, d);
		return d;
	}

	private static InputStream ouvrir(String nom, String chemin) throws Exception
	{
		if (chemin != null)
		{
			return new FileInputStream(new File(chemin));
		}
		ClassLoader cl = MoteurWS.class.getClassLoader();
		InputStream is = cl.getResourceAsStream("assets/" + nom + ".wsdl");
		if (is == null && AppManager.isInstanciated())
		{
			try
			{
				is = AppManager.getInstance().getApplicationContext().getAssets().open(nom + ".wsdl");
			}
			catch (java.io.IOException e)
			{
				is = null;
			}
		}
		return is != null ? is : cl.getResourceAsStream(nom + ".wsdl");
	}

	/** New value of a member/parameter/result: array, entity of a complex type or simple value. */
	public static WDObjet nouvelleValeur(DescriptionWS d, DescriptionWS.Element2 el)
	{
		if (el.tableau)
		{
			return new WDXSDTableau(d, el);
		}
		return nouvelleValeurElement(d, el);
	}

	/** New value of one element of the member's type (ignoring the array). */
	public static WDObjet nouvelleValeurElement(DescriptionWS d, DescriptionWS.Element2 el)
	{
		if (d.isTypeComplexe(el.type))
		{
			return new WDXSDEntiteJNI(d.nom, d.espaceNoms, null, el.type);
		}
		return ClientSOAP.valeurSimple(el.type);
	}

	// ------------------------------------------------------------------ engine-side objects

	private static long enregistrer(Object o)
	{
		long h = prochainHandle.incrementAndGet();
		synchronized (objets)
		{
			objets.put(h, o);
		}
		return h;
	}

	private static Object objet(long h)
	{
		synchronized (objets)
		{
			return objets.get(h);
		}
	}

	public static long enregistrerEntite(WDXSDEntiteJNI entite)
	{
		return enregistrer(entite);
	}

	public static WDXSDEntiteJNI getEntite(long h)
	{
		Object o = objet(h);
		return o instanceof WDXSDEntiteJNI ? (WDXSDEntiteJNI) o : null;
	}

	/**
	 * Reads a collection of an entity (p: handle, collection rank, array flag, rank 1..n or name): ..Membre, its members;
	 * ..Frère, the occurrences of its element (the elements of the array that holds it, else the entity alone).
	 * Returns the number of elements, or the element itself.
	 */
	static Object lireCollection(long h, int fonction, Object[] p) throws WDJNIException
	{
		WDXSDEntiteJNI entite = getEntite(h);
		int collection = ((Number) p[1]).intValue();
		if (entite == null || (collection != COLLECTION_MEMBRES && collection != COLLECTION_FRERES))
		{
			throw new WDJNIException("Collection " + p[1] + " indisponible sur cet objet du moteur de webservice.");
		}
		List<WDObjet> elements = collection == COLLECTION_MEMBRES ? new ArrayList<WDObjet>(entite.getMembres().values()) : freres(entite);
		if (fonction == WDJNIHelper.FONCTION_COLLECTION_OCCURRENCE)
		{
			return elements.size();
		}
		WDObjet element = null;
		if (fonction == WDJNIHelper.FONCTION_COLLECTION_LIRE)
		{
			int rang = ((Number) p[3]).intValue();
			element = rang >= 1 && rang <= elements.size() ? elements.get(rang - 1) : null;
		}
		else if (collection == COLLECTION_MEMBRES)
		{
			element = entite.getElement((String) p[3], false);
		}
		if (element == null)
		{
			throw new WDJNIException("L'élément <" + p[3] + "> n'existe pas dans la collection du type " + entite.getTypeXSD() + ".");
		}
		return element;
	}

	private static List<WDObjet> freres(WDXSDEntiteJNI entite)
	{
		List<WDObjet> freres = new ArrayList<WDObjet>();
		WDXSDTableau tableau = entite.getConteneur();
		boolean present = false;
		for (int i = 1; tableau != null && i <= tableau.getNbElementTotal(); i++)
		{
			WDObjet e = tableau.get(i);
			present |= e == entite;
			freres.add(e);
		}
		if (!present)
		{
			freres.clear();
			freres.add(entite);
		}
		return freres;
	}

	/** Creates the client of a web service (wsdl name, service name); returns its handle. */
	public static long creerClient(String wsdl, String service) throws WDJNIException
	{
		DescriptionWS d = getDescription(wsdl);
		if (d == null)
		{
			throw new WDJNIException("Webservice " + wsdl + " indisponible.");
		}
		return enregistrer(new ClientSOAP(d, service));
	}

	public static void libererObjet(long h)
	{
		synchronized (objets)
		{
			objets.remove(h);
		}
	}

	static ClientSOAP client(long h) throws WDJNIException
	{
		Object o = objet(h);
		if (!(o instanceof ClientSOAP))
		{
			throw new WDJNIException("Client de webservice invalide.");
		}
		return (ClientSOAP) o;
	}

	/** Calls an operation of the web service through the client; returns the value of the result type (null: none). */
	public static WDObjet invoquerMethode(long client, String operation, WDObjet[] params) throws WDJNIException
	{
		return client(client).invoquer(operation, params);
	}

	/** The SOAP request of a call: params[0] is the operation, the others its parameters. */
	public static byte[] construireRequeteSOAP(String wsdl, WDObjet[] params) throws WDJNIException
	{
		DescriptionWS d = getDescription(wsdl);
		if (d == null || params == null || params.length == 0)
		{
			throw new WDJNIException("Requête SOAP impossible pour le webservice " + wsdl + ".");
		}
		DescriptionWS.Operation op = d.operations.get(params[0].getString());
		if (op == null)
		{
			throw new WDJNIException("L'opération <" + params[0].getString() + "> n'existe pas dans le webservice " + wsdl + ".");
		}
		WDObjet[] args = new WDObjet[params.length - 1];
		System.arraycopy(params, 1, args, 0, args.length);
		return ClientSOAP.enveloppe(d, op, args);
	}

	/** Property of a client (index as WDWSClientJNI numbers them: 0 user, 1 password, 2 address, ...). */
	public static Object getPropriete(long client, int indice) throws WDJNIException
	{
		if (objet(client) instanceof Object[])
		{
			return ((Object[]) objet(client))[indice];
		}
		ClientSOAP c = client(client);
		if (indice == ClientSOAP.PROP_ADRESSE && c.proprietes[indice] == null)
		{
			return c.getAdresse();
		}
		return c.proprietes[indice];
	}

	public static void setPropriete(long client, int indice, Object valeur) throws WDJNIException
	{
		if (objet(client) instanceof Object[])
		{
			((Object[]) objet(client))[indice] = valeur;
			return;
		}
		client(client).proprietes[indice] = valeur;
	}
}
