/*
 * Exposes notification calls as static methods that each open a named context, hand the work to
 * NotificationHelper, and close the context in a finally block. Posting, updating and cancelling
 * share getNotification to check that the argument is a WDNotification. For those three calls a
 * NotificationException becomes a reported error and a false result. Deleting a category instead
 * goes through traiterException and returns the exception's own return value. Context names and
 * message templates come from the texts table, which is built once when the class loads.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.notification.NotificationCategorieAllocator;
import fr.pcsoft.wdjava.notification.NotificationException;
import fr.pcsoft.wdjava.notification.NotificationHelper;
import fr.pcsoft.wdjava.notification.WDNotification;

public class WDAPINotification {
	/**
	 * Built at class load by passing each literal through toChars and then decode. Methods look
	 * entries up by fixed index, so reordering the entries changes which context name or message
	 * each method uses.
	 */
	private static final String[] texts = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
    /**
     * When the object is null or not a WDNotification, an error is raised and null is returned.
     * The parameter i is the argument position placed in the first message, and all callers pass
     * 1. getNomType is only called on a non-null object; otherwise an empty name is used.
     */
    private static final WDNotification getNotification(WDObjet objet, int   i) {
        WDNotification notification = objet != null ? objet.checkType(WDNotification.class) : null;
        if(notification==null){
            WDErreurManager.declencherErreur(new String[]{MessageFormatter.formater(texts[2],String.valueOf(i)),MessageFormatter.formater(texts[0], objet!=null?objet.getNomType():"",MessageFormatter.getTexte(texts[1], new String[0]))});
        }
        return notification;
    }

    public static WDBooleen notifAjoute(WDObjet objet){
        // Opened before the try so the finally block can close it without a null check; every exit
        // path, including a failed post, closes it.
        WDContexte contexteLocal  = ContexteGestionnaire.ouvrir(texts[7], true);
        try {
            NotificationHelper.postNotification(getNotification(objet, 1));
            return new WDBooleen(true);
        } catch (NotificationException e) {
            // The error is reported against the local context and the method returns false instead
            // of letting the exception escape.
            WDErreurManager.signalerErreur(contexteLocal, e.getMessage(), e.getDetail());
            return new WDBooleen(false);
        } finally {
            contexteLocal.fermer();
        }
    }

    public static WDObjet notifListeCategorie(){
        // Opened inside the try, so if ouvrir itself fails the variable stays null and the finally
        // block skips closing it.
        WDContexte contexteLocal  = null;
        try {
          contexteLocal = ContexteGestionnaire.ouvrir(texts[5], true);
          // Wraps the channel list in a WDTableauSimple whose elements are built by
          // NotificationCategorieAllocator. Nothing is caught here, so a failure escapes after the
          // context is closed.
          return new WDTableauSimple(NotificationHelper.getChannels(),new NotificationCategorieAllocator());
        } finally {
            if(contexteLocal!=null) {
                contexteLocal.fermer();
            }
        }
    }

    public static WDBooleen notifModifie(WDObjet objet){
        WDContexte    c = ContexteGestionnaire.ouvrir(texts[6], true);
        try {
            NotificationHelper.updateNotification(getNotification(objet, 1));
            return new WDBooleen(true);
        } catch (NotificationException e) {
            WDErreurManager.signalerErreur(c, e.getMessage(), e.getDetail());
            return new WDBooleen(false);
        } finally {
            c.fermer();
        }
    }

    public static WDBooleen notifSupprime(WDObjet objet){
        WDContexte    c = ContexteGestionnaire.ouvrir(texts[3], true);
        try {
            NotificationHelper.cancelNotification(getNotification(objet, 1));
            return new WDBooleen(true);
        } catch (NotificationException e) {
            WDErreurManager.signalerErreur(c, e.getMessage(), e.getDetail());
            return new WDBooleen(false);
        } finally {
            c.fermer();
        }
    }

    public static WDObjet notifSupprimeCategorie(String s){
        WDContexte contexteLocal  = ContexteGestionnaire.ouvrir(texts[4], true);
        try {
            NotificationHelper.deleteChannel(s);
            return new WDBooleen(true);
        } catch (NotificationException e) {
            // Unlike the other methods, the failure goes to traiterException, and the result comes
            // from the exception's getValeurRetour instead of a fixed false.
            WDErreurManager.traiterException(e);
            return new WDBooleen(e.getValeurRetour());
        } finally {
            contexteLocal.fermer();
        }
    }

    // XOR de chaque caractère avec une clé qui tourne sur cinq valeurs
    private static String decode( char[] chars) {
        int len = chars.length;
        for (int i=0;len>i;i++) {
            char car=chars[i];
            // The key depends on position: index 7 gives 7%5=2 and XOR 91, while index 4 falls to
            // the default and XOR 87.
            switch(i%5){
    			case 0:
    				car^=123;
    				break;
    			case 1:
    				car^=73;
    				break;
    			case 2:
    				car^=91;
    				break;
    			case 3:
    				car^=53;
    				break;
    			default:
    				car^=87;
    				break;
            }
			chars[i]=car;
        }
        // Interning lets equal decoded texts share one String instance.
        return (new String(chars)).intern();
    }

    private static char[] toChars( String s) {
        char[] chars = s.toCharArray();
        // A one-character input is first XORed with 87, the key decode uses at position 4. Decode
        // then XORs position 0 with 123, so that single character ends up XORed with both keys.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 87);
        }
        return chars;
    }
}
