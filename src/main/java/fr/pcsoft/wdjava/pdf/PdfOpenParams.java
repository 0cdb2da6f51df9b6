package fr.pcsoft.wdjava.pdf;

public final class PdfOpenParams {
	public String name = null;
	public byte[] content = null;
	public String mimeType = null;
	public boolean selected = false;
}
