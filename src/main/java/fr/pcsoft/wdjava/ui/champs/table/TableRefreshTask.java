/*
 * On run, invalidates the editor's table draw cache first, then the list views, so they redraw.
 */
package fr.pcsoft.wdjava.ui.champs.table;

class TableRefreshTask implements Runnable
  {
  @Override
  public void run()
    {
    editor.table.invalidateDrawCache();
    editor.table.listView.invalidateViews();
    }
  
  TableRefreshTask( final CellEditor editor )
    {
    this.editor = editor;
    }

  final CellEditor editor;
  }
