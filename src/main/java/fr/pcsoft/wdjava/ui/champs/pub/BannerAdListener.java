/*
 * Relays AdMob load events for one banner to its layout and its owning field. Each outcome hides
 * the spinner, and a success also marks the layout as loaded. Both outcomes raise field events
 * with codes 1133 and 1134, which WDChampPub.executerTraitement handles.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class BannerAdListener
		extends AdListener {

	final AdBannerLayout adBannerLayout;

	final WDChampPub champPub;

	BannerAdListener( AdBannerLayout adBannerLayout, WDChampPub champPub ) {

		this.adBannerLayout = adBannerLayout;
		this.champPub = champPub;
	}

	@Override
	public void onAdFailedToLoad( int errorCode ) {

		adBannerLayout.hideProgressBar();
		// AdMob error codes map onto 1 to 4: ERROR_CODE_NO_FILL yields 4, and any unlisted code
		// falls to the default case and yields 1, so the initial 3 is always overwritten.
		int err = 3;
		switch ( errorCode ) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				err = 1;
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				err = 2;
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				err = 3;
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				err = 4;
				break;
			default:
				err = 1;
				break;
		}
		// 1134: ad loading error event
		champPub.appelPCode( 1134, new WDEntier4( err ) );
	}

	@Override
	public void onAdLeftApplication() {

		// Event 18 is raised only while the field state is 0.
		if ( champPub._getEtat() == 0 ) {
			champPub.appelPCode( 18 );
		}
	}

	@Override
	public void onAdLoaded() {

		// The flag is set before the spinner is hidden and event 1133 is raised;
		// getPubliciteChargee reads it.
		adBannerLayout.adLoaded = true;
		adBannerLayout.hideProgressBar();
		// 1133: ad loaded event
		champPub.appelPCode( 1133 );
	}

}
