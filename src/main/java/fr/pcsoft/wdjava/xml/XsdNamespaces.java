package fr.pcsoft.wdjava.xml;

/**
 * Interface contenant la d&eacute;finition des espaces de noms XSD support&eacute;s.
 */
public interface XsdNamespaces {
	/**
	 * URL de l'espace de noms de base du W3C.
	 */
	String W3C_ROOT_URL      = "http://www.w3.org";

	/**
	 * URL de l'espace de noms XSD correspondant &agrave; la version 1999 du sch&eacute;ma XML.
	 */
	String XSD_1999_URL      = W3C_ROOT_URL + "/1999/XMLSchema";

	/**
	 * URL de l'espace de noms XSD correspondant &agrave; la version 2000 du sch&eacute;ma XML.
	 */
	String XSD_2000_10_URL   = W3C_ROOT_URL + "/2000/10/XMLSchema";

	/**
	 * URL de l'espace de noms XSD correspondant &agrave; la version 2001 du sch&eacute;ma XML.
	 */
	String XSD_2001_URL      = W3C_ROOT_URL + "/2001/XMLSchema";

	/**
	 * Cha&icirc;ne vide.
	 */
	String EMPTY_NAMESPACE   = "";

	/**
	 * Cha&icirc;ne vide.
	 */
	String BLANK_NAMESPACE   = "";

	/**
	 * Cha&icirc;ne vide.
	 */
	String NO_NAMESPACE      = "";
}
