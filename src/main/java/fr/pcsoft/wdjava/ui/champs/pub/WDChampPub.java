/*
 * Base ad field that wraps an AdBannerLayout. The constructor picks an AdMob size from the
 * subclass's getTailleBanniere, and initialiserObjet starts the load when the field is visible.
 * terminerInitialisation and release attach and detach the banner as a listener for the parent
 * window's activity events. Events 1133 and 1134 from the banner listener are routed to the
 * overridable chargementPublicite and erreurChargementPublicite hooks. The field holds no value:
 * reading or writing it raises an error.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.view.View;

import com.google.android.gms.ads.AdSize;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

public abstract class WDChampPub
		extends ChampBase {

	/**
	 * Message keys decoded once at class load; getNomType, getValeur, setValeur and the
	 * constructor look entries up by index.
	 */
	private static final String[] encodedMessages = new String[] {
			xorDecode( xorEncode( "" ) ), // 0
			xorDecode( xorEncode( "" ) ), // 1
			xorDecode( xorEncode( "" ) ), // 2
			xorDecode( xorEncode( "" ) ), // 3
			xorDecode( xorEncode( "" ) ), // 4
			xorDecode( xorEncode( "" ) ), // 5
			xorDecode( xorEncode( "" ) ) // 6
	};

	static {

		try {
			// Runs once when the class loads; a failure is handed to WDErreurManager rather than
			// being rethrown here.
			DeviceUtils.checkGooglePlayServices();
		}
		catch ( WDException e ) {
			WDErreurManager.handleException( e );
		}
	}

	private AdBannerLayout bannerView = null;

	private WDCallback errorCallback = null;

	/**
	 * Same in-place scheme as in AdBannerLayout, but with its own five keys indexed by position
	 * modulo 5; the passed array is modified and the interned result is returned.
	 */
	private static String xorDecode( final char[] tab ) {

		for ( int i = 0, n = tab.length; n > i; i++ ) {
			final char c = tab[i];
			int key = 0;
			switch ( i % 5 ) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 39;
					break;
				case 4:
					key = 124;
					break;
				default:
					key = 124;
					break;
			}
			tab[i] = (char) ( c ^ key );
		}
		return new String( tab ).intern();
	}

	private static char[] xorEncode( final String str ) {

		// Only a single-character string has its char XORed with a constant; any other length is
		// returned as a plain copy.
		final char[] tab = str.toCharArray();
		if ( tab.length == 1 ) {
			tab[0] ^= 124;
		}
		return tab;
	}

	@Override
	public void terminerInitialisation() {

		// The banner needs the window's activity events for pause, resume and destroy; when there
		// is no parent window, nothing is registered.
		WDFenetre hParent = this.getFenetreMere();
		if ( hParent != null ) {
			hParent.ajouterEcouteurActivite( bannerView );
		}
	}

	@Override
	public boolean isChampFocusable() {

		return false;
	}

	@Override
	protected void appliquerCouleur( int couleur ) {

	}

	@Override
	protected void appliquerTransparent() {

	}

	@Override
	public void initialiserObjet() {

		super.initialiserObjet();
		// Clears any touch listener on the banner, then requests an ad only when the field is
		// visible, so a hidden field loads nothing here.
		bannerView.setOnTouchListener( null );
		if ( _isVisible() ) {
			bannerView.loadAd();
		}
	}

	@Override
	public boolean isEvaluable() {

		return false;
	}

	@Override
	public View getCompConteneur() {

		return bannerView;
	}

	@Override
	public View getCompPrincipal() {

		return bannerView;
	}

	@Override
	public WDObjet getValeur() {

		// Raises an error built from two formatted messages joined by a newline, then returns
		// null.
		WDErreurManager.raiseError( MessageFormatter.formatMessage( encodedMessages[2], getNomType() ) + '\n'
				+ MessageFormatter.formatMessage( encodedMessages[3], getNomType() ) );
		return null;

	}

	@Override
	public void setValeur( WDObjet valeur ) {

		// Raises an error built from three messages; the second takes the field name as well as
		// the type name.
		WDErreurManager.raiseError( MessageFormatter.formatMessage( encodedMessages[5], getNomType() ) + '\n'
				+ MessageFormatter.formatMessage( encodedMessages[4], getName(), getNomType() ) + ' '
				+ MessageFormatter.formatMessage( encodedMessages[6] ) );

	}

	/**
	 * Both hooks are empty here; executerTraitement calls this one for code 1134 and the next one
	 * for code 1133.
	 */
	protected void erreurChargementPublicite() {

	}

	protected void chargementPublicite() {

	}

	protected int calculerTailleBanniere( int largeur, int hauteur ) {

		// Sizes are checked from largest to smallest. For example, 400 by 60 fails LEADERBOARD at
		// 728 by 90, passes BANNER at 320 by 50 and gives TaillePubMoyenne (3). 310 by 260 fails
		// both, passes MEDIUM_RECTANGLE at 300 by 250 and gives TaillePublicite (2). Anything
		// smaller gives TaillePetite (1).
		int taille = TaillePublicite;
		if ( largeur >= AdSize.LEADERBOARD.getWidth() && hauteur >= AdSize.LEADERBOARD.getHeight() ) {
			taille = TaillePubGigantesque;
		}
		else {
			if ( largeur >= AdSize.BANNER.getWidth() && hauteur >= AdSize.BANNER.getHeight() ) {
				taille = TaillePubMoyenne;
			}
			else {
				if ( largeur >= AdSize.MEDIUM_RECTANGLE.getWidth()
						&& hauteur >= AdSize.MEDIUM_RECTANGLE.getHeight() ) {
					taille = TaillePublicite;
				}
				else {
					taille = TaillePetite;
				}
			}
		}
		return taille;
	}

	public WDChampPub() {

		AdSize tailleAdView = AdSize.BANNER;
		// Subclass codes 1 and 3 both give BANNER, 2 gives MEDIUM_RECTANGLE and 4 gives
		// LEADERBOARD; any other value logs an assertion failure and keeps the BANNER default.
		switch ( getTailleBanniere() ) {
			case 1:
				tailleAdView = AdSize.BANNER;
				break;
			case 2:
				tailleAdView = AdSize.MEDIUM_RECTANGLE;
				break;
			case 3:
				tailleAdView = AdSize.BANNER;
				break;
			case 4:
				tailleAdView = AdSize.LEADERBOARD;
				break;
			default:
				DebugAssertLog.alwaysFail( encodedMessages[1] );
				break;
		}

		// getTailleBanniere runs inside this constructor, before subclass fields are initialised,
		// so its result must not depend on them.
		bannerView = new AdBannerLayout( this, ActivityProvider.getCurrentActivity(), tailleAdView );
	}

	protected abstract int getTailleBanniere();

	@Override
	public WDBooleen getModeTest() {

		// Both getters wrap the layout's current flag in a new WDBooleen on each call.
		return new WDBooleen( bannerView.isTestMode() );
	}

	@Override
	public WDBooleen getPubliciteChargee() {

		return new WDBooleen( bannerView.isAdLoaded() );
	}

	private static final int TaillePubMobile_TaillePetite = 1;
	private static final int TaillePubMobile_TaillePublicite = 2;
	private static final int TaillePubMobile_TaillePubMoyenne = 3;
	private static final int TaillePubMobile_TaillePubGigantesque = 4;

	/**
	 * calculerTailleBanniere returns values from this set; the prefixed set above holds the same
	 * numbers.
	 */
	private static final int TaillePetite = 1;
	private static final int TaillePublicite = 2;
	private static final int TaillePubMoyenne = 3;
	private static final int TaillePubGigantesque = 4;

	protected void setCallbackPCodeErrChargementPub( String strCode ) {

		// The callback is looked up only on the first call and reused after that, but it is added
		// to the context's registry on every call; release resets it.
		if ( errorCallback == null ) {
			errorCallback = WDCallback.lookupCallback( strCode, -1 );
		}
		WDAppelContexte.getContexte().getCallbackRegistry().add( errorCallback );
	}

	@Override
	protected WDObjet executerTraitement( int code ) {

		// Only the two ad event codes are handled here; every other code goes to the base class.
		switch ( code ) {
			case 1133:
				chargementPublicite();
				return null;
			case 1134:
				erreurChargementPublicite();
				return null;
		}
		return super.executerTraitement( code );
	}

	@Override
	public void release() {

		// Unregistering happens before destroyAdView, so later activity callbacks do not reach a
		// layout whose adView is null.
		WDFenetre fenetre = getFenetreMere();
		if ( fenetre != null )
			fenetre.supprimerEcouteurActivite( bannerView );
		super.release();
		// Both fields are nulled after cleanup, so a second release skips both blocks.
		if ( bannerView != null ) {
			bannerView.destroyAdView();
			bannerView = null;
		}
		if ( errorCallback != null ) {
			errorCallback.reset();
			errorCallback = null;
		}
	}

	@Override
	public String getNomType() {

		// The type name comes from the first message key, and the error text in getValeur and
		// setValeur reuses it.
		return MessageFormatter.getMessage( encodedMessages[0] );
	}

}
