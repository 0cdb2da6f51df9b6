/*
 * A SOAP client built on parsed WSDL Definitions. invoquerMethode finds the named operation in the
 * chosen port's binding and fills a SoapRequest body from the caller's arguments. It sends the
 * request with SoapTransport, then turns the response body into an xsdEntité or a simple value.
 * Failures do not reach the caller as exceptions: they are stored as a non-fatal error on the
 * current call context, and null is returned. After release, definitions is null, so every later
 * call reports the operation as missing.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.a.schema.Node2;
import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;
import fr.pcsoft.wdjava.ws.description.BindingOperation;
import fr.pcsoft.wdjava.ws.description.Definitions;
import fr.pcsoft.wdjava.ws.description.ParameterArray;
import fr.pcsoft.wdjava.ws.description.Service;
import fr.pcsoft.wdjava.ws.description.ServicePort;
import fr.pcsoft.wdjava.ws.description.SoapBinding;
import fr.pcsoft.wdjava.ws.description.Style;
import fr.pcsoft.wdjava.ws.transport.SoapRequest;
import fr.pcsoft.wdjava.ws.transport.SoapTransport;
import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.ws.wsdl.WSDocument;

import java.util.Iterator;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Client SOAP d'un webservice dont la description (WSDL) est lue ({@link Definitions}) : il appelle les opérations
 * de la liaison d'un port par les requêtes SOAP de {@link SoapRequest} / {@link SoapTransport}, et rend la réponse en
 * xsdEntité du document de la description. L'échec d'un appel est une erreur non fatale du contexte d'appel, que
 * l'appelant lit après l'appel.
 */
public class WDWSClient extends WDObjetPOO
{
	/**
	 * Nulled by release. invoquerMethode checks it for null before any lookup.
	 */
	private Definitions definitions;
	private WSDocument document;
	private final String nomPort;
	/**
	 * Empty means the address of the operation's binding is used. It is set only through
	 * PROP_ADRESSE.
	 */
	private String adresse = "";

	/**
	 * @param definitions description lue du webservice
	 * @param nomPort port dont la liaison est appelée (à défaut, le premier port de chaque service)
	 */
	public WDWSClient(Definitions definitions, String nomPort)
	{
		this.definitions = definitions;
		this.nomPort = nomPort;
		this.document = new WSDocument(nomPort, definitions);
	}

	/** Le document de la description, où se créent les xsdEntité des requêtes et des réponses. */
	public final WSDocument getDocument()
	{
		return document;
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_ADRESSE:
				adresse = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}

	/** L'opération de ce nom dans la liaison du port choisi, null s'il n'y en a pas. */
	private SoapBinding getOperation(String nom)
	{
		// Services are searched in the order of the description, and the first operation with a
		// matching name wins. A same-named operation in a later service is never reached.
		for (Service service : definitions.getServices())
		{
			ServicePort port = service.findPort(nomPort);
			if (port == null)
				port = service.findPort((BindingOperation) null);
			// A missing port, or a port without a binding, yields no iterator, and the loop for
			// that service ends at once.
			Iterator<SoapBinding> it = port == null || port.getBinding() == null ? null : port.getBinding().partIterator();
			while (it != null && it.hasNext())
			{
				SoapBinding operation = it.next();
				// Operation names are compared case-sensitively.
				if (operation.getName().equals(nom))
					return operation;
			}
		}
		return null;
	}

	/**
	 * Appelle l'opération : les paramètres (xsdEntité, ou valeurs des paramètres de l'opération dans l'ordre) forment
	 * le corps de la requête ; rend la réponse (xsdEntité de l'élément de sortie, ou sa valeur simple), null si
	 * l'opération ne rend rien ou si l'appel a échoué (erreur non fatale du contexte).
	 */
	@Override
	public WDObjet invoquerMethode(String nom, WDObjet... params)
	{
		// With no description (after release), the operation is reported as missing with an empty
		// detail instead of the WSDL URL.
		SoapBinding operation = definitions == null ? null : getOperation(nom);
		if (operation == null)
		{
			echec(StringUtils.format("L'opération <%1> n'existe pas dans le webservice.", nom), definitions == null ? "" : definitions.getUrl());
			return null;
		}
		SoapRequest requete = new SoapRequest(operation, "", "");
		SoapObject corps = requete.getBodyObject();
		ParameterArray parametres = operation.getOperation() == null ? null : operation.getOperation().getParameters();
		for (int i = 0; params != null && i < params.length; i++)
		{
			PropertyInfo info = new PropertyInfo();
			// An xsdEntité argument supplies its own node name and value. Any other argument is
			// matched by position with the declared parameters; for example, the second argument
			// takes the name and type of parameter index 1.
			WDWSEntiteXSD entite = params[i].checkType(WDWSEntiteXSD.class);
			if (entite != null)
			{
				info.name = entite.getNodeName();
				info.value = entite.getCurrentValue().getValue();
			}
			else if (parametres != null && i < parametres.size())
			{
				WsValue valeur = parametres.getType(i).getType();
				valeur.setObjet(params[i]);
				info.name = parametres.getName(i);
				info.value = valeur.getValue();
			}
			else
				continue;
			// Document-style operations qualify each part with the body's namespace; other styles
			// leave the namespace null.
			info.namespace = operation.getStyle() == Style.DOCUMENT ? corps.getNamespace() : null;
			// A null value has no class of its own, so it is typed as a generic object.
			info.type = info.value == null ? PropertyInfo.OBJECT_CLASS : info.value.getClass();
			corps.addProperty(info);
		}
		try
		{
			// A non-empty PROP_ADRESSE overrides the operation's address for every call made after
			// it is set.
			new SoapTransport(StringUtils.isEmpty(adresse) ? operation.getAddress() : adresse).execute(requete);
		}
		catch (WSException e)
		{
			// The exception's message and detail become the non-fatal error that the caller reads
			// after the call.
			echec(e.getMessage(), e.getDetail());
			return null;
		}
		// The parsed response body; it may be null.
		Object reponse = requete.getEnvelope().bodyIn;
		Object sortie = operation.getOperation() == null ? null : operation.getOperation().getValue();
		// For an element output, a new WDWSEntiteXSD is created over that node and initialised. It
		// receives the response body through its current value when there is one, and is marked as
		// parsed, so the caller gets an entity even for an empty body.
		if (sortie instanceof Node2)
		{
			WDWSEntiteXSD resultat = new WDWSEntiteXSD(document, (Node2) sortie);
			resultat.initValue();
			if (reponse != null)
				resultat.getCurrentValue().isEqualTo(reponse);
			resultat.markParsed(true);
			return resultat;
		}
		// For a non-null type declaration output, the response is passed to that type's WsValue,
		// and the resulting object is returned.
		if (sortie instanceof TypeDecl && !((TypeDecl) sortie).isNull())
		{
			WsValue valeur = ((TypeDecl) sortie).getType();
			valeur.isEqualTo(reponse);
			return valeur.getObjet();
		}
		// With no usable output description, the operation returns nothing.
		return null;
	}

	private static void echec(String message, String detail)
	{
		WDAppelContexte.getContexte().setNonFatalError(new WDErreurNonFatale(message, detail));
	}

	@Override
	public void release()
	{
		// Releases the description before dropping it, so its resources are freed even if this
		// client stays referenced.
		if (definitions != null)
			definitions.release();
		definitions = null;
		document = null;
		super.release();
	}
}
