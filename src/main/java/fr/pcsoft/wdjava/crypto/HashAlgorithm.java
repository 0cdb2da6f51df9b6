package fr.pcsoft.wdjava.crypto;

/**
 * Classe de base d'une calculatrice d'empreinte de données (hash).
 * <p><br><b>Voir aussi :</b><br>
 * <table border='0' cellspacing="4" cellpadding="1">
 * <tr><td width='100' valign="top"></td><td align='left' valign="top">{@link fr.pcsoft.wdjava.crypto.DigestAlgorithm}</td><td valign="top"></td><td valign="top">classe qui gére l'algorithme de hashage.</td></tr>
 * <tr><td width='100' valign="top"></td><td align='left' valign="top">{@link fr.pcsoft.wdjava.crypto.HmacAlgorithm}</td><td valign="top"></td><td valign="top">classe qui gère le hashage avec clé secrète</td></tr>
 * </table>
 * 
 */
abstract class HashAlgorithm
{

	/**
	 * le nom de l'algorithme utilisé
	 */
	protected String algorithm="";

	/**
	 * Constructeur.
	 *
	 * @param algo le nom de l'algorithme utilisé
	 */
	public HashAlgorithm(String algo)
	{
		algorithm=algo;
	}

	public String getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * Retourne l'empreinte de la donnée fournie en paramètre.
	 *
	 * @param buffer le buffer de donnée dont il faut calculer l'empreinte
	 * @return le hash de la donnée
	 */
	public abstract byte[] hash(byte[] buffer);
}
