package fr.pcsoft.wdjava.ws.moteur;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * STAND-IN of the runtime's native web-service engine (which can't be had): the description of a web service as read
 * from its WSDL 1.1 (SOAP 1.1, rpc/literal): complex types with their members, operations with their parameters and
 * result type, target namespace and address.
 */
public final class DescriptionWS
{
	/** A member of a type, a parameter or a result: name, type (local name: int, string, double, base64Binary, boolean or a complex type), array or not. */
	public static final class Element2
	{
		public final String nom;
		public final String type;
		public final boolean tableau;

		Element2(String nom, String type, boolean tableau)
		{
			this.nom = nom;
			this.type = type;
			this.tableau = tableau;
		}
	}

	public static final class Operation
	{
		public final String nom;
		public final List<Element2> parametres = new ArrayList<>();
		public Element2 resultat;
		public String soapAction = "";

		Operation(String nom)
		{
			this.nom = nom;
		}
	}

	public final String nom;
	public String espaceNoms = "";
	public String adresse = "";
	public final Map<String, List<Element2>> types = new LinkedHashMap<>();
	public final Map<String, Operation> operations = new LinkedHashMap<>();

	private DescriptionWS(String nom)
	{
		this.nom = nom;
	}

	public boolean isTypeComplexe(String type)
	{
		return types.containsKey(type);
	}

	public List<Element2> getMembres(String type)
	{
		List<Element2> m = types.get(type);
		if (m == null)
		{
			throw new IllegalArgumentException(type);
		}
		return m;
	}

	public static DescriptionWS lire(String nom, InputStream is) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(is);
		Element racine = doc.getDocumentElement();
		DescriptionWS d = new DescriptionWS(nom);
		d.espaceNoms = racine.getAttribute("targetNamespace");
		Map<String, List<Element2>> messages = new HashMap<>();
		for (Element e : enfants(racine))
		{
			switch (e.getLocalName())
			{
				case "types":
					for (Element schema : enfants(e))
					{
						for (Element ct : enfants(schema))
						{
							if ("complexType".equals(ct.getLocalName()))
							{
								List<Element2> membres = new ArrayList<>();
								for (Element seq : enfants(ct))
								{
									for (Element el : enfants(seq))
									{
										membres.add(new Element2(el.getAttribute("name"), local(el.getAttribute("type")),
												"unbounded".equals(el.getAttribute("maxOccurs"))));
									}
								}
								d.types.put(ct.getAttribute("name"), membres);
							}
						}
					}
					break;
				case "message":
					List<Element2> parts = new ArrayList<>();
					for (Element p : enfants(e))
					{
						parts.add(new Element2(p.getAttribute("name"), local(p.getAttribute("type")), false));
					}
					messages.put(e.getAttribute("name"), parts);
					break;
				case "portType":
					for (Element op : enfants(e))
					{
						Operation o = new Operation(op.getAttribute("name"));
						for (Element io : enfants(op))
						{
							List<Element2> msg = messages.get(local(io.getAttribute("message")));
							if (msg == null)
							{
								continue;
							}
							if ("input".equals(io.getLocalName()))
							{
								o.parametres.addAll(msg);
							}
							else if ("output".equals(io.getLocalName()) && !msg.isEmpty())
							{
								o.resultat = msg.get(0);
							}
						}
						d.operations.put(o.nom, o);
					}
					break;
				case "binding":
					for (Element op : enfants(e))
					{
						Operation o = d.operations.get(op.getAttribute("name"));
						for (Element so : enfants(op))
						{
							if (o != null && "operation".equals(so.getLocalName()))
							{
								o.soapAction = so.getAttribute("soapAction");
							}
						}
					}
					break;
				case "service":
					for (Element port : enfants(e))
					{
						for (Element adr : enfants(port))
						{
							if ("address".equals(adr.getLocalName()))
							{
								d.adresse = adr.getAttribute("location");
							}
						}
					}
					break;
				default:
					break;
			}
		}
		return d;
	}

	static String local(String qname)
	{
		int i = qname.indexOf(':');
		return i < 0 ? qname : qname.substring(i + 1);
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
}
