package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Runnable réinitialisant les pages et replaçant le pager sur la première page.<br>
 * <p>
 */
class ResetPageRunnable implements Runnable {
  final private ListPagerAdapter adapter;

  /**
   * Keeps the adapter; the pager is reached through its owner when the task runs.
   */
  ResetPageRunnable(ListPagerAdapter pPager) {
    super();
    this.adapter = pPager;
  }

  @Override
  public void run() {
    // The pages are reset first, then the pager jumps to page 0 without animation, so the first
    // page shown comes from the fresh page set.
    adapter.resetPages();
    // On réinitialise le pager.
    adapter.owner.viewPager.setCurrentItem(0, false);
  }
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
