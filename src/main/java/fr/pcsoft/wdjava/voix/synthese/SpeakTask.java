/*
 * Queues one utterance behind any pending speech and stores the engine's return code as the task
 * result.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

import java.util.HashMap;

final class SpeakTask
	extends BackgroundTask
{
	final TextToSpeech tts;
	final String text;
	final HashMap params;
	final int utteranceId;

	SpeakTask(TextToSpeech tts, String text, HashMap params, int utteranceId) {
		this.tts = tts;
		this.text = text;
		this.params = params;
		this.utteranceId = utteranceId;
	}

	@Override
	protected void doWork() {
		int i = this.tts.speak(this.text, 1, this.params);
		// Failure (non-zero) dispatches at once; success leaves the task in utterances, keyed by
		// its id as a string.
		if (i != 0)
			dispatch();
		else {
			TextToSpeechManager.utterances.put(String.valueOf(this.utteranceId), this);
		}
		setResult(Integer.valueOf(i));
	}
}
