/*
 * Provides numeric helpers: min and max delegate to NumeriqueUtils, and estNumerique tests a
 * value. numeriqueVersChaine formats a number with a format string inside a named context. A
 * non-numeric value is converted to its string form unchanged. A NumberFormatException during
 * formatting raises an error built from the format and the context name, and the result is an
 * empty string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.numerique.NumeriqueUtils;

public class WDAPINum {
	private static final String[] texts={
		decode(toChars("")),
		decode(toChars(""))
	};
    public static WDObjet min(WDObjet[] objets) {
        return NumeriqueUtils.min(objets);
    }

    public static WDChaine numeriqueVersChaine(WDObjet objet, String  s){
    	WDContexte      ctxLocal = ContexteGestionnaire.ouvrir(texts[0]);
        try
        {
        	// getValeur is taken first, so the numeric test and getDouble act on the underlying
        	// value rather than on the wrapper.
        	WDObjet objet2 = objet.getValeur();
            if(!objet2.isNumerique())
            {
                // A non-numeric value is returned as its string form instead of raising an error.
                return new WDChaine(objet2);
            }
            return new WDChaine(NumeriqueUtils.formater(objet2.getDouble(), s));
        }catch(NumberFormatException numberformatexception){
            // The message fills texts[1] with the rejected format s and the formatted context
            // name.
            WDErreurManager.declencherErreur(MessageFormatter.formater(texts[1],s,MessageFormatter.formater(texts[0])));
            return new WDChaine("");
        }finally{
        	ctxLocal.fermer();
        }
    }

    public static WDBooleen estNumerique(WDObjet objet){
    	boolean result=false;
        if(objet!=null){
        	objet=objet.getValeur();
            // A string is judged by its content through DataConverter.isNumeric, and any other
            // value by isNumerique; a null argument gives false.
            result = objet.isChaine()?DataConverter.isNumeric(objet.getString()):objet.isNumerique();
        }
        return new WDBooleen(result);
    }

    public static WDChaine numeriqueVersChaine(WDObjet objet){
        return numeriqueVersChaine(objet, "");
    }

    public static WDObjet max(WDObjet[] objets) {
        return NumeriqueUtils.max(objets);
    }

    // XOR de chaque caractère avec une clé qui tourne sur cinq valeurs
    private static String decode( char[] chars) {
        int len = chars.length;
        for (int i=0;len>i;i++) {
            char car=chars[i];
            switch(i%5){
				// Unlike the other classes, position 0 is the default case: index 5 gives 5%5=0
				// and XOR 11, while index 3 gives XOR 108.
				case 1:
					car^=12;
					break;
				case 2:
					car^=60;
					break;
				case 3:
					car^=108;
					break;
				case 4:
					car^=76;
					break;
				default:
					car^=11;
					break;
            }
			chars[i]=car;
        }
        return (new String(chars)).intern();
    }

    private static char[] toChars( String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character input is first XORed with 76, decode's key for position 4, and
            // decode then applies 11 at position 0.
            chars[0] = (char) (chars[0] ^ 76);
        }
        return chars;
    }

}
