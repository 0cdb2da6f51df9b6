package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Message;

/**
 * Handler destiné à réagir aux événements de décodage.
 */
public class BarcodeHandler extends Handler {
	/**
	 * Identifiant de message "Décodage OK".
	 */
	public static final int MSG_DECODED=3;
	/**
	 * Identifiant de message de demande de décodage.
	 */
	public static final int MSG_DECODE=1;
	/**
	 * Identifiant de message de fin de thread.
	 */
	public static final int MSG_QUIT=2;
	/**
	 * Identifiant de message "Décodage KO".
	 */
	public static final int MSG_DECODE_FAILED=4;
	/**
	 * Largeur maximale d'un prévisionnel de code-barres.
	 */
	public static final int MAX_WIDTH=240;
	/**
	 * Hauteur maximale d'un prévisionnel de code-barres.
	 */
	public static final int MAX_HEIGHT=240;

	int orientation=0;
	private DecodeThread decoderThread=null;
	private BarcodeListener listener=null;


	/**
	 * Constructeur.
	 * @param orientation Orientation de l'appareil.
	 */
	public BarcodeHandler(int orientation) {
		this.orientation=orientation;
	}

	/**
	 * Indique au scanner de trouver à nouveau un code-barres sur l'image sélectionnée auparavant.
	 */
	public final void restart() {
		startDecoding(orientation);
	}

	/**
	 * Déclare un listener pour la lecture de code-barres.
	 * @param listener Interface de réponse aux événements.
	 */
	public void setListener(BarcodeListener listener) {
		this.listener=listener;
	}

	/**
	 * Lance le thread chargé du décodage.
	 * @param orientation Orientation de l'appareil.
	 */
	@SuppressWarnings({"SynchronizeOnNonFinalField", "NonAtomicOperationOnVolatileField", "WeakerAccess"})
	public final synchronized void startDecoding(int orientation) {
		if (decoderThread!=null && this.orientation!=orientation) {
			stopThread();
		}
		// on conserve l'orientation
		this.orientation=orientation;
		if (decoderThread==null) {
			decoderThread=new DecodeThread(this, null);
			decoderThread.start();
		}
	}

	/**
	 * Arrêt du thread de décodage.
	 */
	public final synchronized void stopThread() {
		if (decoderThread!=null) {
			Message.obtain(decoderThread.getHandler(), MSG_QUIT).sendToTarget();
			try {
				// on attend 500 ms la fin du thread (sinon, on continue malgré tout)
				decoderThread.join(500L);
			} catch(InterruptedException e) {
				// insensible, on continue
			}
			// précaution : suppression des messages potentiellment en cours
			removeMessages(MSG_DECODED);
			removeMessages(MSG_DECODE_FAILED);
			decoderThread=null;
		}
	}

	/**
	 * Retourne le handler de contrôle du DecodeThread si présent, sinon null.
	 * @return Le handler ou null.
	 */
	public Handler getHandler() {
		return (decoderThread!=null?decoderThread.getHandler():null);
	}

	/**
	 * Libère les ressources du Handler.
	 */
	public void release() {
		stopThread();
		decoderThread=null;
		listener=null;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
			case MSG_DECODED: {
				BarcodeListener local=listener;
				if (local!=null) {
					local.onBarcodeDecoded((com.google.zxing.Result)message.obj);
				}
				break;
			}
			case MSG_DECODE_FAILED: {
				BarcodeListener local=listener;
				if (local!=null) {
					local.onDecodingFailed();
				}
				break;
			}
		}
	}
}
