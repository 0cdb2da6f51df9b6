/*
 * Android field control that shows a PDF through a PdfViewer it creates in its constructor and
 * owns until release. Its value is the document source: setValeur, setValeurInitiale and
 * openDocument build PdfOpenParams and open them, and getValeur returns the binary content or the
 * path. Page number and zoom properties map onto the viewer, while path and page count are
 * read-only. Text search keeps one PageTextSearch between searchFirst and later searchNext or
 * searchPrevious calls, and drops it when the viewer's document changes.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.view.View;

import fr.pcsoft.wdjava.api.WDAPILecteurPDF;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDApiClass;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.pdf.PageTextSearch;
import fr.pcsoft.wdjava.pdf.PdfDocument;
import fr.pcsoft.wdjava.pdf.PdfOpenParams;
import fr.pcsoft.wdjava.pdf.PdfSearchResult;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.actionbar.ContentCallback;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ContainerManager;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

@WDApiClass(api = WDAPILecteurPDF.class)
public class WDChampLecteurPDF extends ChampBase implements ContentCallback
{
    /**
     * Messages resolved once at class load: index 0 gives the type name, 1 the read-only property
     * error, 2 the error for setting the initial value after creation, and 3 the text logged when
     * setValeur fails.
     */
    private static final String[] messages = {
            decryptString(toKeyChars("")),
            decryptString(toKeyChars("")),
            decryptString(toKeyChars("")),
            decryptString(toKeyChars(""))
    };

    /**
     * Kept as a string and returned by getValeurInitiale, even when the value opened was binary.
     */
    private String initialValue = null;
    private PdfViewer pdfView;
    private PageTextSearch currentSearch = null;
    /**
     * Parameters of the last open that did not throw; null before any open and after closeDocument
     * or release.
     */
    PdfOpenParams currentDocument = null;

    @Override
    public String getNomType()
    {
        return MessageFormatter.getMessage(messages[0], new String[0]);
    }

    @Override
    public View getCompPrincipal()
    {
        return getView();
    }

    @Override
    protected void appliquerCouleur(int couleur1)
    {
        // Pas de couleur applicable sur le lecteur PDF
    }

    /**
     * Stores the border in the inherited field; a null border leaves the viewer's current
     * background as it is.
     */
    protected void appliquerCadreExterieur(Border cadre)
    {
        border = cadre;
        if( border != null ) {
            pdfView.setBackground(new BorderDrawable(border,true));
        }
    }

    @Override
    protected void appliquerTransparent()
    {
    }

    /**
     * Only stored here; it is applied through setCouleurFond in terminerInitialisation.
     */
    public final void setStyleFond(int _style)
    {
        couleurFond = _style;
    }

    /**
     * Registers this control, as a ContentCallback, with the parent window for action bar
     * visibility control on scroll.
     */
    @Override
    public void terminerInitialisation()
    {
        super.terminerInitialisation();
        getFenetreMere().requestActionBarVisibilityControlOnScroll(this);
        setCouleurFond(couleurFond);
    }

    /** Le lecteur n'a pas de champ fils. */
    @Override
    public ContainerManager getConteneurManager()
    {
        return null;
    }

    @Override
    public View getScrollableView()
    {
        return pdfView;
    }

    /**
     * A null detector removes the touch listener completely.
     */
    @Override
    public void setHideActionBarOnScrollGestureDetector(final TouchHandler detecteur)
    {
        // Le détecteur voit les gestes de la vue sans les consommer : le défilement du document continue
        pdfView.setOnTouchListener(detecteur == null ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                detecteur.onTouch(v, event);
                return false;
            }
        });
    }

    @Override
    public void setNestedScrollingEnabled(boolean actif)
    {
        pdfView.setNestedScrollingEnabled(actif);
    }

    @Override
    public boolean isChampFocusable()
    {
        return false;
    }

    @Override
    public View getCompConteneur()
    {
        return getView();
    }

    /**
     * Binary content takes precedence over the path. With no document, or with neither set, the
     * result is an empty string.
     */
    @Override
    public WDObjet getValeur()
    {
        WDObjet val;
        if( currentDocument!=null && currentDocument.content!=null ) {
            val = new WDBuffer(currentDocument.content);
        } else if( currentDocument!=null && currentDocument.filePath!=null ) {
            val = new WDChaine(currentDocument.filePath);
        } else {
            val = new WDChaine();
        }
        return val;
    }

    /**
     * Opens with an empty password and without the built-in viewer. A failure is only logged, and
     * currentDocument keeps its previous value.
     */
    @Override
    public void setValeur(WDObjet _dValeur)
    {
        try {
            openDocument(_dValeur, "", false);
        } catch (PdfException e) {
            DebugAssertLog.logError(messages[3],e);
        }
    }

    @Override
    public WDObjet getValeurInitiale()
    {
        return new WDChaine(initialValue);
    }

    /**
     * Setting it once the window exists raises an error. The raw value is stored as a string, then
     * opened through setValeur.
     */
    @Override
    public void setValeurInitiale(WDObjet _dValue)
    {
        if(isFenetreCree()) {
            WDErreurManager.raiseError(MessageFormatter.getFormattedMessage(messages[2],EWDPropriete.PROP_VALEURINITIALE.getNom()));
        }
        initialValue = _dValue.getString();
        setValeur(_dValue);
    }

    /**
     * The page index is converted with DataConverter.toWLIndex, and setPropInt uses the matching
     * toJavaIndex. The path reads as an empty string when no document is open.
     */
    @Override
    public WDObjet getProp(EWDPropriete _cProp)
    {
        WDObjet resp;
        switch (_cProp) {
            case PROP_CHEMINFICHIER:
                resp = new WDChaine(currentDocument!=null?currentDocument.filePath:"");
                break;
            case PROP_NUMEROPAGEAFFICHEE:
                resp = new WDEntier4(DataConverter.toWLIndex(pdfView.getCurrentPage()));
                break;
            case PROP_NOMBREPAGE:
                resp = new WDEntier4(pdfView.getPageCount());
                break;
            case PROP_ZOOM:
                resp = new WDEntier4(pdfView.getZoomPercent());
                break;

            default:
                resp = super.getProp(_cProp);
        }
        return resp;
    }

    /**
     * Code 272 runs the after-load hook and returns null, code 273 returns the before-close hook's
     * result, and every other code goes to the base class.
     */
    @Override
    protected WDObjet executerTraitement(int _cType)
    {
        WDObjet resp;

        switch (_cType) {
            case 272 :
                trtApresChargementDocument();
                resp = null;
                break;

            case 273 :
                resp = trtAvantFermetureDocument();
                break;

            default:
                resp = super.executerTraitement(_cType);
                break;
        }

        return resp;
    }

    /**
     * Other properties go to the base class's setProp with the int value.
     */
    protected void setPropInt(EWDPropriete _cProp,int _propValue)
    {
        switch (_cProp) {
            case PROP_NUMEROPAGEAFFICHEE:
                pdfView.goToPage(DataConverter.toJavaIndex(_propValue));
                break;
            case PROP_ZOOM:
                pdfView.setZoomMode(_propValue);
                break;
            default:
                super.setProp(_cProp, _propValue);
        }
    }

    /**
     * Path and page count can only be read, so setting them raises an error naming the property.
     */
    @Override
    public void setProp(EWDPropriete _cProp,WDObjet _propValue)
    {
        switch (_cProp) {
            case PROP_CHEMINFICHIER:
                WDErreurManager.raiseError(MessageFormatter.getFormattedMessage(messages[1],_cProp.getNom()));
                break;
            case PROP_NUMEROPAGEAFFICHEE:
            case PROP_ZOOM:
                setPropInt(_cProp,_propValue.getInt());
                break;
            case PROP_NOMBREPAGE:
                WDErreurManager.raiseError(MessageFormatter.getFormattedMessage(messages[1],_cProp.getNom()));
                break;

            default:
                super.setProp(_cProp,_propValue);
        }
    }

    /**
     * The viewer exists from construction, so the methods that use pdfView rely on it being
     * non-null until release.
     */
    public WDChampLecteurPDF()
    {
        super();
        this.pdfView = new PdfViewer(ActivityProvider.getCurrentActivity());
        pdfView.setScrollContainer(true);
    }

    /**
     * After release pdfView is null, so the methods that dereference it must not be called again.
     */
    @Override
    public void release()
    {
        super.release();
        if(pdfView != null) {
            pdfView.release();
            pdfView = null;
        }
        if(currentSearch !=null) {
            currentSearch.release();
            currentSearch = null;
        }
        initialValue = null;
        currentDocument = null;
    }

    /**
     * Any previous search is dropped first, even when the new string is empty, in which case false
     * is returned and the selection is left as it is. The search starts from the current page and
     * from getPageAtPoint's result, with a negative result treated as 0. A hit selects its range;
     * no hit clears the selection.
     */
    public final boolean searchFirst(String _chaineRech, int _flags)
    {
        if(currentSearch!=null) {
            currentSearch.release();
            currentSearch =null;
        }
        boolean result = false;
        if( !StringUtils.isEmpty(_chaineRech) ) {
            PdfDocument page = pdfView.getDocument();
            if( page!=null ) {
                int nPage = pdfView.getPageAtPoint();
                currentSearch = new PageTextSearch(page,_chaineRech,_flags,
                        pdfView.getCurrentPage(),nPage>=0?nPage:0);
                PdfSearchResult curResult = currentSearch.restartAndNext();
                if( curResult!=null ) {
                    result = true;
                    pdfView.selectRange(curResult.getPageIndex(),curResult.getStartIndex(),curResult.getLength());
                } else if(!StringUtils.isEmpty(_chaineRech)) {
                    pdfView.clearSelection();
                }
            }
        }
        return result;
    }

    /**
     * If the viewer's document is no longer the one the search was built on, the search is
     * discarded and false is returned.
     */
    public final boolean searchNext()
    {
        if( currentSearch==null ) {
            return false;
        }
        if( pdfView.getDocument() != currentSearch.getDocument() ) {
            currentSearch.release();
            currentSearch =null;
            return false;
        }
        PdfSearchResult curResult = currentSearch.findNext();
        if( curResult!=null ) {
            pdfView.selectRange(curResult.getPageIndex(),curResult.getStartIndex(),curResult.getLength());
        }
        return curResult!=null;
    }

    /**
     * Steps with findCurrent rather than findNext, using the same document check as searchNext.
     */
    public final boolean searchPrevious()
    {
        if( currentSearch==null ) {
            return false;
        }
        if( pdfView.getDocument() != currentSearch.getDocument() ) {
            currentSearch.release();
            currentSearch =null;
            return false;
        }
        PdfSearchResult curResult = currentSearch.findCurrent();
        if( curResult!=null ) {
            pdfView.selectRange(curResult.getPageIndex(),curResult.getStartIndex(),curResult.getLength());
        }
        return curResult!=null;
    }

    /**
     * Scans the whole document from page 0 and highlights every hit in the given colour, without
     * clearing earlier highlights; for example, 3 hits add 3 highlights and return 3. An empty
     * string clears all highlights and returns 0, as does having no document open.
     */
    public final int highlightText(String _chaineRech, int _flags, int _couleur)
    {
        PdfDocument page = pdfView.getDocument();
        if(page==null) {
            return 0;
        }
        int nbResult = 0;
        if( !StringUtils.isEmpty(_chaineRech) ) {
            PageTextSearch pageSearch = new PageTextSearch(page,_chaineRech,_flags,
                    0, 0);
            PdfSearchResult curResult = pageSearch.restartAndNext();
            while( curResult!=null ) {
                ++nbResult;
                pdfView.addHighlight(curResult.getPageIndex(),curResult.getStartIndex(),curResult.getLength(),_couleur);
                curResult = pageSearch.findNext();
            }
        } else {
            pdfView.clearHighlights();
        }
        return nbResult;
    }

    /**
     * Empty hook, protected so subclasses can override it.
     */
    @SuppressWarnings("unused")
    protected void trtApresChargementDocument()
    {

    }

    protected WDObjet trtAvantFermetureDocument()
    {
        return null;
    }

    /**
     * A binary memo becomes in-memory content; any other value is read as a file path.
     * currentDocument is assigned only after pdfView.open returns, so a PdfException leaves the
     * previous parameters in place.
     */
    public final void openDocument(WDObjet source, String password, boolean useBuiltinViewer) throws PdfException
    {
        PdfOpenParams params = new PdfOpenParams();
        if(source.isMemoBinaire()) {
            params.content = source.getDonneeBinaire();
        } else {
            params.filePath = source.getString();
        }
        params.password = password;
        params.useBuiltinViewer = useBuiltinViewer;
        pdfView.open(params);
        currentDocument = params;
    }

    public final PdfViewer getView()
    {
        return pdfView;
    }

    /**
     * Clears the parameters so that getValeur returns an empty string, resets the viewer, then
     * invalidates it so it redraws. The current search object is not released here.
     */
    public final void closeDocument()
    {
        currentDocument = null;
        pdfView.resetView();
        pdfView.invalidate();
    }


    // Restores the XOR-encoded string constants
    private static String decryptString(char[] chars) {
        // Changes the given array in place and returns an interned string.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char key;
            switch (i % 5) {
                case 0: key = '$'; break;
                case 1: key = 'a'; break;
                case 2: key = '`'; break;
                case 3: key = 127; break;
                default: key = 'u'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character string is changed here; longer ones pass through as they are.
     */
    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 117);
        }
        return chars;
    }

}
