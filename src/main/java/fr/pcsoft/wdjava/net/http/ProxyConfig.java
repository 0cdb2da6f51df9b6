/*
 * Immutable proxy settings; user and password may be null when the proxy needs no credentials.
 */
package fr.pcsoft.wdjava.net.http;

/**
 * Proxy HTTP à utiliser (HttpManager.getProxyConfig) : hôte, port et identifiants éventuels.
 */
public final class ProxyConfig
{
	public final String host;
	public final int port;
	public final String user;
	public final String password;

	public ProxyConfig(String host, int port, String user, String password)
	{
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}
}
