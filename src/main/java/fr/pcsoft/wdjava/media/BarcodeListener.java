/*
 * Callback that receives either a decoded ZXing result or a notice that decoding failed.
 */
package fr.pcsoft.wdjava.media;

public interface BarcodeListener {
	void onBarcodeDecoded(com.google.zxing.Result result);
	void onDecodingFailed();
}
