/*
 * Numeric built-ins covering trigonometry in degrees, logarithms, rounding, roots and powers,
 * factorial, bitwise helpers on 32-bit ints, and integer and fractional parts. Functions on
 * WDObjet inspect the value's kind through checkType or getValeur and build a result of matching
 * kind. Integer results become a WDEntier4 when they fit in an int and a WDEntier8 otherwise.
 * Several functions open a named context with ContexteGestionnaire.ouvrir(name, false) and release
 * it in finally, while the plain double functions open none. Errors are raised through
 * WDErreurManager, with messages keyed from the CHAINES table.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.NumericValue;

import java.math.BigDecimal;

public class WDAPIMath {
   /**
    * Context names and message keys are decoded once at class load, and each function uses a fixed
    * index.
    */
   private static final String[] CHAINES = {dechiffrer(preparer("")),
         dechiffrer(preparer("")), dechiffrer(preparer("")),
         dechiffrer(preparer("")), dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")), dechiffrer(preparer("")),
         dechiffrer(preparer("")), dechiffrer(preparer("")),
         dechiffrer(preparer("")), dechiffrer(preparer("")),
         dechiffrer(preparer(""))};

   public static WDObjet abs(WDObjet valeur) {
      // There are three result kinds. A WDNumerique keeps its own type through creerValeur on the
      // absolute BigDecimal, a real stays a WDReel, and anything else is handled as a long.
      NumericValue nombre = valeur.checkType(NumericValue.class);
      WDObjet resultat;
      if (nombre != null) {
         if (nombre instanceof WDNumerique) {
            resultat = ((WDNumerique)nombre).creerValeur(nombre.getBigDecimal().abs());
         } else if (valeur.isReel()) {
            resultat = new WDReel(StrictMath.abs(valeur.getDouble()));
         } else {
            long v = StrictMath.abs(valeur.getLong());
            // Narrowing example: -5 gives 5 as a WDEntier4, while -3000000000 gives 3000000000,
            // which is above 2147483647 and so becomes a WDEntier8.
            resultat = v >= -2147483648L && v <= 2147483647L ? new WDEntier4(v) : new WDEntier8(v);
         }
      } else {
         // Non-numeric input raises an error and yields null.
         WDErreurManager.declencherErreur(MessageFormatter.getMessage(CHAINES[7], "", MessageFormatter.getMessage(CHAINES[9])));
         resultat = null;
      }

      return resultat;
   }

   public static WDReel arcCosinus(double valeur) {
      // acos returns radians, which are converted to degrees: an input of 0 gives 90, and 1 gives
      // 0.
      return new WDReel(StrictMath.toDegrees(StrictMath.acos(valeur)));
   }

   public static WDReel arcSinus(double valeur) {
      return new WDReel(StrictMath.toDegrees(StrictMath.asin(valeur)));
   }

   public static WDReel arcTang(double valeur) {
      return new WDReel(StrictMath.toDegrees(StrictMath.atan(valeur)));
   }

   public static WDReel arcTang2(double y, double x) {
      // atan2 picks the quadrant from both signs. So y = 1, x = -1 gives 135, rather than the -45
      // that arcTang(-1) returns.
      return new WDReel(StrictMath.toDegrees(StrictMath.atan2(y, x)));
   }

   public static WDObjet arrondi(WDObjet valeur) {
      return arrondi(valeur, 0);
   }

   public static WDObjet arrondi(WDObjet valeur, int decimales) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[12], false);

      WDObjet resultat;
      try {
         // The three rounding functions differ only in their context name and the mode code passed
         // to Calcul.arrondir: 4 here, 3 for arrondiInferieur and 2 for arrondiSuperieur.
         resultat = fr.pcsoft.wdjava.matrix.Calcul.arrondir(valeur, decimales, 4);
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDObjet arrondiInferieur(WDObjet valeur) {
      return arrondiInferieur(valeur, 0);
   }

   public static WDObjet arrondiInferieur(WDObjet valeur, int decimales) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[8], false);

      WDObjet resultat;
      try {
         resultat = fr.pcsoft.wdjava.matrix.Calcul.arrondir(valeur, decimales, 3);
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDObjet arrondiSuperieur(WDObjet valeur) {
      return arrondiSuperieur(valeur, 0);
   }

   public static WDObjet arrondiSuperieur(WDObjet valeur, int decimales) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[3], false);

      WDObjet resultat;
      try {
         resultat = fr.pcsoft.wdjava.matrix.Calcul.arrondir(valeur, decimales, 2);
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDReel coTang(double angle) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[4], false);
      // The cast truncates toward zero. For 270, the quotient is 3 and reste is 0; for 100, the
      // quotient is 1 and reste is 10.
      long quotient = (long)(angle / 90.0D);
      double reste = angle - (double)quotient * 90.0D;

      try {
         // At odd multiples of 90 degrees the cotangent is zero; at multiples of 180 it is undefined.
         if (reste == 0.0D) {
            // Worked cases: 270 has an odd quotient of 3 and returns 0, while 180 (quotient 2) and
            // 0 (quotient 0) both raise the error.
            if (quotient % 2L != 0L) {
               return new WDReel(0);
            }

            WDErreurManager.declencherErreur(MessageFormatter.getMessage(CHAINES[5], new String[0]));
         }

         // Converts degrees to radians by hand; 45 gives 1 / tan(pi/4), which is about 1.
         return new WDReel(1.0D / StrictMath.tan(angle * StrictMath.PI / 180.0D));
      } finally {
         wdContexte.liberer();
      }
   }

   public static WDReel cosinus(double angle) {
      // The angle is in degrees: 60 gives about 0.5.
      return new WDReel(StrictMath.cos(StrictMath.toRadians(angle)));
   }

   public static WDReel exp(double valeur) {
      return new WDReel(StrictMath.exp(valeur));
   }

   public static WDObjet factorielle(int n) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[11], false);

      WDObjet resultat;
      try {
         // 20! = 2432902008176640000 is the largest factorial that fits in a long. From 21 on, the
         // result is positive infinity as a WDReel, and this early return still runs the finally
         // block.
         if (n > 20) {
            WDObjet infini = new WDReel(Double.POSITIVE_INFINITY);
            return infini;
         }

         long v = fr.pcsoft.wdjava.matrix.Calcul.factorielle(n);
         // 12! = 479001600 fits an int and gives a WDEntier4, while 13! = 6227020800 needs a
         // WDEntier8.
         resultat = v >= -2147483648L && v <= 2147483647L ? new WDEntier4(v) : new WDEntier8(v);
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDEntier4 construitEntier(int fort, int faible) {
      // Each half is masked to 16 bits before combining, so a negative faible cannot spill into
      // the high half. For example, fort 1 with faible 2 gives 65538, and fort 0 with faible -1
      // gives 65535.
      return new WDEntier4((fort & '\uffff') << 16 | faible & '\uffff');
   }

   public static WDReel ln(double valeur) {
      return new WDReel(StrictMath.log(valeur));
   }

   public static WDReel log(double valeur) {
      // Computes the base-10 logarithm as ln(x)/ln(10). For 1000 the double result is close to 3
      // but not necessarily exactly 3.
      return new WDReel(StrictMath.log(valeur) / StrictMath.log(10.0D));
   }

   public static WDEntier4 nonBinaire(int valeur) {
      // Every bit is flipped, so 5 gives -6.
      return new WDEntier4(~valeur);
   }

   public static WDEntier4 ouBinaire(int valeur1, int valeur2) {
      return new WDEntier4(valeur1 | valeur2);
   }

   public static WDEntier4 ouExclusifBinaire(int valeur1, int valeur2) {
      return new WDEntier4(valeur1 ^ valeur2);
   }

   public static WDEntier4 etBinaire(int valeur1, int valeur2) {
      return new WDEntier4(valeur1 & valeur2);
   }

   public static WDObjet partieDecimale(WDObjet valeur) {
      NumericValue nombre = valeur.checkType(NumericValue.class);
      WDObjet resultat;
      if (nombre != null) {
         if (nombre instanceof WDNumerique) {
            // The fractional part is the absolute gap between the double value and its int value,
            // so it is not negative. A WDNumerique gets the result back through creerValeur.
            resultat = ((WDNumerique)nombre).creerValeur(BigDecimal.valueOf(StrictMath.abs(valeur.getDouble() - (double)valeur.getInt())));
         } else if (valeur.isReel()) {
            resultat = new WDReel(StrictMath.abs(valeur.getDouble() - (double)valeur.getInt()));
         } else {
            // Integer kinds have no fractional part, so the result is 0.
            resultat = new WDEntier4(0);
         }
      } else {
         WDErreurManager.declencherErreur(MessageFormatter.getMessage(CHAINES[7], "", MessageFormatter.getMessage(CHAINES[10])));
         resultat = null;
      }

      return resultat;
   }

   public static WDObjet partieEntiere(WDObjet valeur) {
      WDObjet ret = valeur.getValeur();
      WDObjet resultat;
      if (ret.isNumerique()) {
         BigDecimal decimal = BigDecimal.valueOf(ret.getDouble());
         // setScale with mode 3, BigDecimal.ROUND_FLOOR, rounds toward negative infinity: 2.7
         // gives 2 and -2.5 gives -3.
         long v = decimal.setScale(0, 3).longValue();
         resultat = v >= -2147483648L && v <= 2147483647L ? new WDEntier4(v) : new WDEntier8(v);
      } else {
         WDErreurManager.declencherErreur(MessageFormatter.getMessage(CHAINES[7], "", MessageFormatter.getMessage(CHAINES[6])));
         // Non-numeric input raises an error and still returns 0 as a WDEntier4.
         resultat = new WDEntier4(0);
      }

      return resultat;
   }

   public static WDEntier4 poidsFaible(int valeur) {
      // Shifting left and then arithmetically right keeps the low 16 bits, sign-extended. For
      // example, 0x0001FFFF gives -1 and 0x00030002 gives 2.
      return new WDEntier4(valeur << 16 >> 16);
   }

   public static WDEntier4 poidsFort(int valeur) {
      // The arithmetic shift keeps the sign: 0x00030002 gives 3 and 0x80000000 gives -32768.
      return new WDEntier4(valeur >> 16);
   }

   public static WDReel puissance(double valeur, double exposant) {
      // Uses Math.pow rather than StrictMath, so results may vary in the last bit between
      // platforms.
      WDReel resultat = new WDReel(Math.pow(valeur, exposant));
      return resultat;
   }

   public static WDReel racine(double valeur) {
      // Math.sqrt returns NaN for a negative input, and no error is raised here.
      return new WDReel(Math.sqrt(valeur));
   }

   public static WDReel racine(double valeur, double ordre) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[2], false);
      int signe = 1;

      WDReel resultat;
      try {
         if (ordre == 0.0D) {
            WDErreurManager.declencherErreur(MessageFormatter.getMessage(CHAINES[1], new String[0]));
         }

         // An even root of a negative number is an error; an odd root keeps the sign.
         if (valeur < 0.0D && ordre / 2.0D == (short)((int)ordre) / 2) {
            WDErreurManager.declencherErreur(MessageFormatter.getMessage(CHAINES[0], new String[0]));
         } else if (valeur < 0.0D) {
            signe = -1;
            valeur = -valeur;
         }

         // In the odd case, the root is taken of the positive value and the sign is put back:
         // valeur -8 with ordre 3 becomes 8^(1/3), about 2, and then about -2.
         resultat = new WDReel(Math.pow(valeur, 1.0D / ordre) * (double)signe);
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDReel sinus(double angle) {
      // The angle is in degrees: 30 gives about 0.5.
      return new WDReel(StrictMath.sin(StrictMath.toRadians(angle)));
   }

   public static WDReel tang(double angle) {
      // The angle is converted with toRadians; 45 gives about 1.
      return new WDReel(StrictMath.tan(StrictMath.toRadians(angle)));
   }

   // Decodes a string with a repeating five-value XOR key.
   private static String dechiffrer(char[] caracteres) {
      int longueur = caracteres.length;

      // Rewrites the array in place, XORing each character with the key picked by its index modulo
      // 5: index 5 uses 29 again and index 8 uses 94.
      for(int index = 0; longueur > index; ++index) {
         char caractere = caracteres[index];
         byte cle;
         switch(index % 5) {
         case 0:
            cle = 29;
            break;
         case 1:
            cle = 85;
            break;
         case 2:
            cle = 117;
            break;
         case 3:
            cle = 94;
            break;
         default:
            cle = 119;
         }

         caracteres[index] = (char)(caractere ^ cle);
      }

      // intern returns the pooled instance, so equal decoded strings share one object.
      return (new String(caracteres)).intern();
   }

   private static char[] preparer(String chaine) {
      char[] caracteres = chaine.toCharArray();
      // Only a one-character input is XORed first with 119 and then, in dechiffrer, with the
      // index-0 key 29.
      if (caracteres.length == 1) {
         caracteres[0] = (char)(caracteres[0] ^ 119);
      }

      return caracteres;
   }
}
