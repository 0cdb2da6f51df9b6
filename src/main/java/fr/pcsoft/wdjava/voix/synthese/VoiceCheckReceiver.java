/*
 * Receives the broadcast that reports the voice-data check. On the first broadcast it unregisters
 * itself from the task's activity, so it acts only once. It then completes the VoiceCheckTask with
 * true only when the broadcast's result code is CHECK_VOICE_DATA_PASS.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * Reçoit le résultat de la vérification des données de synthèse vocale : elles sont installées quand le code de
 * résultat de la diffusion est CHECK_VOICE_DATA_PASS.
 */
final class VoiceCheckReceiver extends BroadcastReceiver
{
	private final VoiceCheckTask task;

	VoiceCheckReceiver(VoiceCheckTask task)
	{
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		task.activity.unregisterReceiver(this);
		task.completeWith(getResultCode() == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
	}
}
