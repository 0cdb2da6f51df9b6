package fr.pcsoft.wdjava.pdf;

public final class PdfOpenParams {
	public String name = null;
	public byte[] content = null;
	public String mimeType = null;
	public boolean selected = false;
	/** Document à ouvrir : chemin du fichier (ou URL, ou nom de ressource) quand le contenu n'est pas donné. */
	public String filePath = null;
	/** Mot de passe du document. */
	public String password = null;
	/** Vrai quand le document est donné en mémoire ({@link #content}). */
	public boolean fromMemory = false;
	/** Vrai pour afficher le document dans le lecteur intégré. */
	public boolean useBuiltinViewer = false;
}
