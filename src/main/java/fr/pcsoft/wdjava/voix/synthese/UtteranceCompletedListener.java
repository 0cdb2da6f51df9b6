/*
 * Runs when an utterance finishes. It takes that utterance's waiting task out of the shared
 * TextToSpeechManager.utterances map while holding the map's lock, then completes the task with
 * the task's own current result.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Fin d'une phrase prononcée : la phrase n'est plus en cours et la tâche qui attendait sa fin (lecture
 * synchrone) est terminée.
 */
final class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener
{
	@Override
	public void onUtteranceCompleted(String utteranceId)
	{
		final BackgroundTask tache;
		synchronized (TextToSpeechManager.utterances)
		{
			tache = TextToSpeechManager.utterances.remove(utteranceId);
		}
		// An utterance that nothing waits on has no entry in the map, so it is ignored.
		if (tache != null)
		{
			tache.completeWith(tache.getResult());
		}
	}
}
