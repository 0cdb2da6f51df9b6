/*
 * Hosts one AdMob AdView inside a relative layout, paints the owning ad field's border behind it,
 * and overlays a small spinner while a request is pending. WDChampPub builds it, calls loadAd, and
 * registers it as an activity listener, so the activity's pause, resume and destroy events reach
 * the AdView. BannerAdListener reports each outcome back by setting adLoaded and hiding the
 * spinner.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class AdBannerLayout extends RelativeLayout implements ActivityEventListener {

	final WDChampPub champPub;

	/**
	 * Computed once at class load through the two helpers below, and passed to every request that
	 * loadAd builds as a test device identifier.
	 */
	private static final String testDeviceId = xorDecode( xorEncode( "" ) );

	private AdView adView = null;

	private boolean testDevice = false;

	/**
	 * Set to true by BannerAdListener.onAdLoaded and read through isAdLoaded.
	 */
	boolean adLoaded = false;

	private ProgressBar progressBar = null;

	/**
	 * Replaces each char in place with its XOR against one of five keys, chosen by the index
	 * modulo 5, so the key pattern repeats every five chars; the passed array is modified and the
	 * interned string is returned.
	 */
	private static String xorDecode( final char[] tab ) {

		for ( int i = 0, n = tab.length; n > i; i++ ) {
			final char c = tab[i];
			int key = 0;
			switch ( i % 5 ) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 61;
					break;
				case 4:
					key = 74;
					break;
				default:
					key = 74;
					break;
			}
			tab[i] = (char) ( c ^ key );
		}
		return new String( tab ).intern();
	}

	/**
	 * Copies the string into a new array and XORs its only char with a constant when the length is
	 * exactly 1; any other length comes back unchanged.
	 */
	private static char[] xorEncode( final String str ) {

		final char[] tab = str.toCharArray();
		if ( tab.length == 1 ) {
			tab[0] ^= 74;
		}
		return tab;
	}

	final void loadAd() {

		AdRequest.Builder builder = new AdRequest.Builder();

		AdRequest adRequest = builder.addTestDevice( testDeviceId ).build();
		// The flag comes from the built request checked against the current activity, so
		// isTestMode reports whether this device matched the identifier added above.
		testDevice = adRequest.isTestDevice( ActivityProvider.getCurrentActivity() );
		adView.loadAd( adRequest );
		// The spinner shown here is removed by BannerAdListener on both success and failure.
		showProgressBar();
	}

	final void hideProgressBar() {

		// Nulling the field lets the next showProgressBar create a fresh spinner, and a second
		// call does nothing.
		if ( progressBar != null ) {
			removeView( progressBar );
			progressBar = null;
		}
	}

	private void showProgressBar() {

		// This guard means repeated loadAd calls add at most one spinner.
		if ( progressBar == null ) {
			progressBar = new ProgressBar( ActivityProvider.getCurrentActivity(), null, android.R.attr.progressBarStyleSmall );
			progressBar.setIndeterminate( true );
			RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT );

			rpl.addRule( RelativeLayout.CENTER_IN_PARENT );
			Drawable d = progressBar.getIndeterminateDrawable();
			if ( d != null ) {
				// Drawable alpha runs from 0 to 255, so 100 draws the spinner at about 40 percent
				// opacity over the ad.
				d.setAlpha( 100 );
			}

			addView( progressBar, rpl );
		}
	}

	public AdBannerLayout( WDChampPub champPub, Context context, AdSize tailleBanniere ) {

		super( context );
		this.champPub = champPub;
		// The AdView is built on the current activity, and the context argument only feeds the
		// layout itself.
		adView = new AdView( ActivityProvider.getCurrentActivity() );
		adView.setAdUnitId( WDAppelContexte.getContexte().getProjet().getIdentifiantAdMob() );
		adView.setAdSize( tailleBanniere );
		addView( adView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT ) );
		// The listener receives both this layout and the field, so it can update adLoaded and the
		// spinner and raise events on the field.
		adView.setAdListener( new BannerAdListener( this, champPub ) );
	}

	final AdView getAdView() {

		return adView;
	}

	final boolean isAdLoaded() {

		return adLoaded;
	}

	final boolean isTestMode() {

		return testDevice;
	}

	@Override
	protected void dispatchDraw( Canvas canvas ) {

		// The border is painted first, so the AdView and spinner drawn by super appear on top of
		// it.
		if ( champPub.border != null )
			champPub.border.drawViewTo( canvas, this, null );
		super.dispatchDraw( canvas );
	}

	public void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data ) {

	}

	public boolean onBackPressed() {

		return false;
	}

	public void onConfigurationChanged( Activity activity, Configuration newConfig ) {

	}

	public void onCreate( Activity activity, Bundle savedInstanceState ) {

	}

	public void onDestroy( Activity activity ) {

		// This expects adView to still be set; WDChampPub.release unregisters this listener before
		// destroyAdView nulls the field.
		adView.destroy();
	}

	@Override
	public void onFinish( Activity activity ) {

	}

	public void onLowMemory( Activity activity ) {

	}

	@Override
	public void onNewIntent( Activity activity, Intent intent ) {

	}

	@Override
	public void onPause( Activity activity ) {

		// Forwarded so the AdView pauses with the activity; onResume restarts it.
		adView.pause();
	}

	@Override
	public void onResume( Activity activity ) {

		adView.resume();
	}

	public void onSaveInstanceState( Activity a, Bundle outState ) {

	}

	public void onSelectOption( Activity activity, MenuItem item ) {

	}

	public void onStart( Activity activity ) {

	}

	public void onStop( Activity activity ) {

	}

	void destroyAdView() {

		// A second call finds adView null and only clears the spinner reference.
		if ( adView != null ) {
			adView.destroy();
			adView = null;
		}
		progressBar = null;
	}
}
