/*
 * An HtmlEditorListener that is also told when the selection changes.
 */
package fr.pcsoft.wdjava.ui.champs.html;

public interface SelectionListener extends HtmlEditorListener {

    void onSelectionChange();

}
