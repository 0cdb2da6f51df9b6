/*
 * Field container that can show itself in a popup tied to a given ChampControl.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;

public interface CalendarSource extends FieldContainer
{
   void afficherDansPopup(ChampControl pDevice);
}
