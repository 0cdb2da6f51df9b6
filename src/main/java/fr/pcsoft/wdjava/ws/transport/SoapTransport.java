/*
 * Sends a SoapRequest over HTTP and reports failures through the application's error types.
 * execute passes the request's action, envelope and headers to call. call sets the XML declaration
 * and delegates to the parent transport, which gets its connection through getServiceConnection.
 * That method creates the connection once, applies the SSL options from setSslMode and caches it
 * for getCachedConnection. setSslMode must be called before the first send, because later changes
 * do not reach a connection that is already cached.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.http.HttpManager;
import fr.pcsoft.wdjava.ws.WSException;

import java.io.IOException;
import java.util.List;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.transport.HttpTransportSE;
import org.ksoap2clone.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class SoapTransport extends HttpTransportSE
{
	/**
	 * Le cache des chaines de caractères avec simple exclusion pour les chaines à offusquer.
	 */
	private static final String[] strings = {
														decode(toCharArray("")),

														decode(toCharArray("")),

														decode(toCharArray("")),

														decode(toCharArray("")),

														decode(toCharArray("")),

														decode(toCharArray(""))
											};

	private ServiceConnection serviceConnection = null;

	// Options SSL (bit 2 : vérificateur de nom d'hôte spécifique)
	private int sslMode = 0;
	/**
	 * This takes effect only if no connection exists yet, since SSL is configured once, when
	 * getServiceConnection first builds the connection.
	 */
	public final void setSslMode(final int sslMode)
	{
		this.sslMode = sslMode;
	}

	/**
	 * Constructeur
	 */
	public SoapTransport(final String url)
	{
		// The connect timeout comes from HttpManager, and the user agent is the application name.
		super(url, HttpManager.getConnectTimeout());
		setUserAgent(AppManager.getInstance().getAppName());
	}

	/**
	 * Retourne la connexion courante du client SOAP
	 */
	public final ServiceConnection getCachedConnection()
	{
		return serviceConnection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ServiceConnection getServiceConnection()
			throws IOException
	{
		// The connection is built once per transport; later calls return the same object even if
		// sslMode has since changed.
		if(serviceConnection == null)
		{
			// On récupère la connexion par défaut
			serviceConnection = super.getServiceConnection();
			// Et personalise la configuration de sécurité si besoin
			if (sslMode > 0)
			{
				// Worked cases: mode 3 gets both the verifier and a socket factory, mode 2 only
				// the verifier, and mode 1 only the factory from createSocketFactory(sslMode).
				if ((sslMode & 2) > 0)
					serviceConnection.setHostnameVerifier(HttpManager.getHostnameVerifier());
				// Hors mode 2 seul, on configure la fabrique de sockets SSL
				if (sslMode != 2)
					serviceConnection.setSSLSocketFactory(HttpManager.createSocketFactory(sslMode));
			}
		}

		return serviceConnection;
	}

	@Override
	public List call(String targetNamespace, SoapEnvelope envelope, List requestHeaders) throws IOException, XmlPullParserException
	{
		try
		{
			// The XML declaration is rebuilt on each call by formatting strings[5] with
			// strings[4].
			setXmlVersionTag( StringUtils.format(strings[5], new String[]{strings[4]} ) );
			// An empty target namespace reaches the parent as null.
			return super.call(StringUtils.isEmpty(targetNamespace)?null:targetNamespace, envelope, requestHeaders);
		}catch(final NullPointerException e)
			{
				// A NullPointerException from the parent call becomes an IOException formatted
				// with the target path, so execute reports it as a WSException.
				throw new IOException(MessageFormatter.format(strings[3],getPath()));
			}
	}

	/**
	 * Point d'entrée principal
	 */
	public void execute(final SoapRequest requete) throws WSException
	{
		try
		{
			call(requete.getSoapAction(), requete.getEnvelope(), requete.getHeaders());
		}catch(final IOException e)
		{
			// IOExceptions, including those converted in call, become WSException; XML parse
			// errors go through WDErreurManager instead.
			throw new WSException(MessageFormatter.format(strings[2], e.getMessage()));
		}catch(final XmlPullParserException e)
		{
			WDErreurManager.raiseErrorWithDetails(e.getMessage(), MessageFormatter.format(strings[0]));
		}finally
			{
				// In every outcome, requestDump is logged when the DEBUG option named strings[1]
				// is true; the option defaults to false.
				if( ConfigProperties.getBoolean(AppOption.DEBUG, strings[1],false) )
					DeviceUtils.logDebug( requestDump );
			}
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, and the result is
	 * interned.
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
					code = 102;
					break;
				case 1:
					code = 52;
					break;
				case 2:
					code = 26;
					break;
				case 3:
					code = 83;
					break;
				default:
					code = 50;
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
			chars[0]^='2';
		return chars;
	}
}
