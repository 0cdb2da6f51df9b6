/*
 * Provides the base horizontal row that table cells extend. It paints the table's vertical and
 * horizontal separators over its children, inserts itself into the table view or makes itself
 * visible again, and hides itself on demand. Every visibility change it makes is followed by an
 * update of the table's layout helper. The back key is routed to onBackPressed so subclasses can
 * consume it.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

abstract class CellBase extends LinearLayout implements View.OnKeyListener
  {
  /**
   * Owning table; it supplies the colors, cell height and width, separator paints, the table view
   * and the layout helper.
   */
  final WDTable table;

  @Override
    protected void dispatchDraw( Canvas canvas )
      {
      // Children are drawn first so the separators lie on top. Each line is inset by half its
      // stroke width, at least 1 and truncated: with width 200 and stroke 3, 3/2 = 1.5 becomes 1
      // and the line sits at x = 199. A stroke of 0 still gives an inset of 1.
      super.dispatchDraw( canvas );
      final int width = getWidth();
      final int height = getHeight();
      if( table.verticalSeparatorPaint != null )
        {
        final int strokeWidth = (int)Math.max( 1, table.verticalSeparatorPaint.getStrokeWidth() / 2 );
        float fX = width - strokeWidth;
      	canvas.drawLine(fX, 0 , fX, height, table.verticalSeparatorPaint);
        }
      
      if( table.horizontalSeparatorPaint != null )
        {
        final int strokeWidth = (int)Math.max( 1, table.horizontalSeparatorPaint.getStrokeWidth() / 2 );
        float fY = height - strokeWidth;
        canvas.drawLine(0, fY , width, fY, table.horizontalSeparatorPaint);
        }
      }
  
  /**
   * By default the back key is left unconsumed; subclasses return true to consume it.
   */
  protected boolean onBackPressed(){return false; };

  @Override
  public boolean onKey( View v, int keyCode, KeyEvent event )
    {
    // Only the back key is handled; every other key returns false so normal handling goes on.
    if(keyCode == KeyEvent.KEYCODE_BACK)
      {
      return onBackPressed();
      }
    return false;
    }
  
  protected final int getTextColor()
    {
    return table.getOddCellTextColor();
    }
  
  CellBase( WDTable table , Context context )
    {
    super( context );
    this.table = table;
    setOrientation( LinearLayout.HORIZONTAL );
    setBackgroundColor( table.getOddCellBackgroundColor() );
    setMinimumHeight( table.getCellHeight() );
    }
  
  /**
   * Does nothing here; release calls it, so subclasses override it to drop their state.
   */
  public void reset()
    {
    
    }
  
  /** Ferme la cellule : elle est cachée. */
  public void close()
    {
    hideEditor();
    }
  
  /** Libère ce que la cellule garde. */
  public void release()
    {
    reset();
    }
  
  public void attachAt( final int index )
    {
    // A cell with no parent is added. One already attached but hidden is only made visible again.
    // Otherwise nothing changes.
    if( getParent() == null )
      {
      // Layout transitions are switched on only while the layout helper is not busy.
      if( isNotBusy() )
        {
        HardwareAccelerationManager.getInstance().enableLayoutTransition( table.tableView );
        }
      // The width is the cell width capped to the table view's inner width: cell width 500, view
      // width 400 and paddings of 10 each give 380.
      int nw = Math.min
                ( 
                  table.getCellWidth() , 
                  table.tableView.getWidth() 
                  - table.tableView.getPaddingLeft() 
                  - table.tableView.getPaddingRight() 
                 );
      
      table.tableView.addView( this , index , new LinearLayout.LayoutParams( nw , -2/*LayoutParams.WRAP_CONTENT*/ ) );
      table.layoutHelper.update();
      }
    else if( getVisibility() != View.VISIBLE )
      {
      setVisibility( View.VISIBLE );
      table.layoutHelper.update();
      }
    }

  public void hideEditor()
    {
    // Uses the overridden isShown, so a cell already gone is left alone and no layout update runs.
    if( isShown() )
      {
      setVisibility( View.GONE );
      // Before Lollipop, a LayoutRunnable for this cell is also posted to the main thread handler.
      if(!fr.pcsoft.wdjava.core.utils.DeviceUtils.isAtLeastVersion( AndroidVersion.LOLLIPOP ))
        {
        UiThreadDispatcher.getMainHandler().post( new fr.pcsoft.wdjava.ui.champs.table.LayoutRunnable( this ) );
        }
      table.layoutHelper.update();
      }
    }
  
  /**
   * Unlike the platform version, which also checks ancestors, this reports only the cell's own
   * visibility.
   */
  @Override
  public final boolean isShown()
    {
    return getVisibility() == View.VISIBLE;
    }
  
  protected final boolean isNotBusy()
    {
    return !table.layoutHelper.isBusy();
    }
  }
