/*
 * Extends Apache's DefaultHttpClient to send form requests and raw requests, returning each
 * response wrapped in HttpResponseWrapper. createClient builds the parameters, optionally a
 * thread-safe connection manager, and proxy settings taken from HttpManager. sendFormRequest maps
 * a method code to a request and chooses a query string, a URL-encoded or raw text body, or a
 * multipart body from the form's contents and content type. It then adds headers and executes the
 * request. Any failure during execution becomes a NetException carrying only the message.
 */
package fr.pcsoft.wdjava.net.http;

import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.NetException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class WDHttpClient
  extends DefaultHttpClient
{
  /**
   * Texts indexed throughout the class: charset and encoding names, parameter and header names,
   * scheme names, a URL prefix, a content type to compare against and texts passed to
   * DebugAssertLog.
   */
  private static final String[] paramKeys = { decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")) };
  
  /**
   * Each call returns a fresh parameter set, so clients never share or alter each other's
   * settings.
   */
  protected static final HttpParams createParams()
  {
    BasicHttpParams localBasicHttpParams = new BasicHttpParams();
    HttpProtocolParams.setVersion(localBasicHttpParams, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(localBasicHttpParams, paramKeys[0]);
    HttpProtocolParams.setUseExpectContinue(localBasicHttpParams, false);
    HttpProtocolParams.setUserAgent(localBasicHttpParams, HttpManager.DEFAULT_ACCEPT);
    // Waits at most 1000 ms for a connection from the manager.
    ConnManagerParams.setTimeout(localBasicHttpParams, 1000L);
    // The same value, in milliseconds, serves as both the connect timeout and the socket read
    // timeout.
    int i = HttpManager.getConnectTimeout();
    HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, i);
    HttpConnectionParams.setSoTimeout(localBasicHttpParams, i);
    HttpConnectionParams.setSocketBufferSize(localBasicHttpParams, 8192);
    // With stale checking off, a pooled connection is not tested before it is reused.
    HttpConnectionParams.setStaleCheckingEnabled(localBasicHttpParams, false);
    // Redirect responses come back to the caller as they are instead of being followed.
    HttpClientParams.setRedirecting(localBasicHttpParams, false);
    return localBasicHttpParams;
  }
  
  private WDHttpClient(HttpParams paramHttpParams)
  {
    super(paramHttpParams);
  }
  
  protected WDHttpClient(ClientConnectionManager paramClientConnectionManager, HttpParams paramHttpParams)
  {
    super(paramClientConnectionManager, paramHttpParams);
  }
  
  /**
   * Sets one username and password for any host and any port (-1). An empty user leaves the
   * current provider untouched, and a null password becomes empty text. Because the whole provider
   * is replaced, credentials added to the previous one, such as proxy credentials from
   * createClient, are no longer consulted.
   */
  public final void setCredentials2(String paramString1, String paramString2)
  {
    if (StringUtils.isEmpty(paramString1)) {
      return;
    }
    BasicCredentialsProvider localBasicCredentialsProvider = new BasicCredentialsProvider();
    localBasicCredentialsProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, -1), new UsernamePasswordCredentials(paramString1, paramString2 == null ? "" : paramString2));
    setCredentialsProvider(localBasicCredentialsProvider);
  }
  
  /**
   * With paramBoolean true the client gets its own ThreadSafeClientConnManager, which threads can
   * share; with false, DefaultHttpClient builds its default manager.
   */
  public static final WDHttpClient createClient(boolean paramBoolean)
  {
    HttpParams localHttpParams = createParams();
    WDHttpClient localWDHttpClient = paramBoolean ? new WDHttpClient(createConnectionManager(localHttpParams), localHttpParams) : new WDHttpClient(localHttpParams);
    ProxyConfig localProxyConfig = HttpManager.getProxyConfig();
    if (localProxyConfig != null)
    {
      // Proxy credentials are added only when a user is configured, and are scoped to the proxy
      // host and port alone.
      if (!StringUtils.isEmpty(localProxyConfig.user)) {
        localWDHttpClient.getCredentialsProvider().setCredentials(new AuthScope(localProxyConfig.host, localProxyConfig.port), new UsernamePasswordCredentials(localProxyConfig.user, localProxyConfig.password));
      }
      HttpHost localHttpHost = new HttpHost(localProxyConfig.host, localProxyConfig.port);
      localWDHttpClient.getParams().setParameter(paramKeys[3], localHttpHost);
    }
    return localWDHttpClient;
  }
  
  /**
   * Registers plain sockets on port 80 and the library's default SSL socket factory on port 443,
   * under the scheme names at paramKeys[11] and paramKeys[12]. URLs with any other scheme have no
   * factory in this manager.
   */
  protected static final ClientConnectionManager createConnectionManager(HttpParams paramHttpParams)
  {
    SchemeRegistry localSchemeRegistry = new SchemeRegistry();
    localSchemeRegistry.register(new Scheme(paramKeys[11], PlainSocketFactory.getSocketFactory(), 80));
    localSchemeRegistry.register(new Scheme(paramKeys[12], SSLSocketFactory.getSocketFactory(), 443));
    return new ThreadSafeClientConnManager(paramHttpParams, localSchemeRegistry);
  }
  
  /**
   * paramString1 is the URL, paramInt the method code, paramString2 extra header lines and
   * paramString3 the content type.
   */
  public final HttpResponse2 sendFormRequest(WDHTTPForm paramWDHTTPForm, String paramString1, int paramInt, String paramString2, String paramString3)
    throws NetException
  {
    Object localObject1;
    // Code 1 gives GET, 3 gives PUT, 4 gives DELETE, and any other code gives POST.
    switch (paramInt)
    {
    case 1: 
      localObject1 = new HttpGet();
      break;
    case 3: 
      localObject1 = new HttpPut();
      break;
    case 4: 
      localObject1 = new HttpDelete();
      break;
    default: 
      localObject1 = new HttpPost();
    }
    // Multipart is used only for POST or PUT with at least one file; files attached to a GET or
    // DELETE form are not sent.
    int i = ((localObject1 instanceof HttpEntityEnclosingRequestBase)) && (paramWDHTTPForm.getNbFiles() > 0) ? 1 : 0;
    if (i == 0)
    {
      Iterator localIterator = paramWDHTTPForm.getParamIterator();
      if (localIterator != null)
      {
        // On POST or PUT, a non-null content type other than the one at paramKeys[4] sends the
        // parameters as raw name=value pairs joined by '&', with no URL encoding: a=1 and b=x y
        // give "a=1&b=x y".
        if (((localObject1 instanceof HttpEntityEnclosingRequestBase)) && (paramString3 != null) && (!paramString3.equalsIgnoreCase(paramKeys[4])))
        {
          StringBuilder localStringBuilder = new StringBuilder();
          while (localIterator.hasNext())
          {
            String str2 = (String)localIterator.next();
            WDObjet localWDObjet = paramWDHTTPForm.getParamByName(str2);
            if (localStringBuilder.length() > 0) {
              localStringBuilder.append('&');
            }
            localStringBuilder.append(str2).append('=').append(localWDObjet.getString());
          }
          try
          {
            ((HttpEntityEnclosingRequestBase)localObject1).setEntity(new StringEntity(localStringBuilder.toString()));
          }
          catch (UnsupportedEncodingException localUnsupportedEncodingException)
          {
            // On an encoding failure the error is logged and the request goes out without a body.
            DebugAssertLog.logError(paramKeys[5], localUnsupportedEncodingException);
          }
        }
        else
        {
          // Otherwise the parameters become name/value pairs, sent as a URL-encoded body for POST
          // or PUT and as a query string for GET or DELETE.
          LinkedList localLinkedList = new LinkedList();
          while (localIterator.hasNext())
          {
            String str1 = (String)localIterator.next();
            WDObjet localWDObjet1 = paramWDHTTPForm.getParamByName(str1);
            localLinkedList.add(new BasicNameValuePair(str1, localWDObjet1.getString()));
          }
          if ((localObject1 instanceof HttpEntityEnclosingRequestBase))
          {
            try
            {
              ((HttpEntityEnclosingRequestBase)localObject1).setEntity(new UrlEncodedFormEntity(localLinkedList));
            }
            catch (UnsupportedEncodingException localUnsupportedEncodingException1)
            {
              DebugAssertLog.logError(paramKeys[5], localUnsupportedEncodingException1);
            }
          }
          else
          {
            if (!paramString1.endsWith("")) {
              paramString1 = paramString1 + "";
            }
            // The pairs are URL-encoded with the encoding named by paramKeys[7] and appended to
            // the URL.
            paramString1 = paramString1 + URLEncodedUtils.format(localLinkedList, paramKeys[7]);
          }
        }
      }
    }
    else
    {
      // Values and files go into one MultipartEntity; if a value or file fails to be added, the
      // failure is logged and the remaining items are still added.
      MultipartEntity localObject2 = new MultipartEntity();
      Object localObject3 = paramWDHTTPForm.getParamIterator();
      Iterator localIterator1;
      if (localObject3 != null) {
        while (((Iterator)localObject3).hasNext())
        {
          String str3 = (String)((Iterator)localObject3).next();
          WDObjet localWDObjet2 = paramWDHTTPForm.getParamByName(str3);
          // Parameters with no value object are skipped.
          if (localWDObjet2 != null) {
            try
            {
              localObject2.addValue(str3, localWDObjet2);
            }
            catch (IOException localIOException)
            {
              DebugAssertLog.logError(paramKeys[10], localIOException);
            }
          }
        }
      }
      localIterator1 = paramWDHTTPForm.getFileIterator();
      if (localIterator1 != null)
      {
        while (localIterator1.hasNext())
        {
          String str4 = (String)localIterator1.next();
          NamedFile localNamedFile = paramWDHTTPForm.getFileByName(str4);
          try
          {
            localObject2.addFile(str4, localNamedFile);
          }
          catch (IOException localIOException1)
          {
            DebugAssertLog.logError(paramKeys[6], localIOException1);
          }
        }
      }
      ((HttpEntityEnclosingRequestBase)localObject1).setEntity(localObject2);
    }
    // A URL that Android does not treat as a network URL gets the prefix at paramKeys[9]. The URL
    // is then parsed by URI.create outside the try, so a malformed one throws
    // IllegalArgumentException rather than NetException.
    if (!URLUtil.isNetworkUrl(paramString1)) {
      paramString1 = paramKeys[9] + paramString1;
    }
    // When given, the content type is set under the header name at paramKeys[8], replacing any
    // earlier header of that name.
    if (paramString3 != null) {
      ((HttpRequestBase)localObject1).setHeader(paramKeys[8], paramString3);
    }
    ((HttpRequestBase)localObject1).setURI(URI.create(paramString1));
    // Extra header lines are appended with addHeader after the header set from paramString3.
    if (!StringUtils.isEmpty(paramString2)) {
      addHeaders((HttpRequest)localObject1, paramString2);
    }
    try
    {
      // The body stays unread in the returned wrapper until the caller reads its stream or calls
      // disconnect, which drains it.
      Object localObject2 = execute((HttpUriRequest)localObject1);
      return new HttpResponseWrapper((HttpResponse)localObject2);
    }
    catch (Exception localException)
    {
      // Only the original exception's message is kept, not its type or stack trace.
      throw new NetException(localException.getMessage());
    }
  }
  
  public void release() {}
  
  /**
   * Non-null body bytes give a POST with that body and paramString3 as its content type, and null
   * gives a GET. An empty array still yields a POST with an empty body. Unlike in sendFormRequest,
   * the URL is used as given with no prefix, and paramString2 holds extra header lines.
   */
  protected HttpResponse2 sendRawRequest(String paramString1, byte[] paramArrayOfByte, String paramString2, String paramString3)
    throws NetException
  {
    Object localObject1;
    if (paramArrayOfByte != null)
    {
      localObject1 = new HttpPost(paramString1);
      ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(paramArrayOfByte);
      localByteArrayEntity.setContentType(paramString3);
      ((HttpPost)localObject1).setEntity(localByteArrayEntity);
    }
    else
    {
      localObject1 = new HttpGet(paramString1);
    }
    if (!StringUtils.isEmpty(paramString2)) {
      addHeaders((HttpRequest)localObject1, paramString2);
    }
    try
    {
      return new HttpResponseWrapper(execute((HttpUriRequest)localObject1));
    }
    catch (Exception localException)
    {
      throw new NetException(localException.getMessage());
    }
  }
  
  public final void setClientParameter(String paramString)
  {
    // Sets a client-wide parameter, so it applies to every later request sent by this client.
    getParams().setParameter(paramKeys[13], paramString);
  }
  
  /**
   * Each line of the header text with a colon after its first character becomes one header, split
   * at the first colon: "Host: a:8080" gives the name "Host" and the value " a:8080", leading
   * space kept. Lines without a colon, or starting with one, are skipped. addHeader keeps earlier
   * headers of the same name.
   */
  private final void addHeaders(HttpRequest paramHttpRequest, String paramString)
  {
    String[] arrayOfString = StringUtils.splitLines(paramString);
    String[] str1 = arrayOfString;int i = str1.length;
    for (int j = 0; i > j; j++)
    {
      String str2 = str1[j];
      int k = str2.indexOf(':');
      if (k > 0)
      {
        String str3 = str2.substring(0, k);
        paramHttpRequest.addHeader(str3, str2.substring(k + 1));
      }
    }
  }
  
  /**
   * Applies the same in-place XOR over five index-cycled keys as the package's other classes, with
   * this class's own keys; it builds paramKeys.
   */
  private static String decodeString(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0; i > j; j++) {
      switch (j % 5)
      {
      case 0: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 'a'));
        break;
      case 1: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '!'));
        break;
      case 2: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 'f'));
        break;
      case 3: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 'R'));
        break;
      default: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '2'));
      }
    }
    return new String(paramArrayOfChar).intern();
  }
  
  /**
   * A one-character input is first XORed with the index-4 key.
   */
  private static char[] toCharArray(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ '2'));
    }
    return arrayOfChar;
  }
}
