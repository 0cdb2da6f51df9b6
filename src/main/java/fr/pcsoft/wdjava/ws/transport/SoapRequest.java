/*
 * Builds the SOAP envelope for one operation and holds what SoapTransport.execute sends: the SOAP
 * action, the envelope and an optional credentials header. The constructor runs initialize, which
 * checks the platform version, works out the namespace and action, and creates a document or plain
 * envelope of the right SOAP version. It then registers the shared type mappings on that envelope
 * and sets an empty request object as its body. Callers fill that body through getBodyObject
 * before sending.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.net.NetUtils;
import fr.pcsoft.wdjava.ws.serialization.BinaryType;
import fr.pcsoft.wdjava.ws.transport.marshal.ComplementaryTypeRegistry;
import fr.pcsoft.wdjava.ws.serialization.DateTimeType;
import fr.pcsoft.wdjava.ws.description.Style;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.ws.description.SoapBinding;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;

/**
 * Cette classe permet d'emballer les informations nécessaire à l'appel d'un service SOAP (param,
 * requète, header, ...), de les sérialiser, etc ...
 */
public class SoapRequest
{
	/**
	 * Le cache des chaines de caractères avec simple exclusion pour les chaines à offusquer.
	 */
	private static final String[] headerNames = {
													decode(toCharArray("")),

													decode(toCharArray("")),

													decode(toCharArray("")),

													decode(toCharArray(""))

												};

	private String soapAction;
	private String namespace;
	private SoapSerializationEnvelope envelope;
 
	/**
	 * Either credential may be null; only getHeaders reads them.
	 */
	private String username = null;
	private String password = null;
 
	// Les mappings de types enregistrés sur chaque enveloppe
	private final static DateTimeType typeRegistry = new DateTimeType();
	private final static BinaryType  binaryTypeRegistry = new BinaryType();
	private final static ComplementaryTypeRegistry complementaryTypeRegistry = new ComplementaryTypeRegistry();
 
	private final void initialize( final SoapBinding pOperation )
	{
		Platform plateforme = DeviceUtils.getPlatform();
		// Outside Android, the SDK must be at least 160; on Android the check is against FROYO
		// instead. Each failed check raises its own formatted error.
		if( plateforme != Platform.ANDROID && !DeviceUtils.isSdkAtLeast(160))
		{
			WDErreurManager.raiseError( MessageFormatter.format( headerNames[1] ) );
		}
		if( plateforme == Platform.ANDROID && !DeviceUtils.isAtLeastVersion(AndroidVersion.FROYO))
		{
			WDErreurManager.raiseError( MessageFormatter.format( headerNames[2] ) );
		}
		namespace = pOperation.getBindingOperation().getPortType().getSchema().getNamespace();

		soapAction = pOperation.getLocation();
		// With no location in the binding, the action is built from the schema namespace followed
		// by the operation name.
		if( soapAction == null )
			soapAction = namespace + ( namespace.endsWith("")?"":"") + pOperation.getName();

		// SOAP 1.2 maps to envelope version 120; every other version maps to 110.
		int soapVersion = pOperation.getBindingOperation().getSoapVersion() == SoapVersion.VERSION_12?120:110;
		// Document-style operations use DocumentEnvelope so a registered marshal can write the
		// body; other styles use the plain serialization envelope.
		if( pOperation.getStyle() == Style.DOCUMENT)
			envelope = new DocumentEnvelope( this,soapVersion);
		else
			envelope = new SoapSerializationEnvelope(soapVersion);
		// The three registries are static and shared by all requests, but each new envelope must
		// be registered with them, so this must come after the envelope is created.
		typeRegistry.register(envelope);
		binaryTypeRegistry.register(envelope);
		complementaryTypeRegistry.register(envelope);

		// The body starts as an empty object named after the operation in the schema namespace;
		// callers add parameters to it through getBodyObject.
		SoapObject rpcRequest = new SoapObject(namespace,pOperation.getName() );
		envelope.setOutputSoapObject(rpcRequest);

		// dotNet is set only when headerNames[3] occurs in the address after its first character,
		// because an indexOf result of 0 fails the test.
		if( pOperation.getAddress().indexOf( headerNames[3]) > 0 )
			envelope.dotNet = true;

		envelope.implicitTypes = true;
	}

	/**
	 * Default Constructeur
	 */
	public SoapRequest( final SoapBinding pOperation, final String username, final String password )
	{
		super();

		this.initialize( pOperation );

		this.username = username;
		this.password = password;
	}

	public final SoapObject getBodyObject()
	{
		// The cast holds as long as bodyOut is still the SoapObject set by initialize.
		return (SoapObject) envelope.bodyOut;
	}
 
	public final SoapSerializationEnvelope getEnvelope()
	{
		return envelope;
	}
 
	/**
	 * Retourne les éventuelles informations d'accréditation à ajouter au header de la requête.
	 */
	public final List<HeaderProperty> getHeaders()
	{
		String pUserName = this.username;
		String pPassword = this.password;
		 
		// null is returned only when both username and password are null or empty; for example,
		// user "a" with a null password still yields a header.
		if( pUserName == null || pUserName.equals("") )
		{
			if( pPassword == null || pPassword.equals("") )
				return null;
		}
		 
		// The list holds exactly one HeaderProperty whose value combines the username and password
		// through NetUtils.encodeHostPort.
		List<HeaderProperty> infos = new ArrayList<HeaderProperty>( 1 );
		infos.add( new HeaderProperty( headerNames[0], NetUtils.encodeHostPort(pUserName,pPassword)) );
		 
		return infos;
	}

	/**
	 * Retourne l'action Soap plus précisément l'action de la requête
	 */
	public final String getSoapAction()
	{
		return soapAction;
	}
 
	/**
	 * Each character is XORed with one of this class's five keys, chosen by its position modulo 5;
	 * toCharArray has already flipped the character of one-character inputs.
	 */
	private static String decode(final char[] chars)
	{
		final int lg = chars.length;
		for(int i=0;lg>i;i++)
		{
			final char c = chars[i];
			int code;
			switch (i%5)
			{
				case 0:
					code = 39;
					break;
				case 1:
					code = 52;
					break;
				case 2:
					code = 71;
					break;
				case 3:
					code = 101;
					break;
				default:
					code = 80;
					break;
			}
			chars[i] = (char) ( c ^ code );
		}

		return new String(chars).intern();
	}

	private static char[] toCharArray(final String s)
	{
		final char[] chars = s.toCharArray();
		if( chars.length == 1 )
			chars[0]^='P';
		return chars;
	}
}
