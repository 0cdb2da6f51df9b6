package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Listener notified when the pager swaps its adapter. Either argument may be the absent adapter.
 */
interface AdapterChangeListener {

  /**
   * Appelée lorsque l'adaptateur change dans le pager.
   *
   * @param pOldAdapter     l'ancien adaptateur
   * @param pNewAdapter     le nouvel adaptateur
   */
  public void onAdapterChanged(PagerAdapter pOldAdapter,
                               PagerAdapter pNewAdapter);

}
