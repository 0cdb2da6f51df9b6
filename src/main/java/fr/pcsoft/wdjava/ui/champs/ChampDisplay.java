package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.container.ContainerField;
import fr.pcsoft.wdjava.ui.message.FieldMessage;

/**
 * Gestion de l'affichage des messages d'état d'un champ (valeur obligatoire absente ou valeur invalide)
 */
public abstract class ChampDisplay
{
	private static final int FLAGS_AUTRESLABELS = 1;
	private static final int FLAG_LABELMAIN = 2;
	private static final int FLAG_EDITMAIN = 4;

	/**
	 * Constructeur de la classe.
	 *
	 * @param champ champ dont on gère l'affichage
	 */
	public ChampDisplay(ChampControl champ)
	{
		owner = champ;
	}

	private final ChampControl owner;

	protected MessageView labelView = null;
	private boolean mandatory = false;
	private FieldMessage mainEditor = null;
	private int labelFlags = 0;
	private FieldMessage mainValueView = null;
	private DisplayBinding tabBinding = null;
	protected MessageView textView = null;
	private boolean readOnly = false;
	private DisplayBinding pendingBinding = null;
	private int tabFlags = 0;
	private FieldMessage mainEditorView = null;
	private int mainFlags = 0;
	protected MessageView tabView = null;
	private String hint = null;
	private DisplayBinding mainBinding = null;
	private DisplayBinding labelBinding = null;
	private String textValue = null;

	public abstract boolean isValid();
	public abstract boolean hasValue();
	public abstract boolean isDisplayActive();
	public abstract void applyBinding(DisplayBinding binding, DisplayBinding pendingbinding);
	public abstract String getDefaultText();

	/**
	 * Permet de renseigner un sous-titre à afficher sur les éléments
	 * 
	 * @param hint
	 */
	public final void setHint(String hint)
	{
		this.hint = hint;
	}

	/**
	 * Affiche le texte dans les éléments associés à l'état indiqué (vide ou invalide).
	 * 
	 * @param main
	 *            texte à afficher ; s'il est vide, le texte par défaut de l'état est utilisé
	 * @param content
	 *            état de la valeur du champ
	 */
	public void displayValue(String main, ContentCallback content)
	{
		boolean done = false;
		// on supprime de l'affichage le contenu issu d'un précédant lancement
		clearLabelState();
		clearState();
		if (StringUtils.isEmpty(main)) {
			// le texte n'a pas encore été défini
			if (content == ContentCallback.EMPTY) {
				main = getTextValue(true);
			} else {
				main = getHintText(true);
			}
		}
		if (content == ContentCallback.EMPTY) {
			// la valeur du champ est vide
			done = (labelFlags & FLAG_LABELMAIN) > 0;
			if (done) {
				if (labelView != null) {
						labelView.setMessage(main);
				}
			}
			if ((labelFlags & FLAG_EDITMAIN) > 0) {
				if (mainEditor != null) {
					mainEditor.setMessage(
							done ? null : main);
				}
			}
			if (((labelFlags & FLAGS_AUTRESLABELS) > 0) && (labelBinding != null)) {
				if (pendingBinding == null) {
					pendingBinding = new DisplayBinding();
				}
				applyBinding(labelBinding, pendingBinding);
			}
		} else if (content == ContentCallback.INVALID) {
			// la valeur du champ est incorrecte
			done=(tabFlags & FLAG_LABELMAIN) > 0;
			if (done) {
				if (tabView != null) {
					tabView.setMessage(main);
				}
			}
			if ((tabFlags & FLAG_EDITMAIN) > 0) {
				if (mainValueView != null) {
					mainValueView.setMessage(
							done ? null : main);
				}
			}
			if (((tabFlags & FLAGS_AUTRESLABELS) > 0) && (tabBinding != null)) {
				if (pendingBinding == null) {
					pendingBinding = new DisplayBinding();
				}
				applyBinding(tabBinding, pendingBinding);
			}
		} else {
			DebugAssertLog.failMessage(decoded[0]);
		}
	}

	/**
	 * Recalcule l'état de la valeur du champ et affiche ou efface les messages en conséquence.
	 */
	public final void revalidate()
	{
		ContentCallback state = computeState();
		if (state == ContentCallback.EMPTY || state == ContentCallback.INVALID) {
			displayValue(null, state);
		} else {
			refreshDisplay();
		}
	}

	public final TextView getLabelView()
	{
		return labelView;
	}

	/**
	 * Libère les éléments d'affichage et réinitialise les textes.
	 */
	public final void reset()
	{
		textValue=null;
		hint=null;
		pendingBinding=null;
		if (labelView != null) {
			labelView.release();
			labelView = null;
		}
		if (labelBinding != null) {
			labelBinding.release();
			labelBinding = null;
		}
		if (mainEditor != null) {
			mainEditor.release();
			mainEditor = null;
		}
		if (tabView != null) {
			tabView.release();
			tabView = null;
		}
		if (tabBinding != null) {
			tabBinding.release();
			tabBinding = null;
		}
		if (mainValueView != null) {
			mainValueView.release();
			mainValueView = null;
		}
		if (textView != null) {
			textView.release();
			textView = null;
		}
		if (mainBinding != null) {
			mainBinding.release();
			mainBinding = null;
		}
		if (mainEditorView != null) {
			mainEditorView.release();
			mainEditorView = null;
		}
	}

	public final void refreshIfNeeded() {
		if (mandatory && (mainFlags > 0) && (!hasValue())) {
			refreshLabel();
		}
	}

	/**
	 * Efface les messages d'état puis réaffiche ou efface le message principal selon la valeur du champ.
	 */
	public final void refreshDisplay() {
		clearState();
		if (mandatory && (mainFlags > 0)) {
			if (!hasValue()) {
				refreshLabel();
			} else {
				clearLabelState();
			}
		}
	}

	private void clearLabelState()
	{
		boolean done = (mainFlags & FLAG_LABELMAIN) > 0;
		if (done) {
			if (textView != null) {
				textView.clear();
			}
		}
		done = (mainFlags & FLAG_EDITMAIN) > 0;
		if (done) {
			if (mainEditorView != null) {
				mainEditorView.clear();
			}
		}
		done = (mainFlags & FLAGS_AUTRESLABELS) > 0;
		if (done) {
			if (pendingBinding != null) {
				applyBinding(pendingBinding, null);
				pendingBinding = null;
			}
		}
	}

	/**
	 * Calcule l'état d'affichage du champ.
	 * 
	 * @return UNDEF si le champ n'est pas concerné (invisible, inactif, dans un conteneur ou une colonne de table)
	 */
	public final ContentCallback computeState() {
		if (!owner.isVisibleExt() || owner._getEtat()!=0 || owner.getParentOfType(ContainerField.class)!=null || (owner.getTableColumn())!=null) {
			return ContentCallback.UNDEF;
		}
		if (mandatory && (!hasValue())) {
			return ContentCallback.EMPTY;
		}
		return isValid()?ContentCallback.OK:ContentCallback.INVALID;
	}

	public final FieldMessage getMainEditor()
	{
		return mainEditor;
	}

	public final TextView getTextView()
	{
		return textView;
	}

	public final FieldMessage getMainEditorView()
	{
		return this.mainEditorView;
	}

	private void clearState()
	{
		boolean done;
		// on supprime de l'affichage le contenu issu d'un précédant traitement
		done = ((tabFlags & FLAG_LABELMAIN) > 0);
		if (done) {
			if (tabView != null) {
				tabView.clear();
			}
		}
		done = ((tabFlags & FLAG_EDITMAIN) > 0);
		if (done) {
			if (mainValueView != null) {
				mainValueView.clear();
			}
		}
		done = ((labelFlags & FLAG_LABELMAIN) > 0);
		if (done) {
			if (labelView != null) {
				labelView.clear();
			}
		}
		done = ((labelFlags & FLAG_EDITMAIN) > 0);
		if (done) {
			if (mainEditor != null) {
				mainEditor.clear();
			}
		}
		done = ((tabFlags & FLAGS_AUTRESLABELS) > 0) || ((labelFlags & FLAGS_AUTRESLABELS) > 0);
		if (done) {
			if (pendingBinding != null) {
				applyBinding(pendingBinding, null);
				pendingBinding = null;
			}
		}
	}

	public final boolean isMandatory()
	{
		return mandatory;
	}

	public final boolean isReadOnly()
	{
		return readOnly;
	}

	public final void setTextValue(String txt)
	{
		textValue = txt;
	}

	public final void setTabFlags(boolean autresLabels, boolean labelMain, boolean editMain)
	{
		if (autresLabels) {
			tabFlags |= FLAGS_AUTRESLABELS;
		}
		if (labelMain) {
			tabFlags |= FLAG_LABELMAIN;
			if (tabView == null) {
				tabView = new MessageView(ActivityProvider.getCurrentActivity(), owner);
			}
		}
		if (editMain) {
			tabFlags |= FLAG_EDITMAIN;
			if (mainValueView == null) {
				mainValueView = new FieldMessage(owner);
			}
		}
	}

	public final TextView getTabView()
	{
		return tabView;
	}

	public final void setTabBinding(DisplayBinding binding)
	{
		tabBinding = binding;
	}

	public final FieldMessage getMainValueView()
	{
		return mainValueView;
	}

	public final void setReadOnly(boolean readonly)
	{
		this.readOnly = readonly;
	}

	public final void setLabelBinding(DisplayBinding labelBinding)
	{
		this.labelBinding = labelBinding;
	}

	public final void setLabelFlags(boolean autresLabels, boolean labelMain, boolean editMain)
	{
		if (autresLabels) {
			labelFlags |= FLAGS_AUTRESLABELS;
		}
		if (labelMain) {
			labelFlags |= FLAG_LABELMAIN;
			if (labelView == null) {
				labelView = new MessageView(ActivityProvider.getCurrentActivity(), owner);
			}
		}
		if (editMain) {
			labelFlags |= FLAG_EDITMAIN;
			if (mainEditor == null) {
				mainEditor = new FieldMessage(owner);
			}
		}
	}

	public final void setMainFlags(boolean autresLabels, boolean labelMain, boolean editMain)
	{
		if (autresLabels) {
			mainFlags |= FLAGS_AUTRESLABELS;
		}
		if (labelMain) {
			mainFlags |= FLAG_LABELMAIN;
			if (textView == null) {
				textView = new MessageView(ActivityProvider.getCurrentActivity(), owner);
			}
		}
		if (editMain) {
			mainFlags |= FLAG_EDITMAIN;
			if (mainEditorView == null) {
				mainEditorView = new FieldMessage(owner);
			}
		}
	}

	public final void setMainBinding(DisplayBinding binding)
	{
		mainBinding = binding;
	}

	public void refreshLabel()
	{
		String text = getTextValue(true);
		boolean done = ((mainFlags & FLAG_LABELMAIN) > 0);
		if (done) {
			if (textView != null) {
				textView.setMessage(text);
			}
		}
		if ((mainFlags & FLAG_EDITMAIN) > 0) {
			if (mainEditorView != null) {
				mainEditorView.setMessage(
						done ? null : text);
			}
		}
		if ((FLAGS_AUTRESLABELS & mainFlags) > 0) {
			if (mainBinding != null) {
				if (pendingBinding == null) {
					pendingBinding = new DisplayBinding();
				}
				applyBinding(mainBinding,pendingBinding);
			}
		}
	}
	public final String getTextValue(boolean mustReturnValue)
	{
		if (StringUtils.isEmpty(textValue) && mustReturnValue) {
			return getDefaultText();
		}
		return textValue;
	}

	public final void setMandatory(boolean mandatory2)
	{
		mandatory = mandatory2;
	}

	/**
	 * Retourne le sous-titre associé au champ.
	 * 
	 * @param returnDefault
	 *            indique que si l'on ne défini de sous-titre on récupère le sous-titre par défaut<br>
	 *            sinon se limite à retourner le sous-titre quelque soit sa valeur (même vide)
	 * @return
	 */
	public final String getHintText(boolean returnDefault)
	{
		if (StringUtils.isEmpty(hint) && returnDefault) {
			return MessageFormatter.formatMessage(ChampDisplay.decoded[1]);
		}
		return hint;
	}

	private static final String[] decoded = new String[] {decode(toChars("")),
			decode(toChars("")) };

	private static String decode(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			char c = chars[i];
			int b = 0;
			switch (i % 5) {
			    case 0 :
			    	b=60;
			    	break;
			    case 1 :
			    	b=127;
			    	break;
			    case 2 :
			    	b=46;
			    	break;
			    case 3 :
			    	b=46;
			    	break;
			    default :
			    	b=119;
			    	break;
			}
			c ^= b;
			chars[i] = c;
		}
		return (new String(chars)).intern();
	}
	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		if (c.length==1) {
			c[0] ^= 119;
		}
		return c;
	}
}
