/*
 * Activity that shows the document named by its launching intent inside a full-screen WebView with
 * JavaScript enabled. onCreate stores the intent and the title extra, sets the window title,
 * installs the web client and the script bridge, and then loads the initial page. The page's
 * script calls the bridge for the document bytes, MIME type, title and encoding, and it closes the
 * activity by posting a message with a given prefix. The web client routes URLs with a given
 * prefix to another activity started for a result, and onActivityResult loads the string that
 * activity returns back into the WebView.
 */
package fr.pcsoft.wdjava.print;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WDCloudPrintActivity
    extends Activity
{
	
	/**
	 * Ties the launch in shouldOverrideUrlLoading to the check in onActivityResult; results
	 * carrying any other request code are ignored.
	 */
	private static final int REQUEST_CODE_PRINT = 0x100CF;
	private static final String[] encodedStrings;
	private static final String JS_INTERFACE_NAME;
	private static final String RESERVED_TEXT;
	private static final String INITIAL_URL;
	private static final String SPARE_TEXT;
	private static final String EXTRA_TEXT;
	
	/**
	 * Decodes each constant once, when the class loads, so JS_INTERFACE_NAME and INITIAL_URL are
	 * ready before onCreate uses them.
	 */
	static
	{
		JS_INTERFACE_NAME = decodeString( prepareChars( "" ) ) ;
		RESERVED_TEXT     = decodeString( prepareChars( "" ) ) ;
		INITIAL_URL       = decodeString( prepareChars( "" ) ) ;
		SPARE_TEXT        =  decodeString(prepareChars( "" ) ) ;
		EXTRA_TEXT        = decodeString( prepareChars( "" ) ) ;
		
		encodedStrings = new String[4];
		encodedStrings[0] = decodeString( prepareChars( "" ) );
		encodedStrings[1] = decodeString( prepareChars( "" ) );
		encodedStrings[2] = decodeString( prepareChars( "" ) );
		encodedStrings[3] = decodeString( prepareChars( "" ) );
	}
	
	private WebView webView;
	/**
	 * Set in onCreate and read later by the bridge's getContent and getType, so the bridge depends
	 * on onCreate having run first.
	 */
	Intent printIntent;
	/**
	 * Filled from an intent extra in onCreate; used in the window title and returned to the page
	 * by getTitle.
	 */
	String documentTitle = null;
	
	/**
	 * Inner, non-static class, so it can call the enclosing activity's startActivityForResult.
	 */
	private final class PrintDialogWebClient
	    extends
	    WebViewClient
	{
		private static final String[] encodedStrings;
		
		static
		{
			encodedStrings = new String[7];
			encodedStrings[0] = decodeString( prepareChars( "" ) );
			encodedStrings[1] = decodeString( prepareChars( "" ) );
			encodedStrings[2] = decodeString( prepareChars( "" ) );
			encodedStrings[3] = decodeString( prepareChars( "" ) );
			encodedStrings[4] = decodeString( prepareChars( "" ) );
			encodedStrings[5] = decodeString( prepareChars( "" ) );
			encodedStrings[6] = decodeString( prepareChars( "" ) );
		}
		
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			// URLs with this prefix launch an activity for a result instead of loading in the
			// page. If no activity handles the intent, the URL is loaded in the view as a
			// fallback. Every other URL is loaded directly.
			if( url.startsWith( encodedStrings[5] ) )
			{
				Intent intent = new Intent( encodedStrings[4] );
				intent.putExtra( encodedStrings[6], encodedStrings[3] );
				try
				{
					startActivityForResult( intent, REQUEST_CODE_PRINT );
				}
				catch( ActivityNotFoundException e )
				{
					// Tenter son va-tout
					view.loadUrl( url );
				}
			}
			else
			{
				view.loadUrl( url );
			}
			
			return false;
		}
		
		@Override
		public void onPageFinished( WebView view, String url )
		{
			try
			{
				
				// Only when this one page finishes loading are two more URLs loaded into it, index
				// 1 first and index 0 second.
				if( encodedStrings[2].equals( url ) )
				{
					view.loadUrl( encodedStrings[1] );
					view.loadUrl( encodedStrings[0] );
				}
			}
			catch( android.content.ActivityNotFoundException ex )
			{
				throw ex;
			}
		}
		
		/**
		 * Same per-position XOR scheme as the outer class, with this class's own five keys.
		 */
		private static String decodeString( char[] chars )
		{
			char c;
			int i, iLen = chars.length;
			for( i = 0; iLen > i; i++ )
			{
				c = chars[i] ;
				switch( i % 5 )
				{
					case 0 :
						c ^= 8;
						break;
					case 1 :
						c ^= 110;
						break;
					case 2 :
						c ^= 15;
						break;
					case 3 :
						c ^= 68;
						break;
					default :
						c ^= 49;
				}
				chars[i] = c;
			}
			return new String( chars ).intern();
		}
		
		private static char[] prepareChars( String s )
		{
			char[] c = s.toCharArray();
			if( c.length == 1 )
				c[0] ^= '1';
			return c;
		}
	}
	
	final class PrintDialogJavaScriptInterface
	{
		private final static String[] encodedStrings;
		static {
			encodedStrings = new String[3];
			encodedStrings[0] = decodeString( prepareChars( "" ) );
			encodedStrings[1] = decodeString( prepareChars( "" ) );
			encodedStrings[2] = decodeString( prepareChars( "" ) );
		}
		
		PrintDialogJavaScriptInterface()
		{
		}
		
		@JavascriptInterface
		public String getContent()
		{
			// Opens http(s) URIs with java.net.URL and every other URI through the
			// ContentResolver. It reads the whole stream into memory in 4 KiB chunks, turns the
			// bytes into a string, re-encodes that string with encodedStrings[1] and returns the
			// result as a string. It returns an empty string on a missing file or an I/O error.
			try
			{
				ContentResolver cr = getContentResolver();
				InputStream is;
				Uri data = printIntent.getData();
				if( URLUtil.isNetworkUrl( data.toString() ) )
				{
					is = new URL( data.toString() ).openStream();
				}
				else
				{
					is = cr.openInputStream( printIntent.getData() );
				}
				ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read = is.read( buffer );
				while( read >= 0 )
				{
					bos.write( buffer, 0, read );
					read = is.read( buffer );
				}
				is.close();
				bos.flush();
				
				byte[] byteContentData = bos.toByteArray();
				String sDecodeString = StringUtils.bytesToString( byteContentData );
				return StringUtils.bytesToString( DataConverter.encodeString( sDecodeString, encodedStrings[1] ) );
			}
			catch( FileNotFoundException e )
			{
				e.printStackTrace();
				return "";
			}
			catch( IOException e )
			{
				e.printStackTrace();
				return "";
			}
		}
		
		@JavascriptInterface
		public String getEncoding()
		{
			// Returns a fixed value that was decoded when the class loaded.
			return encodedStrings[2];
		}
		
		@JavascriptInterface
		public String getType()
		{
			// The MIME type the launcher put on the intent with setDataAndType, or null if it set
			// none.
			return printIntent.getType();
		}
		
		@JavascriptInterface
		public String getTitle()
		{
			return documentTitle;
		}
		
		@JavascriptInterface
		public void onPostMessage( String message )
		{
			// Only messages with this prefix close the activity; all other messages are ignored.
			if( message.startsWith( encodedStrings[0] ) )
			{
				finish();
			}
		}
		
		private static String decodeString( char[] chars )
		{
			char c;
			int i, iLen = chars.length;
			for( i = 0; iLen > i; i++ )
			{
				c = chars[i] ;
				switch( i % 5 )
				{
					case 0 :
						c ^= 99;
						break;
					case 1 :
						c ^= 74;
						break;
					case 2 :
						c ^= 81;
						break;
					case 3 :
						c ^= 113;
						break;
					default :
						c ^= 57;
				}
				chars[i] = c;
			}
			return new String( chars ).intern();
		}
		
		private static char[] prepareChars( String s )
		{
			char[] c = s.toCharArray();
			if( c.length == 1 )
				c[0] ^= '9';
			return c;
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		RelativeLayout parentLayout = new RelativeLayout( this );
		webView = new WebView( this );
		webView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		parentLayout.addView( webView );
		setContentView( parentLayout );
		printIntent = getIntent();
		Bundle extras = printIntent.getExtras();
		// Throws if the intent carries no extras, because getExtras then returns null.
		documentTitle = extras.getString( encodedStrings[1] );
		// Formats the window title from a localized label and the document title.
		final String WINDOW_TITLE = StringUtils.format( encodedStrings[0], new String[] {
		    MessageFormatter.getString( encodedStrings[2], new String[0] ), documentTitle } );
		setTitle( WINDOW_TITLE );
		webView.getSettings().setJavaScriptEnabled( true );
		webView.setWebViewClient( new PrintDialogWebClient() );
		// The bridge is registered before the first loadUrl, so the initial page can already call
		// it.
		webView.addJavascriptInterface( new PrintDialogJavaScriptInterface(), JS_INTERFACE_NAME );
		webView.loadUrl( INITIAL_URL );
		
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( requestCode == REQUEST_CODE_PRINT )
		{
			// Only a successful result is acted on: its string extra is loaded as a URL into the
			// WebView. Cancelled results change nothing.
			if( resultCode == RESULT_OK )
			{
				String jobId = data.getStringExtra( encodedStrings[3] );
				webView.loadUrl( jobId );
			}
		}
	}
	
	/**
	 * Rewrites the array in place with five position-based XOR keys, as in the nested classes, and
	 * interns the result.
	 */
	private static String decodeString( char[] chars )
	{
		char c;
		int i, iLen = chars.length;
		for( i = 0; iLen > i; i++ )
		{
			c = chars[i] ;
			switch( i % 5 )
			{
				case 0 :
					c ^= 92;
					break;
				case 1 :
					c ^= 64;
					break;
				case 2 :
					c ^= 3;
					break;
				case 3 :
					c ^= 6;
					break;
				default :
					c ^= 34;
			}
			chars[i] = c;
		}
		return new String( chars ).intern();
	}
	
	private static char[] prepareChars( String s )
	{
		char[] c = s.toCharArray();
		if( c.length == 1 )
			c[0] ^= '\"';
		return c;
	}

}
