/*
 * Provides the shared base for HTML display fields that wrap a WDWebView subclass and pass the
 * view's events on to field processing. The constructor creates the view, registers the field as
 * its listener and adds it to the container. Page loads, link clicks, resource requests and page
 * changes then come back through the listener methods, which call appelPCode with a processing
 * number that executerTraitement maps to an overridable trt hook. When option flag 7 is set, page
 * loads run a script and content-height changes post a resize task. release hides the view,
 * schedules its destruction and drops the three registered callbacks.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public abstract class WDAbstractChampHTML<T extends WDWebView> extends ChampBase2 implements HtmlEditorListener
{
	private WDCallback __callbackClicLienHTML = null;
	private WDCallback __callbackChargementRessourceHTML = null;
	private WDCallback __callbackChangementPageHTML = null;
	protected T webView;
	/**
	 * Counter used to tag visual state callbacks; it is pre-incremented, so the first qualifying
	 * load posts id 1 and the second posts id 2.
	 */
	private long __pageLoadId = 0;
	
	/**
	 * URL of the current page: resource requests for exactly this URL are always allowed, and
	 * processing 267 runs on page load only while it is non-empty; release sets it to null.
	 */
	protected String __url = "";

	private static final String JS_INTERFACE_NAME;

	private static final String BRIDGE_OBJECT_NAME;

	private static final String[] ERROR_MESSAGES;

	static
	{
		// Resolved once at class load: ERROR_MESSAGES[0] is reported when JavaScript is disabled
		// and ERROR_MESSAGES[1] when a read-only property is set.
		String[] messages = new String[2];
		JS_INTERFACE_NAME = decrypt(decryptChars(""));
		BRIDGE_OBJECT_NAME = decrypt(decryptChars(""));
		messages[0] = decrypt(decryptChars(""));
		messages[1] = decrypt(decryptChars(""));
		ERROR_MESSAGES = messages;
	}

	/**
	 * createWebView runs while the superclass constructor chain is still unwinding, so an override
	 * cannot rely on fields of its own subclass, which are not yet initialized.
	 */
	public WDAbstractChampHTML()
	{
		T view = createWebView();
		webView = view;
		webView.setListener(this);

		((ViewGroup) getCompConteneur()).addView(view);
	}
		

	/**
	 * Indique si l'HTML contient un document affichable.
	 *
	 * @return Vrai si le document est affichable, Faux sinon.
	 */
	abstract public boolean hasDocument();

	@Override
	public void onExecProcedureWLFromJS(final String procName, final String... params)
	{
		// A released field ignores calls coming from page scripts.
		if (!isReleased()) // On exécute une action que si le controle est opérationnel.
		{
			WDContexte _contexte = WDAppelContexte.getContexte();
			// On indique l'objet appelant.
			_contexte.pushContext(-1, this);
			try
			{
				// Conversion des paramètres.
				WDChaine[] ps = new WDChaine[params.length];
				for (int i = 0; i < ps.length; i++)
				{
					// Each raw string is converted through WDCallback.fromString and cast to
					// WDChaine; a call with no parameters gives an empty array.
					ps[i] = (WDChaine) WDCallback.fromString(params[i]);
				}
				WDCallback.executeCallback(new WDChaine(procName), 0, 0, ps);
			}
			finally
			{
				_contexte.popContext();
			}
		}
	}

	@Override
	protected int measureContentHeight()
	{
		// With no document the height is 1. When the view reports 0, for instance before layout,
		// the superclass measure is used, and a result of 0 from that still becomes 1.
		int innerHeight = 0;
		if (hasDocument())
		{
			innerHeight = webView.getContentHeight();
			if (innerHeight == 0)
			{
				innerHeight = super.measureContentHeight();
			}
		}
		return Math.max(1, innerHeight);

	}

	@Override
	public void onPageLoaded(WDWebView v, String url)
	{
		// With JavaScript disabled, an error naming the field is reported and the return also
		// skips processing 267 for this load.
		if (BitFlags.hasFlag(optionsChamp, 7))
		{
			if (!v.getSettings().getJavaScriptEnabled())
			{
				WDErreurManager.reportError(MessageFormatter.getFormattedString(
						ERROR_MESSAGES[0], getName()));
				return;
			}

			if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW))
			{
				// From Marshmallow on, the script waits for the visual state callback tagged with
				// this load's id instead of running at once.
				long pageId = ++__pageLoadId;
				v.postVisualStateCallback(pageId,
						new VisualStateCompleteListener(this, pageId, v));
			}
			else
			{
				// Avant Marshmallow, le script est exécuté immédiatement.
				v.executeScript(JS_INTERFACE_NAME, null);
			}
		}
		// Both the loaded URL and the stored URL must be non-empty before processing 267
		// (trtFinChargementPageHTML) runs.
		if ((!StringUtils.isEmpty(url)) && !StringUtils.isEmpty(__url))
		{
			appelPCode(267);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		switch (prop)
		{
			case PROP_REPERTOIRETRAVAIL :

				return new WDChaine(getWorkingDirectoryPath());

			default :
				return super.getProp(prop);
		}

	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		switch (prop)
		{
			// Only reading is supported; the value passed in is ignored once the error is
			// reported.
			case PROP_REPERTOIRETRAVAIL :
				// Propriété en lecture seule.
				WDErreurManager.reportError(MessageFormatter.getFormattedString(
						ERROR_MESSAGES[1], prop.getNom()));
				break;

			default :
				super.setProp(prop, valeur);
		}
	}

	/**
	 * Renvoie le chemin du répertoire de travail du champ.
	 */
	protected abstract String getWorkingDirectoryPath();

	@Override
	public void release()
	{
		super.release();
		// A local copy is kept because the field is set to null before the delayed task runs;
		// destruction waits 1000 ms plus the zoom controls timeout.
		T lw = webView;
		if (lw != null)
		{
			lw.setVisibility(View.GONE);
			UiThreadDispatcher.getMainHandler().postDelayed(new Runnable()
			{
				public void run()
				{
					lw.destroy();
				}
			}, 1000 + ViewConfiguration.getZoomControlsTimeout());
			webView = null;
		}
		// Each callback is reset and then cleared, so a second release skips all three blocks.
		if (__callbackClicLienHTML != null)
		{
			__callbackClicLienHTML.reset();
			__callbackClicLienHTML = null;
		}

		if (__callbackChargementRessourceHTML != null)
		{
			__callbackChargementRessourceHTML.reset();
			__callbackChargementRessourceHTML = null;
		}

		if (__callbackChangementPageHTML != null)
		{
			__callbackChangementPageHTML.reset();
			__callbackChangementPageHTML = null;
		}
		__url = null;
	}

	@Override
	public boolean isChampFocusable()
	{
		return true;
	}

	@SuppressWarnings("UnusedDeclaration")
	@Override
	public void onFocusChanged(boolean newValue)
	{
	}

	protected void setCallbackPCodeClicLienHTML(String pcodeLieHTML)
	{
		if (__callbackClicLienHTML == null)
		{
			// The lookup is done only on the first call, but every call registers the callback
			// again.
			__callbackClicLienHTML = WDCallback.lookupCallback(pcodeLieHTML, -1);
		}

		WDAppelContexte.getContexte().getCallbackRegistry().register(__callbackClicLienHTML);
	}

	protected void setCallbackPCodeChargementRessourceHTML(String pcodeRessourceHTML)
	{
		if (__callbackChargementRessourceHTML == null)
		{
			__callbackChargementRessourceHTML = WDCallback.lookupCallback(pcodeRessourceHTML, -1);
		}

		WDAppelContexte.getContexte().getCallbackRegistry().register(__callbackChargementRessourceHTML);
	}

	protected void setCallbackPCodeChangementPage(String pcodeHTML)
	{
		if (__callbackChangementPageHTML == null)
		{
			__callbackChangementPageHTML = WDCallback.lookupCallback(pcodeHTML, -1);
		}

		WDAppelContexte.getContexte().getCallbackRegistry().register(__callbackChangementPageHTML);
	}

	@Override
	protected boolean isInterceptTouchEventForScroll()
	{
		// Touch events are also intercepted for scrolling while the state is 0.
		return super.isInterceptTouchEventForScroll() || _getEtat() == 0;
	}

	@Override
	public void onContentHeightChanged(int newHeight)
	{
		if (BitFlags.hasFlag(optionsChamp, 7))
		{
			// Resizing is queued on the UI thread instead of running inside the view's height
			// notification.
			UiThreadDispatcher.postQueued(new SizeToContentRunnable(this));
		}
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		setParentDoNotScrollOnFocusGained(true);
		activerEcouteurLongPress();
	}

	@Override
	protected boolean canScroll(int mdx, int mdy)
	{
		// When the superclass refuses, the dominant axis is tested on the web view: mdx 5, mdy -2
		// tests horizontal scrolling by 5; equal non-zero magnitudes test vertical; 0,0 stays
		// false.
		boolean canScroll = super.canScroll(mdx, mdy);
		if (!canScroll)
		{
			if (Math.abs(mdx) > Math.abs(mdy))
			{
				canScroll = ViewCompat.canScrollHorizontally(webView, mdx);
			}
			else if (mdy != 0)
			{
				canScroll = ViewCompat.canScrollVertically(webView, mdy);
			}
		}
		return canScroll;
	}

	@Override
	public void appuiSurBoutonGauche()
	{
		super.appuiSurBoutonGauche();
		// In state 0, a press on a focusable web view that lacks focus moves the focus to the
		// field.
		if (_getEtat() == 0)
		{
			if (webView.isFocusable() && !webView.hasFocus())
			{
				prendreFocus();
			}
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		// A disabled view consumes the long click by returning true, so the superclass handling
		// never runs.
		if (!webView.isEnabled())
		{
			return true;
		}
		return super.onLongClick(v);
	}

	protected WDObjet trtClicLienHTML()
	{
		return null;
	}

	protected WDObjet trtChargementRessourceHTML()
	{
		return null;
	}

	protected WDObjet trtChangementPageHTML()
	{
		return null;
	}

	protected void trtFinChargementPageHTML()
	{
	}

	@Override
	protected void appliquerCouleur(int newColor)
	{
		// nothing to do
	}

	@Override
	protected void appliquerTransparent()
	{
		// nothing to do
	}

	@Override
	protected WDObjet executerTraitement(int _traitement)
	{
		// Maps processing numbers to hooks: 266 link click, 267 end of page load (always null),
		// 289 resource loading, 290 page change.
		switch (_traitement)
		{
			case 266 :
				return trtClicLienHTML();

			case 267 :
				trtFinChargementPageHTML();
				return null;

			case 289 :
				return trtChargementRessourceHTML();

			case 290 :
				return trtChangementPageHTML();

			default :
				return super.executerTraitement(_traitement);
		}
	}

	/**
	 * Méthode permettant d'effectuer des actions de navigation.
	 *
	 * @param action
	 *            L'action à effectuer :</br>
	 *            <ul>
	 *            <li>5 : arrêter
	 *            <li>3 : rafraîchir
	 *            <li>0 : précédent
	 *            <li>1 : suivant
	 *            </ul>
	 */
	public void naviguer(int action)
	{
		// Any action value other than 5, 3, 0 or 1 does nothing.
		switch (action)
		{
			case 5 :
				webView.stopLoading();
				break;
			case 3 :
				webView.reload();
				break;
			case 0 :
				webView.goBack();
				break;
			case 1 :
				webView.goForward();
				break;
		}
	}


	@Override
	public boolean onRequestResourceLoading(WDWebView v, String url, int resourceType)
	{
		// Loading is allowed unless processing 289 exists and returns a non-void False.
		boolean result = true;
		// Toujours autoriser à charger la page en cours, que le pcode soit renseigné ou non.
		if (!url.equals(__url))
		{
			if (!isTraitementVide(289))
			{
				// The task runs blocking on the UI thread, so this method waits for the processing
				// result.
				final UrlCallTask urlCallTask = new UrlCallTask(this, url, resourceType);
				// doit être exécuté dans le thread UI.
				WDObjet res = UiThreadDispatcher.runBlocking(urlCallTask);

				if (res != null && !res.isVoid() && !res.getBoolean())
				{
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onLinkClick(String url)
	{
		// Returns true only when processing 266 returns a non-void False; null, void or True give
		// false.
		WDObjet res = appelPCode(266, new WDChaine(url));
		return (res != null && !res.isVoid() && !res.getBoolean());
	}

	/**
	 * On appelle le PCODE de changement de page.
	 *
	 * @param url L'URL de la page HTML.
	 * @return Faux si le PCODE a renvoyé Faux, Vrai sinon.
	 */
	@Override
	public boolean onPageChanged(String url)
	{
		WDObjet wdNePasChargerPage = appelPCode(290,
				WDCallback.fromString(url));
		// The inverse of onLinkClick: only a non-void False from processing 290 gives false.
		return ((wdNePasChargerPage == null)
				|| wdNePasChargerPage.isVoid()
				|| (wdNePasChargerPage.getBoolean()));
	}
	
	@Override
	public View getScrollableView()
	{
		return webView;
	}

	@Override
	protected int measureContentWidth()
	{
		return ViewUtils.getEffectiveWidth(webView);
	}
	
	@Override
	public void onTouchEvent(MotionEvent event)
	{
		// The detector exists only after activerDetectionGeste; the event is always passed on to
		// onTouch afterwards.
		if (detecteurGeste != null) {
			detecteurGeste.onTouchEvent(event);
		}
		onTouch(webView, event);
	}

	private GestureDetector detecteurGeste = null;

	/** Active la détection des gestes sur la vue HTML : une tape simple appelle {@link #onSingleTapUp}. */
	protected void activerDetectionGeste()
	{
		detecteurGeste = new GestureDetector(webView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				return WDAbstractChampHTML.this.onSingleTapUp(e);
			}
		});
	}

	/** Tape simple sur le champ : vrai si elle est traitée (champ inactif : rien à faire). */
	public boolean onSingleTapUp(MotionEvent event)
	{
		return _getEtat() != ETAT_ACTIF;
	}

	/** Vrai si l'application s'affiche en mode nuit. */
	public boolean isNightMode()
	{
		AppManager app = AppManager.getInstance();
		// Without an AppManager instance, night mode counts as off.
		return app != null && app.isNightModeActive();
	}

	/** Le mode nuit de l'application a changé : la page est redessinée. */
	public void onNightModeChange()
	{
		webView.invalidate();
	}
	
	/**
	 * Package-private, so subclasses must live in this package; it is called once, from the
	 * constructor.
	 */
	abstract T createWebView();

	final public T getWebView()
	{
		return webView;
	}

	@Override
	public View getCompPrincipal()
	{
		return webView;
	}

	/**
	 * Décode une chaîne chiffrée par XOR avec une clé tournante.
	 */
	private static String decrypt(char[] chars)
	{
		// Each char is XORed in place with a key picked by its index modulo 5, so the key pattern
		// repeats every five chars; the result is interned.
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int keyIndex = i % 5;
			chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 19 : 4 : 107 : 79 : 120));
		}
		return new String(chars).intern();
	}

	private static char[] decryptChars(String value)
	{
		final char[] chars = value.toCharArray();
		// Only a one-char array gets this extra XOR before decrypt; other lengths are returned
		// unchanged.
		if (chars.length == 1)
		{
			chars[0] ^= 0x13;
		}
		return chars;
	}
}
