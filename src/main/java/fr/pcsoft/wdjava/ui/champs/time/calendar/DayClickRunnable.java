package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.CompactDate;

/**
 * Runnable chargée de déclencher l'événements "Clic" du composant pour la demande de sélection suite
 * au clic sur un jour du calendrier.
 *
 *
 */
class DayClickRunnable
  implements Runnable
{
  final DayGridView gridView;

  final CompactDate day;


  /**
   * Constructeur.<br>
   *
   * @param _view
   * @param _day
   *
   */
  DayClickRunnable( DayGridView _view, CompactDate _day )
  {
    super();
    gridView = _view;
    day = _day;
  }


  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run()
  {
    gridView.calendar.onSelectJour(
        day,
        false,
        false,
        gridView.calendar.isMultiselection() );
  }

}
