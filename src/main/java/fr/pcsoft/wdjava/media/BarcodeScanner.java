/*
 * Opens the device camera with an offscreen preview and feeds each preview frame to a
 * BarcodeHandler, which decodes on its own thread. A busy flag is set when a frame is posted and
 * cleared by either decoder callback, so only one frame is decoded at a time. A decoded ZXing
 * result is mapped to the runtime's barcode type and handed to the Camera field as a WDCodeBarres.
 * release closes the camera before releasing the decoder.
 */
package fr.pcsoft.wdjava.media;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.camera.WDChampCamera;
import fr.pcsoft.wdjava.ui.utils.Dimension;

/**
 * Décodage des codes-barres des images d'un champ Caméra : chaque image est décodée sur le fil de décodage
 * (DecodeThread) ; un code lu est rendu au champ sous forme de CodeBarres.
 * Une seule image est décodée à la fois : celles reçues pendant un décodage sont ignorées.
 */
public final class BarcodeScanner implements BarcodeListener {

	// types de code-barres du runtime (réciproque de BarcodeHelper.toBarcodeFormat)
	private static final BarcodeFormat[] FORMATS = {BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
			BarcodeFormat.EAN_8, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF,
			BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC};
	/**
	 * Read together with FORMATS by index: the type at position i belongs to the format at
	 * position i, so both arrays must keep the same length and order.
	 */
	private static final int[] TYPES = {1, 2, 3, 4, 5, 6, 10, 15, 17, 21, 22, 23, 25};
	/**
	 * Request code sent with the camera permission request.
	 */
	private static final int CODE_PERMISSION = 4109;

	private final WDChampCamera champ;
	private final BarcodeHandler decodeur;
	/**
	 * Frames that arrive are dropped until the decoder answers through onBarcodeDecoded or
	 * onDecodingFailed.
	 */
	private boolean decodageEnCours = false;
	private Camera camera = null;

	/**
	 * @param champ champ qui reçoit les codes lus.
	 * @param typeCodeBarres type de code attendu (0 : tous).
	 */
	public BarcodeScanner(WDChampCamera champ, int typeCodeBarres) {
		this.champ = champ;
		decodeur = new BarcodeHandler(typeCodeBarres);
		decodeur.setListener(this);
		// The handler gets the expected type and starts decoding as soon as the scanner is built.
		decodeur.startDecoding(typeCodeBarres);
	}

	/** Image de la caméra : plan de luminance en tête des données (format NV21). */
	public void decoderImage(byte[] donnees, int largeur, int hauteur) {
		if (decodageEnCours) {
			return;
		}
		final PreviewFrame image = new PreviewFrame();
		image.frameData = donnees;
		image.overlay = new Dimension(largeur, hauteur);
		image.bounds = new Rect(0, 0, largeur, hauteur);
		// The flag is set before the message is sent, so a very fast answer cannot clear it first
		// and leave it stuck at true.
		decodageEnCours = true;
		Message.obtain(decodeur.getHandler(), BarcodeHandler.MSG_DECODE, image).sendToTarget();
	}

	@Override
	public void onBarcodeDecoded(Result resultat) {
		decodageEnCours = false;
		// A format that is not in FORMATS leaves the type at 0.
		int type = 0;
		for (int i = 0; i < FORMATS.length; i++) {
			if (FORMATS[i] == resultat.getBarcodeFormat()) {
				type = TYPES[i];
			}
		}
		champ.codeBarresDecode(new WDCodeBarres(type, resultat.getText()));
	}

	@Override
	public void onDecodingFailed() {
		decodageEnCours = false;
	}

	/** Ouvre la caméra de l'appareil : chacune de ses images de prévisualisation est passée au décodeur. */
	public void ouvrirCamera() {
		if (camera != null) {
			return;
		}
		if (!AppManager.getInstance().hasPermission(Manifest.permission.CAMERA)) {
			// sans l'autorisation, elle est demandée : la caméra s'ouvrira au prochain affichage
			final Activity activite = ActivityProvider.getCurrentActivity();
			if (activite != null) {
				ActivityCompat.requestPermissions(activite, new String[] {Manifest.permission.CAMERA}, CODE_PERMISSION);
			}
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera.
			if (camera == null) {
				return;
			}
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] donnees, Camera cam) {
					final Camera.Size taille = cam.getParameters().getPreviewSize();
					decoderImage(donnees, taille.width, taille.height);
				}
			});
			// A preview needs a target surface before it can start. An unattached SurfaceTexture
			// lets frames reach the callback without being displayed.
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
		} catch (Exception e) {
			// Releases any camera opened before the failure, so a later call can try again.
			fermerCamera();
			WDErreurManager.signalerException(e);
		}
	}

	public void fermerCamera() {
		if (camera != null) {
			// The callback is removed first, so no frame reaches the decoder once the camera is
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void release() {
		fermerCamera();
		decodeur.release();
	}
}
