/*
 * Opens a PdfDocument from PdfOpenParams, either synchronously through openDocument or on a
 * background thread through loadAsync. In-memory content takes precedence over a path. A path that
 * is a network URL is downloaded completely; any other path is looked up as a resource and, if
 * that fails, opened from the file system. Every failure comes out as a PdfException, whether it
 * is a missing source, a read error, a missing file or a native error from WDPDFium.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.ArrayUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class PdfDocumentLoader
{
	public static PdfDocument openDocument(PdfOpenParams p_pParams) throws PdfException
	{
		PdfDocument v_pDoc = null;
		try
		{
			if(!ArrayUtils.isEmpty(p_pParams.content))
			{
				// Content and a path are not meant to be set together; if both are set, the
				// content is used and the path is ignored.
				DebugAssertLog.assertTrue(StringUtils.isEmpty(p_pParams.filePath),encodedStrings[0]);
				v_pDoc = new PdfDocument(WDPDFium.openDocumentFromBuffer(p_pParams.content, p_pParams.password));
			}
			else if(!StringUtils.isEmpty(p_pParams.filePath))
			{
				try
				{
					// The whole stream is read into memory first, because the document is opened
					// from a buffer in this branch.
					if(URLUtil.isNetworkUrl(p_pParams.filePath))
						v_pDoc = new PdfDocument(WDPDFium.openDocumentFromBuffer(StreamUtils.readAllBytes(new URL(p_pParams.filePath).openStream()), p_pParams.password));
					else
					{
						int v_rezID = ResourceCache.findResourceId(p_pParams.filePath);
						// A negative id means there is no resource of that name, so v_pDoc stays
						// null and the file system is tried next.
						if(v_rezID >= 0)
							v_pDoc = new PdfDocument(WDPDFium.openDocumentFromBuffer(StreamUtils.readAllBytes(ResourceCache.openRawStream(v_rezID)), p_pParams.password));
					}
				}
				catch(IOException e)
				{
					// A read error on the URL or the resource stream is reported with the path,
					// and the file system is not tried.
					throw new PdfException(MessageFormatter.format(encodedStrings[1], p_pParams.filePath));
				}

				if(v_pDoc == null)
				{
					File v_file = FileManager.getFile(p_pParams.filePath);
					if(!v_file.exists())
						throw new PdfException(MessageFormatter.format(encodedStrings[2], v_file.getPath()));
					// The existence check before this call reports a missing file with its path
					// instead of leaving it to the native open.
					v_pDoc = new PdfDocument(WDPDFium.openDocumentFromPath(p_pParams.filePath, p_pParams.password));
				}
			}
			else
				throw new PdfException(encodedStrings[3]);
		}
		catch(WDJNIException e)
		{
			// Native errors from every branch, including the buffer ones, are wrapped so that
			// callers only handle PdfException.
			throw new PdfException(e);
		}
		return v_pDoc;
	}

	public static AsyncTask loadAsync(PdfOpenParams p_pParams, PdfLoadCallback p_pCallback)
	{
		PdfLoadTask v_pTask = new PdfLoadTask(p_pCallback);
		// THREAD_POOL_EXECUTOR lets several loads run in parallel instead of queueing them on the
		// default serial executor, and the task is returned so the caller can keep a reference to
		// it.
		v_pTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,p_pParams);
		return v_pTask;
	}

	// <editor-fold defaultstate="collapsed" desc="Encoding">
	private final static String[] encodedStrings;

	static
	{
		encodedStrings = new String[]{
				decryptString(prepareKey("")),
				decryptString(prepareKey("")),
				decryptString(prepareKey("")),
				decryptString(prepareKey(""))
		};
	}
	private static String decryptString(char[] p_chars)
	{
		int v_keyTab [] = {111,15,17,26,89};
		int v_keyLen = v_keyTab.length;
		for(int v_i = 0,v_l=p_chars.length;v_l>v_i;++v_i)
			p_chars[v_i]=((char)((int)(((int)p_chars[v_i]) ^ v_keyTab[v_i%v_keyLen])));
		return new String(p_chars).intern();
	}
	private static char[]prepareKey(String p_s)
	{
		char[] v_charsR = p_s.toCharArray();
		if(v_charsR.length==1)
			v_charsR[0]^=(int)'Y';
		return v_charsR;
	}
	// </editor-fold>
}
