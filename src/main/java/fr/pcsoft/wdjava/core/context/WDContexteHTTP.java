package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.net.http.HttpManager;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

/**
 * Contexte pour les fonctions de gestion de l'HTTP.
 *
 */
public class WDContexteHTTP
  implements ContexteCycle
{
  private String url = "";
  private byte[] body = null;
  private String contentType = "";
  private File file = null;
  private int sslFlags = 0;
  
  public void reset ()
  {
    url = "";
    body = null;
    contentType = "";
    file = null;  
}

  /** Libère les ressources du Contexte après lecture du cycle. */
  @Override
  public void release()
  {
    url = null;
    body = null;
    contentType = null;
    file = null;
  }

  /** Charge le contexte lors de la création du cycle. */
  @Override
  public ContexteCycle configure (boolean aChaud_p)
  {
    return null;
  }

  /**
   * Crée un contexte HTTP.
   */
  WDContexteHTTP()
  {
  }

  /**
   * Fabrique du contexte de cycle HTTP.
   */
  public static final ContexteFabrique<WDContexteHTTP> CREATOR = new HttpContexteFabrique();

  public String getUrl ()
  {
    return url;
  }

  public byte[] getBody()
  {
    return body;
  }

  public final void configureConnection (final HttpsURLConnection connection)
  {
    if (sslFlags > 0)
    {
      if ((sslFlags & 2) > 0)
      {
        // On indique la façon de gérer le hostnameVerifier
        connection.setHostnameVerifier(HttpManager.getHostnameVerifier());
      }
      if (sslFlags != 2)
      {
        // On a indiqué des options propres aux certificats autres que celle de l'hôte
        connection.setSSLSocketFactory(HttpManager.createSocketFactory(sslFlags));
      }
    }
  }

  public int getSslFlags()
  {
    return sslFlags;
  }

  public String getContentType ()
  {
    return contentType;
  }

  public void setUrl (final String url)
  {
    this.url = url;
  }

  public void setBody(final byte[] body)
  {
    this.body = body;
  }

  public void setContentType (final String string)
  {
    this.contentType = string;
  }

  public void setSslFlags (final int flags)
  {
    this.sslFlags = flags;
  }

  public final File getFile()
  {
    return file;
  }

  public final void setFile (final File aFile)
  {
    file = aFile;
  }
}
