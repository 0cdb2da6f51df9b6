/*
 * Forwards data-set notifications from a pager adapter to a PagerLayout, so the layout reacts
 * whenever the adapter's pages change.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.database.DataSetObserver;

/**
 * Permet d'être notifié des changements de données de l'adapter du pager.<br>
 * <p>
 */
class AdapterDataObserver extends DataSetObserver {
  /**
   * Layout that receives every notification; it is fixed at construction.
   */
  final private PagerLayout pager;

  AdapterDataObserver(PagerLayout pPager) {
    super();
    this.pager = pPager;
  }

  @Override
  public void onChanged() {
    pager.dataSetChanged();
  }

  /**
   * An invalidation is handled exactly like a change: both end in dataSetChanged on the same
   * layout.
   */
  @Override
  public void onInvalidated() {
    pager.dataSetChanged();
  }
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
