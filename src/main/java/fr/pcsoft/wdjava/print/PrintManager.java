/*
 * Wraps the native print module: each method forwards its arguments, in declared order, to a
 * WDJNIHelper call carrying MODULE and one function number, and returns the engine's result
 * unchanged. The object has no fields, and one instance exists per thread. Failures follow three
 * patterns: most methods let WDJNIException through, some convert it to PrintException, and
 * getLastFile and setCancelWindow report it and carry on.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;

/**
 * Travail d'impression (fonctions iXxx et impression des états) : les impressions se font dans le module natif
 * d'impression ({@link #MODULE}), appelé par {@link WDJNIHelper}.
 * <p>
 * Numéros de fonction : 33 (code-barres), 52 (document rendu), 61, 64 et 66 sont donnés par le code appelant ;
 * les autres suivent l'ordre ci-dessous (1 à 39, sans 33).
 */
public final class PrintManager
{
	/** Module natif d'impression. */
	public static final int MODULE = 9;

	/**
	 * Each number selects an engine function, so editing one redirects its call; the gap at 33
	 * must stay free.
	 */
	static final int HAUTEUR_TEXTE = 1, LARGEUR_TEXTE = 2, POSITION = 3, POLICE = 4, ABANDON = 5, CONFIGURE = 6,
			CONFIGURE_IMPRIMANTE = 7, SAUTE_PAGE = 8, SAUTE_LIGNE = 9, RAZ = 10, FIN_IMPRESSION = 11, NUMERO_PAGE = 12,
			MARGE = 13, LIGNE = 14, HAUTEUR_PAGE = 15, HAUTEUR_PAGE_ENTIER = 16, LARGEUR_PAGE = 17, HAUTEUR_IMAGE = 18,
			LARGEUR_IMAGE = 19, CREE_POLICE = 20, MAGENTA_TRANSPARENT = 21, CHANGE_POSITION = 22, TRAIT_V = 23,
			TRAIT_H = 24, CADRE = 25, ELLIPSE = 26, IMPRIME_ZONE = 27, IMPRIME = 28, IMPRIME_IMAGE = 29,
			DESTINATION = 30, DERNIER_FICHIER = 31, FENETRE_ABANDON = 32, PARAMETRE = 34, CHANGE_PARAMETRE = 35,
			INFO_IMPRIMANTE = 36, DEBUT = 37, FIN = 38, IMPRIME_DOCUMENT = 39;

	/** Le document rendu par le moteur (identifiant passé à {@link #process}). */
	public static final int DOCUMENT = 52;

	/**
	 * ThreadLocal gives each thread its own instance, created on its first getInstance, so calls
	 * from another thread reach a different object.
	 */
	private static final ThreadLocal<PrintManager> instance = new ThreadLocal<PrintManager>()
	{
		@Override
		protected PrintManager initialValue()
		{
			return new PrintManager();
		}
	};

	private PrintManager()
	{
	}

	/** Le travail d'impression du thread courant. */
	public static PrintManager getInstance()
	{
		return instance.get();
	}

	/**
	 * Keeps both the engine message and its detail in the PrintException.
	 */
	private static PrintException erreur(WDJNIException e)
	{
		return new PrintException(e.getMessage(), e.getDetail());
	}

	/**
	 * Like the other measuring calls, returns the engine's double unchanged, with no unit
	 * conversion in Java.
	 */
	public double getTextHeight(String texte, double largeur, String police, int taille, int alignement, int alignementVertical) throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, HAUTEUR_TEXTE, texte, largeur, police, taille, alignement, alignementVertical);
	}

	public double getTextWidth(String texte) throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, LARGEUR_TEXTE, texte);
	}

	/** Position courante : verticale (true) ou horizontale. */
	public double getPosition(boolean vertical) throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, POSITION, vertical);
	}

	/** Change la position (absolue ou relative) et rend l'ancienne. */
	public double setPosition(double position, boolean vertical, boolean relatif) throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, CHANGE_POSITION, position, vertical, relatif);
	}

	/**
	 * This method, like createFont, configure, configurePrinter, setDestination and
	 * getPrinterInfo, throws PrintException instead of WDJNIException, with the same message and
	 * detail.
	 */
	public String getFont(int attribut, boolean reel) throws PrintException
	{
		try
		{
			return WDJNIHelper.callString(MODULE, POLICE, attribut, reel);
		}
		catch (WDJNIException e)
		{
			throw erreur(e);
		}
	}

	public void createFont(int style, String nom, int taille, int couleur, int largeur, int sens) throws PrintException
	{
		try
		{
			WDJNIHelper.callVoid(MODULE, CREE_POLICE, style, nom, taille, couleur, largeur, sens);
		}
		catch (WDJNIException e)
		{
			throw erreur(e);
		}
	}

	public boolean isCancelled() throws WDJNIException
	{
		return WDJNIHelper.callBoolean(MODULE, ABANDON);
	}

	public boolean configure() throws PrintException
	{
		try
		{
			return WDJNIHelper.callBoolean(MODULE, CONFIGURE);
		}
		catch (WDJNIException e)
		{
			throw erreur(e);
		}
	}

	public boolean configurePrinter(String pilote) throws PrintException
	{
		try
		{
			return WDJNIHelper.callBoolean(MODULE, CONFIGURE_IMPRIMANTE, pilote);
		}
		catch (WDJNIException e)
		{
			throw erreur(e);
		}
	}

	public void newPage() throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, SAUTE_PAGE);
	}

	public void skipLines(int nombre) throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, SAUTE_LIGNE, nombre);
	}

	public void reset() throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, RAZ);
	}

	public void endPrint() throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, FIN_IMPRESSION);
	}

	public int getPageNumber() throws WDJNIException
	{
		return WDJNIHelper.callInt(MODULE, NUMERO_PAGE);
	}

	/**
	 * Margins reach the engine in bottom, top, right, left order, matching the parameter list.
	 */
	public void setMargins(double bas, double haut, double droite, double gauche) throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, MARGE, bas, haut, droite, gauche);
	}

	public boolean drawLine(double x1, double y1, double x2, double y2, double epaisseur, int couleurFond, int couleur, CapStyle bout) throws WDJNIException
	{
		// The cap style is sent as its ordinal, so reordering the CapStyle constants changes what
		// the engine draws.
		return WDJNIHelper.callBoolean(MODULE, LIGNE, x1, y1, x2, y2, epaisseur, couleurFond, couleur, bout.ordinal());
	}

	public boolean drawVerticalLine(double y1, double x1, double x2, int couleurFond, int couleur) throws WDJNIException
	{
		// Colours come here background first, while drawHorizontalLine takes them the other way
		// round; each passes them on in its own order.
		return WDJNIHelper.callBoolean(MODULE, TRAIT_V, y1, x1, x2, couleurFond, couleur);
	}

	public boolean drawHorizontalLine(double x1, double y1, double x2, int couleur, int couleurFond) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(MODULE, TRAIT_H, x1, y1, x2, couleur, couleurFond);
	}

	public void drawFrame(double x1, double y1, double x2, double y2, double epaisseur, int typeCadre, int couleur, int couleur2,
			int stylePerso, int typeCadreSurcharge, double angleX, double angleY) throws WDJNIException
	{
		// All twelve values are passed in signature order, so callers must keep that order,
		// including both frame-type codes and both angles.
		WDJNIHelper.callVoid(MODULE, CADRE, x1, y1, x2, y2, epaisseur, typeCadre, couleur, couleur2, stylePerso, typeCadreSurcharge, angleX, angleY);
	}

	public void drawEllipse(double x, double y, double rayonX, double rayonY, double epaisseur, int typeCadre, int typeFond, int couleur,
			int couleur2) throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, ELLIPSE, x, y, rayonX, rayonY, epaisseur, typeCadre, typeFond, couleur, couleur2);
	}

	public double getPageHeight() throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, HAUTEUR_PAGE);
	}

	public int getPageHeightAsInteger(int n) throws WDJNIException
	{
		return WDJNIHelper.callInt(MODULE, HAUTEUR_PAGE_ENTIER, n);
	}

	public double getPageWidth() throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, LARGEUR_PAGE);
	}

	public double getImageHeight(String image) throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, HAUTEUR_IMAGE, image);
	}

	public double getImageWidth(String image) throws WDJNIException
	{
		return WDJNIHelper.callDouble(MODULE, LARGEUR_IMAGE, image);
	}

	public void setMagentaTransparent(boolean transparent) throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, MAGENTA_TRANSPARENT, transparent);
	}

	/** Imprime le texte dans la zone et rend la position du premier caractère non imprimé. */
	public int printZone(String texte, double x1, double y1, double x2, double y2, int justification, int coupure, int justificationVerticale,
			int longueur) throws WDJNIException
	{
		// A caller can continue with the text from the returned position in a next zone.
		return WDJNIHelper.callInt(MODULE, IMPRIME_ZONE, texte, x1, y1, x2, y2, justification, coupure, justificationVerticale, longueur);
	}

	/** Imprime un fichier (estFichier) ou une chaîne. */
	public boolean print(String source, boolean estFichier, int mode) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(MODULE, IMPRIME, source, estFichier, mode);
	}

	/** zoom : null ou { zoomX, zoomY, x, y } de la partie de l'image. */
	public void printImage(WDObjet image, double x, double y, double largeur, double hauteur, int taille, double[] zoom) throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, IMPRIME_IMAGE, image, x, y, largeur, hauteur, taille, zoom);
	}

	public void setDestination(int destination, String nom) throws PrintException
	{
		try
		{
			WDJNIHelper.callVoid(MODULE, DESTINATION, destination, nom);
		}
		catch (WDJNIException e)
		{
			throw erreur(e);
		}
	}

	public String getLastFile()
	{
		try
		{
			return WDJNIHelper.callString(MODULE, DERNIER_FICHIER);
		}
		catch (WDJNIException e)
		{
			// On failure the error is reported and an empty string is returned instead of
			// throwing.
			WDErreurManager.signalerErreurJNI(e);
			return "";
		}
	}

	public void setCancelWindow(boolean continuer, String titre, String message)
	{
		try
		{
			WDJNIHelper.callVoid(MODULE, FENETRE_ABANDON, continuer, titre, message);
		}
		catch (WDJNIException e)
		{
			// Errors are reported, not thrown, so a failed cancel-window setup does not propagate
			// to the caller.
			WDErreurManager.signalerErreurJNI(e);
		}
	}

	public WDObjet getParameter(int parametre) throws WDJNIException
	{
		final WDObjet[] valeurs = WDJNIHelper.callForObjects(MODULE, PARAMETRE, parametre);
		// The engine answers with an array; only its first value is used, and an empty array gives
		// null.
		return valeurs.length > 0 ? valeurs[0] : null;
	}

	public boolean setParameter(int parametre, WDObjet valeur) throws WDJNIException
	{
		return WDJNIHelper.callBoolean(MODULE, CHANGE_PARAMETRE, parametre, valeur);
	}

	public String getPrinterInfo(boolean complet) throws PrintException
	{
		try
		{
			return WDJNIHelper.callString(MODULE, INFO_IMPRIMANTE, complet);
		}
		catch (WDJNIException e)
		{
			throw erreur(e);
		}
	}

	/** Début et fin d'un travail (impression d'états). */
	public void start() throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, DEBUT);
	}

	public void finish() throws WDJNIException
	{
		WDJNIHelper.callVoid(MODULE, FIN);
	}

	/** Envoie le document rendu (identifiant rendu par la fonction {@link #DOCUMENT}) à la destination. */
	public void process(long document, boolean liberer) throws WDJNIException
	{
		// The document id is forwarded with liberer as given; nothing in Java frees or tracks it.
		WDJNIHelper.callVoid(MODULE, IMPRIME_DOCUMENT, document, liberer);
	}
}
