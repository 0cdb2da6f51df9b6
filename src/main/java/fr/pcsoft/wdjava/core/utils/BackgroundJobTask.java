package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Cette classe exécute le callback d'une tâche planifiée ({@link JobService}) dans un thread de travail
 * ({@link AsyncTask}), puis signale la fin de la tâche.
 */
public final class BackgroundJobTask extends AsyncTask<Void,Void,JobParameters> {
	private static final String[] extraKeys =
			{ // $NON-NLS-0$
					decrypt(toChars("")),
					decrypt(toChars("")),
					decrypt(toChars("")),
					decrypt(toChars(""))};

	private JobService service;
	private JobParameters params;

	private WDCallback callback;

	/** Clé de l'extra qui porte la date de planification de la tâche (WDBackgroudTaskScheduler). */
	static String getCleDate() {
		return extraKeys[0];
	}

	/** Clé de l'extra qui porte le nom de la procédure de la tâche (WDBackgroudTaskScheduler). */
	static String getCleCallback() {
		return extraKeys[2];
	}

	public BackgroundJobTask(final JobService pJobService, final JobParameters pJobParameters) {
		service = pJobService;
		params = pJobParameters;
	}

	@Override
	protected void onPreExecute() {

		final String nomCallback = params.getExtras().getString(extraKeys[2]);
		if ( ! StringUtils.isEmpty(nomCallback)) {
			callback = WDCallback.fromName(new WDChaine(nomCallback),0);
		}

		if (callback == null || callback.getTarget()!=null)  {
			Log.e("", extraKeys[3] + nomCallback + extraKeys[1]); // $NON-NLS-0$

			// on arrête la tâche en échec (et sans callback)
			WDBackgroudTaskScheduler.getJobScheduler().cancel(params.getJobId());
			cancel(false);
		}
	}

	@Override
	protected JobParameters doInBackground(Void... voids) {
		boolean executeCallback = callback!=null;
		if (executeCallback) {
			// application au premier plan et délai de la tâche non écoulé : pas d'exécution
			if (!AppManager.getInstance().isInBackground() && System.currentTimeMillis()-params.getExtras().getLong(extraKeys[0]) < WDBackgroudTaskScheduler.getInterval()) {
				executeCallback=false;
			}

		}
		if (executeCallback) {
			callback.execute();
		}
		return params;
	}

	@Override
	protected void onPostExecute(JobParameters jobParameters) {
		service.jobFinished(jobParameters,false);
	}

	@Override
	protected void onCancelled(JobParameters jobParameters) {
		// annulée dans onPreExecute : le résultat reçu est null, la tâche est celle mémorisée
		service.jobFinished(params,false);
	}
	
	// décodage des chaînes constantes
	private static String decrypt(char[] charArray) {
		int len = charArray.length;
		for (int i = 0; len > i; ++i) {
			char c = charArray[i];
			int mod = i % 5;
			int mask = 64;
			if (mod != 0) {
				if (mod != 1) {
					if (mod != 2) {
						if (mod == 3) {
							mask = 26;
						}
					} else {
						mask = 117;
					}
				} else {
					mask = 40;
				}
			} else {
				mask = 49;
			}
			charArray[i] = (char) (c ^ mask);
		}
		return new String(charArray).intern();
	}
	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= '\u0040';
		}
		return charArray;
	}
}
