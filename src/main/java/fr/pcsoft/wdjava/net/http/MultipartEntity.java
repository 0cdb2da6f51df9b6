package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Class représentant une requête HTTP au format "Multipart"
 */

public class MultipartEntity
    implements HttpEntity
{

	/**
	 * Liste des caractères à utiliser pour générer le boundary (Séparateur entres les données MIME de la requête)
     */
	private static final char[] boundaryChars = decrypt(toKeyChars("")).toCharArray();
	/**
	 * Constantes définissant les différents champs possible lors d'une requête HTTP
     */
	private static final String[] s;
	/**
	 * En tête MIME du contenu de la requête
     */
	private final Header contentType;
	/**
	 * True si le contenu de la requête doit être mis à jour, false sinon
     */
	private volatile boolean contentDirty;
	/**
	 * Taille du contenu de la requête
     */
	private long contentLength;
	/**
	 * Corps "Multipart" de la requête
     */
	private final MultipartBody form;


	/**
	 * Ajout d'une donnée avec le nom spécifié
	 * @param name Nom de la donnée à ajouter
	 * @param data Donnée à ajouter au format WDObjet
	 * @throws IOException En cas d'erreur lors de la lecture de la donnée
     */
	public void addValue(String name, WDObjet data) throws IOException {
		try {
			{
				if (data.isMemoBinaire()) {
					addPart(name, new ByteArrayPart(this, data.getDonneeBinaire(), null));
					return;
				}

				// Test si on obtient une chaine
				WDChaine s = data.checkType(WDChaine.class);
				if (s != null) {
					try {
						addPart(name, new StringPart(s.getString(), Charset.forName(s.getEncoding())));
					} catch (IOException e) {
						throw e;
					}
				} else {
					addPart(name, new StringPart(data.getString()));
				}
			}
		} catch (IOException e) {
			throw e;
		}

	}

	/**
	 * Renvoie la taille des données de la requête
	 * @return Taille des données de la requête
     */
	@Override
	public long getContentLength()
	{
		try
		{
			if (contentDirty)
			{
				contentLength = form.getContentLength();
				contentDirty = false;
			}
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		return contentLength;
	}

	/**
	 * Renvoie le flux contenant les données de la requête
	 * @return Flux contenant les données de la requête
     */
	@Override
	public InputStream getContent()
		throws IOException, UnsupportedOperationException
	{
		throw new UnsupportedOperationException(s[3]);
	}

	/**
	 * Renvoie l'encodage des données de la requête
	 * @return Encodage des données de la requête
     */
	public Header getContentEncoding()
	{
		return null;
	}

	/**
	 * Renvoie l'en-tête MIME du contenu des données de la requête
	 * @return En-tête MIME du contenu des données de la requête
     */
	@Override
	public Header getContentType()
	{
		return contentType;
	}

	/**
	 * True si la requête est répétable, false sinon
	 * @return True si la requête est répétable, false sinon
     */
	public boolean isRepeatable()
	{
		for (FormPart part : form.getParts()) {
			ContentSource contentbody = part.getBody();
			long l;

			try {
				l = contentbody.getContentLength();
			} catch (UnsupportedOperationException un) {
				throw un;
			}

			if ((l < 0L)) {
				return false;
			}

		}

		return true;
	}

	/**
	 * True si la requête n'est pas répétable, false sinon
	 * @return True si la requête n'est pas répétable, false sinon
     */
	public boolean isStreaming()
	{
		try
		{
			return !isRepeatable();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * True si la requête doit être fractionnée, false sinon
	 * @return True si la requête doit être fractionnée, false sinon
     */
	public boolean isChunked()
	{
		try
		{
			return !isRepeatable();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * Ecriture dans le flux spécifié les données de la requête.
	 * @param os Flux dans lequel écrire les données de la requête
	 * @throws java.io.IOException En cas d'erreur lors de l'écriture
     */
	public void writeTo(OutputStream os) throws IOException
	{
		form.writeTo(os);
	}

	/**
	 * Consomme les donnés de la requête
	 * @throws IOException En cas d'erreur lors de la lecture des données
	 * @throws UnsupportedOperationException Si la requête n'est pas consommable, c'est-à-dire si elle n'est pas répétable.
     */
	@Override
	public void consumeContent() throws IOException, UnsupportedOperationException 
	{
		if (isStreaming()) {
			throw new UnsupportedOperationException(s[0]);
		}
	}

	protected String buildContentDisposition(String _boundary, Charset _charset)
	{
		StringBuilder sbContentDisposition = new StringBuilder();
		try
		{
			sbContentDisposition.append(s[4]);
			sbContentDisposition.append(_boundary);
			if (_charset != null)
			{
				sbContentDisposition.append(s[5]);
				sbContentDisposition.append(_charset.name());
			}
		}
		catch (UnsupportedOperationException ua)
		{
			throw ua;
		}
		return sbContentDisposition.toString();
	}

	/**
	 * Constructeur générant un nouvel objet de requête au format "Multipart" avec les données et preférences spécifiées
	 * @param multipartMode Mode "Multipart" à utiliser pour la requête
	 * @param boundary "Boundary" à employer pour la requête (Null si généré automatiquement)
	 * @param charset Jeu de caractères à utiliser pour l'encodage
     */
	public MultipartEntity(MultipartMode multipartMode, String boundary, Charset charset)
	{
		if (boundary == null)
			boundary = generateBoundary();
		MultipartMode multipartmode1;
		if (multipartMode == null)
		{
			multipartmode1 = MultipartMode.STRICT;
		}
		else
		{
			multipartmode1 = multipartMode;
		}
		form = new MultipartBody(s[2], charset, boundary, multipartmode1);
		contentType = new BasicHeader(s[1], buildContentDisposition(boundary, charset));
		contentDirty = true;
	}

	protected String generateBoundary()
	{
		StringBuilder stringbuilder = new StringBuilder();
		Random random = new Random();
		int i = random.nextInt(11) + 30;
		for (int j = 0; j < i; j++) {
			try {
				stringbuilder.append(boundaryChars[random.nextInt(boundaryChars.length)]);
			} catch (UnsupportedOperationException unsupportedoperationexception) {
				throw unsupportedoperationexception;
			}
		}
		return stringbuilder.toString();
	}

	/**
	 * Ajout d'une partie au multipart comportant une donnée au format fichier
	 * @param s Nom de la partie de la requête
	 * @param namedfile Fichier à ajouter à la partie
	 * @throws IOException EN cas de problème lors de l'ajout du fichier à la partie
     */
	public void addFile(String s, NamedFile namedfile) throws IOException {

		NamedFile filenamedfile = namedfile;
		addPart(s, new FilePart(this, filenamedfile, filenamedfile.getContentName()));
	}

	/**
	 * Ajoute une parte au multipart
	 * @param s Nom de la partie de la requête à ajouter
	 * @param contentbody Donnée de la partie à ajouter
     */
	public void addPart(String s, ContentSource contentbody)
	{
		addFormPart(new FormPart(s, contentbody));
	}

	/**
	 * Ajoute la partie de la requête spécifiée au multipart
	 * @param formpart Partie de la requête à ajouter au multipart
     */
	public void addFormPart(FormPart formpart)
	{
		form.addPart(formpart);
		contentDirty = true;
	}

	/**
	 * Constructeur créant un nouvel objet requête au format "Multipart" avec le mode spécifié
	 * @param multipartmode Mode "Multipart" à utiliser
     */
	public MultipartEntity(MultipartMode multipartmode)
	{
		this(multipartmode, null, null);
	}

	/**
	 * Constructeur de la requête au format "Multipart"
     */
	public MultipartEntity()
	{
		this(MultipartMode.STRICT, null, null);
	}



	private static String decrypt(char chs[])
	{
		for (int i = 0, l = chs.length; l > i; i++)
		{
			char ch = chs[ i ];
			int j;
			switch (i % 5)
			{
				default : j = 119; break;
				case 0 : j = 4; break;
				case 1 : j = 122; break;
				case 2 : j = 117; break;
				case 3 : j = 116; break;
			}
			chs[ i ] = (char)( ch ^ j );
		}
		return new String(chs).intern();
	}

	static 
	{
		s = (new String[] {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))});
	}




	private static char[] toKeyChars(String s)
	{
		char chars[] = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 119;
		}
		return chars;
	}


}
