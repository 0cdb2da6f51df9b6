package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.File;

/**
 * Gestionnaire d'enregistrement audio.
 */
public class AudioRecorder {
	/**
	 * Arrêter l'enregistrement ou la lecture d'un fichier son.
	 */
	private static final int STOP_MODE=4;
	/**
	 * Clôturer l'enregistrement ou la lecture d'un fichier son et libérer les ressources.
	 */
	private static final int CLOSE_MODE=3;
	/**
	 * Enregistrer un nouveau fichier son.
	 */
	private static final int RECORD_MODE=2;
	/**
	 * Ecouter un fichier son lu depuis l'espace de stockage du device.
	 */
	private static final int PLAY_MODE=1;
	
	private static final String[] strings = {
		decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
	};
	
	private static AudioRecorder instance=null;
	private boolean recording=false;
	private MediaRecorder recorder=null;

	
	/**
	 * Constructeur privé (singleton).
	 */
	private AudioRecorder() {
		AppManager.getInstance().addListener(new StopCallback(this));
	}
	
	private void releaseRecorder() {
		if (recorder!=null) {
			recorder.release();
			recorder=null;
		}
	}

	/**
	 * Arrêt de l'enregistrement audio.
	 */
	final void stopRecording() {
		try {
			if (recorder!=null && recording) {
				recorder.stop();
				recorder.reset();
			}	
			releaseRecorder();
		} finally {
			recording=false;			
		}
	}	
	/**
	 * Lancement de l'enregistrement audio.
	 * @param fileSpec Chemin du fichier son à enregistrer.
	 * @throws MediaException En cas d'erreur pendant la manipulation du son.
	 */
	private final void startRecording(String fileSpec) throws MediaException {
		stopRecording();
		try {
			File f=FileManager.getFile(fileSpec,true);
			recorder=new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(f.getPath());
			recorder.setOnInfoListener(new RecorderInfoListener(this));
			recorder.setOnErrorListener(new RecorderErrorListener(this));
			recorder.prepare();
			recorder.start();
			recording=true;
		} catch(Exception e) {
			stopRecording();
			throw new MediaException(MessageFormatter.format(strings[2]),e.getMessage());
		}
	}
	/**
	 * Accès au singleton.
	 * @return Instance de la classe.
	 */
	public static AudioRecorder getInstance() {
		return (instance==null?(instance=new AudioRecorder()):instance);
	}	

	/**
	 * Contrôle de l'enregistrement / lecture audio.
	 * @param n Code de pilotage {@link AudioRecorder#PLAY_MODE}, {@link AudioRecorder#RECORD_MODE},
	 *			{@link AudioRecorder#CLOSE_MODE}, {@link AudioRecorder#STOP_MODE}
	 * @param fileSpec Spécification du fichier audio concerné.
	 * @throws MediaException Exception en cas de problème autour du son / micro / etc.
	 * @see AudioPlayer
	 */
	public static final void control(int n,String fileSpec) throws MediaException {
		switch(n) {
			case PLAY_MODE:
				MediaPlayerManager.getInstance().play(fileSpec,false,false);
				break;
			case RECORD_MODE: {
				try {
					AppManager.getInstance().requestPermissions(new String[]{
						strings[1]
					});
				} catch(PermissionException e) {
					// permission non acceptée
					throw new MediaException(e.getMessage(),10743);
				}
				AudioRecorder.getInstance().startRecording(fileSpec);
			}
			break;
			case STOP_MODE:
			case CLOSE_MODE:
				if (MediaPlayerManager.isPlaying2()) {
					MediaPlayerManager.getInstance().stop();
				}
				AudioRecorder.getInstance().stopRecording();
				break;
			default:
				throw new MediaException(MessageFormatter.format(strings[0],String.valueOf(n)));
		}		
	}
	
	private static String decode(char[] array) {
		int len=array.length;
		for(int i=0;len>i;i++) {
			array[i]=(char)(array[i]^((i%5)!=0?((i%5)!=1?((i%5)!=2?((i%5)!=3?109:57):57):114):65));
		}
		return new String(array).intern();
	}
	
	private static char[] toKeyChars(String str) {
		char[] array=str.toCharArray();
		if (array.length==1) {
			array[0]=(char)((array[0])^109);
		}
		return array;
	}
}
