/*
 * Background thread that turns camera preview frames into ZXing barcode results. run() sets up a
 * looper and a DecodeHandler. getHandler() blocks until that handler exists, so callers can post
 * frames to it with code 1 and stop it with code 2. Each frame is cropped, rotated when flagged
 * and decoded by one shared MultiFormatReader. Every frame gets exactly one reply to the owning
 * BarcodeHandler: code 3 carrying the result, or code 4 on failure.
 */
package fr.pcsoft.wdjava.media;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import fr.pcsoft.wdjava.ui.utils.Dimension;

final class DecodeThread extends Thread {
	
	final BarcodeHandler owner;

	/**
	 * DecodeHandler clears this on the stop message. While it is false, incoming messages are
	 * ignored.
	 */
	boolean running = true;

	private final com.google.zxing.MultiFormatReader reader;

	/**
	 * run() counts this down once the handler exists. getHandler() waits on it.
	 */
	private final CountDownLatch readyLatch = new CountDownLatch(1);

	private Handler handler;

	private DecodeThread(BarcodeHandler owner) {
		super();
		this.owner = owner;
		Map<com.google.zxing.DecodeHintType,Object> hints = new EnumMap<>(com.google.zxing.DecodeHintType.class);

		// On force le type à lire si défini
		if(owner.orientation > 0) {
			EnumSet<com.google.zxing.BarcodeFormat> decodeFormats = EnumSet.noneOf(com.google.zxing.BarcodeFormat.class);

			switch (owner.orientation) {
				case 1:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.UPC_A));
					break;
				case 2:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.UPC_E));
					break;
				case 3:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.EAN_13));
					break;
				case 4:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.EAN_8));
					break;
				case 5:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.CODE_128));
					break;
				case 6:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.CODE_39));
					break;
				case 15:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.ITF));
					break;
				case 10:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.CODE_93));
					break;
				case 17:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.CODABAR));
					break;
				case 21:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.DATA_MATRIX));
					break;
				case 22:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.PDF_417));
					break;
				case 23:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.QR_CODE));
					break;
				case 25:
					decodeFormats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.AZTEC));
					break;
			}

			hints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}

		this.reader = new com.google.zxing.MultiFormatReader();
		this.reader.setHints(hints);
	}

	/**
	 * Package-visible entry point that delegates to the private constructor. The tag argument is
	 * not used.
	 */
	DecodeThread(BarcodeHandler owner, EmptyTag tag) {
		this(owner);
	}

	/**
	 * start() must be called before this, or the latch never opens and the wait never ends. An
	 * interrupt ends the wait early and can return null.
	 */
	Handler getHandler() {
		try {
			readyLatch.await();
		} catch (InterruptedException exception) {
			// Ignoré
		}

		return handler;
	}

	void decodeFrame(PreviewFrame frame) {
		com.google.zxing.Result rawResult = null;
		com.google.zxing.PlanarYUVLuminanceSource source = null;

		// A null or not-ready frame leaves source null, which leads straight to a code 4 reply.
		if ((frame != null) && frame.isReady()) {
			Rect cropRect = frame.bounds;
			Dimension previewSize = frame.overlay;

			// If the crop rectangle overruns the preview, it is reset to the full preview. The
			// reset is made in place, so the frame's own bounds object changes.
			int leftOffset = cropRect.left + cropRect.width();
			if (leftOffset > previewSize.getWidth()
			  || cropRect.top + cropRect.height() > previewSize.getHeight()) {
				cropRect.set(0, 0, previewSize.getWidth(), previewSize.getHeight());
			}

			if (frame.valid) {
				// Rotation des données de la prévisualisation
				byte[] rotatedData = new byte[frame.frameData.length];
				// Copies the luminance plane turned a quarter-turn clockwise: pixel (x, y) lands
				// at row x, column height-1-y of a buffer that is height pixels wide. With a 4x2
				// preview, pixel (1, 0) moves from index 1 to 1*2+2-0-1 = 3. Only width*height
				// bytes are copied, and the rest of the buffer stays zero.
				for (int y = 0; y < previewSize.height; y++) {
					for (int x = 0; x < previewSize.width; x++) {
						rotatedData[x * previewSize.height + previewSize.height - y - 1] =
						  frame.frameData[x + y * previewSize.width];
					}
				}

				// The data dimensions swap to match the rotated buffer, and the crop rectangle's
				// axes swap with them: its top becomes the left offset and its height becomes the
				// width.
				source = new com.google.zxing.PlanarYUVLuminanceSource(rotatedData, previewSize.height, previewSize.width, cropRect.top, cropRect.left,
				  cropRect.height(), cropRect.width(), false);
			}
			else {
				// An unrotated frame is read as delivered, with the crop rectangle used unchanged.
				source = new com.google.zxing.PlanarYUVLuminanceSource(frame.frameData, previewSize.width, previewSize.height, cropRect.left,
				  cropRect.top, cropRect.width(), cropRect.height(), false);
			}
		}

		if (source != null) {
			com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));

			try {
				rawResult = reader.decodeWithState(bitmap);
			} catch (com.google.zxing.NotFoundException e) {
				// On n'a pas réussi à décoder le code barres/QR Code
			} finally {
				// The reader is reset after every attempt, successful or not, so no state carries
				// over to the next frame.
				reader.reset();
			}
		}

		// Exactly one reply goes to the owner per call, whether decoding worked or not.
		Message detectorMessage = null;
		if (rawResult != null) {
			detectorMessage = Message.obtain(owner, 3, rawResult);
		}
		else {
			detectorMessage = Message.obtain(owner, 4);
		}

		detectorMessage.sendToTarget();
	}

	@Override
	public void run() {
		// The order matters here. The handler needs this thread's looper, so it is built after
		// prepare() and before the latch opens. loop() then blocks until the stop message quits
		// it.
		Looper.prepare();
		handler = new DecodeHandler(this);
		readyLatch.countDown();
		Looper.loop();
	}
}
