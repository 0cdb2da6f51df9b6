package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

import java.io.File;

public abstract class DialogProvider
{
	public final static String TYPE_FIRST = decodeChars(encodeChars(""));

	public final static String TYPE_SECOND = decodeChars(encodeChars(""));
	public final static String TYPE_THIRD = decodeChars(encodeChars(""));

	/**
	 * Libellés utilisés par le gestionnaire de dialogue.<br>
	 */
	private static final String[] LABELS = {
			decodeChars(encodeChars(""))
			, decodeChars(encodeChars("")),
			decodeChars(encodeChars(""))
	};

	///////////////////////////////////////////////////////////
	// Code d'icone
	public final static int ICON_THREE = 3;

	///////////////////////////////////////////////////////////
	// Types de boîte
	public final static int TYPE_THREE_BUTTONS = 3;
	public final static int TYPE_TWO_BUTTONS = 2;
	public final static int TYPE_FIVE = 5;
	public final static int TYPE_FIVE_ALT = 5;
	public final static int TYPE_ALL = 1111;
	public final static int TYPE_SIX = 6;
	
	public final static int FLAG_ZERO = 0;

	public final static int FLAG_NONE = 0;
	public final static int FLAG_ONE = 1;
	public final static int FLAG_ONE_ALT = 1;

	public final static int FLAG_TWO = 2;
	public final static int FLAG_TWO_ALT = 2;

	public final static int FLAG_FOUR = 4;
	public final static int FLAG_FOUR_ALT = 4;
	public final static int FLAG_FOUR_BIS = 4;

	public final static int FLAG_ONE_BIS = 1;

	public final static int FLAG_SEVEN = 7;

	public final static int FLAG_64 = 64;

	public final static int FLAG_48 = 48;
	public final static int FLAG_32 = 32;

	/**
	 * Valeur renvoyée par la boîte native lorsqu'elle doit être remplacée par la boîte de repli.<br>
	 */
	public final static int FLAG_65536 = 65536;

	public final static int FLAG_HIGH = 65536;

	protected final static int FLAG_PROTECTED = 1;

	public final static int RESULT_NONE = 0;

	public final static String PLATFORM_TYPE_A = (DeviceUtils.getPlatform() == Platform.ANDROID ? decodeChars(encodeChars("")) : decodeChars(encodeChars("")));

	public final static String PLATFORM_TYPE_B = (DeviceUtils.getPlatform() == Platform.ANDROID ? decodeChars(encodeChars("")) : decodeChars(encodeChars("")));

	///////////////////////////////////////////////////////////
	// Caracteres              
	public final static char BACKSPACE_CHAR = '\b';

	/**
	 * Nom de la classe implémentant le gestionnaire de dialogue.<br>
	 */
	public static String IMPL_CLASS_NAME = decodeChars(encodeChars(""));

	/** Fenêtres du projet qui remplacent les boîtes de dialogue et d'information natives. */
	public final static String CUSTOM_DIALOG_WINDOW = decodeChars(encodeChars(""));
	public final static String CUSTOM_NOTICE_WINDOW = decodeChars(encodeChars(""));

	/**
	 * Instance du Gestionnaire de dialogue.<br>
	 */
	protected static DialogProvider INSTANCE = null;

	public abstract int transferFiles(DialogFactory dialog, File fileToCopy, File targetFile);

	public abstract String buildMessageWithCode(DialogFactory stringer, String message, String action, String nomFichier, String codeErreur, String msgErreur, int iOSError);

	public abstract String buildMessage(DialogFactory dialog, String message, String action, String nomFichier, String codeErreur);

	public abstract String buildTitledMessage(DialogFactory stringer, String message, String action, String nomFichier, String codeErreur, String msgErreur, int iOSError);

	public abstract void showDeferred(String msg, WDCallback listener, boolean undockWindowAction);

	public abstract boolean isButtonAvailable(int iButton, String sCaption);

	/**
	 * Affichage natif d'un message de type MsgBox.<br>
	 * 
	 * @return Le bouton choisi, ou FLAG_65536 si l'affichage de repli doit être utilisé.
	 */
	protected abstract int showNative(int iType, String message, int displayMode, WDFenetre window, WDCallback cb, boolean bMode);

	public abstract int showObjectDialog(String titre, WDObjet value, String[] labels, int[] tStyle, int iSelection, int iValidCancel, int iIcon, String printerError, int x,
			int y);

	public abstract void showObjectDialogAsync(String titre, WDObjet value, String[] labels, int[] tStyle, int iSelection, int iValidCancel, int iIcon, String printerError, int x,
			int y, WDCallback cb);

	protected abstract void showMessage(String msg, WDCallback b, boolean undockWindowAction);

	protected abstract void showAlert(String msg, WDCallback cb, boolean undockWindowAction);

	public abstract boolean showConfirm(String titre, int iButton, WDCallback cb, boolean bReversed);

	public abstract int showChoiceIndex(String titre, int iButton, WDCallback cb, boolean bReversed);

	protected abstract int showIndexed(String titre, int iButton, WDCallback cb, boolean bReversed);

	/**
	 * Affiche le message suivant son type, avec repli sur les boîtes non natives si besoin.<br>
	 * 
	 * @return Le code du bouton choisi, ou -1 pour un type inconnu.
	 */
	private int showDialog(int iButton, String message, String[] labels, int style, CallbackSource w, boolean bThreadSafe)
	{
		String text = null;
		WDCallback hook = null;
		
		// Extrait si besoin la fonction de rappel
		int flag=FLAG_NONE;
		if(w != null && !StringUtils.isEmpty(w.toString()))
		{
			// Les types 0, 1 et 4 utilisent le flag 0, les autres le flag 1
			if (iButton != 0 && iButton != 4 && iButton != 1)
			{
				flag=FLAG_ONE;
			}// if
			hook =WDCallback.findCallbackFlag(w,flag,true);
		}// if

		if (labels != null && labels.length > 0)
		{
			text = message + "\n" + String.join("\n", labels);
		}// if
		else
		{
			text = message;
		}// else
		
		switch (iButton)
		{
			case 0:
			case TYPE_ALL:
			{
				if (showNative(0, text, FLAG_ONE, null, hook,bThreadSafe) == FLAG_65536)
				{
					showDeferred(text,hook,bThreadSafe);
				}// if
				return 1;
			}
			case 1:
			{
				if (showNative(1, text, FLAG_ONE, null, hook,bThreadSafe) == FLAG_65536)
				{
					showMessage(text,hook,bThreadSafe);
				}// if
				return 1;
			}
			case 2:
			{
				int iDefault = style != 0 ? 0 : 1;
				switch (showNative(2, text, iDefault + 1, null, hook,bThreadSafe))
				{
					case 6:
						return 1;
					case FLAG_65536:
						return showChoiceIndex(text, iDefault, hook, bThreadSafe);
					default:
						return 0;
				}// switch
			}
			case 3:
			{
				int iDefault;
				if (style == 0)
				{
					iDefault = 1;
				}// if
				else if (style == 2)
				{
					iDefault = 2;
				}// else if
				else
				{
					iDefault = 0;
				}// else
				switch (showNative(3, text, iDefault + 1, null, hook,bThreadSafe))
				{
					case 6:
						return 1;
					case 7:
						return 0;
					case FLAG_65536:
						return showIndexed(text, iDefault, hook, bThreadSafe);
					default:
						return 2;
				}// switch
			}
			case 4:
			{
				if (showNative(4, text, FLAG_ONE, null, hook,bThreadSafe) == FLAG_65536)
				{
					showAlert(text,hook,bThreadSafe);
				}// if
				return 1;
			}
			case 5:
			{
				int iDefault = style != 0 ? 0 : 1;
				switch (showNative(5, text, iDefault + 1, null, hook,bThreadSafe))
				{
					case 1:
						return 1;
					case FLAG_65536:
						return showConfirm(text, iDefault, hook, bThreadSafe) ? 1 : 0;
					default:
						return 0;
				}// switch
			}
			default:
				return -1;
		}// switch
	}// showDialog()
	
	public final int show(int code, String titre, String[] labels, int defButton)
	{
		return showDialog(code, titre, labels, defButton, null, true);
	}// show()

	/**
	 * Question à deux boutons dont les libellés sont donnés : renvoie l'identifiant (ids) du bouton choisi.
	 */
	public final int showDialog(String message, String titre, String[] labels, int[] ids, int defButton, int cancelButton, int icone, String aide, int delai, int options)
	{
		return show(2, message, labels, defButton) == 1 ? ids[0] : ids[ids.length > 1 ? 1 : 0];
	}
	
	public final int showWithCallback(int iMode, String text, String[] buttons, int iDefButton, CallbackSource w)
	{
		return showDialog(iMode, text, buttons, iDefButton, w, true);
	}// showWithCallback()
	
	public final void showAsync(int buttonType, String titre, String[] labels, int defButton, CallbackSource w)
	{
		showDialog(buttonType, titre, labels, defButton, w, false);
	}// showAsync()

	/**
	 * Affiche une boîte de choix.
	 * 
	 * @param title Titre du message à afficher.
	 * @param value Valeur transmise à la boîte de dialogue.
	 * @param labels Libellés des boutons (collection ou valeur simple, null pour les libellés par défaut).
	 * @param iDef Indice du bouton sélectionné par défaut.
	 * @param iRetColonne Indice du bouton d'annulation.
	 * @param iIcone Type d'icône.
	 * @return
	 */
	public final int showChoice(String title, WDObjet value, WDObjet labels, int iDef, int iRetColonne, String iIcone)
	{
		// Analyse la collection associée à la boîte de dialogue
		String[] tLibelle = null;
		int nNbLabel = 1;
		if (labels == null)
		{
			nNbLabel = 2;
			tLibelle = new String[] { MessageFormatter.getMessage(LABELS[2], new String[0]), MessageFormatter.getMessage(LABELS[1], new String[0]) };
		}// if
		else
		{
			IWDCollection col = labels.checkType(IWDCollection.class);
			if (col != null)
			{
				nNbLabel = (int) col.getNbElementTotal();
				if (nNbLabel == 0)
				{
					tLibelle = new String[] { MessageFormatter.getMessage(LABELS[2], new String[0])};
					nNbLabel = 1;
				}// if
				else
				{
					tLibelle = new String[nNbLabel];
					for (int i = 0; i < nNbLabel; i++)
					{
						tLibelle[i] = col.getElementByIndice(i).getString();
					}// for
				}// else
			}// if
			else
			{
				tLibelle = new String[] { labels.getString() };
			}// else
		}// else

		if (iDef < 0 || iDef >= nNbLabel)
		{
			iDef = iDef < 0 ? 0 : (nNbLabel - 1);
		}// if

		if (iRetColonne < 0 || iRetColonne >= nNbLabel)
		{
			iRetColonne = nNbLabel - 1;
		}// if

		int[] tValBtn = new int[nNbLabel];
		for (int i = 0; i < nNbLabel; i++)
		{
			tValBtn[i] = i + 1;
		}// for

		return showObjectDialog(title, value, tLibelle, tValBtn, iDef, iRetColonne, (iIcone.equals(TYPE_FIRST) ? FLAG_32: (iIcone.equals(TYPE_THIRD)||iIcone.equals(TYPE_THIRD) ? FLAG_48 : FLAG_NONE)), iIcone, RESULT_NONE, RESULT_NONE);
	}// showChoice()

	public abstract int countLabels(String[] labels);
	
	public abstract WDObjet evaluate(String title, WDObjet value);
	
	public abstract WDDate formatDate(WDDate date, String format);
	
	public abstract WDHeure formatTime(WDHeure time, boolean is24h, String format);
	
	public abstract void reportError(String path, String errType, String comment);
	
	public abstract void showError(ErrorReport errorReport);
	
	public abstract void logMessage(String datas, int nTypeMessage);
	
	/**
	 * Renvoie le titre à utiliser pour les boîtes de dialogue.<br>
	 * 
	 * @param window Fenêtre courante (peut être null).
	 * @return
	 */
	public String getWindowTitle(WDFenetre window)
	{
		String titre=AppManager.getInstance().getMessageTitle();
		if (titre==null)
		{
			// Récupère le titre de la fenêtre (si besoin)
			if (DeviceUtils.getPlatform()!=Platform.ANDROID && window!=null && window.isFenetreCree())
			{
				titre = window.getTitreFenetre();
			}// if
			else
			{
				titre="";
			}// else
		}// if
		
		return titre;
	}// getWindowTitle()

	/**
	 * Renvoie l'instance du DialogProvider.<br>
	 * L'implémentation est chargée dynamiquement à partir de IMPL_CLASS_NAME.<br>
	 * 
	 * @return Instance du DialogProvider.<br>
	 */
	public static synchronized DialogProvider getInstance()
	{
		if (INSTANCE == null)
		{
			if (UiThreadHelper.isDisabledByDefault())
			{
				INSTANCE = new ConsoleDialogueManager();
			}// if
			else
			{
				try
				{
					Class<?> cls = Class.forName(IMPL_CLASS_NAME);
					INSTANCE = (DialogProvider) cls.newInstance();
				}// try
				catch (Exception e)
				{
					DebugAssertLog.logError(LABELS[0], e);
					INSTANCE = new ConsoleDialogueManager();
				}// catch
			}// else
		}// if

		return INSTANCE;
	}// getInstance()
	
	////////////////////////////////////////////////////////////////////////
	// ENCODAGE
	private static String decodeChars(char[] tCar)
	{
		for (int i = 0, n = tCar.length; n > i; i++)
		{
			char c = tCar[i];
			switch (i % 5)
			{
			case 0:
				c ^= (char) (68);
				break;
			case 1:
				c ^= (char) (2);
				break;
			case 2:
				c ^= (char) (104);
				break;
			case 3:
				c ^= (char) (76);
				break;
			default:
				c ^= (char) (93);
			}// switch
			tCar[i] = c;
		}// for
		return new String(tCar).intern();
	}// decodeChars()
	
	private static char[] encodeChars(String chaine)
	{
		char[] table=chaine.toCharArray();
		if(table.length == 1)
		{
			table[0]^=(char)93;
		}// if
		return table;
	}// encodeChars()
}// class DialogProvider
