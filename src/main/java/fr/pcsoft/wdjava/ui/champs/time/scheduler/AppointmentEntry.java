package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.Rect;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * 
 * Classe <code>AppointmentEntry</code>.<br> 
 *
 * Cet objet représente un rendez-vous affiché dans l'agenda/planning à une position donnée.
 */
final class AppointmentEntry implements Comparable<AppointmentEntry>
{
  /**
   * Le rendez-vous.
   */
  private WDRendezVous appointment = null;
  /**
   * Le propriétaire de ce rendez-vous.
   */
  fr.pcsoft.wdjava.core.utils.CompactDate date = null;
  /**
   * L'heure de début d'affichage du rendez-vous.
   */
  fr.pcsoft.wdjava.core.utils.TimeOfDay startTime = null;
  /**
   * L'heure de fin d'affichage du rendez-vous.
   */
  fr.pcsoft.wdjava.core.utils.TimeOfDay endTime = null;
  /**
   * La zone que cet élément occupe dans la grille d'affichage.
   */
  Rect bounds = null;
  /**
   * L'indice de la ligne/colonne dans l'affichage auquel appartient cet objet.
   */
  int resourceIndex = 0;
  /**
   * Nombre de jours couverts par l'élément (affichage continu sur plusieurs jours).
   */
  int dayCount = 1;
  /**
   * Booléen précisant si l'élément est en cours de déplacement.
   */
  boolean dragging = false;
  /**
   * Booléen précisant si l'élément est sélectionné.
   */
  boolean selected = false;
  /**
   * Indice définissant l'ordre de cet objet dans l'affichage
   */
  int overlapCount = 0;
  /**
   * Indice définissant la couche graphique de cet objet dans l'affichage de la ligne/colonne
   */
  int overlapIndex = 0;
  /**
   * Ordre d'affichage de l'élément dans la couche graphique.
   */
  private int zOrder = 1;

	/**
   * Constructeur de l'objet.
   */
	AppointmentEntry(fr.pcsoft.wdjava.core.utils.CompactDate p_owner, int p_index, WDRendezVous p_wdRendezVous, android.graphics.Rect p_bounds)
  {
    super();
    date = p_owner;
    appointment = p_wdRendezVous;
    resourceIndex = p_index;
    bounds = p_bounds;
  }

  /**
   * Constructeur de copie.
   *
   * @param p_appointment objet à 'copier'
   */
  AppointmentEntry( AppointmentEntry p_appointment, android.graphics.Rect p_bounds)
  {
    // Shallow copy: the appointment, date and times are shared with the source; the bounds are copied.
    this.appointment = p_appointment.appointment;
    this.date = p_appointment.date;
    this.startTime = p_appointment.startTime;
    this.endTime = p_appointment.endTime;
    this.resourceIndex = p_appointment.resourceIndex;
    this.bounds = p_bounds != null ? p_bounds : (p_appointment.bounds != null ? new Rect(p_appointment.bounds) : null);
    this.dayCount = p_appointment.dayCount;
    this.selected = p_appointment.selected;
    this.overlapCount = p_appointment.overlapCount;
    this.overlapIndex = p_appointment.overlapIndex;
    this.zOrder = p_appointment.zOrder;
  }

  /**
   * Comparer 2 éléments : par indice, puis par heure de début.
   *
   * @param p_other
   * @return
   */
  @Override
  public int compareTo( AppointmentEntry p_other )
  {
    // Orders by slot first, then by start time; a null start sorts before any set start, and two
    // null starts compare equal.
    int iRet = 0;
    if( resourceIndex == p_other.resourceIndex)
    {
      if( p_other.startTime == null) 
      {
      	iRet = startTime==null?0:1;
      }
      else
      {
      	iRet = startTime == null ? -1 : startTime.compareTo( p_other.startTime);
      }
    }
    else
    {
    	iRet = resourceIndex < p_other.resourceIndex ? -1 : 1;
    }
    return( iRet);
  }

  /**
   * Le rendez-vous affiché par l'élément.
   */
  final WDRendezVous getEntry()
  {
    return appointment;
  }

  final WDRendezVous getRendezVous()
  {
    return appointment;
  }

  /**
   * Réinitialiser les données de l'élément.
   */
  public void clear( )
  {
    date = null;
    appointment = null;
    startTime = null;
    endTime = null;
    bounds=null;
  }

  /**
   * True when both entries are in the same slot and one range covers the other's start or end;
   * times must be non-null.
   */
  public final boolean overlaps(AppointmentEntry p_other)
  {
    boolean bOverlap = resourceIndex == p_other.resourceIndex;
    if( bOverlap)
    {
      // Half-open ranges: touching ends such as 10:00-11:00 and 11:00-12:00 do not overlap.
      if( startTime.isBeforeOrEqual(p_other.startTime) && endTime.isAfter(p_other.startTime))
      {
        return true;
      }
      else if( startTime.isBefore(p_other.endTime) && endTime.isAfterOrEqual(p_other.endTime))
      {
        return true;
      }
      else if( startTime.isAfter(p_other.startTime) && endTime.isBefore(p_other.endTime))
      {
        return true;
      }
    }
    return false;
  }
}
