/*
 * Adapts an Apache HttpResponse to the HttpResponse2 interface, reading the status, headers,
 * content type, length and body stream from the wrapped response and its entity. disconnect drains
 * the entity and drops the response. After that, getContentType and getHeaders return empty text
 * and getInputStream returns null, while getStatusMessage, getContentLength and getStatusCode
 * require the response to still be held.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

final class HttpResponseWrapper
  implements HttpResponse2
{
  /**
   * Index 0 is written between successive entries of getHeaders, and index 1 between a header name
   * and its value.
   */
  private static final String[] HEADER_DELIMITERS = { decodeString(toCharArray("")), decodeString(toCharArray("")) };
  /**
   * Set by the constructor and cleared by disconnect; null marks a released response.
   */
  private HttpResponse response = null;
  
  @Override
  public String getContentType()
  {
    if (response == null) {
      return "";
    }
    HttpEntity localHttpEntity = response.getEntity();
    Header localHeader = null;
    if (localHttpEntity != null) {
      localHeader = localHttpEntity.getContentType();
    }
    // A missing entity and a missing content type header both give empty text rather than null.
    return localHeader != null ? localHeader.getValue() : "";
  }
  
  @Override
  public String getHeaders()
  {
    StringBuffer localStringBuffer = new StringBuffer("");
    if (response == null) {
      return localStringBuffer.toString();
    }
    // Counts the entries written so far, so a separator goes before every entry except the first.
    // With a status line and two headers the output is status, separator 0, header 1, separator 0,
    // header 2. Without a status line it is header 1, separator 0, header 2.
    int i = 0;
    StatusLine localStatusLine = response.getStatusLine();
    if (localStatusLine != null)
    {
      localStringBuffer.append(localStatusLine);
      i = 1;
    }
    HeaderIterator localHeaderIterator = response.headerIterator();
    while (localHeaderIterator.hasNext())
    {
      if (i > 0) {
        localStringBuffer.append(HEADER_DELIMITERS[0]);
      }
      Header localHeader = localHeaderIterator.nextHeader();
      localStringBuffer.append(localHeader.getName()).append(HEADER_DELIMITERS[1]).append(localHeader.getValue());
      i++;
    }
    return localStringBuffer.toString();
  }
  
  public HttpResponseWrapper(HttpResponse paramHttpResponse)
  {
    response = paramHttpResponse;
  }
  
  @Override
  public void disconnect()
  {
    if (response != null)
    {
      try
      {
        HttpEntity localHttpEntity = response.getEntity();
        if (localHttpEntity != null) {
          // Reads the rest of the body so the connection can be released. An IOException here is
          // ignored, and the response is dropped anyway.
          localHttpEntity.consumeContent();
        }
      }
      catch (IOException localIOException) {}
      response = null;
    }
  }
  
  @Override
  public String getStatusMessage()
  {
    StatusLine localStatusLine = response.getStatusLine();
    return localStatusLine != null ? localStatusLine.getReasonPhrase() : "";
  }
  
  @Override
  public int getContentLength()
  {
    HttpEntity localHttpEntity = response.getEntity();
    // A missing entity gives 0, while the entity's own negative value for an unknown length passes
    // through. The long is then narrowed to int.
    long l = localHttpEntity != null ? localHttpEntity.getContentLength() : 0L;
    return (int)l;
  }
  
  @Override
  public int getStatusCode()
  {
    StatusLine localStatusLine = response.getStatusLine();
    // -1 stands for a response with no status line.
    return localStatusLine != null ? localStatusLine.getStatusCode() : -1;
  }
  
  @Override
  public InputStream getInputStream()
    throws IOException
  {
    Object localObject = null;
    if (response != null)
    {
      HttpEntity localHttpEntity = response.getEntity();
      if (localHttpEntity != null) {
        localObject = localHttpEntity.getContent();
      }
    }
    // Null when the wrapper was disconnected or the response carries no entity; otherwise the
    // entity's content stream.
    return (InputStream)localObject;
  }
  
  @Override
  public InputStream getErrorStream()
    throws IOException
  {
    // The Apache response exposes one entity whatever the status code, so an error body is read
    // through the same stream as a normal one.
    return getInputStream();
  }
  
  /**
   * Applies the same in-place XOR over five index-cycled keys as the package's other classes, with
   * this class's own keys; it builds HEADER_DELIMITERS.
   */
  private static String decodeString(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0; i > j; j++) {
      switch (j % 5)
      {
      case 0: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0x73));
        break;
      case 1: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0x2A));
        break;
      case 2: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0x25));
        break;
      case 3: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '2'));
        break;
      default: 
        paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '!'));
      }
    }
    return new String(paramArrayOfChar).intern();
  }
  
  /**
   * A one-character input is first XORed with the index-4 key before decodeString runs.
   */
  private static char[] toCharArray(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x21));
    }
    return arrayOfChar;
  }
}
