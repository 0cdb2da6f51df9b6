package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class TtsShutdownTask
	extends ApplicationListener
{
	@Override
	public void onShutdown() {
		if (TtsManager.tts != null) {
			TtsManager.tts.shutdown();
			TtsManager.tts = null;
		}
	}
}
