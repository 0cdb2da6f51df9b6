/*
 * Shows the system authentication prompt on the current activity's UI thread and passes the
 * outcome to the procedure found for the source, as a WDBooleen. Without a current activity, or on
 * Android versions before R, false is returned at once and no prompt is shown. Only a success or a
 * terminal error produces a result, so one unrecognised attempt leaves the prompt open for another
 * try.
 */
package fr.pcsoft.wdjava.materiel;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Vérification de l'identité de l'utilisateur (empreinte, visage ou code de l'appareil) par la boîte système ;
 * la procédure reçoit Vrai si l'utilisateur est reconnu, Faux sinon (refus, annulation, appareil sans moyen).
 */
public class VerificationIdentite {

	public static void verifier(CallbackSource source, final String message, final String titre) {
		// The callback is looked up on the calling thread, before the switch to the UI thread.
		final WDCallback callback = WDCallback.findCallbackForSource(source, 0);
		final Activity activite = ActivityProvider.getCurrentActivity();
		// setAllowedAuthenticators exists only from Android R, hence the version check before
		// building the prompt.
		if (activite == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			rendre(callback, false);
			return;
		}
		activite.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BiometricPrompt boite = new BiometricPrompt.Builder(activite)
						.setTitle(titre != null ? titre : "")
						.setDescription(message != null ? message : "")
						.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK
								| BiometricManager.Authenticators.DEVICE_CREDENTIAL)
						.build();
				// The main executor delivers the callbacks, so the procedure runs on the UI
				// thread.
				boite.authenticate(new CancellationSignal(), activite.getMainExecutor(),
						new BiometricPrompt.AuthenticationCallback() {
							@Override
							public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult resultat) {
								rendre(callback, true);
							}

							@Override
							public void onAuthenticationError(int code, CharSequence texte) {
								rendre(callback, false);
							}
						});
			}
		});
	}

	/**
	 * When no procedure was found for the source, the result is dropped.
	 */
	private static void rendre(WDCallback callback, boolean reconnu) {
		if (callback != null) {
			callback.execute(new WDBooleen(reconnu));
		}
	}
}
