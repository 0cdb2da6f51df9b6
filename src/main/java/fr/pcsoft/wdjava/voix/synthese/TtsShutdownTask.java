/*
 * On application release, shuts down the shared speech engine and clears it; the null check makes
 * repeated releases harmless.
 */
package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class TtsShutdownTask
	extends ApplicationListener
{
	@Override
	public void onRelease() {
		if (TextToSpeechManager.engine != null) {
			TextToSpeechManager.engine.shutdown();
			TextToSpeechManager.engine = null;
		}
	}
}
