/*
 * Backs an editable HTML field by driving an HtmlEditorView. Search, replace, formatting and
 * content requests become calls on that view. Search, selection and content reads report back
 * asynchronously through callback objects that carry the WDCallback found from the caller's
 * CallbackSource. Events from the page script arrive in onExecProcedureWLFromJS, which routes
 * selection changes to onSelectionChange and modifications to onModifChamp and appelPCode(17). A
 * per-field working directory under the app data directory is created lazily, and its URI is given
 * to the view when the view is built. Taps and focus changes open or close the editing popup when
 * the toolbar flag is set.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.MotionEvent;

import fr.pcsoft.wdjava.api.WDAPIHTML;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.annotations.LinkedAPI;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.nio.charset.StandardCharsets;

@LinkedAPI(value = WDAPIHTML.class)
public class WDChampEditeurHTML extends WDAbstractChampHTML<HtmlEditorView> implements SelectionListener {

	/**
	 * Action codes understood by formatSelection. The first switch there decides whether an action
	 * takes a parameter. The second switch maps each code to a view call.
	 */
	private static final int ACTION_CLEAR = 0;
	private static final int ACTION_UNDO = 1;
	private static final int ACTION_CUT = 2;
	private static final int ACTION_PASTE = 3;
	private static final int ACTION_INSERT_LINK = 5;
	private static final int ACTION_BOLD = 6;
	private static final int ACTION_FONT_COLOR = 7;
	private static final int ACTION_INSERT_TABLE = 8;
	private static final int ACTION_FONT_SIZE = 10;
	private static final int ACTION_INSERT_IMAGE = 11;
	private static final int ACTION_OUTDENT = 12;
	private static final int ACTION_INDENT = 13;
	private static final int ACTION_REDO = 14;
	private static final int ACTION_ALIGN_CENTER = 15;

	/**
	 * Accepted typDoc values for getContent; any other value reports an error and nothing is
	 * fetched.
	 */
	private static final int CONTENT_TYPE_DOCUMENT = 196;
	private static final int ACTION_SELECT_ALL = 1;
	private static final int CONTENT_TYPE_SELECTION = 390;

	private static final String[] messages;
	/**
	 * At class load, each entry is passed through toCharKey and then decodeString, and the results
	 * replace the array contents. The rest of the class reads these entries by fixed index.
	 */
	static
	{
		String[] messagesObfusques = new String[] {
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				""

		};
		for (int i = 0; i < messagesObfusques.length; i++) {
			messagesObfusques[i] = decodeString(toCharKey(messagesObfusques[i]));
		}
		messages = messagesObfusques;
	}

	/**
	 * Looked up once by setCallbackPCodeModifSelection and then reused; release resets it and sets
	 * it back to null.
	 */
	private WDCallback pcodeModifSelectionCallback = null;
	/**
	 * Read by onSingleTapUp and onFocusChanged: when false, taps and focus changes never open or
	 * close the editing popup.
	 */
	private boolean toolbarVisible = true;
	String toolbarLabel = null;

	/**
	 * Stays null until initWorkingDirectory succeeds, so a failed creation is retried on the next
	 * request.
	 */
	protected String workingDirectory = null;

	/**
	 * Hides the label, enables the toolbar and script execution in the view, and turns on gesture
	 * detection for the tap handling below.
	 */
	public WDChampEditeurHTML() {
		super();

		setPresenceLibelle(false);

		webView.setToolbarVisible(true);
		webView.setExecuteEnabled(true);

		activerDetectionGeste();
	}

	public void sourceToScreen(String _html) {
	}

	public void screenToSource(String _html) {
	}

	/**
	 * The lookup happens only on the first call, but every call adds the same callback object to
	 * the current context's registry again.
	 */
	protected void setCallbackPCodeModifSelection(String _codeProcedure) {
		if (pcodeModifSelectionCallback == null) {
			pcodeModifSelectionCallback = WDCallback.lookupCallback(_codeProcedure, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().add(pcodeModifSelectionCallback);
	}

	/**
	 * Run from executerTraitement for code 288; it is empty here.
	 */
	protected void trtModifSelectionHTML() {}

	// Creates a unique working directory the first time it is needed
	protected final void initWorkingDirectory() {
		// Once a directory is recorded, later calls return at once, so each field creates at most
		// one directory.
		if (!StringUtils.isEmpty(workingDirectory)) {
			return;
		}
		AppManager application = AppManager.getInstance();
		String basePath = application.getDataDirectory().getPath() + messages[10];
		// A fresh UUID is appended under a fixed segment of the data directory, giving each field
		// its own folder.
		String directoryPath = basePath + RandomUtils.newUuid(0);
		try {
			FileManager.createDirectory(directoryPath);
			workingDirectory = directoryPath;
			// The listener is registered only after the directory exists and is bound to this
			// field.
			application.addListener(new TempFileCleanup(this));
		} catch (SizedEntry e) {
			// On failure the error is only logged: workingDirectory stays null and callers receive
			// null.
			DebugAssertLog.logError(messages[11], e);
		}
	}

	@Override
	protected String getWorkingDirectoryPath() {
		initWorkingDirectory();
		return workingDirectory;
	}

	/**
	 * Yields a prefixed, URL-encoded form of the path, or an empty string when no directory could
	 * be made. createWebView calls this, so building the view creates the directory.
	 */
	protected final String getWorkingDirectoryUri() {
		String workingDirectoryPath = getWorkingDirectoryPath();
		if (!StringUtils.isEmpty(workingDirectoryPath)) {
			return messages[1] + FileManager.encodeUrl(workingDirectoryPath, null, false);
		}
		return "";
	}

	@Override
	HtmlEditorView createWebView() {
		return new HtmlEditorView(ActivityProvider.getCurrentActivity(), getWorkingDirectoryUri());
	}

	@Override
	protected void appliquerEtat() {
		super.appliquerEtat();
		// The editor accepts input only while the field state is 0.
		webView.setEditorEnabled(_getEtat() == 0);
	}

	/**
	 * Bit 4 of flags turns case matching off and bit 2 turns whole-word matching on. For example,
	 * flags = 6 gives matchCase false and wholeWord true. The outcome is delivered through
	 * JsCallbackAdapter to the callback found from source.
	 */
	public final void search(String value, int flags, int direction, CallbackSource source) {
		WDCallback _eventCallback = WDCallback.findCallbackFlag(source, -1, true);

		boolean matchCase = (flags & 4) == 0;
		boolean wholeWord = (flags & 2) != 0;

		webView.execCommandWithCallback(value, matchCase, wholeWord, direction, new JsCallbackAdapter(this, webView, _eventCallback));
	}

	/**
	 * Uses the same flag bits as search, but runs without a callback, so the caller gets no
	 * result.
	 */
	public final void replace(String search, String replace, int flags) {
		boolean matchCase = (flags & 4) == 0;
		boolean wholeWord = (flags & 2) != 0;

		webView.execCommandWithFlags(search, replace, matchCase, wholeWord);
	}

	/**
	 * The first switch checks the parameter before anything runs. The seven parameterless actions
	 * reject a non-null parameter, and every other code rejects null. Both cases report an error
	 * and return. Only then does the second switch call the view.
	 */
	public final void formatSelection(int action, WDObjet parameter) {
		switch (action) {
		case ACTION_CLEAR:
		case ACTION_UNDO:
		case ACTION_CUT:
		case ACTION_INSERT_TABLE:
		case ACTION_OUTDENT:
		case ACTION_INDENT:
		case ACTION_ALIGN_CENTER:
			if (parameter != null) {
				WDErreurManager.reportError(MessageFormatter.format(messages[6]));
				return;
			}
			break;
		default:
			if (parameter == null) {
				WDErreurManager.reportError(MessageFormatter.format(messages[5]));
				return;
			}
			break;
		}

		switch (action) {
		case ACTION_CLEAR:
			webView.clearFormat();
			break;
		case ACTION_UNDO:
			webView.undo();
			break;
		case ACTION_CUT:
			webView.focusEditor();
			break;
		case ACTION_PASTE:
			webView.insertColor(ColorUtils2.getHexa(parameter, false));
			break;
		case ACTION_INSERT_LINK:
			webView.setFontSizeLevel(parameter.getInt());
			break;
		case ACTION_BOLD:
			webView.insertColor(parameter.getString());
			break;
		case ACTION_FONT_COLOR:
			int align = parameter.getInt();
			// Only 0, 1 and 2 pass without an error report.
			if (align != 0 && align != 1 && align != 2) {
				WDErreurManager.reportError(MessageFormatter.format(messages[0]));
			}
			webView.setAlignment(align);
			break;
		case ACTION_INSERT_TABLE:
			webView.toggleUnderline();
			break;
		case ACTION_FONT_SIZE:
			webView.insertLink(ColorUtils2.getHexa(parameter, true));
			break;
		case ACTION_INSERT_IMAGE:
			webView.setBlockFormat(parameter.getString());
			break;
		case ACTION_OUTDENT:
			webView.indent();
			break;
		case ACTION_INDENT:
			webView.outdent();
			break;
		case ACTION_REDO:
			webView.setFontName(parameter.getString());
			break;
		case ACTION_ALIGN_CENTER:
			webView.justifyCenter();
			break;
		default:
			WDErreurManager.reportError(MessageFormatter.format(messages[0]));
			break;
		}
	}

	/**
	 * Selected text is fetched asynchronously; SelectionValueCallback forwards it to the caller's
	 * callback.
	 */
	public final void getSelection(CallbackSource source) {
		WDCallback _eventCallback = WDCallback.findCallbackFlag(source, -1, true);

		webView.fetchText(new SelectionValueCallback(this, webView, _eventCallback));
	}

	public final void getContent(int typDoc, CallbackSource source) {
		WDCallback _eventCallback = WDCallback.findCallbackFlag(source, -1, true);

		HtmlContentCallback contentCallback = new HtmlContentCallback(this, webView, typDoc, _eventCallback);
		// 390 fetches the HTML, 1 the selection and 196 the style, all into the same
		// HtmlContentCallback.
		switch (typDoc) {
		case CONTENT_TYPE_SELECTION:
			webView.fetchHtml(contentCallback);
			break;
		case ACTION_SELECT_ALL:
			webView.fetchSelection(contentCallback);
			break;
		case CONTENT_TYPE_DOCUMENT:
			webView.fetchStyle(contentCallback);
			break;
		default:
			WDErreurManager.reportError(MessageFormatter.format(messages[0]));
			break;
		}
	}

	/**
	 * Fetches the HTML like content type 390, but the result goes through DocumentValueCallback.
	 */
	public final void getDocument(CallbackSource source) {
		WDCallback _eventCallback = WDCallback.findCallbackFlag(source, -1, true);

		DocumentValueCallback documentCallback = new DocumentValueCallback(this, webView, _eventCallback);
		webView.fetchHtml(documentCallback);
	}

	/**
	 * Only stores the values; the toolbar flag takes effect on the next tap or focus change.
	 */
	protected final void setParamBarreOutils(boolean toolbarVisible, String toolbarLabel) {
		this.toolbarVisible = toolbarVisible;
		this.toolbarLabel = toolbarLabel;
	}

	protected final void setStyleSaisie(int style, int backColor) {
		webView.setForeColor(style);
		webView.setBackColor(backColor);
	}

	@Override
	public void release() {
		super.release();
		toolbarLabel = null;
		if(pcodeModifSelectionCallback != null) {
			pcodeModifSelectionCallback.reset();
			pcodeModifSelectionCallback=null;
		}
	}

	@Override
	protected WDObjet executerTraitement(int _iCode) {
		switch (_iCode) {
		
		// Code 288 is consumed here and returns null without reaching the parent.
		case 288:
			trtModifSelectionHTML();
			return null;
		}
		return super.executerTraitement(_iCode);
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.reportError(MessageFormatter.format(messages[7],
				EWDPropriete.PROP_VALEUR.getNom()));
		return new WDChaine("");
	}

	@Override
	public void setValeur(WDObjet oChaine) {
		// A binary memo is decoded as UTF-8; any other value is taken as a string.
		String sHTML=oChaine.isMemoBinaire()?DataConverter.decodeBytes(oChaine.getDonneeBinaire(), StandardCharsets.UTF_8.name()):oChaine.getString();
		webView.setHtml(sHTML);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getText(messages[8]);
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public void setProp(EWDPropriete _nIdxProp, WDObjet _value) {
		// ToolbarPropertyMap turns the property ordinal into a local id. Id 1 goes through
		// setPropBooleen, and id 2 goes to the String overload, which loads the HTML. Ids 3 and 4
		// are rejected with an error, id 5 sets the content like setValeur, and anything else goes
		// to the parent.
		int _idProprietePositionnee = ToolbarPropertyMap.indexByProperty[_nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 1:
			setPropBooleen(_nIdxProp, _value.getBoolean());
			break;
		case 2:
			setProp(_nIdxProp, _value.getString());
			break;
		case 3:
		case 4:
			WDErreurManager.reportError(MessageFormatter.format(messages[2],
					_nIdxProp.getNom()));
			break;
		case 5:
			setValeur(_value);
			break;
		default:
			super.setProp(_nIdxProp, _value);
			break;
		}
	}

	@Override
	public void setProp(EWDPropriete _nIdxProp, String _value) {
		int _idProprietePositionnee = ToolbarPropertyMap.indexByProperty[_nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 2:
			webView.setHtml(_value);
			break;
		default:
			super.setProp(_nIdxProp, _value);
			break;
		}
	}

	@Override
	public void setProp(EWDPropriete _nIdxProp, boolean _value) {
		// Id 1 opens or closes the editing popup through setEditing.
		int _idProprietePositionnee = ToolbarPropertyMap.indexByProperty[_nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 1:
			setEditing(_value);
			break;
		default:
			super.setProp(_nIdxProp, _value);
			break;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete __nIdxProp) {
		// Id 1 reports whether the popup is showing, and id 5 goes through getValeur, which
		// reports an error. Ids 2, 3 and 4 report errors and fall through to return null.
		int _idProprietePositionnee = ToolbarPropertyMap.indexByProperty[__nIdxProp.ordinal()];
		switch (_idProprietePositionnee) {
		case 1:
			return new WDBooleen(webView.isPopupShowing());
		case 5:
			return getValeur();
		case 3:
			WDErreurManager.reportError(MessageFormatter.format(messages[9],
					__nIdxProp.getNom()));
			break;
		case 2:
		case 4:
			WDErreurManager.reportError(MessageFormatter.format(messages[7],
					__nIdxProp.getNom()));
			break;
		default:
			return super.getProp(__nIdxProp);
		}
		return null;
	}

	/**
	 * Each character is XORed with one of five fixed values chosen by its position modulo 5, and
	 * the resulting string is interned.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:key=125;break;
				case 1:key=55;break;
				case 2:key=83;break;
				case 3:key=33;break;
				default:key=78;break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character string is altered here, by an XOR with a fixed value, before it reaches
	 * decodeString.
	 */
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length==1) {
			chars[0] = (char) (chars[0] ^ 78);
		}
		return chars;
	}

	@Override
	public void onExecProcedureWLFromJS(String identifiant, String... parametres) {
		// Events that arrive after release are ignored.
		if (isReleased()) {
			return ;
		}
		// The two identifier checks are independent: the selection identifier triggers
		// onSelectionChange and is then also passed to the parent, because only the modification
		// identifier skips the else branch.
		if (identifiant.equals(messages[4])) {
			onSelectionChange();
		}
		if (identifiant.equals(messages[3])) {
			onModifChamp();
			appelPCode(17);
		} else {
			super.onExecProcedureWLFromJS(identifiant, parametres);
		}
	}

	private void setEditing(boolean editable) {
		if (editable) {
			// Opening is skipped when a popup is already showing or the field state is not 0,
			// which avoids a second popup or editing a disabled field.
			if (webView.isPopupShowing()|| _getEtat() != 0) {
				return;
			}
			webView.showPopup(new InternalWindowViewSupplier(this));
		} else {
			webView.hidePopup();
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// When the parent handles the tap the result is true. Otherwise, with the toolbar shown,
		// editing opens and false is returned. Without the toolbar, true is returned.
		if (!super.onSingleTapUp(event)) {
			if (toolbarVisible) {
				setEditing(true);
				return false;
			}
		} else {
			return true;
		}
		return true;
	}

	@Override
	public void onFocusChanged(boolean focused) {
		super.onFocusChanged(focused);
		// With the toolbar shown, gaining focus opens the editing popup and losing focus hides it.
		if (toolbarVisible) {
			setEditing(focused);
		}
	}

	@Override
	public void onSelectionChange() {
		// Each selection change fetches the text asynchronously, and SelectionPCodeCallback
		// receives it.
		webView.fetchText(new SelectionPCodeCallback(this, webView));
	}

	@Override
	public boolean hasDocument() {
		// Always reports a document, unlike the URL-based field.
		return true;
	}

}
