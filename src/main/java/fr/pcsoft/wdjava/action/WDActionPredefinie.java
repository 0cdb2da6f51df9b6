/*
 * Turns a numeric action code into a concrete operation and reports whether the code was handled.
 * Most actions work on the window of the current call context, which comes from WDAppelContexte:
 * closing, resizing, screen capture, reset, clipboard on the previous field, and browsing the
 * window's file. Other actions open windows, quit the application, run an external process, show a
 * message or call a procedure. Actions that need arguments first check the count through
 * checkParameterCount, which reports problems through WDErreurManager. Private helpers return
 * their own boolean, and the dispatcher passes it back unchanged.
 */
package fr.pcsoft.wdjava.action;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.bouton.BoutonOptions;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

/**
 * Implémentation des actions « prédéfinies » WinDev.
 *
 * <p>Le dispatcher {@link #executeActionPredefinie(int, WDObjet[])} traduit
 * les codes {@link WDActionCodes} en opérations natives :</p>
 * <ul>
 *   <li>Actions sur la fenêtre courante (fermeture, ouverture, maximisation,
 *       iconisation, restauration, capture d'écran, remise à zéro) ;</li>
 *   <li>Fermeture de l'application avec confirmation éventuelle ;</li>
 *   <li>Presse-papier sur le champ précédent (Copy, Cut, Paste) ;</li>
 *   <li>Exécution de processus externe (RunProcess) — sans effet sous Android ;</li>
 *   <li>Affichage de message (ShowMessage) ;</li>
 *   <li>Appel de procédure callback (CallbackProc, CallbackProcId) ;</li>
 *   <li>Délégation à {@link ActionDispatcher} ;</li>
 *   <li>Parcours du fichier lié à la fenêtre courante.</li>
 * </ul>
 */
public class WDActionPredefinie implements WDActionCodes {
  /**
   * Messages d'erreur.
   */
  private static final String[] ERROR_MESSAGES = {
      /* 0 */ decryptString(stringToChars("")),

      /* 1 */ decryptString(stringToChars(""))
  };

  /**
   * Asks for confirmation only when the first parameter is true, using the second parameter as the
   * message text. If the dialog returns a non-zero value, or no dialog is shown, the application
   * is terminated and true is returned.
   */
  private static boolean confirmClose(WDObjet[] p) {
    checkParameterCount(2, p);
    int i = 1;
    if (p[0].getBoolean()) {
      i = DialogProvider.getInstance().show(2, p[1].getString(), new String[0], 1);
    }
    // i starts at 1, so when no confirmation is requested the application closes straight away.
    if (i != 0) {
      AppManager.getInstance().terminate(false);
      return true;
    }
    return false;
  }

  /**
   * Exécute une action prédéfinie identifiée par son code.
   * <p>
   * Chaque action attend un nombre spécifique de paramètres dans le tableau
   * <code>parametres</code> (vérifié via {@link #checkParameterCount(int, WDObjet[])} pour
   * certaines).
   * </p>
   *
   * @param execCode    le code de l'action à réaliser
   * @param parametres paramètres éventuels requis par l'action (peut être <code>null</code>)
   * @return <code>true</code> si l'action a été exécutée avec succès, <code>false</code> sinon
   */
  public static boolean executeActionPredefinie(int execCode, WDObjet[] parametres) {
    // Cases that only break fall through to the final return true. True therefore means the code
    // was recognised, not that something happened. For example, REFRESH_WINDOW with no current
    // window still returns true.
    switch (execCode) {
      case NONE:
        break;
      case CLOSE_WINDOW:
        return windowAction(execCode, parametres);
      case CONFIRM_CLOSE:
        return confirmClose(parametres);
      case COPY:
      case CUT:
      case PASTE:
        return clipboardAction(execCode, parametres);
      case OPEN_WINDOW:
        checkParameterCount(1, parametres);
        // On Android the window opens in child (FILLE) mode; on every other platform it opens
        // modal.
        if (DeviceUtils.getPlatform() == Platform.ANDROID) {
          WDFenetre.ouvrirFenetre(parametres[0], WindowMode.FILLE, null);
        } else {
          WDFenetre.ouvrirFenetre(parametres[0], WindowMode.MODALE, null);
        }
        break;
      case BROWSE_FILE:
      case BROWSE_SAVE:
      case PCODE:
      case BROWSE_FOLDER:
        return fileBrowseAction(execCode, parametres);
      case RUN_PROCESS:
        return runProcess(parametres);
      case CHAMP_PCODE:
        checkParameterCount(1, parametres);
        // 18 has the same value as the PCODE constant. If the parameter is not a BoutonOptions,
        // nothing runs but the case still returns true.
        if (parametres[0] instanceof BoutonOptions) {
          ((ChampControl) parametres[0]).appelPCode(18);
        }
        break;
      case RESERVED_20:
      case RESERVED_21:
      case DISPATCH:
        return ActionDispatcher.dispatch(execCode, parametres);
      case CAPTURE_SCREEN:
      case MAXIMIZE:
      case MINIMIZE:
      case RESTORE:
      case TOGGLE_MAXIMIZE:
      case CLOSE_WITH_RETURN:
        return windowAction(execCode, parametres);
      case REFRESH_WINDOW:
        WDContexte contexte = WDAppelContexte.getContexte();
        WDObjet objet = contexte.getCurrentWindow();
        if (objet != null) {
          ((WDFenetre) objet).raz(true);
        }
        break;
      case SHOW_MESSAGE:
        checkParameterCount(1, parametres);
        DialogProvider.getInstance().show(0, parametres[0].getString(), new String[0], 0);
        break;
      case CALLBACK_PROC:
      case CALLBACK_PROC_ID:
        checkParameterCount(1, parametres);
        // The first parameter is the procedure and the rest become its arguments. For example, 3
        // parameters give a procedure plus 2 arguments. The copy relies on at least one parameter
        // being present.
        WDObjet[] p = new WDObjet[parametres.length - 1];
        System.arraycopy(parametres, 1, p, 0, p.length);
        WDCallback.executeProc(parametres[0], p);
        break;
      case NO_OP:
        break;
      default:
        // Unknown codes are reported with the code inserted into message 0, and false is returned.
        WDErreurManager.raiseError(MessageFormatter.getFormattedString(ERROR_MESSAGES[0],
            String.valueOf(execCode)));
        return false;
    }
    return true;
  }

  /**
   * Needs three parameters: program, argument string and a wait flag. On Android it returns false
   * before any parameter check.
   */
  private static boolean runProcess(WDObjet[] p) {
    if (DeviceUtils.getPlatform() == Platform.ANDROID) {
      // Pas d'exec de processus sous Android
      return false;
    }
    checkParameterCount(3, p);
    try {
      // The two strings are joined, trimmed and split on whitespace runs. For example, "app" and
      // "-a  -b" give [app, -a, -b]. Quoting is not honoured, so an argument containing spaces is
      // split up.
      String commandLine = p[0].getString() + " " + p[1].getString();
      Process proc = new ProcessBuilder(commandLine.trim().split("\\s+")).redirectErrorStream(true).start();
      // The merged stdout/stderr stream is read to its end before waitFor, so a child that fills
      // its output pipe cannot block while being waited on.
      if (p[2].getBoolean()) {
        StreamUtils.readAllBytes(proc.getInputStream());
        proc.waitFor();
      }
      return true;
    }
    catch (Exception e) {
      // Any failure, such as a missing program, an I/O error or an interruption, is returned as
      // false rather than raised.
      return false;
    }
  }

  /**
   * Applies the clipboard operation to the window's previous field, which is named by a string and
   * resolved through WDIndirection. Returns false if there is no window, no previous field, or the
   * resolved object is not a field.
   */
  private static boolean clipboardAction(int execCode, WDObjet[] parametres) {
    WDContexte contexte = WDAppelContexte.getContexte();
    WDObjet objet = contexte.getCurrentWindow();
    if (objet != null) {
      String withoutValue = ((WDFenetre) objet).getChampPrecedent();
      if (withoutValue != null) {
        objet = WDIndirection.get2(withoutValue, 4);
        if (objet != null && objet.isChamp()) {
          switch (execCode) {
            case COPY:
              ((ChampControl) objet).copier();
              break;
            case CUT:
              ((ChampControl) objet).couper();
              break;
            case PASTE:
              ((ChampControl) objet).coller();
              break;
            default:
              return false;
          }
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Vérifie qu'un nombre minimal de paramètres est présent dans le tableau.
   */
  protected static void checkParameterCount(int minimumCount, WDObjet[] objets) {
    // A null array counts as zero parameters. Only a count below the minimum raises an error, with
    // the minimum and the actual count filled into message 1.
    int parametreCount = 0;
    if (objets != null) {
      parametreCount = objets.length;
    }
    if (parametreCount < minimumCount) {
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(ERROR_MESSAGES[1],
          String.valueOf(minimumCount), String.valueOf(parametreCount)));
    }
  }

  /**
   * Returns true whenever a current window exists, even for a code with no matching case. It
   * returns false only when there is no window.
   */
  private static boolean windowAction(int actionCode, WDObjet[] parametres) {
    WDContexte contexte = WDAppelContexte.getContexte();
    WDObjet object = contexte.getCurrentWindow();
    if (object != null) {
      WDFenetre fenetre = ((WDFenetre) object);
      switch (actionCode) {
        case CLOSE_WINDOW:
          fenetre.ferme(true, true, null);
          break;
        case MAXIMIZE:
          fenetre.maximise();
          break;
        case MINIMIZE:
          fenetre.iconise();
          break;
        case RESTORE:
          fenetre.restaure();
          break;
        case CAPTURE_SCREEN:
          fenetre.captureEcran();
          break;
        case TOGGLE_MAXIMIZE:
          if (fenetre.isMaximisee()) {
            fenetre.restaure();
          } else {
            fenetre.maximise();
          }
          break;
        case CLOSE_WITH_RETURN:
          // The return value is stored before ferme is called, so it is set when the window
          // closes. With no parameter the window closes without setting one.
          if (parametres != null && parametres.length > 0) {
            fenetre.setValeurRenvoyee(parametres[0]);
          }
          fenetre.ferme(true, true, null);
          break;
        default:
          break;
      }
      return true;
    }
    return false;
  }

  /**
   * Passes the action code and the current window's browsed file and item to the DatabaseSession
   * of the current context, and returns that session's result. Returns false when there is no
   * window.
   */
  private static boolean fileBrowseAction(int actionCode, WDObjet[] parametres) {
    WDContexte contexte = WDAppelContexte.getContexte();
    WDObjet object = contexte.getCurrentWindow();
    if (object != null) {
      return WDAppelContexte.getContexteRequired(DatabaseSession.class)
          .browse(actionCode, ((WDFenetre) object).getFichierParcouru(),
              ((WDFenetre) object).getRubriqueParcourue());
    }
    return false;
  }

  /**
   * XORs each char in place with one of five keys, chosen by index mod 5, then interns the result.
   * The caller's array is overwritten.
   */
  private static String decryptString(char[] src) {
    final int length = src.length;
    for (int i = 0; length > i; ++i) {
      switch (i % 5) {
        case 0:
          src[i] = (char) (117 ^ src[i]);
          break;
        case 1:
          src[i] = (char) (61 ^ src[i]);
          break;
        case 2:
          src[i] = (char) (125 ^ src[i]);
          break;
        case 3:
          src[i] = (char) (99 ^ src[i]);
          break;
        default:
          src[i] = (char) (113 ^ src[i]);
      }
    }
    return new String(src).intern();
  }

  /**
   * A one-character input has that char XORed with 0x71 before decryptString processes it. Longer
   * inputs are returned unchanged.
   */
  private static char[] stringToChars(final String str) {
    final char[] a = str.toCharArray();
    if (a.length == 1) {
      a[0] ^= '\u0071';
    }
    return a;
  }
}
