/*
 * Appointment filter whose accept method answers true for every appointment, so nothing is
 * excluded.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

class AcceptAllFilter implements AppointmentFilter
{
  /**
   * Modèle de données de l'agenda
   */
  final AgendaModel agendaModel;

  AcceptAllFilter( AgendaModel p_model)
  {
    agendaModel = p_model;
  }

  /**
   * Ignores the appointment it is given and returns true.
   */
  @Override
  public boolean accept( WDRendezVous appointment )
  {
    // Tout accepter
    return( true);
  }
}
