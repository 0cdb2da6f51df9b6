package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class AccelerometerListener implements SensorEventListener {


	private boolean registered = false;
	private WDCallback startCallback = null, endCallback = null;
	// Seuil par défaut de détécion des mouvements :
	private int threshold = 500;

	// Les timestamps de début de mouvement et de fin de mouvement dans ce même ordre
	private final long[] timestamps = new long[] { 0, 0 };
	// Le temps pendant lequel il nous faut un mouvement pour déclencher
	private int startDelay = 100;
	// Le temps pendant lequel il nous faut une absence de mouvement pour que ça arrête.
	private int endDelay = 100;
	// Indicateur de mouvement en cours
	private boolean active = false;
	// Pour le calcul de la vitesse
	private float[] lastValues = new float[] { -1f, -1f, -1f };
	private long lastTimestamp = 0;

	// Constuction de l'objet
	AccelerometerListener() {
	}

	// Cadence de lecture du capteur et axes pris en compte (bit 1 : X, 2 : Y, 4 : Z)
	private int sensorDelay = SensorManager.SENSOR_DELAY_UI;
	private int axisMask = 7;

	/* Précision WLanguage : 2 la plus rapide, 3 celle des jeux, sinon la cadence normale. */
	public void setSensorDelay(final int precision) {
		sensorDelay = precision == 2 ? SensorManager.SENSOR_DELAY_FASTEST : precision == 3 ? SensorManager.SENSOR_DELAY_GAME : SensorManager.SENSOR_DELAY_UI;
	}

	public void setAxisMask(final int axes) {
		axisMask = axes;
	}

	// Somme des composantes des axes pris en compte
	private float sumAxes(final float[] values) {
		float somme = 0;
		for (int i = 0; i < 3; i++) {
			if ((axisMask & (1 << i)) != 0) {
				somme += values[i];
			}
		}
		return somme;
	}

	/* Procédure appelée au début d'un mouvement. */
	public void setCallback(final WDCallback callback) {
		setStartCallback(callback);
	}

	/* Remplace la procédure appelée au début d'un mouvement et libère la précédente. */
	public void replaceCallback(final WDCallback callback) {
		if (startCallback != null && startCallback != callback) {
			startCallback.reset();
		}
		setStartCallback(callback);
	}

	public void unregister() throws SensorException {
		release();
	}

	/* Cette méthode nous permettra de stocker le délai de détection du début du mouvement. */
	public void setStartDelay(final int start) {
		startDelay = start;
	}

	public void setStartCallback(final WDCallback callback) {
		startCallback = callback;
	}

	public void setThreshold(final int seuil) {
		// On impose une seuil entre 0 et 2000 :
		threshold = Math.max(0, Math.min(2000, seuil));
	}

	public final boolean isRegistered() {
		return registered;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setEndCallback(final WDCallback callback) {
		endCallback = callback;
	}

	public void setEndDelay(final int end) {
		endDelay = end;
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Timestamp en millisecondes :
			final long t = event.timestamp / 1000000;
			long delta = t - lastTimestamp;
			float acceleration = (Math.abs(sumAxes(event.values) - sumAxes(lastValues)) / delta) * 10000;
			if (acceleration > threshold) {
				// L'accélération est supérieure au seuil :
				if (timestamps[0] == 0) {
					// On commence à prendre le timestamp d'allumage :
					timestamps[0] = t;
				}
				if (!active && t - timestamps[0] >= startDelay) {
					// Le mouvement dure depuis assez longtemps, on signale son début :
					timestamps[0] = t;
					if (startCallback != null) {
						startCallback.execute();
					}
					active = true;
				}
				timestamps[1] = 0;
			} else {
				// On a une vitesse moins grande que le seuil, donc :
				if (active) {
					if (timestamps[1] == 0) {
						// On note le début de l'absence de mouvement.
						timestamps[1] = t;
					}
					if (t - timestamps[1] >= endDelay) {
						// L'absence de mouvement dure depuis assez longtemps, on signale la fin avec la durée du mouvement
						if (endCallback != null) {
							final int l = endCallback.getParameterCount();
							final WDObjet[] WDUS = new WDObjet[l];
							if (l >= 1) {
								WDUS[0] = WDCallback.fromLong(t - timestamps[0]);
							}
							endCallback.execute(WDUS);
						}
						active = false;
						timestamps[0] = 0;
						timestamps[1] = 0;
					}
				} else {
					timestamps[0] = 0;
				}
			}
			lastValues[0] = event.values[0];
			lastValues[1] = event.values[1];
			lastValues[2] = event.values[2];

			lastTimestamp = t;
		}
	}

	public void updateRegistration(final SensorManager sensorManager) {
		if (registered) {
			if (startCallback == null && endCallback == null) {
				// Plus aucun callback, on retire l'écoute :
				sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				registered = false;
			} else {
				// Au contraire, on réinitialise notre état
				resetState();
			}
		} else {
			// Si l'on a besoin des données de l'accéléromètre, on s'y abonne :
			if (startCallback != null || endCallback != null) {
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						sensorDelay);
				registered = true;
			}
		}
	}

	// Libère l'écoute de l'accéléromètre et les callbacks
	public void release() throws SensorException {
		final SensorManager sensorManager = SensorController.getAccelerometerSensorManager();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			registered = false;
			if (startCallback != null) {
				startCallback.reset();
				startCallback = null;
			}
			if (endCallback != null) {
				endCallback.reset();
				endCallback = null;
			}
		}
	}

	// Méthode permettant de tout réinitialiser.
	private void resetState() {
		active = false;
		lastTimestamp = 0;
		lastValues = new float[] { -1f, -1f, -1f };
	}

}
