/*
 * Validates an inline edit on run: it calls the table's appelPCode with 243 and then ends the
 * editor's edit. The UiDelay flag is restored even when either call throws.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.utils.UiDelay;

class TableSilentRefreshTask implements Runnable
  {
  TableSilentRefreshTask( final FillerView editor )
    {
    this.filler = editor;
    }
  
  final FillerView filler;
  
  @Override
  public void run()
    {
    boolean bNotAfficheTooltip = UiDelay.enabled;
    try
      {
      // Désactivation temporaire pendant l'appel du code de validation, valeur restaurée ensuite
      UiDelay.enabled = false;
      filler.table.appelPCode(243);
      filler.table.getEditor().endEdit();
      }
    finally
      {
      UiDelay.enabled = bNotAfficheTooltip;
      }
    }
  }
