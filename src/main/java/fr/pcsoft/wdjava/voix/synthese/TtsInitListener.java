/*
 * Completes the engine-initialisation task from the TextToSpeech init callback. SUCCESS completes
 * it with true; any other status fails it with a MediaException that carries the status code.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.media.MediaException;

/**
 * Fin de l'initialisation du moteur de synthèse vocale : termine la tâche d'initialisation, en erreur si le
 * moteur n'a pas pu démarrer.
 */
final class TtsInitListener implements TextToSpeech.OnInitListener
{
	private final TtsInitTask task;

	TtsInitListener(TtsInitTask task)
	{
		this.task = task;
	}

	@Override
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS)
		{
			task.completeWith(Boolean.TRUE);
		}
		else
		{
			// The shared engine is cleared before the task fails, so code woken by the failure
			// finds no engine that failed to start.
			TextToSpeechManager.engine = null;
			task.failWith(new MediaException("Le moteur de synthèse vocale n'a pas démarré (code " + status + ")."));
		}
	}
}
