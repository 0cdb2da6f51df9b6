/*
 * Callback that TextSelection invokes after its range is set or cleared.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

interface SelectionListener {
    void onSelectionChanged();
}
