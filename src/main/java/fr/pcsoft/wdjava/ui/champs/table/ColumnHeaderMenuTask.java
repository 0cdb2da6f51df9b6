/*
 * Runs for one table column and its header view once posted as a Runnable. It first calls the
 * column's appelPCode and stops on a false result. Otherwise it does one of three things: it moves
 * an already visible cell editor to this column, shows an action menu anchored to the header, or
 * toggles the column's sort. The menu is built once and cached on the header layout. Its item
 * visibility is reset on every run from the table's access mode and from the column's numeric and
 * sortable flags. The layout is told which column the menu acts on before the menu is shown.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.propertypath.AccessMode;
import fr.pcsoft.wdjava.ui.popup.ActionEvent;
import fr.pcsoft.wdjava.ui.popup.PendingAction;
import fr.pcsoft.wdjava.ui.popup.Orientation;

class ColumnHeaderMenuTask implements Runnable
  {
  /**
   * Position of the header; only the first element is used, as the anchor offset passed when
   * showing the menu.
   */
  final int [] position;
  
  final fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable column;

  final View headerView;
  
  ColumnHeaderMenuTask( final TableHeaderLayout layout , final fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable column , final View headerView , final int [] position)
    {
    this.layout = layout;
    this.column = column;
    this.headerView = headerView;
    this.position = position;
    }
  
  final TableHeaderLayout layout;

  @Override
  public void run()
    {
    // Processing goes on when the call returns null, a void value or true; only a non-void false
    // stops it.
    WDObjet wdObjet = column.appelPCode(280);
    if (wdObjet == null || wdObjet.isVoid() || wdObjet.getBoolean())
      {
      // When the editor is already visible and the column has search and filter, the run only
      // moves the editor to this column. Cells are invalidated only when the column actually
      // changes.
      if ((layout.getCellEditor() != null && layout.getCellEditor().isShown() && this.column.isWithSearchAndFilter()))
        {
        if(layout.getCellEditor().getColumn() != this.column) layout.invalidateCells();
        layout.getCellEditor().setColumn(this.column);
        }
      else
        {
        boolean bSortActif = this.column.isSortable();
        boolean bEditCalcActif = this.column.isWithSearchAndFilter();
        if (bEditCalcActif)
          {
          Context context = AppManager.getInstance().getContext();
          // The menu is built once per layout and reused. Items numbered 1 to 8 are added in the
          // order 1, 2, 3, 4, 5, 6, 8, 7, and the layout receives item clicks.
          if ( layout.getColumnMenu() == null)
            {
            layout.setColumnMenu(new PendingAction(context, Orientation.HORIZONTAL, false));
            layout.getColumnMenu().setTintColor(0xFF282828);
            layout.getColumnMenu().addItem(context,new ActionEvent(1, null, ResourceCache.getDrawable2(RESOURCE_NAMES[7])));
            layout.getColumnMenu().addItem(context,new ActionEvent(2, null, ResourceCache.getDrawable2(RESOURCE_NAMES[3])));
            layout.getColumnMenu().addItem(context,new ActionEvent(3, null, ResourceCache.getDrawable2(RESOURCE_NAMES[5])));
            layout.getColumnMenu().addItem(context,new ActionEvent(4, null, ResourceCache.getDrawable2(RESOURCE_NAMES[2])));
            layout.getColumnMenu().addItem(context,new ActionEvent(5, null, ResourceCache.getDrawable2(RESOURCE_NAMES[1])));
            layout.getColumnMenu().addItem(context,new ActionEvent(6, null, ResourceCache.getDrawable2(RESOURCE_NAMES[4])));
            layout.getColumnMenu().addItem(context,new ActionEvent(8, null, ResourceCache.getDrawable2(RESOURCE_NAMES[0])));
            layout.getColumnMenu().addItem(context,new ActionEvent(7, null, ResourceCache.getDrawable2(RESOURCE_NAMES[6])));
            layout.getColumnMenu().setItemListener(layout);
            }
          
          // In direct access mode, items 4 to 8 are all hidden. Otherwise item 4 is shown only for
          // non-numeric columns and items 5 to 8 only for numeric ones. Item 3 is never hidden
          // here.
          if(layout.table.dataSource != null && layout.table.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS)
            {
            layout.getColumnMenu().getItemView(4).setVisibility(View.GONE);
            layout.getColumnMenu().getItemView(5).setVisibility(View.GONE);
            layout.getColumnMenu().getItemView(6).setVisibility(View.GONE);
            layout.getColumnMenu().getItemView(8).setVisibility(View.GONE);
            layout.getColumnMenu().getItemView(7).setVisibility(View.GONE);
            }
          else
            {
            if(this.column.isWithNumericValues())
              {
              layout.getColumnMenu().getItemView(4).setVisibility(View.GONE);
              layout.getColumnMenu().getItemView(5).setVisibility(View.VISIBLE);
              layout.getColumnMenu().getItemView(6).setVisibility(View.VISIBLE);
              layout.getColumnMenu().getItemView(8).setVisibility(View.VISIBLE);
              layout.getColumnMenu().getItemView(7).setVisibility(View.VISIBLE);
              }
            else
              {
              layout.getColumnMenu().getItemView(4).setVisibility(View.VISIBLE);
              layout.getColumnMenu().getItemView(5).setVisibility(View.GONE);
              layout.getColumnMenu().getItemView(6).setVisibility(View.GONE);
              layout.getColumnMenu().getItemView(8).setVisibility(View.GONE);
              layout.getColumnMenu().getItemView(7).setVisibility(View.GONE);
              }
            }
          
          // Items 1 and 2 follow the column's sortable flag. Both branches set visibility because
          // the cached menu keeps whatever the previous run set.
          if (!this.column.isSortable())
            {
            layout.getColumnMenu().getItemView(1).setVisibility(View.GONE);
            layout.getColumnMenu().getItemView(2).setVisibility(View.GONE);
            }
          else
            {
            layout.getColumnMenu().getItemView(1).setVisibility(View.VISIBLE);
            layout.getColumnMenu().getItemView(2).setVisibility(View.VISIBLE);
            }

          // This is set before the menu is shown so the layout's item handling applies to this
          // column.
          layout.setActionColumn(this.column);
          layout.getColumnMenu().showAnchored(headerView, this.position[0]);
          }
        else if (bSortActif)
          {
          // Toggles the sort: a current state of 1 gives 0, so sortByColumn gets false. Any other
          // state gives 1 and true.
          int newSortState = 1;
          int currentSortState = layout.table.sortStateOf(column);
          
          if (currentSortState == 1) newSortState = 0;
          layout.sortByColumn(column, newSortState == 1);
          }
        }
      }
    }
  
  /**
   * Each character is XORed in place with one of five fixed values chosen by its index modulo 5,
   * and the resulting string is interned.
   */
  private static String decode( char [] chars )
    {
    int length = chars.length;
    for (int i = 0; length > i; i++)
      {
      char c = chars[i];
      int keyIndex = i % 5;
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 28 : 22 : 45 : 72 : 62));
      }
    return new String(chars).intern();
    }

  /**
   * A one-character input gets an extra XOR before decode runs on it.
   */
  private static char [] prepare( String s )
    {
    char [] chars = s.toCharArray();
    if (chars.length == 1)
      {
      chars[0] ^= 0x1c;
      }
    return chars;
    }

  /**
   * Entries are looked up by index as the drawables of the menu items.
   */
  private final static String [] RESOURCE_NAMES = new String [] 
      {
          decode(prepare("")),
          decode(prepare("")),
          decode(prepare("")),
          decode(prepare("")),
          decode(prepare("")),
          decode(prepare("")),
          decode(prepare("")),
          decode(prepare("")),
      };
  }
