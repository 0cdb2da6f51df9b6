/*
 * A WebView that runs JavaScript for an HTML field and takes calls back from the page. Outgoing
 * scripts pass from callScript, runScript or executeScript into evaluateScript, which raises an
 * error when JavaScript is off, adds a fixed prefix and hands the text to evaluateJavascript.
 * Incoming calls arrive on the JSInterface object registered in the constructor. Height reports
 * update contentHeight and notify the listener, and Execute requests are posted to the main thread
 * only after setExecuteEnabled(true). Focus, touch, page-load and resource-loading events go to
 * the optional HtmlEditorListener, which reset clears along with pendingScript.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class WDWebView extends WebView
		implements DownloadListener
{
	private static final String[] strings;
	/**
	 * Set to an empty string by each evaluateScript call and to null by reset; getPendingScript
	 * reads it.
	 */
	protected String pendingScript = null;
	/**
	 * Pixel height last reported by the page through JSInterface; it stays 0 until the first
	 * report.
	 */
	private int contentHeight = 0;
	/**
	 * Gates JSInterface.postExecute; while false, Execute calls from the page are dropped.
	 */
	private boolean executeEnabled = false;
	HtmlEditorListener listener = null;
	
	// Builds a call to the given function; each character of paramString1 gives the kind of the matching argument (b, n or s)
	protected void callScript(String paramString, JsValueCallback paramJsValueCallback, String paramString1, String... paramVarArgs)
	{
		int i = 0;
		if (paramString1 == null) {
			i = 0;
		} else {
			i = paramString1.length();
		}
		// A mismatch between the kind string and the argument count is only logged. The loop still
		// runs over the length of the kind string and reads paramVarArgs at the same indexes.
		DebugAssertLog.assertEquals(i, paramVarArgs.length, strings[14]);
		String str1;
		if (i > 0)
		{
			StringBuilder localStringBuilder1 = new StringBuilder(paramString);
			localStringBuilder1.append('(');
			for (int j = 0; j < i; j++)
			{
				if (j > 0) {
					localStringBuilder1.append(',');
				}
				// k is the 1-based placeholder number that StringUtils.formatParameters later
				// replaces with paramVarArgs[j].
				int k = j + 1;
				switch (paramString1.charAt(j))
				{
					// A boolean is written as one of two fixed literals instead of a placeholder.
					// strings[13] is used when the argument equals it ignoring case or is empty,
					// and strings[12] otherwise.
					case 'b':
						String str2 = paramVarArgs[j];
						if ((str2.equalsIgnoreCase(strings[13])) || (str2.equals(""))) {
							localStringBuilder1.append(strings[13]);
						} else {
							localStringBuilder1.append(strings[12]);
						}
						break;
					case 'n':
						localStringBuilder1.append("").append(k);
						
						break;
					case 's':
						// String arguments are escaped inside the caller's array before
						// formatting, so an array passed explicitly comes back modified. A kind
						// character other than b, n or s adds nothing after its comma.
						paramVarArgs[j] = escapeJs(paramVarArgs[j]);
						localStringBuilder1.append(strings[15]).append(k).append("");
				}
			}
			// The closing text is appended, then every numbered placeholder is replaced by its
			// argument.
			str1 = StringUtils.formatParameters(localStringBuilder1.append(strings[16]).toString(), paramVarArgs);
		}
		else
		{
			// A null or empty kind string takes this branch: the name plus fixed trailing text,
			// with no arguments.
			str1 = paramString + strings[17];
		}
		evaluateScript(str1, paramJsValueCallback);
	}
	
	// Reverses JavaScript escape sequences; a backslash before an unknown character is dropped
	protected static String unescapeJs(String paramString)
	{
		int i = paramString.length();
		StringBuilder localStringBuilder = new StringBuilder(i);
		for (int j = 0; j < i; j++)
		{
			char c1 = paramString.charAt(j);
			// A backslash as the very last character has no next character, so the else branch
			// copies it as is.
			if ((c1 == '\\') && (j < i - 1))
			{
				char c2 = paramString.charAt(j + 1);
				switch (c2)
				{
					case 'b':
						localStringBuilder.append('\b');
						j++;
						break;
					case 'f':
						localStringBuilder.append('\f');
						j++;
						break;
					case 'n':
						localStringBuilder.append('\n');
						j++;
						break;
					case 'r':
						localStringBuilder.append('\r');
						j++;
						break;
					case 't':
						localStringBuilder.append('\t');
						j++;
						break;
					case 'u':
						if (j + 5 < i)
						{
							String str = paramString.substring(j + 2, j + 6);
							if (StringUtils.isHexString(str))
							{
								try
								{
									localStringBuilder.append((char)Integer.parseInt(str, 16));
									j += 5;
									break;
								}
								catch (NumberFormatException localNumberFormatException)
								{
									DebugAssertLog.logException(localNumberFormatException);
								}
							}
						}
						localStringBuilder.append('\\');
						break;
					case '"':
					case '\'':
					case '\\':
						localStringBuilder.append(c2);
						j++;
						break;
					default:
						break;
				}
			}
			else
			{
				localStringBuilder.append(c1);
			}
		}
		return localStringBuilder.toString();
	}
	
	public void reset()
	{
		this.pendingScript = null;
		this.listener = null;
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Object localObject = getTag();
		// The tag is expected to hold the owning ChampControl. Built-in zoom controls are turned
		// off only when that field sits inside a container field.
		if (((localObject instanceof ChampControl)) && (((ChampControl)localObject).getParentOfType(ChampConteneur.class) != null))
		{
			WebSettings localWebSettings = getSettings();
			if (localWebSettings != null) {
				localWebSettings.setBuiltInZoomControls(false);
			}
		}
	}
	
	public void setListener(HtmlEditorListener paramHtmlEditorListener)
	{
		this.listener = paramHtmlEditorListener;
	}
	
	protected void evaluateScript(String paramString, JsValueCallback paramJsValueCallback)
	{
		// No return follows raiseError, so the script still reaches evaluateJavascript whenever
		// raiseError returns. The error names the field when the tag is a ChampControl, and uses
		// an empty name otherwise.
		if (!getSettings().getJavaScriptEnabled())
		{
			Object localObject = getTag();
			String str = "";
			if ((localObject instanceof ChampControl)) {
				str = ((ChampControl)localObject).getName();
			}
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], str));
		}
		String str = paramString.trim();
		// The trimmed script gets the prefix strings[1] only when it does not already start with
		// it, so a prefixed script is never prefixed twice.
		if (!str.startsWith(strings[1])) {
			str = strings[1] + str;
		}
		this.pendingScript = "";
		evaluateJavascript(str, paramJsValueCallback);
	}
	
	protected static String escapeJs(String paramString)
	{
		int i = paramString.length();
		StringBuilder localStringBuilder = new StringBuilder(i);
		// Eight characters are replaced by entries of strings: backspace, tab, newline, form feed,
		// carriage return, double quote, single quote and backslash. All other characters, other
		// control characters included, are copied unchanged.
		for (int j = 0; j < i; j++)
		{
			char c = paramString.charAt(j);
			switch (c)
			{
				case '\b':
					localStringBuilder.append(strings[10]);
					break;
				case '\t':
					localStringBuilder.append(strings[9]);
					break;
				case '\n':
					localStringBuilder.append(strings[4]);
					break;
				case '\f':
					localStringBuilder.append(strings[5]);
					break;
				case '\r':
					localStringBuilder.append(strings[8]);
					break;
				case '"':
					localStringBuilder.append(strings[11]);
					break;
				case '\'':
					localStringBuilder.append(strings[7]);
					break;
				case '\\':
					localStringBuilder.append(strings[6]);
					break;
				default:
					localStringBuilder.append(c);
			}
		}
		return localStringBuilder.toString();
	}
	
	public WDWebView(Context paramContext)
	{
		super(paramContext);
		// The JavaScript bridge is added under the name strings[2], and this view also serves as
		// its own download listener.
		setWebViewClient(new WDWebViewClient(this));
		setWebChromeClient(new FullscreenChromeClient(this));
		addJavascriptInterface(new JSInterface(), strings[2]);
		setDownloadListener(this);
		// Mode 2 is WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE.
		getSettings().setMixedContentMode(2);
		// This static WebView setting affects every WebView in the process. It follows a boolean
		// debug option that defaults to off.
		setWebContentsDebuggingEnabled(ConfigProperties.getBoolean(AppOption.DEBUG, strings[3], false));
	}
	
	@Override
	protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
	{
		super.onFocusChanged(paramBoolean, paramInt, paramRect);
		if (this.listener != null) {
			this.listener.onFocusChanged(paramBoolean);
		}
	}
	
	final void enableScripting(boolean paramBoolean)
	{
		// JavaScript and automatic window opening are switched together. Before Jelly Bean MR2,
		// plugins follow the same flag. DOM storage is turned on when enabling but left unchanged
		// when disabling.
		WebSettings localWebSettings = getSettings();
		localWebSettings.setJavaScriptEnabled(paramBoolean);
		localWebSettings.setJavaScriptCanOpenWindowsAutomatically(paramBoolean);
		if (!DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN_MR2)) {
			HardwareAccelerationManager.getInstance().setPluginsEnabled(localWebSettings, paramBoolean);
		}
		if (paramBoolean) {
			localWebSettings.setDomStorageEnabled(true);
		}
	}
	
	protected boolean shouldLoadResource(String paramString, int paramInt)
	{
		// With no listener every resource loads; otherwise the listener's answer decides.
		return (this.listener == null) || (this.listener.onRequestResourceLoading(this, paramString, paramInt));
	}
	
	@Override
	public void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
	{
		// The download URL is handed to an external activity as the intent data. User agent,
		// content disposition, MIME type and length are not used.
		Intent localIntent = new Intent(strings[18]);
		localIntent.setData(Uri.parse(paramString1));
		ActivityProvider.startActivity(localIntent, null);
	}
	
	public final void executeScript(String paramString, CallbackSource paramCallbackSource)
	{
		// A result callback is made only when a callback flag is found for the source. Otherwise
		// the script runs with a null callback and its result is discarded.
		WDCallback localWDCallback = paramCallbackSource != null ? WDCallback.findCallbackFlag(paramCallbackSource, -1, true) : null;
		evaluateScript(paramString, localWDCallback != null ? new ScriptResultCallback(this, localWDCallback) : null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		// The listener only observes the event; the default WebView handling always runs and
		// supplies the return value.
		if (this.listener != null) {
			this.listener.onTouchEvent(paramMotionEvent);
		}
		return super.onTouchEvent(paramMotionEvent);
	}
	
	@Override
	public void setOnTouchListener(View.OnTouchListener paramOnTouchListener)
	{
		// Listeners that are ChampControl instances are ignored without any error; other listeners
		// are installed normally.
		if ((paramOnTouchListener instanceof ChampControl)) {
			return;
		}
		super.setOnTouchListener(paramOnTouchListener);
	}
	
	protected void notifyPageLoaded(String paramString)
	{
		if (this.listener != null) {
			this.listener.onPageLoaded(this, paramString);
		}
	}
	
	/** Autorise ou non l'exécution du JavaScript des pages. */
	public final void setJavaScriptEnabled(boolean bActif)
	{
		getSettings().setJavaScriptEnabled(bActif);
	}

	/** Autorise ou non le JavaScript à ouvrir des fenêtres sans action de l'utilisateur. */
	public final void setJavaScriptCanOpenWindows(boolean bActif)
	{
		getSettings().setJavaScriptCanOpenWindowsAutomatically(bActif);
	}

	public final void setExecuteEnabled(boolean paramBoolean)
	{
		this.executeEnabled = paramBoolean;
	}
	
	@Override
	public final int getContentHeight()
	{
		// Returns the height reported by the page script, not the value WebView computes itself.
		return this.contentHeight;
	}
	
	protected final void runScript(String paramString, JsValueCallback paramJsValueCallback)
	{
		// A null kind string with an empty array takes callScript's no-argument branch.
		callScript(paramString, paramJsValueCallback, null, new String[0]);
	}
	
	public final String getPendingScript()
	{
		return this.pendingScript;
	}
	
	// Decodes an obfuscated string constant with a 5-character XOR key
	private static String decode(char[] paramArrayOfChar)
	{
		int i = paramArrayOfChar.length;
		for (int j = 0; i > j; j++)
		{
			int k;
			switch (j % 5)
			{
				case 0:
					k = 80;
					break;
				case 1:
					k = 5;
					break;
				case 2:
					k = 124;
					break;
				case 3:
					k = 35;
					break;
				default:
					k = 122;
			}
			paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ k));
		}
		return new String(paramArrayOfChar).intern();
	}
	
	private static char[] toChars(String paramString)
	{
		char[] arrayOfChar = paramString.toCharArray();
		if (arrayOfChar.length == 1) {
			arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x7A));
		}
		return arrayOfChar;
	}
	
	static
	{
		// Nineteen constants, indexed by the methods above: messages, script fragments, escape
		// sequences, the bridge name and the intent action.
		String[] arrayOfString = new String[19];
		arrayOfString[0] = decode(toChars(""));
		arrayOfString[1] = decode(toChars(""));
		arrayOfString[2] = decode(toChars(""));
		arrayOfString[3] = decode(toChars(""));
		arrayOfString[4] = decode(toChars(""));
		arrayOfString[5] = decode(toChars(""));
		arrayOfString[6] = decode(toChars(""));
		arrayOfString[7] = decode(toChars(""));
		arrayOfString[8] = decode(toChars(""));
		arrayOfString[9] = decode(toChars(""));
		arrayOfString[10] = decode(toChars(""));
		arrayOfString[11] = decode(toChars(""));
		arrayOfString[12] = decode(toChars(""));
		arrayOfString[13] = decode(toChars(""));
		arrayOfString[14] = decode(toChars(""));
		arrayOfString[15] = decode(toChars(""));
		arrayOfString[16] = decode(toChars(""));
		arrayOfString[17] = decode(toChars(""));
		arrayOfString[18] = decode(toChars(""));
		strings = arrayOfString;
	}
	
	/**
	 * Object exposed to page JavaScript under the bridge name. WebView calls its annotated methods
	 * on a background thread, not on the UI thread.
	 */
	public final class JSInterface
	{
		final WDWebView webView = WDWebView.this;
		@JavascriptInterface
		public final void onContentHeightChanged(float paramFloat)
		{
			// The page gives a float size that DimensionUtils converts to whole pixels. The
			// listener is told only when the converted value differs from the stored one, so
			// repeated reports of the same height are silent.
			int i = DimensionUtils.toPixelsInt(paramFloat, 2);
			if (i != WDWebView.this.contentHeight)
			{
				WDWebView.this.contentHeight = i;
				if (WDWebView.this.listener != null) {
					WDWebView.this.listener.onContentHeightChanged(i);
				}
			}
		}
		
		@JavascriptInterface
		public final void Execute(String paramString)
		{
			// These overloads let the page pass a procedure name with zero to ten string
			// arguments. Each one packs its extra arguments into an array for postExecute.
			postExecute(paramString, new String[0]);
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2)
		{
			postExecute(paramString1, new String[] { paramString2 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5, paramString6 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5, paramString6, paramString7 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8, paramString9 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8, paramString9, paramString10 });
		}
		
		@JavascriptInterface
		public final void Execute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11)
		{
			postExecute(paramString1, new String[] { paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8, paramString9, paramString10, paramString11 });
		}
		
		// Runs the request on the main thread, only while execution is enabled
		private void postExecute(String paramString, String... paramVarArgs)
		{
			if (WDWebView.this.executeEnabled) {
				// The runnable gets this interface, the procedure name and the arguments. A
				// request made while execution is disabled is dropped, not queued.
				ThreadManager.getMainHandler().post(new ProcedureCallRunnable(this, paramString, paramVarArgs));
			}
		}
	}
}
