/*
 * Reads and sets audio stream volumes and the stream the hardware volume buttons control. A
 * WLanguage source number from 0 to 5 is used as an index into FLUX to get the Android stream.
 * getFlux rejects anything outside that range, and getSource maps a stream back to its source.
 * Volumes are raw stream steps in MODE_BRUT and a percentage of the stream's maximum in any other
 * mode.
 */
package fr.pcsoft.wdjava.materiel;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Volume des flux audio (VolumeRécupère, VolumeModifie) et flux que règlent les boutons physiques de volume
 * pendant qu'une fenêtre est affichée (VolumeBoutonPhysique).
 */
public class GestionVolume {

	/** Sources audio (0 = musique et médias). */
	public static final int SOURCE_MEDIA = 0;
	public static final int SOURCE_SONNERIE = 1;
	public static final int SOURCE_ALARME = 2;
	public static final int SOURCE_NOTIFICATION = 3;
	public static final int SOURCE_APPEL = 4;
	public static final int SOURCE_SYSTEME = 5;

	/**
	 * The order must match the SOURCE_ constants, since a source number is used directly as an
	 * index here.
	 */
	private static final int[] FLUX = { AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM,
			AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM };

	/** Mode : volume brut du système (indice de 0 au maximum du flux) ; les autres modes sont en pourcentage. */
	public static final int MODE_BRUT = 1;

	private static AudioManager getAudioManager() throws MaterielException {
		AudioManager am = (AudioManager) AppManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
		if (am == null) {
			// The service name is carried by the exception when the audio service cannot be
			// obtained.
			throw new MaterielException(Context.AUDIO_SERVICE);
		}
		return am;
	}

	private static int getFlux(int source) throws MaterielException {
		if (source < 0 || source >= FLUX.length) {
			// Any source outside 0 to 5 fails here, before any stream is touched.
			throw new MaterielException(String.valueOf(source));
		}
		return FLUX[source];
	}

	private static int getSource(int flux) {
		for (int i = 0; i < FLUX.length; i++) {
			if (FLUX[i] == flux) {
				return i;
			}
		}
		// A stream with no matching source, such as one set outside this class, reads as the media
		// source.
		return SOURCE_MEDIA;
	}

	public static int getVolume(int mode, int source) throws MaterielException {
		AudioManager am = getAudioManager();
		int flux = getFlux(source);
		int volume = am.getStreamVolume(flux);
		int max = am.getStreamMaxVolume(flux);
		// A maximum of 0 or less returns the raw value, which avoids dividing by zero; with volume
		// 7 of max 15, the percentage is round(46.7) = 47.
		return mode == MODE_BRUT || max <= 0 ? volume : Math.round(volume * 100f / max);
	}

	/** Règle le volume et rend le volume obtenu (dans l'unité du mode). */
	public static int setVolume(int volume, int mode, int source) throws MaterielException {
		AudioManager am = getAudioManager();
		int flux = getFlux(source);
		int max = am.getStreamMaxVolume(flux);
		// A percentage is turned into stream steps: 50% of a maximum of 15 gives round(7.5) = 8.
		int brut = mode == MODE_BRUT ? volume : Math.round(volume * max / 100f);
		// The value is clamped to the stream's range, so 150% or a raw value above the maximum
		// sets the maximum; flags 0 show no system volume UI.
		am.setStreamVolume(flux, Math.max(0, Math.min(max, brut)), 0);
		// The volume is read back, so the caller gets what the system kept in the requested unit:
		// 8 of 15 returns 53 rather than 50.
		return getVolume(mode, source);
	}

	private static Activity getActivite(WDFenetre fenetre) {
		Activity activite = fenetre != null ? fenetre.getActivite() : null;
		// A window without an activity, or a null window, falls back to the current activity,
		// which may itself be null.
		return activite != null ? activite : ActivityProvider.getCurrentActivity();
	}

	/** Source que règlent les boutons physiques pendant que la fenêtre est affichée. */
	public static int getVolumeBoutonPhysique(WDFenetre fenetre) {
		Activity activite = getActivite(fenetre);
		// Without an activity, the media source is reported.
		return activite != null ? getSource(activite.getVolumeControlStream()) : SOURCE_MEDIA;
	}

	public static void setVolumeBoutonPhysique(WDFenetre fenetre, int source) throws MaterielException {
		Activity activite = getActivite(fenetre);
		if (activite == null) {
			throw new MaterielException(String.valueOf(source));
		}
		// The source is checked by getFlux before the activity is changed, so an invalid source
		// leaves the buttons as they were.
		activite.setVolumeControlStream(getFlux(source));
	}
}
