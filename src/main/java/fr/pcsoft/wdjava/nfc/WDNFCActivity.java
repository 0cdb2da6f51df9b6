/*
 * Shows a dimmed, title-less screen with an animation, a status text and a hidden spinner, and
 * waits for an NFC tag. onCreate reads the mode and an optional message from the launching intent.
 * onResume routes matching tag intents to this activity through foreground dispatch, and onPause
 * turns that off. onNewIntent starts a read or write task for the tag it receives. The task field
 * is shared: onStop cancels it, and onNewIntent starts a new one only when none is active.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class WDNFCActivity extends Activity {

	/**
	 * These are the mode codes read from MODE_EXTRA. MODE_READ and MODE_WRITE are aliases of the
	 * defaults, so the switch in onCreate and the tests in onNewIntent compare the same values.
	 */
	final static public int MODE_READ_DEFAULT  = 1;
	final static public int MODE_WRITE_TEXT    = 2;
	final static public int MODE_READ			= MODE_READ_DEFAULT;
	final static public int MODE_WRITE			= MODE_WRITE_TEXT;
	final static public int MODE_SHARE			= 3;
	final static public int MODE_SHARE_DEFAULT = MODE_SHARE;

	public final static String TAG_EXTRA		  = decodeString(prepareChars(""));
	public final static String MIME_TYPE			  = decodeString(prepareChars(""));
	final static public String	MODE_EXTRA			  = decodeString(prepareChars(""));
	final static public String	ACTION_TYPE		  = decodeString(prepareChars(""));

	/**
	 * Holds the running read or write task. When it is null or cancelled, the next tag may start a
	 * new one.
	 */
	AsyncTask				task		= null;
	private NfcAdapter			nfcAdapter	= null;
	private TextView			statusText	= null;
	private LinearLayout 		rootLayout = null;
	private ProgressBar 		progressBar = null;

	private int				mode		= MODE_READ; //Defaut

	/**
	 * Strings are used by index as intent actions, extra keys, resource name and type, and message
	 * keys. Each entry passes through decodeString at class load.
	 */
	private final static String[] strings = new String[]
			{
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
					decodeString(prepareChars("")),
			};

	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			// With SINGLE_TOP, a tag delivered while this activity is on top arrives in
			// onNewIntent instead of creating a second instance.
			Intent intent = new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			IntentFilter[] intentFilters = new IntentFilter[] { //
					new IntentFilter(strings[0]), };//
			// Foreground dispatch only applies while the activity is resumed, which is why onPause
			// disables it.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		//Remplissage des labels
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		// requestFeature has to run before setContentView, which is called further down in this
		// method.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams wLay = getWindow().getAttributes();
		wLay.dimAmount = 0.8f;
		window.setAttributes(wLay);
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ImageView anim = new ImageView(this);
		rootLayout.addView(anim, params);
		Resources res = getResources();
		// getIdentifier returns 0 when no resource with that name and type exists in the app
		// package; in that case no animation is shown.
		int bkgroundId = res.getIdentifier(strings[7], strings[5],
				this.getPackageName());
		DebugAssertLog.assertGreater(bkgroundId, 0L, strings[9]);
		if (bkgroundId > 0) {
			anim.setBackgroundResource(bkgroundId);
			// The cast assumes the background resource is an AnimationDrawable.
			AnimationDrawable aInc = (AnimationDrawable) anim.getBackground();
			aInc.start();
		}
		progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		rootLayout.addView(progressBar,params);
		// The spinner stays hidden until showStatus makes it visible.
		progressBar.setVisibility(View.GONE);
		Intent intent = getIntent();
		//mode
		mode = intent != null ? intent.getIntExtra(MODE_EXTRA, MODE_READ_DEFAULT) : MODE_READ_DEFAULT;
		String user = intent != null ? intent
				.getStringExtra(strings[4])
				: "";
		// An absent or empty message is replaced by a default text for the current mode. A mode
		// outside the three cases leaves the message empty.
		if (StringUtils.isEmpty(user)) {
			switch (mode) {
				case MODE_READ:
					user = MessageFormatter.formatMessage(strings[8], new String[0]);
					break;
				case MODE_WRITE:
					user = MessageFormatter.formatMessage(strings[6], new String[0]);
					break;
				case MODE_SHARE:
					user = MessageFormatter.formatMessage(strings[10], new String[0]);
					break;
			}
		}
		statusText = new TextView(this);
		statusText.setGravity(Gravity.CENTER);
		statusText.setText(user);
		rootLayout.addView(statusText, params);
		setContentView(rootLayout);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// Share mode hands the TagNFC parcelable from TAG_EXTRA and the adapter to NfcPushHelper.
		// This happens before the null check on the adapter just below.
		if (mode == MODE_SHARE) {
			//initialisation de la propagation de l'objet courant
			NfcPushHelper.setPushCallbacks(nfcAdapter,
					(WDNFCManager.TagNFC) intent.getParcelableExtra(TAG_EXTRA),this);
		}
		// On a device without an NFC adapter, the activity ends at once with RESULT_FIRST_USER,
		// which is distinct from the RESULT_CANCELED used on back press.
		if (nfcAdapter == null) {
			this.setResult(Activity.RESULT_FIRST_USER);
			this.finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		task = null;
		nfcAdapter = null;
	}

	protected void onStop() {
		super.onStop();
		// Cancelling with interruption stops the task when the screen goes away. The field keeps
		// the cancelled task, and onNewIntent treats that as free to start another.
		if (task != null && !task.isCancelled())
			task.cancel(true);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals(strings[1])
					|| action.equals(strings[3])
					|| action.equals(strings[0])) {
				// A tag that arrives while a task is still active is ignored.
				if (task == null || task.isCancelled()) {
					Tag extra = intent
							.getParcelableExtra(strings[2]);
					// Gives a short vibration as feedback before any task starts.
					DeviceUtils
							.vibrateFor(350);
					// Read mode passes only the tag. Write mode also passes the TAG_EXTRA
					// parcelable from the launching intent. Share mode starts no task here.
					if (mode == MODE_READ)
						(task = new TagReadActivityTask(this, null))
								.execute(extra);
					else if (mode == MODE_WRITE)
						(task = new TagWriteTask(this, null))
								.execute(extra,
										getIntent().getParcelableExtra(
												TAG_EXTRA));
				}
			}
		}
	}
	/**
	 * Créer un intent pour une activity de type {@link WDNFCActivity}.
	 * @param c
	 * @return
	 */
	public final static Intent creerIntent(Context c){
		// A non-empty command line taken from AppManager is stored under the extra key that
		// onCreate reads as the status message.
		Intent intent = new Intent(c, WDNFCActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String command = AppManager.getInstance().takeCommandLine();
		if(!StringUtils.isEmpty(command)){
			intent.putExtra(strings[4], command);
		}
		return intent;
	}

	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * This must be called after onCreate, which is where both views are created.
	 */
	final void showStatus(final String status) {
		statusText.setText(status);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Back press always reports RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	
	/**
	 * XORs each char in place with one of five keys chosen by its position modulo 5, then returns
	 * the interned string.
	 */
	private static String decodeString(char[] chars ){
		char cKey=16;
		for(int i=0,length=chars.length; length>i; i++){
			switch(i%5){
				case 0: cKey = 35; break;
				case 1: cKey =125;break;
				case 2: cKey=90;break;
				case 3: cKey = 53;break;
				default: cKey = 16;break;
			}
			chars[i] ^= cKey;
		}
		return new String(chars).intern();
	}
	
	/**
	 * A one-char input gets an extra XOR with 16 before decodeString; longer inputs pass through
	 * as their char array.
	 */
	private static char[] prepareChars(String s){
		char[] c = s.toCharArray();
		if( c.length==1 )
			c[0] ^=16;
		return c;
	}
}
