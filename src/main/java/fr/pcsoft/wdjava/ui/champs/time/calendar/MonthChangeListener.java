package fr.pcsoft.wdjava.ui.champs.time.calendar;

/**
 * Ecouteur des changements de mois.<br>
 * 
 * 
 */
interface MonthChangeListener
{


  /**
   * Evenement appelé lorsque le mois est changé.<br>
   *
   */
  public void onChangementMois();
}
