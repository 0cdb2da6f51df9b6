package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDErrorObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampEvent;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;

/**
 * Écouteur NFC au premier plan associé à une fenêtre.
 * @see WDNFCManager
 */
class NfcForegroundListener implements ActivityEventListener,FenetreInterneListener {

	private WDCallback callback;
	private boolean foregroundEnabled = false;
	private NfcAdapter adapter;
	private WDFenetre window;
	static private final String[] strings = {
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))
	};

	/**
	 * @param window window
	 */
	NfcForegroundListener(WDFenetre window) {
		this.window = window;
	}

	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onConfigurationChanged(Activity arg0,Configuration arg1) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onCreate(Activity arg0,Bundle arg1) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onDestroy(Activity arg0) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onLowMemory(Activity arg0) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onNewIntent(Activity arg0,Intent intent) {
		if(intent!=null)
		{
			String action = intent.getAction();
			if(action!=null&&(action.equals(strings[2])||
			   action.equals(strings[1])||
			   action.equals(strings[0])))
			{
				Tag systemTag = intent.getParcelableExtra(strings[3]);
			    new TagReadTask(this).execute(systemTag);
			}
		}
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onPause(Activity activity) {
		if(foregroundEnabled) {
			adapter.disableForegroundDispatch(activity);
			foregroundEnabled = false;
		}
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onResume(Activity activity) {
		if(!foregroundEnabled) {
			adapter.enableForegroundDispatch(
					activity,
					PendingIntent.getActivity(
							activity,
							0,
							new Intent(activity,activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
							0),
					new IntentFilter[] {new IntentFilter(strings[0])},null);
			foregroundEnabled = true;
		}
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onSaveInstanceState(Activity arg0,Bundle arg1) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onStart(Activity arg0) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onStop(Activity arg0) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onActivityResult(Activity arg0,int arg1,int arg2,Intent arg3) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onFinish(Activity activity) {
		stopListening();
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public boolean onBackPressed() {
		return false;
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onSelectOption(Activity activity,MenuItem menuitem) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onLoad(ChampEvent champevent) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onFinInit(ChampEvent champevent) {
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void onRelease(ChampEvent champevent) {
		stopListening();
		champevent.removeListener(this);
	}
	
	/**
	 * Lancement du listener NFC Foreground.
	 * @param callback Programme WLangage
	 */
	public final void startListening(CallbackSource callback) {
		this.callback = WDCallback.findCallbackForSource(callback,-1);
		try {
			WDNFCManager.checkNfcAvailable();
			adapter = WDNFCManager.getAdapter();
			try {
				Activity activity = window.getActivite();
				if(!foregroundEnabled) {
					adapter.enableForegroundDispatch(
							activity,
							PendingIntent.getActivity(
									activity,
									0,
									new Intent(activity,activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
									0),
							new IntentFilter[] {new IntentFilter(strings[0])},null);
					foregroundEnabled = true;
				}
			} catch (IllegalStateException e) {
				// L'activité n'est pas au premier plan : l'activation se fera dans onResume
			}
			window.ajouterEcouteurActivite(this);
			ElementUi elementUi = WDAppelContexte.getContexte().getCurrentElement();
			if(elementUi!=null) {
				ChampEvent ce = elementUi.checkType(ChampEvent.class);
				if(ce!=null) {
					ce.addListener(this);
				}
			}
		} catch (NfcException e) {
			reportError(e);
		}
	}

	/**
	 * @param exception Exception NFC
	 */
	private void reportError(NfcException exception) {
		WDErreurManager.signalerErreur(WDAppelContexte.getContexte(),exception);
		WDErrorObjet errorObject = new WDErrorObjet(new WDNFCTag(),exception);
		dispatchResult(errorObject,exception.getCode());
	}
	private void stopListening() {
		if(adapter!=null) {
			if(foregroundEnabled) {
				adapter.disableForegroundDispatch(window.getActivite());
				foregroundEnabled = false;
			}
			window.supprimerEcouteurActivite(this);
		}
	}
	
	/**
	 * @param system Tag système
	 */
	private void handleTag(WDNFCManager.TagNFC system) {
		WDNFCTag tag = new WDNFCTag(system);
		tag.setIdentifiant(true);
		dispatchResult(tag,1);
	}
	private void dispatchResult(WDObjet object,int result) {
		WDObjet wdObject = callback.execute(new WDObjet[] { object, WDCallback.fromInt(result)});
		if(wdObject!=null) {
			if(!(wdObject instanceof WDVoid)&&wdObject.getBoolean()) {
				stopListening();
			}
		}
	}

	static void deliverTag(NfcForegroundListener listener,WDNFCManager.TagNFC tag) {
		listener.handleTag(tag);
	}

	static void deliverError(NfcForegroundListener listener,NfcException exception) {
		listener.reportError(exception);
	}

	/**
	 * Décodage des chaînes.
	 */
	static private String decode(char[] chars) {
		int length = chars.length;
		for(int i = 0;length>i;i++) {
			char c = chars[i];
			int mod = i%5;
			chars[i] = (char)(c^(mod!=0 ? mod!=1 ? mod!=2 ? mod!=3 ? 10 : 9 : 122 : 91 : 127));
		}
		return new String(chars).intern();
	}

	static private char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0xa;
		}
		return chars;
	}
}
