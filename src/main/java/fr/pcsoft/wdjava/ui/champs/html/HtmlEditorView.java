/*
 * A WebView-based rich text editor. The constructor loads an HTML template assembled from asset
 * files, and most editing methods send a command id with arguments through callScript, which
 * prefixes the id before handing it to WDWebView. Before the page's first load, evaluateScript
 * drops every script, and setHtml instead parks its text in pendingHtml. The first
 * notifyPageLoaded then applies the toolbar visibility and either the parked HTML or the stored
 * colours. A popup window is built lazily from a ViewHost, and reset drops it along with the
 * selection listener.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HtmlEditorView extends WDWebView {

    /**
     * providerId becomes the base URL of the document. If any asset cannot be read, the error is
     * only logged, this call loads no page, and scripts keep being dropped while initialized is
     * false.
     */
    public HtmlEditorView(Context context, String providerId) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);

        try {
            loadTemplate(providerId);
        } catch (IOException e) {
            DebugAssertLog.logError(strings[7], e);
        }
    }

    /**
     * The head template is read first. The script, body, style and footer assets are then joined
     * in that order and put in place of the body placeholder. The other placeholders are replaced
     * only after that insertion, so any of them inside the inserted asset text are replaced too.
     */
    private void loadTemplate(String providerId) throws IOException {
        final Charset charset=StandardCharsets.UTF_8;
        AssetManager assetManager=AppManager.getInstance().getAssetsManager();
        String htmlDocument=StreamUtils.readText(assetManager.open(templateHeadFile, AssetManager.ACCESS_STREAMING), strings[15], charset);
        // the other asset files are joined and inserted into the template
        StringBuilder builder=new StringBuilder();
        String value=StreamUtils.readText(assetManager.open(scriptFile, AssetManager.ACCESS_STREAMING), strings[15], charset);
        builder.append(value);
        value= StreamUtils.readText(assetManager.open(bodyFile, AssetManager.ACCESS_STREAMING), strings[15], charset);
        builder.append(value);
        value=StreamUtils.readText(assetManager.open(styleFile, AssetManager.ACCESS_STREAMING), strings[15], charset);
        builder.append(value);
        value= StreamUtils.readText(assetManager.open(footerFile, AssetManager.ACCESS_STREAMING), strings[15], charset);
        builder.append(value);
        htmlDocument= StringUtils.replace(htmlDocument, placeholderBody, builder.toString());
        htmlDocument= StringUtils.replace(htmlDocument, placeholderPrefix, strings[13]);
        htmlDocument= StringUtils.replace(htmlDocument, placeholderLang, strings[16]);
        htmlDocument= StringUtils.replace(htmlDocument, placeholderScript, strings[16]);
        htmlDocument= StringUtils.replace(htmlDocument, placeholderStyle, strings[16]);
        htmlDocument= StringUtils.replace(htmlDocument, placeholderEnd, strings[16]);
        loadDataWithBaseURL(providerId,htmlDocument,strings[14],charset.name(),null);

    }

    /**
     * The popup is built once, from the first ViewHost that yields a non-null view; later calls
     * reuse it and ignore the argument. Nothing happens while this view is detached, and a popup
     * that is already showing is left as it is.
     */
    public final void showPopup(ViewHost viewProvider) {
        if (!isAttachedToWindow()) {
            return;
        }
        if (popup==null) {
            if (viewProvider==null) {
                return;
            }
            View view=viewProvider.getView();
            DebugAssertLog.assertNotNull(view, asserErrorMessage);
            if (view==null) {
                return;
            }
            popup=new HTMLPopupWindow(view);
        }
        if (!popup.isShowing()) {
            popup.show(this);
        }
    }
    /**
     * Dismissing keeps the popup object, so showPopup can show it again; only reset discards it.
     */
    public final void hidePopup() {
        if (popup!=null) {
            popup.dismiss();
        }
    }
    public final boolean isPopupShowing() {
        return popup!=null && popup.isShowing();
    }

    /**
     * Before the first page load, only the latest text is kept, and notifyPageLoaded replays it;
     * after that, the text is sent at once.
     */
    public void setHtml(String html) {
        if (!initialized) {
            pendingHtml=html;
        } else {
            callScript(setHtmlCmd,null,"", html);
        }
    }

    public final void selectAll() {
        execScript(selectAllCmd,null);
    }
    public final void insertColor(String color) {
        execScript(setForeColorCmd, "", color);
    }
    public final void insertBackColor(String color) {
        execScript(strings[1], "", color);
    }
    public final void setFontName(String fontName) {
        execScript(setFontNameCmd, "", fontName);
    }
    public final void setBlockFormat(String format) {
        // Exactly two characters, an uppercase H followed by a digit from 1 to 7, select the
        // heading command. "H3" takes formatBlockHnCmd, while "h3", "H8" or "P" take
        // formatBlockCmd. A null format throws a NullPointerException.
        if (format.length() == 2 && format.charAt(0) == 'H'  && format.charAt(1) >= '1'  &&  format.charAt(1) <= '7' ) {
            execScript(formatBlockHnCmd, "", format);
        } else {
            execScript(formatBlockCmd, "", format);
        }
    }
    /**
     * This only stores the colour. It reaches the page only through the first notifyPageLoaded,
     * and only when no HTML is pending at that point; setBackColor follows the same rule.
     */
    public final void setForeColor(int color) {
        this.foreColor = color;
    }
    public final void setBackColor(int color) {
        this.backColor = color;
    }
    /**
     * The level is sent as decimal text, so 3 becomes "3".
     */
    public final void setFontSizeLevel(int level) {
        execScript(setFontSizeCmd, "", String.valueOf(level));
    }
    public final void insertLink(String url) {
        execScript(createLinkCmd,"",url);
    }
    public final void indent() {
        execScript(indentCmd,null);
    }
    public final void outdent() {
        execScript(outdentCmd,null);
    }
    /**
     * 0 and 2 send the left and right justify commands, and 1 sends its own command. Any other
     * value only fails a debug assertion and sends nothing.
     */
    public final void setAlignment(int alignment) {
        switch (alignment) {
            case 0:
                execScript(justifyLeftCmd,null);
                break;
            case 1:
               execScript(strings[17],null);
                break;
            case 2:
                execScript(justifyRightCmd,null);
                break;
            default:
                DebugAssertLog.alwaysFail(strings[18]);
                break;
        }
    }
    public final void execCommandWithCallback(String command, boolean firstFlag, boolean secondFlag, int value, JsValueCallback callback) {
        String firstValue=firstFlag?"":"";
        String secondValue=secondFlag?"":"";
        String valueText=String.valueOf(value);
        callScript(execCommandCmd, callback, strings[24], command, firstValue, secondValue, valueText);
    }
    public final void execCommandWithFlags(String command, String param, boolean firstFlag, boolean secondFlag) {
        String firstValue=firstFlag?"":"";
        String secondValue=secondFlag?"":"";
        callScript(execCommandA,null,strings[30],command, param, firstValue, secondValue);
    }
    public final void fetchSelection(JsValueCallback callback) {
        runScript(getSelectionToSource, callback);
    }
    public final void fetchHtml(JsValueCallback callback) {
        runScript(getHtmlCmd, callback);
    }
    public final void fetchText(JsValueCallback callback) {
        runScript(getTextCmd, callback);
    }
    public final void fetchStyle(JsValueCallback callback) {
        runScript(getStyleCmd,callback);
    }
    public final void redo() {
        execScript(redoCmd,null);
    }
    public final void toggleUnderline() {
        execScript(toggleUnderlineCmd, null);
    }
    public final void setImageSize(int width, int height) {
        String w= String.valueOf(width);
        String h= String.valueOf(height);
        callScript(resizeImageSelectedCmd,null,strings[42],w,h);
    }
    public final void insertImage(String imageUrl) {
        callScript(insertImageCmd,null, "", imageUrl);
    }
    public final void insertText(String text) {
        callScript(insertTextCmd,null, "", text);
    }
    public final void justifyCenter() {
        execScript(justifyCenterCmd,null);
    }
    /** Édition permise ou non (champ actif ou grisé) : mode conception du document. */
    public final void setEditorEnabled(boolean enabled) {
        // This raw script and the ones below go through the evaluateScript override, so they are
        // dropped before the first page load. They skip callScript, so they get no prefix.
        evaluateScript("document.designMode='" + (enabled ? "on" : "off") + "';", null);
    }
    /** Retire la mise en forme de la sélection. */
    public final void clearFormat() {
        evaluateScript("document.execCommand('removeFormat',false,null);", null);
    }
    /** Annule la dernière modification. */
    public final void undo() {
        evaluateScript("document.execCommand('undo',false,null);", null);
    }
    /** Sélectionne le texte du document entre les positions données (en caractères, à partir de 0). */
    public final void selectionner(int start, int end) {
        // Java first raises start to at least 0 and end to at least start. The script walks the
        // body's text nodes and adds each node's length to p. The range starts in the first node
        // where s <= p + length, at offset s - p, and ends in the first node from there where e <=
        // p + length. With nodes "Hello" and "World", start 3 and end 7 select "loWo". A start
        // past the text leaves the range collapsed at the end of the body, and an end past the
        // text leaves an empty selection at the start.
        evaluateScript("(function(s,e){var w=document.createTreeWalker(document.body,NodeFilter.SHOW_TEXT,null,false),"
                + "r=document.createRange(),p=0,n,a=false;r.selectNodeContents(document.body);r.collapse(false);"
                + "while((n=w.nextNode())!=null){var l=n.length;if(!a&&s<=p+l){r.setStart(n,s-p);r.collapse(true);a=true;}"
                + "if(a&&e<=p+l){r.setEnd(n,e-p);break;}p+=l;}var x=window.getSelection();x.removeAllRanges();x.addRange(r);})("
                + Math.max(0, start) + "," + Math.max(start, end) + ");", null);
    }
    public final void focusEditor() {
        execScript(focusCmd,null);
    }
    /**
     * Only the first load initializes the editor. initialized is set first so that the checks in
     * setHtml and evaluateScript let the replay through instead of parking it again. When HTML is
     * pending, the init command with the colours is not sent.
     */
    @Override
    protected void notifyPageLoaded(String url) {
         if (!initialized) {
            initialized=true;
            setToolbarVisible(editable);
            if (!StringUtils.isEmpty(pendingHtml)) {
                setHtml(pendingHtml);
                pendingHtml=null;
            } else {
                // A colour still at the not-set value is sent as empty text instead of being
                // converted.
                String foreColor= this.foreColor != -16777215 ? ColorUtils2.colorToStr(this.foreColor) : "";
                String backColor= this.backColor != -16777215 ? ColorUtils2.colorToStr(this.backColor) : "";
                AppManager manager=AppManager.getInstance();
                String css=manager.isNightModeActive() ? "" : "";
                callScript(initCmd,null,strings[5],  foreColor,backColor, css);
            }
        }
        // The superclass is notified on every load, not only the first.
        super.notifyPageLoaded(url);
    }



    /**
     * Sends one of two keys to show or hide the toolbar in the page, and hiding also dismisses the
     * popup. The flag is kept so the first page load can send it again.
     */
    public final void setToolbarVisible(boolean visible) {
        this.editable=visible;
        String toolBarKey=this.editable?strings[40]:strings[39];
        callScript(setToolbarVisibleCmd,null,"",toolBarKey);
        if (!this.editable) {
            hidePopup();
        }
    }
    /**
     * After the superclass reset, the popup is hidden and discarded, so the next showPopup builds
     * a new one from its argument.
     */
    @Override
    public void reset() {
        super.reset();
        if (popup!=null) {
            popup.hide();
            popup=null;
        }
        listener2 =null;
    }
    /**
     * Scripts that arrive before the first page load are discarded, not queued.
     */
    @Override
    protected void evaluateScript(String script, JsValueCallback callback) {
        if (!initialized) {
            return;
        }
        super.evaluateScript(script,callback);
    }
    public void setSelectionListener(SelectionListener listener) {
        listener2=listener;
    }

    /**
     * A listener that also implements SelectionListener becomes the selection listener as well;
     * any other listener leaves the previous selection listener in place.
     */
    @Override
    public void setListener(HtmlEditorListener listener) {
        super.setListener(listener);
        if (listener instanceof SelectionListener) {
            SelectionListener selectionListener=(SelectionListener) listener;
            setSelectionListener(selectionListener);
        }
    }
    private void execScript(String cmdId,String param,String... args) {
        callScript(cmdId,null,param,args);
        SelectionListener listener=listener2;
     }
    /**
     * The option text is appended to the options the editor info already carries instead of
     * replacing them.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (outAttrs!=null) {
            String initialValue=outAttrs.privateImeOptions;
            String str=initialValue + disablePrivateImeOptions;
            outAttrs.privateImeOptions=str;
        }
        return super.onCreateInputConnection(outAttrs);
    }
    private HTMLPopupWindow popup =null;
    private SelectionListener listener2 =null;

    /**
     * Set once by the first notifyPageLoaded, and it gates every script that goes through
     * evaluateScript.
     */
    private boolean initialized=false;
    // -16777215 stands for a colour that was not set
    private int foreColor=-16777215;
    private int backColor=-16777215;
    /**
     * Holds the last toolbar visibility request so the first page load can resend it; the toolbar
     * is shown by default.
     */
    private boolean editable=true;
    /**
     * Holds the latest HTML given to setHtml before the first page load, and is cleared once it
     * has been replayed.
     */
    private String pendingHtml=null;
    /**
     * Each command id is prefixed here, so execScript, setHtml and every other caller of
     * callScript send ID_PREFIX followed by the id.
     */
    @Override
    protected void callScript(String command, JsValueCallback callback, String param, String... args) {
        command=ID_PREFIX+command;
        super.callScript(command,callback,param, args);
    }

    /**
     * Each character is XORed in place with a key that repeats every five positions, and the
     * result is interned.
     */
    private static String decode(char[] buffer) {
        int length=buffer .length;
        for (int i=0;length>i;++i) {
            char letter=buffer [i];
            int b=0;
            switch(i%5) {
                case 0:
                    b=18;
                    break;
                case 1:
                    b=0x2E;
                    break;
                case 2:
                    b=0x75;
                    break;
                case 3:
                    b=0x72;
                    break;
                default:
                    b=0x4;
            }
            buffer [i]=(char)(letter^b);
        }
        return (new String(buffer)).intern();
    }

    /**
     * A one-character input gets an extra XOR before decode; longer input passes through
     * unchanged.
     */
    private static char[] toChars(String in) {
        char[] buffer=in.toCharArray();
        if (buffer.length==1) {
            buffer[0]=(char)(buffer[0]^4);
        }
        return buffer;
    }
    private static final String placeholderBody = decode(toChars(""));
    private static final String placeholderPrefix = decode(toChars(""));
    private static final String templateHeadFile = decode(toChars(""));
    private static final String placeholderStyle = decode(toChars(""));
    private static final String placeholderScript = decode(toChars(""));
    private static final String bodyFile = decode(toChars(""));
    private static final String footerFile = decode(toChars(""));
    private static final String scriptFile = decode(toChars(""));
    private static final String placeholderEnd = decode(toChars(""));
    private static final String placeholderLang = decode(toChars(""));
    private static final String styleFile = decode(toChars(""));
    /**
     * Static fields are initialized in textual order, so ID_PREFIX and the command constants
     * below, which index this array, must stay declared after it. Any index they use must lie
     * inside the array, or class initialization fails.
     */
    private static final String[] strings=new String[] {

            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
    };

    // prepended to every command sent through callScript
    private static final String ID_PREFIX=strings[38];

    private static final String execCommandCmd=strings[23];
    private static final String selectAllCmd=strings[26];
    private static final String setToolbarVisibleCmd=strings[41];
    private static final String setHtmlCmd=strings[25];
    private static final String setFontSizeCmd=strings[32];
    private static final String focusCmd=strings[31];
    private static final String indentCmd=strings[3];
    private static final String outdentCmd=strings[9];
    private static final String setForeColorCmd=strings[0];
    private static final String setFontNameCmd=strings[10];
    private static final String formatBlockCmd=strings[12];
    private static final String formatBlockHnCmd=strings[11];
    private static final String insertTextCmd=strings[36];
    private static final String initCmd=strings[6];
    private static final String redoCmd=strings[22];
    private static final String  toggleUnderlineCmd=strings[28];
    private static final String createLinkCmd=strings[8];
    private static final String getHtmlCmd=strings[37];
    private static final String getTextCmd=strings[27];
    private static final String getStyleCmd=strings[21];
    private static final String getSelectionToSource=strings[4];
    private static final String execCommandA=strings[29];

    private static final String justifyCenterCmd=strings[34];
    private static final String justifyLeftCmd=strings[20];
    private static final String justifyRightCmd=strings[19];
    private static final String resizeImageSelectedCmd=strings[43];
    private static final String insertImageCmd=strings[35];


    /**
     * onCreateInputConnection appends this to the IME private options.
     */
    private static final String disablePrivateImeOptions=strings[33];
    /**
     * Message for the debug assertion in showPopup when the ViewHost returns no view.
     */
    private static final String asserErrorMessage=strings[2];
}
