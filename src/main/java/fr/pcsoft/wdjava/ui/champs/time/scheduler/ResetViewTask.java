package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * 
 * Classe <code>ResetViewTask</code>.<br> 
 * Tache réinitialisant l'affichage de l'agenda.
 */
class ResetViewTask implements Runnable
{
  /**
   * L'objet Dimens de l'agenda.
   */
  final Dimens dimens;

  ResetViewTask(Dimens p_dimens)
  {
    dimens = p_dimens;
  }

  @Override
  public void run( )
  {
    // le composant champ peut avoir été relâché, il ne faut pas l'utiliser, on ne peut que sortir de traitement
    if( dimens.model.isReleased()) return;

    // Clears then rebuilds the three period views in that order.
    PeriodViewGroup viewGroup = dimens.headerScroll;
    viewGroup.clear();
    viewGroup.resetViews();
    // Plus de tache en attente
    dimens.pendingRefresh = null;
  }

}
