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

	boolean running = true;

	private final a.a.a.l reader;

	private final CountDownLatch readyLatch = new CountDownLatch(1);

	private Handler handler;

	private DecodeThread(BarcodeHandler owner) {
		super();
		this.owner = owner;
		Map<a.a.a.t,Object> hints = new EnumMap<>(a.a.a.t.class);

		// On force le type à lire si défini
		if(owner.orientation > 0) {
			EnumSet<a.a.a.k> decodeFormats = EnumSet.noneOf(a.a.a.k.class);

			switch (owner.orientation) {
				case 1:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.UPC_A));
					break;
				case 2:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.UPC_E));
					break;
				case 3:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.EAN_13));
					break;
				case 4:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.EAN_8));
					break;
				case 5:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.CODE_128));
					break;
				case 6:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.CODE_39));
					break;
				case 15:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.ITF));
					break;
				case 10:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.CODE_93));
					break;
				case 17:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.CODABAR));
					break;
				case 21:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.DATA_MATRIX));
					break;
				case 22:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.PDF_417));
					break;
				case 23:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.QR_CODE));
					break;
				case 25:
					decodeFormats.addAll(EnumSet.of(a.a.a.k.AZTEC));
					break;
			}

			hints.put(a.a.a.t.POSSIBLE_FORMATS, decodeFormats);
		}

		this.reader = new a.a.a.l();
		this.reader.a(hints);
	}

	DecodeThread(BarcodeHandler owner, EmptyTag tag) {
		this(owner);
	}

	Handler getHandler() {
		try {
			readyLatch.await();
		} catch (InterruptedException exception) {
			// Ignoré
		}

		return handler;
	}

	void decodeFrame(PreviewFrame frame) {
		a.a.a.q rawResult = null;
		a.a.a.db source = null;

		if ((frame != null) && frame.isReady()) {
			Rect cropRect = frame.bounds;
			Dimension previewSize = frame.overlay;

			int leftOffset = cropRect.left + cropRect.width();
			if (leftOffset > previewSize.getWidth()
			  || cropRect.top + cropRect.height() > previewSize.getHeight()) {
				cropRect.set(0, 0, previewSize.getWidth(), previewSize.getHeight());
			}

			if (frame.valid) {
				// Rotation des données de la prévisualisation
				byte[] rotatedData = new byte[frame.frameData.length];
				for (int y = 0; y < previewSize.height; y++) {
					for (int x = 0; x < previewSize.width; x++) {
						rotatedData[x * previewSize.height + previewSize.height - y - 1] =
						  frame.frameData[x + y * previewSize.width];
					}
				}

				source = new a.a.a.db(rotatedData, previewSize.height, previewSize.width, cropRect.top, cropRect.left,
				  cropRect.height(), cropRect.width(), false);
			}
			else {
				source = new a.a.a.db(frame.frameData, previewSize.width, previewSize.height, cropRect.left,
				  cropRect.top, cropRect.width(), cropRect.height(), false);
			}
		}

		if (source != null) {
			a.a.a.p bitmap = new a.a.a.p(new a.a.a.c.j(source));

			try {
				rawResult = reader.a(bitmap);
			} catch (a.a.a.v e) {
				// On n'a pas réussi à décoder le code barres/QR Code
			} finally {
				reader.a();
			}
		}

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
		Looper.prepare();
		handler = new DecodeHandler(this);
		readyLatch.countDown();
		Looper.loop();
	}
}
