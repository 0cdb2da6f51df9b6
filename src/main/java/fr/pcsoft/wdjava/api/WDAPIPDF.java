/*
 * Exposes PDF operations as static entry points that wrap PdfDocumentJni calls: rendering a page
 * as an image, merging files, checking a file, extracting text, counting pages, and opening,
 * saving and closing documents. Each full method opens a context named from pdfContextNames with
 * flag 16, makes one native call, and wraps the result in a WDObjet type. It leaves the context in
 * a finally block, so the context is left on success and on failure. A failure is passed to
 * WDErreurManager.handleError, and the method then returns a fallback taken from the exception or
 * an empty object. Shorter overloads fill in default arguments and delegate to the full form.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.pdf.WDPDFDocumentWL;
import fr.pcsoft.wdjava.pdf.PdfDocumentJni;
import fr.pcsoft.wdjava.print.postscript.PsPrintException;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public class WDAPIPDF {
    /**
     * @wx.api
     * @wx.syntaxe <b>PDFExtraitPage(<i>&lt;Nom_Fichier_PDF&gt;</i>,<i> &lt;Element_PDF&gt;</i>,[ <i>&lt;LargeurImage&gt;</i>]
     * ,[ <i>&lt;HauteurImage&gt;</i>]</b>)
     * @wx.drw Image
     */
    public static WDObjet pdfExtraitPage(String nomFichierPDF, int elementPDF,
                                         int largeurImage, int hauteurImage,
                                         String motDePasse) {
        // Each entry point uses its own index into the name table, and the context opened here is
        // released only by the leave call in finally.
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[3], 16);
        try {
            // The page number goes through DataConverter.toIndice before renderPage sees it, while
            // width, height and password are passed unchanged; the shorter overloads pass 0 for
            // omitted sizes and null for the password.
            return new WDImage(
                    PdfDocumentJni.renderPage(nomFichierPDF, DataConverter.toIndice(elementPDF), largeurImage,
                            hauteurImage, motDePasse));
        } catch (PsPrintException s_e_) {
            // Only PsPrintException is caught here; after it is reported, the caller gets an empty
            // WDImage instead of null.
            WDErreurManager.handleError(s_e_);
            return new WDImage();
        } finally {
            s_c_.leave();
        }
    }

    public static WDObjet pdfExtraitPage(String nomFichier, int page,
                                         int largeur, int hauteur) {
        // The password is omitted here and null is passed, whereas the text and page-count
        // overloads pass an empty string.
        return pdfExtraitPage(nomFichier, page, largeur, hauteur, null);
    }

    public static WDObjet pdfExtraitPage(String nomFichier, int page,
                                         int largeur) {
        // The height defaults to 0.
        return pdfExtraitPage(nomFichier, page, largeur, 0, null);
    }

    public static WDObjet pdfExtraitPage(String nomFichier, int page) {
        // Both dimensions default to 0, so renderPage receives 0 for the width and for the height.
        return pdfExtraitPage(nomFichier, page, 0, 0, null);
    }

    public static WDObjet pdfFusionneAvecMotDePasse(String motDePasse,
                                                    WDObjet... vNomObjets) {
        // The password and the raw argument array go straight to runFileOperationWithResult,
        // without the single-collection unfolding that pdfFusionne does; a WDJNIException yields
        // the boolean it carries.
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[0], 16);
        try {
            return new WDBooleen(
                    PdfDocumentJni.runFileOperationWithResult(motDePasse, vNomObjets));
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
            return new WDBooleen(s_e_.getReturnBoolean());
        } finally {
            s_c_.leave();
        }
    }

    /**
     * @wx.api
     * @wx.syntaxe <b>PDFFusionne(&lt;Nom_Fichier_PDF_Cible&gt;,&lt;Nom_Fichier_PDF_Source&gt;[,
     * &lt;Nom_Fichier_PDF_Source&gt;]...)</b>
     * @wx.drw Booléen
     */
    public static WDObjet pdfFusionne(String nomFichierPDFCible,
                                      WDObjet... vNomObjets) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[8], 16);
        try {
            try {
                // A single argument that is a collection is unfolded into its elements, so
                // pdfFusionne(cible, tab) with a three-item collection merges three sources. Any
                // other argument list is passed through as given, including one lone value for
                // which checkType yields null.
                IWDCollection _wdCollection = null;
                // Collection
                if (vNomObjets != null && vNomObjets.length == 1)
                    _wdCollection = vNomObjets[0].checkType(IWDCollection.class);
                WDObjet[] nomFichiersPDF = _wdCollection != null ? CollectionUtils.toArray(_wdCollection) : vNomObjets;
                return new WDBooleen(
                        PdfDocumentJni.runFileOperation(nomFichierPDFCible, nomFichiersPDF));
            } catch (WDJNIException s_e_) {
                // After the native failure is reported, the boolean stored in the exception
                // becomes the result.
                WDErreurManager.handleError(s_e_);
                return new WDBooleen(s_e_.getReturnBoolean());
            }
        } finally {
            s_c_.leave();
        }
    }

    public static WDObjet pdfEstProtege(String nomFichier) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[6], 16);
        try {
            // The answer comes from isDocumentValid on the named file; on a JNI error the
            // exception's boolean is returned instead.
            return new WDBooleen(PdfDocumentJni.isDocumentValid(nomFichier));
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
            return new WDBooleen(s_e_.getReturnBoolean());
        } finally {
            s_c_.leave();
        }
    }

    public static WDObjet pdfVersTexte(String nomFichier, String plages,
                                       String motDePasse) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[7], 16);
        try {
            // The native query takes the password before the ranges, which is the reverse of this
            // method's parameter order.
            return new WDChaine(
                    PdfDocumentJni.queryString(nomFichier, motDePasse, plages));
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
            return new WDChaine(s_e_.getReturnString());
        } finally {
            s_c_.leave();
        }
    }

    public static WDObjet pdfVersTexte(String nomFichier, String plages) {
        // A missing password becomes an empty string.
        return pdfVersTexte(nomFichier, plages, "");
    }

    public static WDObjet pdfVersTexte(String nomFichier) {
        // Both the range string and the password string are passed as empty strings.
        return pdfVersTexte(nomFichier, "", "");
    }

    public static void pdfFerme(WDObjet docPDF) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[5], 16);
        try {
            // If docPDF is not a WDPDFDocumentWL, checkType yields null, nothing is closed and no
            // error is raised.
            WDPDFDocumentWL _docPDF = docPDF
                    .checkType(WDPDFDocumentWL.class);
            if (_docPDF != null) {
                try {
                    // The rethrow hands a close failure to the outer catch, where it is reported;
                    // the method returns nothing in either case.
                    PdfDocumentJni.closeDocument(_docPDF);
                } catch (WDJNIException s_e_) {
                    throw s_e_;
                }
            }
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
        } finally {
            s_c_.leave();
        }
    }

    /**
     * @wx.api
     * @wx.syntaxe <b>PDFNombreDePages(&lt;Nom_Fichier&gt;,[ &lt;MotDePasseStockage&gt;])</b>
     * @wx.drw Entier
     */
    public static WDObjet pdfNombreDePages(String nomFichier,
                                           String motDePasseStockage) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[2], 16);
        try {
            // The count comes from queryInt; on failure the integer carried by the exception is
            // wrapped instead.
            WDEntier4 _nombreDePages = new WDEntier4(PdfDocumentJni
                    .queryInt(nomFichier, motDePasseStockage));
            return _nombreDePages;
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
            return new WDEntier4(s_e_.getReturnInt());
        } finally {
            s_c_.leave();
        }
    }

    public static WDObjet pdfNombreDePages(String nomFichier) {
        // With no password given, an empty string is passed.
        return pdfNombreDePages(nomFichier, "");
    }

    public static WDObjet pdfOuvre(WDObjet docPDF, String motDePasseStockage) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[4], 16);
        try {
            // The document object comes back from openDocument itself; on error a new, unopened
            // WDPDFDocumentWL is returned, so the error path still yields an object.
            return PdfDocumentJni.openDocument(docPDF, motDePasseStockage);
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
            return new WDPDFDocumentWL();
        } finally {
            s_c_.leave();
        }
    }

    public static WDObjet pdfOuvre(WDObjet docPDF) {
        return pdfOuvre(docPDF, "");
    }

    public static WDObjet pdfSauve(WDObjet docPDF, String nomFichierPDF) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(pdfContextNames[1], 16);
        try {
            WDPDFDocumentWL _docPDF = docPDF
                    .checkType(WDPDFDocumentWL.class);
            // A non-document argument returns false without any native call; otherwise
            // saveDocumentAs writes to nomFichierPDF and its result is wrapped.
            if (_docPDF != null) {
                return new WDBooleen(PdfDocumentJni.saveDocumentAs(_docPDF,
                        nomFichierPDF));
            } else {
                return new WDBooleen(false);
            }
        } catch (WDJNIException s_e_) {
            WDErreurManager.handleError(s_e_);
            return new WDBooleen(s_e_.getReturnBoolean());
        } finally {
            s_c_.leave();
        }
    }

    /** Décode une chaîne masquée par un XOR à clé tournante. */
    private static String decodeString(char[] itab) {
        // Works in place, so the caller's array is changed. Each character is XORed with one of
        // five fixed keys chosen by its position modulo 5, and the result is interned so that
        // equal names share one String instance.
        for (int i = 0, c = itab.length; c > i; i++) {
            switch (i % 5) {
                case 1:
                    itab[i] ^= 112;
                    break;

                case 2:
                    itab[i] ^= 50;
                    break;

                case 4:
                    itab[i] ^= 56;
                    break;

                case 3:
                    itab[i] ^= 71;
                    break;

                case 0:
                    itab[i] ^= 11;
                    break;
            }
        }

        return new String(itab).intern();
    }

    private static char[] toKeyChars(String s) {
        char[] tab = s.toCharArray();
        // Only a one-character input gets this extra XOR before decoding; longer inputs are
        // returned unchanged.
        if (tab.length == 1) {
            tab[0] ^= 56;
        }

        return tab;
    }

    /**
     * Built once at class initialization. The index comments match these uses: 0 password merge, 1
     * save, 2 page count, 3 page extraction, 4 open, 5 close, 6 file check, 7 text, 8 merge.
     */
    private final static String[] pdfContextNames = {
            decodeString(toKeyChars("")), // 0
            decodeString(toKeyChars("")), // 1
            decodeString(toKeyChars("")), // 2
            decodeString(toKeyChars("")), // 3
            decodeString(toKeyChars("")), // 4
            decodeString(toKeyChars("")), // 5
            decodeString(toKeyChars("")), // 6
            decodeString(toKeyChars("")), // 7
            decodeString(toKeyChars("")), // 8
    };
}
