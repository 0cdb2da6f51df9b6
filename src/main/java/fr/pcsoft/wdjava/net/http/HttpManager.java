/*
 * Shared HTTP runtime settings. Timeout and proxy are read from ReglagesReseau on every call, with
 * fallbacks for missing or non-numeric values. Native mode depends on whether the JNI library is
 * loaded, and requests held by the native engine are sent through one JNI call that returns the
 * response handle. For HTTPS, it builds socket factories whose trust manager wraps the system one
 * and ignores only the certificate errors selected by the option bits, plus a host name verifier
 * for connections that do not check host names.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Réglages communs des connexions HTTP(S) du runtime.
 * Options SSL (sslFlags des contextes HTTP) : 0x1 = autorité de certification inconnue tolérée,
 * 0x2 = nom d'hôte du certificat non vérifié, 0x4 = certificat expiré ou pas encore valide toléré.
 * Sans option, la vérification standard du système s'applique.
 */
public final class HttpManager {

	/** Option : autorité de certification inconnue tolérée. */
	public static final int SSL_IGNORE_AUTORITE = 0x1;
	/** Option : nom d'hôte non vérifié. */
	public static final int SSL_IGNORE_NOM_HOTE = 0x2;
	/** Option : dates de validité du certificat non vérifiées. */
	public static final int SSL_IGNORE_EXPIRATION = 0x4;

	private HttpManager() {
	}

	/** Agent utilisateur des requêtes HTTP : celui du système. */
	public static final String DEFAULT_ACCEPT = System.getProperty("http.agent", "Java");

	/**
	 * Délai (ms) de connexion et de lecture des requêtes HTTP : réglage <code>wdhttp.timeout</code>
	 * (ReglagesReseau), 20 s par défaut.
	 */
	public static int getConnectTimeout() {
		try {
			// The setting is read on every call, so a change applies to the next request; a
			// non-numeric value such as "20s" falls back to 20000 ms.
			return Integer.parseInt(fr.pcsoft.wdjava.net.ReglagesReseau.get("wdhttp.timeout", "20000"));
		}
		catch (NumberFormatException e) {
			return 20000;
		}
	}

	/**
	 * Proxy des requêtes HTTP : réglages <code>http.proxyHost</code>, <code>http.proxyPort</code> (80 par défaut),
	 * <code>http.proxyUser</code> et <code>http.proxyPassword</code> (ReglagesReseau) ; null sans hôte.
	 */
	public static ProxyConfig getProxyConfig() {
		final String hote = fr.pcsoft.wdjava.net.ReglagesReseau.get("http.proxyHost", null);
		// Without a host, no proxy is used, whatever port or credentials are set.
		if (hote == null) {
			return null;
		}
		int port;
		try {
			// A port that does not parse, such as "http", falls back to 80 like a missing one.
			port = Integer.parseInt(fr.pcsoft.wdjava.net.ReglagesReseau.get("http.proxyPort", "80"));
		}
		catch (NumberFormatException e) {
			port = 80;
		}
		// User and password stay null when they are not set, and nothing requires both to be
		// present together.
		return new ProxyConfig(hote, port, fr.pcsoft.wdjava.net.ReglagesReseau.get("http.proxyUser", null),
				fr.pcsoft.wdjava.net.ReglagesReseau.get("http.proxyPassword", null));
	}

	/** Vrai si les échanges passent par le moteur natif (bibliothèque chargée). */
	public static boolean isNativeMode() {
		// The answer follows the library state at each call.
		return WDJNIHelper.isLibraryLoaded();
	}

	/** Fonction du module de la requête ({@link WDHTTPRequete}, module 4 du moteur natif) qui l'envoie : (handle, asynchrone) → handle de la réponse. */
	public static final int FONCTION_ENVOYER_REQUETE = 57;

	/**
	 * Envoie une requête tenue par le moteur natif et attend sa réponse ; asynchrone : l'appel vient d'un thread de fond
	 * (le moteur n'attend pas le thread principal).
	 */
	public static WDHTTPReponse getResponse(WDHTTPRequete requete, boolean asynchrone) throws WDJNIException {
		// The native module code and the request handle come from the request, and the long the
		// engine returns is passed to the WDHTTPReponse constructor; a WDJNIException from the
		// call propagates unchanged.
		return new WDHTTPReponse(WDJNIHelper.callLong(requete.getNatureCode(), FONCTION_ENVOYER_REQUETE, requete.getIdentifiantJNI(), asynchrone));
	}

	/** Vérificateur de nom d'hôte des connexions qui ont demandé de ne pas le vérifier (option 0x2). */
	public static HostnameVerifier getHostnameVerifier() {
		// Accepts every host name for any session; it does not read the options, so choosing when
		// to install it is up to the caller.
		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		};
	}

	/** Fabrique de sockets dont la vérification des certificats tolère les erreurs que les options désignent. */
	public static SSLSocketFactory createSocketFactory(final int options) {
		try {
			// Initialising with a null KeyStore makes the default factory use the platform's
			// system trust store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			X509TrustManager systeme = null;
			// The last X509TrustManager the factory returns becomes the delegate for every check.
			for (TrustManager tm : tmf.getTrustManagers())
				if (tm instanceof X509TrustManager)
					systeme = (X509TrustManager) tm;
			final X509TrustManager defaut = systeme;
			X509TrustManager tolerant = new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					defaut.checkClientTrusted(chain, authType);
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					// Without option 0x4, the validity dates of every certificate in the chain are
					// checked first. For example, with options 0x1 an expired certificate throws
					// CertificateExpiredException here, before the chain itself is checked.
					if ((options & SSL_IGNORE_EXPIRATION) == 0 && chain != null)
						for (X509Certificate c : chain)
							c.checkValidity();
					try {
						defaut.checkServerTrusted(chain, authType);
					}
					catch (CertificateException e) {
						// Date errors are recognised whether they are thrown directly or as the
						// cause of another CertificateException.
						boolean dates = e instanceof CertificateExpiredException || e instanceof CertificateNotYetValidException
								|| e.getCause() instanceof CertificateExpiredException || e.getCause() instanceof CertificateNotYetValidException;
						// A date error is forgiven only with 0x4 and any other failure only with
						// 0x1. For example, options 0x5 accept a self-signed expired certificate,
						// while options 0x4 alone still reject an unknown authority.
						if (dates ? (options & SSL_IGNORE_EXPIRATION) == 0 : (options & SSL_IGNORE_AUTORITE) == 0)
							throw e;
					}
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					// Reports the system's accepted issuers unchanged.
					return defaut.getAcceptedIssuers();
				}
			};
			SSLContext ctx = SSLContext.getInstance("TLS");
			// Only the trust side is replaced; null key managers and a null random source let JSSE
			// pick its defaults.
			ctx.init(null, new TrustManager[] {tolerant}, null);
			return ctx.getSocketFactory();
		}
		catch (Exception e) {
			// Any setup failure, such as an unavailable algorithm, becomes an unchecked
			// IllegalStateException that keeps the original as its cause.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
