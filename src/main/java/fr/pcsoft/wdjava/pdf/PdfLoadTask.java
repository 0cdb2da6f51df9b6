/*
 * Opens a PdfDocument on an AsyncTask worker thread and hands the outcome to a PdfLoadCallback on
 * the main thread. doInBackground stores any PdfException in loadError. onPostExecute runs after
 * it and reads that field to choose between onDocumentReady and onDebugInfo.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

final class PdfLoadTask extends AsyncTask<PdfOpenParams, Void, PdfDocument>
{
	public PdfLoadTask(PdfLoadCallback p_pCallback)
	{
		this.callback = p_pCallback;
	}

	@Override
	protected PdfDocument doInBackground(PdfOpenParams... p_params)
	{
		PdfDocument v_pResult = null;
		try
		{
			// Only the first parameter is used, and any others passed to execute are ignored.
			v_pResult = PdfDocumentLoader.openDocument(p_params[0]);
		}
		catch(PdfException e)
		{
			this.loadError = e;
		}
		return v_pResult;
	}

	@Override
	protected void onPostExecute(PdfDocument p_pDocument)
	{
		// A null document without an error is not expected, because openDocument either returns a
		// document or throws.
		DebugAssertLog.assertFalse(p_pDocument==null&&this.loadError==null,logTag);

		// Any stored error goes to onDebugInfo, so on failure the callback receives the exception
		// instead of a document.
		if(p_pDocument != null && this.loadError == null)
			this.callback.onDocumentReady(p_pDocument);
		else
			this.callback.onDebugInfo(this.loadError);
	}

	private PdfLoadCallback callback;
	private PdfException loadError = null;

	private final static String logTag = decryptString(prepareKey(""));

	// <editor-fold defaultstate="collapsed" desc="Encoding">
	private static String decryptString(char[] p_chars)
	{
		int v_keyTab [] = {58,92,119,23,54};
		int v_keyLen = v_keyTab.length;
		for(int v_i = 0,v_l=p_chars.length;v_l>v_i;++v_i)
			p_chars[v_i]=((char)(((int)p_chars[v_i]) ^ v_keyTab[v_i%v_keyLen]));
		return new String(p_chars).intern();
	}

	private static  char[]prepareKey(String p_s)
	{
		char[] v_charsR = p_s.toCharArray();
		if(v_charsR.length==1)
			v_charsR[0]^=((int) '6');
		return v_charsR;
	}

	// </editor-fold>
}
