/*
 * Provides global email variables as lazily created WDJNIVariable instances, one per field. Each
 * getter creates its variable on first call, stores it in a static field and returns that same
 * object on later calls. Every variable is built with the first argument 10 and a field-specific
 * second number. The third argument is WDChaine.getJNIType() for text fields, or the constant 8 or
 * 1 for the other fields.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIVariable;

public class WDVariableEmail {

    /**
     * Each field stays null until its getter first runs and then keeps that variable for the life
     * of the class. Nothing here resets them.
     */
    private static WDObjet expediteur = null;
    private static WDObjet adresseExpediteur = null;
    private static WDObjet sujet = null;
    private static WDObjet attache = null;
    private static WDObjet message = null;
    private static WDObjet nbDestinataire = null;
    private static WDObjet destinataire = null;
    private static WDObjet enDehors = null;
    private static WDObjet erreur = null;
    private static WDObjet nbCci = null;
    private static WDObjet cci = null;
    private static WDObjet nbBcc = null;
    private static WDObjet bcc = null;
    private static WDObjet html = null;
    private static WDObjet nbAttache = null;
    private static WDObjet identifiantAttache = null;
    private static WDObjet attacheContentType = null;
    private static WDObjet attacheContentDescription = null;
    private static WDObjet priorite = null;
    private static WDObjet accuseReception = null;
    private static WDObjet confirmationLecture = null;
    private static WDObjet confidentialite = null;
    private static WDObjet source = null;
    private static WDObjet nbCc = null;
    private static WDObjet cc = null;
    private static WDObjet texteBrut = null;
    private static WDObjet messageId = null;
    private static WDObjet reference = null;
    private static WDObjet categorie = null;
    private static WDObjet dateReception = null;

    public static final WDObjet getNbAttache() {
        if (nbAttache == null) {
            // Uses third argument 8, like the other count getters and getErreur, getPriorite and
            // getConfidentialite.
            nbAttache = new WDJNIVariable(10,
                    5, 8);
        }
        return nbAttache;
    }

    public static final WDObjet getDateReception() {
        if (dateReception == null) {
            // Built with the string JNI type even though the field holds a reception date, so it
            // is read as text.
            dateReception = new WDJNIVariable(10,
                    2, WDChaine.getJNIType());
        }
        return dateReception;
    }

    public static final WDObjet getErreur() {
        if (erreur == null) {
            erreur = new WDJNIVariable(10,
                    10, 8);
        }
        return erreur;
    }

    public static final WDObjet getTexteBrut() {
        if (texteBrut == null) {
            texteBrut = new WDJNIVariable(10,
                    78, WDChaine.getJNIType());
        }
        return texteBrut;
    }

    public static final WDObjet getAccuseReception() {
        if (accuseReception == null) {
            // Uses third argument 1, shared only with getConfirmationLecture and getEnDehors.
            accuseReception = new WDJNIVariable(10,
                    41, 1);
        }
        return accuseReception;
    }

    public static final WDObjet getMessageID() {
        if (messageId == null) {
            messageId = new WDJNIVariable(10,
                    76, WDChaine.getJNIType());
        }
        return messageId;
    }

    public static final WDObjet getCci() {
        if (cci == null) {
            // Built with the same arguments (10, 11, string type) as getBcc.
            cci = new WDJNIVariable(10,
                    11, WDChaine.getJNIType());
        }
        return cci;
    }

    public static final WDObjet getSujet() {
        if (sujet == null) {
            sujet = new WDJNIVariable(10,
                    3, WDChaine.getJNIType());
        }
        return sujet;
    }

    public static final WDObjet getConfirmationLecture() {
        if (confirmationLecture == null) {
            confirmationLecture = new WDJNIVariable(10,
                    42, 1);
        }
        return confirmationLecture;
    }

    public static final WDObjet getMessage() {
        if (message == null) {
            message = new WDJNIVariable(10,
                    8, WDChaine.getJNIType());
        }
        return message;
    }

    public static final WDObjet getNbBcc() {
        if (nbBcc == null) {
            // Built with the same arguments (10, 12, 8) as getNbCci.
            nbBcc = new WDJNIVariable(10,
                    12, 8);
        }
        return nbBcc;
    }

    public static final WDObjet getReference() {
        if (reference == null) {
            reference = new WDJNIVariable(10,
                    77, WDChaine.getJNIType());
        }
        return reference;
    }

    public static final WDObjet getCc() {
        if (cc == null) {
            cc = new WDJNIVariable(10,
                    36, WDChaine.getJNIType());
        }
        return cc;
    }

    public static final WDObjet getConfidentialite() {
        if (confidentialite == null) {
            // Uses the integer-style third argument 8, unlike the flag-style 1 used by
            // getConfirmationLecture and getAccuseReception.
            confidentialite = new WDJNIVariable(10,
                    43, 8);
        }
        return confidentialite;
    }

    public static final WDObjet getHTML() {
        if (html == null) {
            // Text variable with second argument 13, separate from the message body at 8 and the
            // plain text at 78.
            html = new WDJNIVariable(10,
                    13, WDChaine.getJNIType());
        }
        return html;
    }

    public static final WDObjet getNbDestinataire() {
        if (nbDestinataire == null) {
            nbDestinataire = new WDJNIVariable(10,
                    7, 8);
        }
        return nbDestinataire;
    }

    public static final WDObjet getAttache() {
        if (attache == null) {
            attache = new WDJNIVariable(10,
                    4, WDChaine.getJNIType());
        }
        return attache;
    }

    public static final WDObjet getSource() {
        if (source == null) {
            source = new WDJNIVariable(10,
                    37, WDChaine.getJNIType());
        }
        return source;
    }

    public static final WDObjet getNbCci() {
        if (nbCci == null) {
            // Shares the arguments of getNbBcc, so the two getters create equivalent but separate
            // objects.
            nbCci = new WDJNIVariable(10,
                    12, 8);
        }
        return nbCci;
    }

    public static final WDObjet getNbCc() {
        if (nbCc == null) {
            nbCc = new WDJNIVariable(10,
                    35, 8);
        }
        return nbCc;
    }

    public static final WDObjet getPriorite() {
        if (priorite == null) {
            priorite = new WDJNIVariable(10,
                    40, 8);
        }
        return priorite;
    }

    public static final WDObjet getAdresseExpediteur() {
        if (adresseExpediteur == null) {
            adresseExpediteur = new WDJNIVariable(10,
                    1, WDChaine.getJNIType());
        }
        return adresseExpediteur;
    }

    public static final WDObjet getIdentifiantAttache() {
        if (identifiantAttache == null) {
            identifiantAttache = new WDJNIVariable(10,
                    14, WDChaine.getJNIType());
        }
        return identifiantAttache;
    }

    public static final WDObjet getAttacheContentDescription() {
        if (attacheContentDescription == null) {
            attacheContentDescription = new WDJNIVariable(10,
                    22, WDChaine.getJNIType());
        }
        return attacheContentDescription;
    }

    public static final WDObjet getAttacheContentType() {
        if (attacheContentType == null) {
            attacheContentType = new WDJNIVariable(10,
                    21, WDChaine.getJNIType());
        }
        return attacheContentType;
    }

    public static final WDObjet getBcc() {
        if (bcc == null) {
            // Shares the arguments of getCci but keeps its own cached instance.
            bcc = new WDJNIVariable(10,
                    11, WDChaine.getJNIType());
        }
        return bcc;
    }

    public static final WDObjet getDestinataire() {
        if (destinataire == null) {
            destinataire = new WDJNIVariable(10,
                    6, WDChaine.getJNIType());
        }
        return destinataire;
    }

    public static final WDObjet getEnDehors() {
        if (enDehors == null) {
            // Uses third argument 1, like getAccuseReception and getConfirmationLecture.
            enDehors = new WDJNIVariable(10,
                    9, 1);
        }
        return enDehors;
    }

    public static final WDObjet getCategorie() {
        if (categorie == null) {
            categorie = new WDJNIVariable(10,
                    44, WDChaine.getJNIType());
        }
        return categorie;
    }

    public static final WDObjet getExpediteur() {
        if (expediteur == null) {
            // Second argument 0, the lowest field number in the class; the sender address uses 1.
            expediteur = new WDJNIVariable(10,
                    0, WDChaine.getJNIType());
        }
        return expediteur;
    }
}
