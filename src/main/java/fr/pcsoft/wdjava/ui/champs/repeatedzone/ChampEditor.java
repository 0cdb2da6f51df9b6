package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.ElementChamp;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.SelectionState;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

import java.util.Iterator;

/**
 * Base class for the edition of a repeated zone item.
 */
public abstract class ChampEditor {

  public static final int MODE_VIEW = 1;
  public static final int MODE_EDIT = 2;

  protected RendererContext view = null;

  protected int currentIndex = -1;
  protected ChampControl currentComponent = null;

  boolean pendingEnd = false;

  /**
   * Cross-lock to avoid duplicates in the validation code
   */
  private boolean validating = false;

  /**
   * Called by the repeater during display to update the edited object
   *
   * @param position
   *            the position of the item in the repeater
   * @param zr
   *            the repetition view of the item
   * @param comp
   *            the edited component
   */
  protected abstract void bindItem(int position, WDAbstractZRRenderer.AbstractRepetitionView zr,
                                   ChampControl comp);

  /**
   * This aims to clean up the current component (set to null) but do not
   * terminate the edition.
   */
  public void clearCurrentComponent() {
    currentComponent = null;
  }

  /**
   * bind of the view
   *
   * @param view
   */
  public ChampEditor(RendererContext view) {
    this.view = view;
  }

  /**
   * @return the item being edited, or null if the current index is out of range
   */
  protected ListItem getCurrentItem() {
    if (currentIndex >= 0 && currentIndex < this.view.getItemCount()) {
      return view.getItemAt(this.view.convertirIndiceVueVersModele(currentIndex));
    }
    return null;
  }

  /**
   * Synchronize the selection model with the edited item
   */
  protected final void updateSelection() {
    SelectionState ss = view.getSelectionModel();

    if (!ss.isSelected(currentIndex)) {
      if (ss.getState() == 99) {
        ss.deselectRange(currentIndex, currentIndex);
      } else {
        view.onItemClick(currentIndex);
      }
    }
  }

  /**
   * @return true if an end of edition is scheduled
   */
  public final boolean isEditPending() {
    return pendingEnd;
  }

  public final boolean endEditionNoRender() {
    return endEdition(false);
  }

  public final boolean hasCurrentItem() {
    return currentIndex >= 0;
  }

  /**
   * Called when the selection changes; does nothing by default.
   */
  public void onSelectionChanged(int primaryIndex, int firstIndex) {
  }

  public final void initItem(int index, WDAbstractZRRenderer.AbstractRepetitionView zr, ChampControl comp) {
    bindItem(index, zr, comp);
  }

  /** Starts editing the given component in the item at this index (the same as a tap on the cell). */
  public final void startEdit(int index, WDAbstractZRRenderer.AbstractRepetitionView zr, ChampControl comp) {
    initItem(index, zr, comp);
  }

  /** Gives the focus to the editor view, if any. */
  public final boolean requestFocus() {
    View v = getEditorView();
    return v != null && v.requestFocus();
  }

  /** Ends the current edition (the edited values are saved). */
  public final boolean endEdit() {
    return endEdition(false);
  }

  public final boolean endEditing() {
    return endEdition(false);
  }

  /** The component being edited (its column tells which cell is edited), null outside an edition. */
  public final ChampControl getEditedCell() {
    return currentComponent;
  }

  public final ChampControl getEditedControl() {
    return currentComponent;
  }

  /**
   * Ends the current edition if possible.
   *
   * @return true if the edition was ended
   */
  public boolean endEdition(boolean skipRendering) {
    try {
      if (!hasCurrentItem() || isEditPending() || validating) {
        return false;
      }

      closeEdition(skipRendering);
      return !isEditPending();

    } finally {
      // No end of edition is pending any longer
      pendingEnd = false;
    }
  }

  /**
   * @return the current component associated with the current edited ZR item
   */
  public final ChampControl getCurrentComponent() {
    return currentComponent;
  }

  /**
   * @return the current index
   */
  public final int getCurrentIndex() {
    return currentIndex;
  }

  /**
   * This method should be called by your implementation when the edit is ended
   * or cancelled.
   *
   * @param skipRendering : the operation must be fast or not
   */
  protected void closeEdition(boolean skipRendering) {
    // Lock against reentrant validation
    validating = true;

    try {
      if (currentComponent != null) {
        // An editable field was present, we stop it
        refreshAfterEdit(skipRendering);
      }

      // The current index is not in edition any longer
      if (!isEditPending()) {

        // we fire the event
        view.appelPCode(20);

        // We must also not be in edition again
        if (!isEditPending() && !isEditPending()) {

          // Closing the current edited item
          currentComponent = null;
          currentIndex = -1;
        }
      }

    } finally {
      validating = false;
    }
  }

  /**
   * Actions launched after the edition field exits.
   *
   * @param skipRendering : the operation must be fast or not
   */
  protected void refreshAfterEdit(boolean skipRendering) {
    if (currentComponent != null) {
      // Save the input values
      if (!skipRendering && currentComponent.isSauverValeurEnFinEditionZR()) {
        saveEditedValues();
      }

      // Standard rendering
      view.getRenderer().refresh();

      ColumnSpec c = currentComponent.getTableColumn();

      if (c != null) {
        // We fire the end event of the Table column
        ((ElementChamp) c).appelPCode(16);
      }
    }
  }

  /**
   * Save values from edited component
   */
  protected void saveEditedValues() {
    ListItem item = getCurrentItem();
    if (item == null) {
      return;
    }

    ChampControl pDef = currentComponent.getCloneForEdition();


    if (currentComponent.isSauverValeurEnFinEditionZR() && pDef != null) {
      Iterator<ChampAttribute> it = currentComponent.getIterateurAttributs();
      if (it == null) {
        return;
      }

      WDAttributZR attrZR = null;

      while (it.hasNext()) {

        attrZR = (WDAttributZR) it.next();

        if (attrZR != null) {

          if (attrZR.getProprieteAssocie() == EWDPropriete.PROP_VALEUR) {
            // The value attribute receives the value of the edited clone
            item.setValue(attrZR.getIndiceAttribut(),
                pDef.getProp(attrZR.getProprieteAssocie()));

            return;
          }
        }
      }
    }
  }

  /**
   * Schedules the end of the current edition on the UI thread.
   */
  public final void scheduleEditEnd() {
    // An end of edition is now pending
    pendingEnd = true;

    UiThreadDispatcher.getMainHandler().post(new EditionEndTask(this));
  }

  /**
   * Initialization of the coordinates and size for the cell orientation field
   * (according to scrolling)
   *
   * @param rBounds : the boundaries of the editor
   */
  public abstract void setEditorBounds(Rect rBounds);

  /**
   * Get the edit mode
   *
   * @return the editor mode
   */
  public abstract int getEditorType();

  /**
   * @return the associated view
   */
  public abstract View getEditorView();

}
