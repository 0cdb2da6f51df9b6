/*
 * Click listener that calls cancelAuth on the OAuth activity it was built with whenever its view
 * is clicked.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.view.View;

import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuthActivity;

class CancelClickListener implements View.OnClickListener {
	final OAuthActivity activity;

	@Override
	public void onClick(View view) {
		this.activity.cancelAuth();
	}

	CancelClickListener(OAuthActivity activity) {
		this.activity = activity;
	}
}
