package fr.pcsoft.wdjava.pdf;

public final class PdfSearchResult {
	private TextSearch handle = null;
	private int pageIndex;
	private int rotation;
	private int slotIndex;

	public PdfSearchResult(int pageIndex, int rotation, int slotIndex) {
		this.pageIndex = pageIndex;
		this.rotation = rotation;
		this.slotIndex = slotIndex;
	}

	public final void release() {
		TextSearch handle = this.handle;
		if (handle != null) {
			handle.release();
			this.handle = null;
		}

	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getSlotIndex() {
		return this.slotIndex;
	}

	public int getRotation() {
		return this.rotation;
	}

	/** Rang du premier caractère trouvé dans la page (TextSearch le passe en deuxième paramètre). */
	public int getStartIndex() {
		return this.rotation;
	}

	/** Nombre de caractères trouvés (TextSearch le passe en troisième paramètre). */
	public int getLength() {
		return this.slotIndex;
	}
}
