package fr.pcsoft.wdjava.ui.utils;

/**
 * Convertisseur de codes touches : mappe les codes touches Android vers des codes de touches virtuels.
 */

public class KeyCodeConverter {
  // Codes virtuels cibles
  private static final int KEY_0 = 48, KEY_9 = 57, KEY_A = 65, KEY_Z = 90;
  private static final int KEY_NUMPAD0 = 96, KEY_F1 = 112;

  // Touches fonctionnelles
  private static final int KEY_BACKSPACE = 8, KEY_TAB = 9, KEY_ENTER = 13, KEY_CLEAR = 12;
  private static final int KEY_SHIFT = 16, KEY_CONTROL = 17, KEY_MENU = 18; // VK_ALT
  private static final int KEY_PAUSE = 19, KEY_CAPITAL = 20, KEY_ESCAPE = 27;
  private static final int KEY_SPACE = 32, KEY_PAGE_UP = 33, KEY_PAGE_DOWN = 34, KEY_END = 35, KEY_HOME = 36;

  // Flèches
  private static final int KEY_LEFT = 37, KEY_UP = 38, KEY_RIGHT = 39, KEY_DOWN = 40;

  private static final int KEY_PRINT_SCREEN = 44, KEY_INSERT = 45, KEY_DELETE = 46;

  // Signes de ponctuation
  private static final int KEY_SEMICOLON = 59, KEY_EQUALS = 61, KEY_BACKQUOTE = 192;
  private static final int KEY_SLASH = 47, KEY_QUOTE = 222;

  // Touches de sélection Windows
  private static final int KEY_LWIN = 91, KEY_RWIN = 92, KEY_APPS = 93;

  // Verrouillage et divers
  private static final int KEY_NUMLOCK = 144, KEY_SCROLL_LOCK = 145;

  private static final int KEY_ANDROID_ONLY_521 = 521, KEY_ANDROID_ONLY_524 = 524;
  private static final int KEY_RESERVED_154 = 154, KEY_RESERVED_155 = 155;

  private KeyCodeConverter() {
  }

  // Convertit un code touche Android en code virtuel, 0 si non mappé
  public static int toVirtualKeyCode(int keyCode) {
    return switch (keyCode) {
      // Chiffres (Android 7-16 -> 48-57)
      case 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 -> (keyCode - 7) + KEY_0;

      // Lettres (Android 29-54 -> 65-90)
      case 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54 -> (keyCode - 29) + KEY_A;

      // Flèches
      case 19 -> KEY_UP;
      case 20 -> KEY_DOWN;
      case 21 -> KEY_LEFT;
      case 22 -> KEY_RIGHT;

      // Edition et contrôle
      case 28 -> KEY_CLEAR;
      case 55 -> KEY_PRINT_SCREEN;
      case 56 -> KEY_DELETE;
      case 62 -> KEY_SPACE;
      case 61 -> KEY_TAB;
      case 67 -> KEY_BACKSPACE;
      case 66 -> KEY_ENTER;
      case 69 -> KEY_INSERT;
      case 112 -> KEY_DELETE;
      case 122 -> KEY_HOME;
      case 123 -> KEY_END;
      case 92 -> KEY_PAGE_UP;
      case 93 -> KEY_PAGE_DOWN;
      case 120 -> KEY_RESERVED_154;

      // Touches système windows
      case 71 -> KEY_LWIN;
      case 72 -> KEY_APPS;
      case 73 -> KEY_RWIN;

      // Modificateurs et divers
      case 59, 60 -> KEY_SHIFT;
      case 113, 114 -> KEY_CONTROL;
      case 57, 58 -> KEY_MENU;     // ALT
      case 111 -> KEY_ESCAPE;
      case 144, 145, 146, 147, 148, 149, 150, 151, 152, 153 -> (keyCode - 144) + KEY_NUMPAD0;     // Pavé numérique
      case 143 -> KEY_NUMLOCK;
      case 115 -> KEY_CAPITAL;
      case 121 -> KEY_PAUSE;
      case 75 -> KEY_QUOTE;
      case 76 -> KEY_SLASH;
      case 74 -> KEY_SEMICOLON;
      case 68 -> KEY_BACKQUOTE;
      case 70 -> KEY_EQUALS;
      case 124 -> -1;

      case 116 -> KEY_SCROLL_LOCK;
      case 117, 118 -> KEY_ANDROID_ONLY_524;

      // Touches fonctions
      case 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142 -> (keyCode - 131) + KEY_F1;

      // Non mappé
      default -> 0;
    };
  }
}
