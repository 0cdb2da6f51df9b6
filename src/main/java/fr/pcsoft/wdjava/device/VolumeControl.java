/*
 * Static helpers over the platform AudioManager. They read a stream's volume as a raw level, a
 * maximum or a percentage; set it by percentage, or by one step up or down, while updating the
 * ringer and notification vibrate settings; and choose which stream an activity's hardware volume
 * keys control. Every stream number goes through toStreamType, which throws SensorException for
 * unknown values. getAudioManager throws SensorException when the service is missing.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class VolumeControl {
	/**
	 * Bits of the nFlag argument of adjustVolume.
	 */
	public static final int SOUND_FLAG = 1;
	public static final int VIBRATE_RING_ONLY = 2;
	public static final int VIBRATE_OFF = 4;
	public static final int VIBRATE_SILENT_ONLY = 8;
	/**
	 * Special nPourcentage values for adjustVolume, checked before the percentage path.
	 */
	public static final int VOLUME_UP = -1;
	public static final int VOLUME_DOWN = -2;
	public static final int VOLUME_NO_CHANGE = -1;
	public static final int FLAG_NONE = 0;
	public static final int VIBRATE_NEVER = 4;
	public static final int VIBRATE_ON = 2;
	public static final int VIBRATE_SETTING_ON = 2;
	public static final int STREAM_MUSIC = 0;
	public static final int STREAM_RING = 1;
	public static final int STREAM_ALARM = 3;
	public static final int STREAM_SYSTEM = 1;
	public static final int STREAM_NOTIFICATION = 5;

	private static final String[] STRINGS = new String[]{
		decodeString(toCharArray("")), //0
		decodeString(toCharArray("")), //1
		decodeString(toCharArray(""))}; //2

	/**
	 * nLevel 1 gives a percentage, 2 gives the maximum, and any other value gives the current raw
	 * level. For example, a current level of 5 out of a maximum of 15 gives round(33.3) = 33
	 * percent.
	 */
	public static final int getVolumeLevel(int nStream, int nLevel)	throws SensorException
	{
		int nVolume = 0;
		
		final int nTypeFlux = toStreamType(nStream,false);
		switch (nLevel)
		{
			case 1:
				double nMax = getAudioManager().getStreamMaxVolume(nTypeFlux);
			    double nOld = getAudioManager().getStreamVolume(nTypeFlux);
			    // A maximum of zero leaves the percentage at 0 instead of dividing by it.
			    if(nMax > 0)
			    	nVolume = (int)Math.round((nOld / nMax) * 100);
				break;
			case 2:
				nVolume = getAudioManager().getStreamMaxVolume(nTypeFlux);
				break;
			default:
				nVolume = getAudioManager().getStreamVolume(nTypeFlux);
				break;
		}
		
		return nVolume;
	}
	
	private static final AudioManager getAudioManager() throws SensorException
	{
		// The service is looked up on every call, not cached.
		AudioManager oAudioManager = (AudioManager) AppManager.getInstance().getSystemServiceOf(STRINGS[2]);
		if(oAudioManager==null)
			throw new SensorException(MessageFormatter.getFormattedString(STRINGS[1]));
		
		return oAudioManager;		
	}

	/**
	 * Returns the stream's level after the change, read back from AudioManager.
	 */
	public static final int adjustVolume(int nPourcentage, int nStream,	int nFlag)	throws SensorException
	{
		final int nTypeFlux = toStreamType(nStream,false);
		final AudioManager oAM = getAudioManager();
		
		final int nAffichage;
		if((nFlag&SOUND_FLAG) == SOUND_FLAG)
			nAffichage = AudioManager.FLAG_SHOW_UI;
		else
			nAffichage = 0;
		
		// Mise a jour des reglages vibreur si necessaire			
		if(nTypeFlux==oAM.STREAM_RING)
		{
			// Changement de parametre vibreur suivant les options
			if((nFlag&VIBRATE_RING_ONLY)==VIBRATE_RING_ONLY)
				oAM.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			else if((nFlag&VIBRATE_SILENT_ONLY)==VIBRATE_SILENT_ONLY)
				oAM.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
			else if((nFlag&VIBRATE_OFF)==VIBRATE_OFF)
				oAM.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
		}
		else if(nTypeFlux==oAM.STREAM_NOTIFICATION)
		{
			// Changement de parametre vibreur suivant les options
			if((nFlag&VIBRATE_RING_ONLY)==VIBRATE_RING_ONLY)
				oAM.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
			else if((nFlag&VIBRATE_SILENT_ONLY)==VIBRATE_SILENT_ONLY)
				oAM.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
			else if((nFlag&VIBRATE_OFF)==VIBRATE_OFF)
				oAM.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
		}

		// Mise a jour du niveau sonore
		if(nPourcentage==VOLUME_UP)
		{
			oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_RAISE, nAffichage);				
		}
		else if(nPourcentage==VOLUME_DOWN)
		{
			oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_LOWER, nAffichage);							
		}
		else 
		{
			int newVolume = 0;
			int volume = 0;
			final int maxVolume = oAM.getStreamMaxVolume( nTypeFlux );
			
			// Calcul du nouveau niveau					
			newVolume = Math.round(((float)nPourcentage/100.0F)*maxVolume);
			newVolume = Math.max(0,newVolume);
			newVolume = Math.min(maxVolume, newVolume);
			volume = oAM.getStreamVolume( nTypeFlux );
			// Sil faut changer de niveau ...
			if(newVolume!=volume)
			{									
				// The level is reached by single steps, all silent except the last, so the bar
				// appears at most once. For example, going from 3 to 8 raises silently four times,
				// bringing the counter to 7, then raises once with the display flag.
				if(newVolume>volume)
				{
					// On monte le niveau							
					while(volume<(newVolume-1))
					{
						oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_RAISE, 0);
						// The steps are counted locally instead of reading the stream level again.
						volume++;
					}
					// Dernier niveau, on affiche la barre 
					oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_RAISE, nAffichage);
				}
				else
				{
					// On baisse le niveau							
					while(volume>(newVolume+1))
					{
						oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_LOWER, 0);
						volume--;
					}
					// Dernier niveau, on affiche la barre 
					oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_LOWER, nAffichage);
				}						
			}
			else
			{
				// Mise a jour de l'affichage
				if(nAffichage!=0)
					oAM.adjustStreamVolume( nTypeFlux, AudioManager.ADJUST_SAME, nAffichage);				
			}
		}

		// Read back so the caller sees the level the stream actually holds after the steps.
		return oAM.getStreamVolume(nTypeFlux); 
	}
	
	/**
	 * Accepts VOLUME_NO_CHANGE, which becomes the platform default stream, so the volume keys
	 * return to their normal behaviour. Does nothing when the window has no activity.
	 */
	public static final void setVolumeStream(WDFenetre contexte, int nStream) throws SensorException
	{
		final int nTypeFlux = toStreamType(nStream,true);
		Activity oActivite = contexte.getActivite();
		if(oActivite!=null)
		{
			oActivite.setVolumeControlStream(nTypeFlux);
		}
	}
	
	/**
	 * Returns 0 when the window has no activity, and maps the platform default stream back to
	 * VOLUME_NO_CHANGE, mirroring setVolumeStream.
	 */
	public static final int getVolumeStream(WDFenetre contexte)
	{
		int nTypeSonnerie = 0;
		Activity oActivite = contexte.getActivite();
		if(oActivite!=null) {
			nTypeSonnerie = oActivite.getVolumeControlStream();
		}
		
		if(nTypeSonnerie==AudioManager.USE_DEFAULT_STREAM_TYPE)
			nTypeSonnerie = VOLUME_NO_CHANGE;
		
		return nTypeSonnerie;
	}

	/**
	 * Platform stream constants pass through unchanged, and VOLUME_NO_CHANGE is accepted only when
	 * allowNoChange is true. Any other value reaches the exception, whose message includes the
	 * rejected number.
	 */
	private static final int toStreamType(int nStream,boolean allowNoChange) throws SensorException {
		switch(nStream)
		{
			case AudioManager.STREAM_MUSIC:
			case AudioManager.STREAM_RING:
			case AudioManager.STREAM_ALARM:
			case AudioManager.STREAM_VOICE_CALL:
			case AudioManager.STREAM_SYSTEM:
			case AudioManager.STREAM_NOTIFICATION:
				return nStream;
			case VOLUME_NO_CHANGE:
				if(allowNoChange)
					return AudioManager.USE_DEFAULT_STREAM_TYPE;
				break;
		}
		throw new SensorException(MessageFormatter.getFormattedString(STRINGS[0],String.valueOf(nStream)));
	}
	/**
	 * Rebuilds the text by XOR with a five-key cycle indexed by position, in place, and returns it
	 * as an interned String.
	 */
	private static String decodeString(char[] arr)
	{
		final int length = arr.length;
		int key;
		for (int i = 0; length > i; i++) {
			switch(i%5)
			{
				case 0:
					key = 0x34;
					break;
				case 1:
					key = 0x59;
					break;
				case 2:
					key = 0x41;
					break;
				case 3:
					key = 0x23;
					break;
				default:
					key = 0x6a;
			}
			arr[i] = (char) (arr[i] ^ key);
		}

		return new String(arr).intern();
	}

	/**
	 * A single-character input gets one extra XOR before decodeString; empty or longer input is
	 * passed through unchanged.
	 */
	private static char[] toCharArray(String s) {
		char[] arrayToEncode = s.toCharArray();
		if(arrayToEncode.length == 1)
			arrayToEncode[0] = (char) (arrayToEncode[0] ^ 0x6a);
		return arrayToEncode;
	}
}
