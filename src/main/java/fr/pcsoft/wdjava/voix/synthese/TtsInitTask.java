/*
 * Background task that creates the shared speech engine for the current activity, giving its init
 * listener a reference to this task.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

final class TtsInitTask
	extends BackgroundTask
{
	@Override
	protected void doWork() {
		TextToSpeechManager.engine = new TextToSpeech(ActivityProvider.getActivity(), new TtsInitListener(this));
	}
}
