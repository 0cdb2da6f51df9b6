/*
 * Feeds a generated QR code image to barcode decoding in two ways. The first goes through a Camera
 * control subclass whose callback keeps what was read. The second goes straight through a
 * BarcodeHandler. imageQrCode turns a ZXing bit matrix into one luminance byte per pixel, the form
 * both decoders take. Results come back asynchronously through the main looper, so both tests poll
 * while idling that looper until a result arrives or about three seconds pass.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.champs.camera.WDChampCamera;
import fr.pcsoft.wdjava.ui.utils.Dimension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Une image de la caméra qui montre un QR Code est décodée et le code lu (type CodeBarres) est passé à la
 * procédure de décodage du champ Caméra.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureCodeBarresTest {

	/** Champ écrit comme le code généré (FEN_Lecture_de_code_bare) : le traitement de décodage nomme sa procédure. */
	public static class CamLecture extends WDChampCamera {
		/**
		 * Holds the object passed to the decoding procedure. It stays null until a code is
		 * decoded, and that is what the polling loop waits on.
		 */
		WDObjet lu = null;

		@Override
		public WDObjet decodageCodeBarres() {
			// Names the procedure that receives the decoded code, which is the method below.
			setCallbackPCodeDecodage("fWD_decodageCodeBarres");
			return new WDVoid("fWD_decodageCodeBarres");
		}

		public WDObjet fWD_decodageCodeBarres(final WDObjet codeBarres) {
			lu = codeBarres;
			return new WDVoid("fWD_decodageCodeBarres");
		}
	}

	/** Luminance (200 x 200, une valeur par pixel) d'une image de caméra qui montre ce texte en QR Code. */
	public static byte[] imageQrCode(final String texte) throws Exception {
		final BitMatrix matrice = new QRCodeWriter().encode(texte, BarcodeFormat.QR_CODE, 200, 200);
		final byte[] luminance = new byte[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Dark modules become 0 and light ones 255 (stored as the byte -1), row by row at
				// index y * 200 + x.
				luminance[y * 200 + x] = (byte) (matrice.get(x, y) ? 0 : 255);
			}
		}
		return luminance;
	}

	@Test
	public void decodeUnQrCodeDeLImage() throws Exception {
		final byte[] luminance = imageQrCode("TRESOR-0708091011");
		new AppManager(RuntimeEnvironment.getApplication());
		// Grants the camera permission on the Robolectric application before the camera is
		// started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		final CamLecture camera = new CamLecture();
		camera.setParamDecodageCodeBarres(3, 0, 60);
		// Called before demarrerCamera, so that the decoding procedure is already named when the
		// frame is decoded.
		camera.decodageCodeBarres();
		camera.demarrerCamera();
		camera.decoderImage(luminance, 200, 200);
		// Runs up to 300 rounds of 10 ms, about three seconds. Each idle runs what was posted to
		// the main looper, which is where the callback is delivered.
		for (int i = 0; i < 300 && camera.lu == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("TRESOR-0708091011", camera.lu.getProp(EWDPropriete.PROP_CONTENU).getString());
		assertEquals(23, camera.lu.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt());
	}

	@Test
	public void leDecodeurLibereRepartAvecLeTypeDeCodeDemande() throws Exception {
		// A one-slot array lets the anonymous listener store the result, since a captured local
		// variable must be effectively final.
		final Result[] lu = { null };
		final BarcodeHandler decodeur = new BarcodeHandler(4);
		decodeur.setListener(new BarcodeListener() {
			@Override
			public void onBarcodeDecoded(final Result resultat) {
				lu[0] = resultat;
			}

			@Override
			public void onDecodingFailed() {
			}
		});
		// Starts, stops and starts again with another type, so the decoding below runs on a
		// handler that has already been through a stop.
		decodeur.startDecoding(4);
		decodeur.stopThread();
		decodeur.startDecoding(23);
		final PreviewFrame image = new PreviewFrame();
		image.frameData = imageQrCode("TRESOR-1213");
		// The overlay and the bounds both span the whole 200 × 200 frame.
		image.overlay = new Dimension(200, 200);
		image.bounds = new Rect(0, 0, 200, 200);
		Message.obtain(decodeur.getHandler(), BarcodeHandler.MSG_DECODE, image).sendToTarget();
		for (int i = 0; i < 300 && lu[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Released before the assertion, so the decoder is stopped whatever the outcome.
		decodeur.release();
		assertEquals("TRESOR-1213", lu[0].getText());
	}
}
