/*
 * Adapts an already-opened HttpURLConnection to the HttpResponse2 interface by forwarding status,
 * header, content and stream queries to it. Each accessor checks for a null connection and returns
 * a fallback value instead, and the status accessors swallow IOException. getHeaders walks the
 * header fields by index into one string, using separators from a static table that is built once
 * at class load through toXorChars and decodeString. disconnect closes the input stream before
 * releasing the connection.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class ConnectionResponse implements HttpResponse2
{
	/**
	 * Built during class initialization, so the table is ready before any instance method runs;
	 * getHeaders uses index 0 as the error-log message, 1 between key and value, 2 as the prefix
	 * that skips status-line insertion, and 3 between lines.
	 */
	private final static String[] encodedStrings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};
	
	/**
	 * Target of every accessor; it may be null, in which case the accessors return their fallback
	 * values.
	 */
	private HttpURLConnection connection = null;
	
	@Override
	public void disconnect()
	{
		if(connection!=null)
		{
			// Failures while getting or closing the stream are ignored so that
			// connection.disconnect() below still runs.
			try 
			{
				// On ferme le stream de données si on peut
				InputStream errorStream = connection.getInputStream(); 
				if(errorStream!=null)
					errorStream.close();
			} catch (IOException e) 
			{
				// SILENCIEUX
			}
			
			connection.disconnect();
		}
	}
	/**
	 * <p> Contructeur à partir d'une Connection java deja initialisee. </p>
	 * @param p_connection
	 * 	Connection à associer
	 */
	ConnectionResponse(HttpURLConnection p_connection)
	{
		connection=p_connection;
	}
	@Override
	public String getStatusMessage()
	{
		// Stays empty when the connection is null or getResponseMessage throws IOException.
		String v_result = "";
		try
		{
			if(connection!=null)
				v_result = connection.getResponseMessage();
		}
		catch(IOException e)
		{
			// SILENCIEUX
		}
		
		return v_result;
	}
	@Override
	public int getStatusCode()
	{
		// Stays -1 when the connection is null or getResponseCode throws IOException.
		int v_result = -1;
		try
		{
			if(connection!=null)
				v_result = connection.getResponseCode();
		}
		catch(IOException e)
		{
			// SILENCIEUX
		}
		
	    return v_result;
	}
	@Override
	public String getHeaders()
	{
		StringBuffer v_result = new StringBuffer("");
		if(connection!=null)
		{
			String v_key=null;
			String v_value=null;
			int v_index=0;
			// A field with a null key is appended as a bare value, and the loop stops at the first
			// index where both key and value are null; for fields "S" (no key) and K=V the result
			// is "S" + [3] + "K" + [1] + "V".
			while(true)
			{
				v_key = connection.getHeaderFieldKey(v_index);
				if(v_key==null)
				{
					v_value = connection.getHeaderField(v_index);
					if(v_value!=null)
					{
						// The separator goes before every entry except index 0, so the string
						// never starts with one.
						if(v_index>0)
							v_result.append(encodedStrings[3]);	
						v_result.append(v_value);
					}
					else
						break;
				}
				else
				{
					v_value = connection.getHeaderField(v_index);
					if(v_index>0)
						v_result.append(encodedStrings[3]);
					v_result.append(v_key);
					v_result.append(encodedStrings[1]);
					v_result.append(v_value);
				}
				
				v_index++;
			}
		}
		String v_headerString = v_result.toString();
		// On Android only, when the string does not start with encodedStrings[2], the status line
		// is fetched with getHeaderField(null); a NullPointerException from that call is logged
		// and the headers are returned unchanged.
		if(!v_headerString.startsWith(encodedStrings[2]) && DeviceUtils.getPlatform()==Platform.ANDROID)
		{
			String v_statusString = null;
			try
			{
				v_statusString = connection.getHeaderField(null);
			}
			catch(NullPointerException e)
			{
				DebugAssertLog.logError(encodedStrings[0], e);
			}
			// A null or empty status string leaves the header string as built.
			if(!StringUtils.isEmpty(v_statusString))
			{
				// on ajoute la ligne de statut en tête
				v_result.insert(0, v_statusString+encodedStrings[3]);
				v_headerString = v_result.toString();
			}
		}
		return v_headerString;
	}
	@Override
	public String getContentType()
	{
		return connection!=null?connection.getContentType():"";
	}

	@Override
	public int getContentLength()
	{
		return connection!=null?connection.getContentLength():0;
	}
	@Override
	public InputStream getErrorStream() throws IOException
	{
		return connection!=null?connection.getErrorStream():null;
	}
	@Override
	public InputStream getInputStream() throws IOException
	{
		return connection!=null?connection.getInputStream():null;
	}
	
	/**
	 * XORs each char in place with the five-char key, cycling by index (char 7 uses key[7 % 5] =
	 * key[2]), so the input array is modified; the result is interned so that equal strings share
	 * one instance.
	 */
	private static String decodeString(char[] p_chars)
	{
		char[] v_xorPatern = new char[]{'|','`','}','C','#'};
		int v_maxIndex = v_xorPatern.length;
		int v_charsLength = p_chars.length;
		for(int v_index=0;v_charsLength>v_index;v_index++)
		{
			p_chars[v_index] = (char) (p_chars[v_index] ^ v_xorPatern[v_index%v_maxIndex]);	
		}
		
		return new String(p_chars).intern();
	}
	
	/**
	 * A one-char string is first XORed with 0x23 here, so decodeString applies both that value and
	 * the pattern key to it.
	 */
	private static char[] toXorChars(String p_str)
	{
		char[] v_cst = p_str.toCharArray();
		if(v_cst.length==1)
		{
			// Gestion des strings chiffrées avec une seule lettre !
			v_cst[0] ^= 0x23;
		}
		
		return v_cst;
	}
	
}
