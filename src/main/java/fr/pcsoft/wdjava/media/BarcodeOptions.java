/*
 * Mutable settings for a barcode image, defaulting to QR_CODE, empty text, opaque white
 * background, opaque black foreground, 100 by 100, margin 0.
 */
package fr.pcsoft.wdjava.media;

public final class BarcodeOptions {
	public com.google.zxing.BarcodeFormat format = com.google.zxing.BarcodeFormat.QR_CODE; 
    public String text= "";
    public int backgroundColor = 0xFFFFFFFF;  
    public int foregroundColor = 0xFF000000;
    public int height = 100;  
    public int width = 100; 
    public int margin;
    public FrameAvailable callback = null;
}
