package fr.pcsoft.wdjava.media;

public interface BarcodeListener {
	void onBarcodeDecoded(a.a.a.q result);
	void onDecodingFailed();
}
