// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. One HTTP(S) connection to the service, over HttpURLConnection.
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.ksoap2clone.HeaderProperty;

public class ServiceConnection
{
	private final HttpURLConnection connection;

	public ServiceConnection(final String url, final int timeout) throws IOException
	{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		if (timeout > 0)
		{
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
		}
	}

	public void setHostnameVerifier(final HostnameVerifier verifier)
	{
		if (connection instanceof HttpsURLConnection && verifier != null)
			((HttpsURLConnection) connection).setHostnameVerifier(verifier);
	}

	public void setSSLSocketFactory(final SSLSocketFactory factory)
	{
		if (connection instanceof HttpsURLConnection && factory != null)
			((HttpsURLConnection) connection).setSSLSocketFactory(factory);
	}

	public void setRequestProperty(final String key, final String value)
	{
		connection.setRequestProperty(key, value);
	}

	public void setRequestMethod(final String method) throws IOException
	{
		connection.setRequestMethod(method);
	}

	public void setFixedLengthStreamingMode(final int length)
	{
		connection.setFixedLengthStreamingMode(length);
	}

	public void connect() throws IOException
	{
		connection.connect();
	}

	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	public int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	/** Flux de la réponse ; celui de l'erreur si le serveur a répondu par un code d'erreur (faute SOAP). */
	public InputStream openInputStream() throws IOException
	{
		if (connection.getResponseCode() >= 400)
		{
			final InputStream erreur = connection.getErrorStream();
			if (erreur != null)
				return erreur;
		}
		return connection.getInputStream();
	}

	public List<HeaderProperty> getResponseProperties()
	{
		final List<HeaderProperty> entetes = new ArrayList<HeaderProperty>();
		for (final Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet())
		{
			if (e.getKey() == null)
				continue;
			for (final String v : e.getValue())
				entetes.add(new HeaderProperty(e.getKey(), v));
		}
		return entetes;
	}

	public String getPath()
	{
		return connection.getURL().getPath();
	}

	public void disconnect()
	{
		connection.disconnect();
	}
}
