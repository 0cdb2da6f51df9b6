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
  private fr.pcsoft.wdjava.core.utils.CalendarDate owner = null;
  /**
   * L'heure de début d'affichage du rendez-vous.
   */
  private fr.pcsoft.wdjava.core.utils.TimeOfDay startDate = null;
  /**
   * L'heure de fin d'affichage du rendez-vous.
   */
  private fr.pcsoft.wdjava.core.utils.TimeOfDay endDate = null;
  /**
   * La zone que cet élément occupe dans la grille d'affichage.
   */
  Rect bounds = null;
  /**
   * L'indice de la ligne/colonne dans l'affichage auquel appartient cet objet.
   */
  int slotIndex = 0;
  /**
   * Booléen précisant si l'élément est sélectionné.
   */
  boolean selected = false;
  /**
   * Indice définissant l'ordre de cet objet dans l'affichage
   */
  int orderIndex = 0;
  /**
   * Indice définissant la couche graphique de cet objet dans l'affichage de la ligne/colonne
   */
  int layerIndex = 0;
  /**
   * Ordre d'affichage de l'élément dans la couche graphique.
   */
  private int zOrder = 1;

	/**
   * Constructeur de l'objet.
   */
	private AppointmentEntry(fr.pcsoft.wdjava.core.utils.CalendarDate p_owner, int p_index, WDRendezVous p_wdRendezVous)
  {
    super();
    owner = p_owner;
    appointment = p_wdRendezVous;
    slotIndex = p_index;
  }

  /**
   * Constructeur de copie.
   *
   * @param p_appointment objet à 'copier'
   */
  private AppointmentEntry( AppointmentEntry p_appointment)
  {
    // Shallow copy: the appointment, owner, times and bounds objects are shared with the source.
    this.appointment = p_appointment.appointment;
    this.owner = p_appointment.owner;
    this.startDate = p_appointment.startDate;
    this.endDate = p_appointment.endDate;
    this.slotIndex = p_appointment.slotIndex;
    this.bounds = p_appointment.bounds;
    this.selected = p_appointment.selected;
    this.orderIndex = p_appointment.orderIndex;
    this.layerIndex = p_appointment.layerIndex;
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
    if( slotIndex == p_other.slotIndex)
    {
      if( p_other.startDate == null) 
      {
      	iRet = startDate==null?0:1;
      }
      else
      {
      	iRet = startDate == null ? -1 : startDate.compareTo( p_other.startDate);
      }
    }
    else
    {
    	iRet = slotIndex < p_other.slotIndex ? -1 : 1;
    }
    return( iRet);
  }

  /**
   * Réinitialiser les données de l'élément.
   */
  public void clear( )
  {
    owner = null;
    appointment = null;
    startDate = null;
    endDate = null;
    bounds=null;
  }

  /**
   * True when both entries are in the same slot and one range covers the other's start or end;
   * times must be non-null.
   */
  public final boolean overlaps(AppointmentEntry p_other)
  {
    boolean bOverlap = slotIndex == p_other.slotIndex;
    if( bOverlap)
    {
      // Half-open ranges: touching ends such as 10:00-11:00 and 11:00-12:00 do not overlap.
      if( startDate.isBeforeOrEqual(p_other.startDate) && endDate.isAfter(p_other.startDate))
      {
        return true;
      }
      else if( startDate.isBefore(p_other.endDate) && endDate.isAfterOrEqual(p_other.endDate))
      {
        return true;
      }
    }
    return false;
  }
}
