package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * 
 * Interface <code>SchedulerListener</code>.<br> 
 * Description de l'interface définissant l'écouteur d'événement de l'agenda.
 *
 */
public interface SchedulerListener
{
  /**
   * Evénement déclenché lors d'un changement de période.
   */
  void onPeriodChanged();
  /**
   * Evénement déclenché lors d'une sélection de rendez-vous.
   *
   * @param p_rendezVous le rendez-vous sélectionné
   */
  void onAppointmentSelected( WDRendezVous p_rendezVous);
  /**
   * Evénement déclenché lors du déplacement d'un rendez-vous.
   *
   * @param p_rendezVous le rendez-vous déplacé
   */
  void onAppointmentMoved(WDRendezVous p_rendezVous);
  /**
   * Evénement déclenché lors d'un changement de propriétaire.
   *
   * @param p_rendezVous le rendez-vous réaffecté
   */
  void onAppointmentReassigned(WDRendezVous p_rendezVous);
  /**
   * Evénement déclenché lors de l'ajout d'un rendez-vous.
   *
   * @param p_rendezVous le nouveau rendez-vous
   */
  void onNewAppointment(WDRendezVous p_rendezVous);
}
