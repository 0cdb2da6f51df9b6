package fr.pcsoft.wdjava.action;

/**
 * Constantes des actions prédéfinies.
 *
 * @see WDActionPredefinie
 */
public interface WDActionCodes {

  /** Action sans effet */
  int NONE = 0;
  /** Fermeture de la fenêtre courante*/
  int CLOSE_WINDOW = 1;
  /** Fermeture de l'application, avec confirmation éventuelle par message */
  int CONFIRM_CLOSE = 2;
  /** Ouverture d'une fenêtre */
  int OPEN_WINDOW = 3;
  int BROWSE_FILE = 16;
  int BROWSE_SAVE = 17;
  int BROWSE_FOLDER = 19;
  /** Exécution du programme externe indiqué */
  int RUN_PROCESS = 28;
  /** Remise à zéro de la fenêtre courante*/
  int REFRESH_WINDOW = 31;
  /** Aucune opération */
  int NO_OP = 34;
  /** Déclenche le code d'un bouton passé en paramètre */
  int CHAMP_PCODE = 15;
  int RESERVED_20 = 20;
  int RESERVED_21 = 21;
  /** Capture de l'écran de la fenêtre courante*/
  int CAPTURE_SCREEN = 27;
  /** Copie dans le presse-papier la sélection */
  int COPY = 9;
  /** Coupe dans le presse-papier la sélection */
  int CUT = 10;
  /** Colle le contenu du presse-papier */
  int PASTE = 11;

  /** Maximise la fenêtre courante*/
  int MAXIMIZE = 6;
  /** Iconise la fenêtre courante*/
  int MINIMIZE = 7;
  /** Restaure la fenêtre courante*/
  int RESTORE = 8;
  int PCODE = 18;
  /** Affiche un message*/
  int SHOW_MESSAGE = 33;
  /** Appelle une procédure (callback) */
  int CALLBACK_PROC = 1001;
  /** Appelle une procédure (callback) */
  int CALLBACK_PROC_ID = 1000;
  int DISPATCH = 29;
  /** Restaure la fenêtre si elle est maximisée, la maximise sinon.*/
  int TOGGLE_MAXIMIZE = 35;
  /** Ferme la fenêtre avec une valeur en retour.*/
  int CLOSE_WITH_RETURN = 36;

}
