package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;

/**
 * 
 * Classe <code>PeriodViewGroup</code>.<br> 
 * Vue du planning regroupant les vues des périodes précédente, courante et suivante
 */
final class PeriodViewGroup extends fr.pcsoft.wdjava.ui.utils.SlidingViewGroup<PeriodView> implements ModeleAgenda
{
  /**
   * L'objet Dimens de l'agenda.
   */
  final Dimens dimens;

  @Override
  public void setEnabled( boolean p_bEnabled )
  {
    // Children are only updated when the enabled state actually changes.
    boolean bEnabled = isEnabled();
    super.setEnabled(p_bEnabled);
    if(bEnabled!=isEnabled())
    {
      getPreviousView().setEnabled(p_bEnabled);
      getCurrentView().setEnabled(p_bEnabled);
      getNextView().setEnabled(p_bEnabled);
    }
  }

  /**
   * Appliquer la valeur donnée à chaque vue, selon l'échelle de la vue
   * @param p_zoom
   */
  public void setZoom( fr.pcsoft.wdjava.core.utils.TimeOfDay p_zoom)
  {
    // Each view converts minutes to pixels with its own scale factor, e.g. 90 minutes at 2.0 gives
    // position 180.
    int zoom = p_zoom.toMinutes();
    PeriodView view = getPreviousView();
    float scaleFactor = view.getScaleFactor();
    view.setScrollPosition(Math.round(scaleFactor*zoom));
    view = getCurrentView();
    scaleFactor = view.getScaleFactor();
    view.setScrollPosition(Math.round(scaleFactor*zoom));
    view = getNextView();
    scaleFactor = view.getScaleFactor();
    view.setScrollPosition(Math.round(scaleFactor*zoom));
  }

  @Override
  public int getRowCount( )
  {
    return getCurrentView().getRowCount();
  }

  /**
   * Réinitialiser cette classe.
   */
  @Override
  public void release()
  {
    // Child views are released before the group itself.
    getPreviousView().release();
    getCurrentView().release();
    getNextView().release();
    
    super.release();
  }
  
  @Override
  public void goToNext( )
  {
    // Moves to the next period then notifies the listener, if any.
    setDate( dimens.model.getNextPeriodFirstDay(getFirstDay()), false);
    if(dimens.schedulerListener!=null)
    {
      dimens.schedulerListener.onPeriodChanged();
    }
  }
  
  @Override
  public void goToPrevious( )
  {
    setDate( dimens.model.getPreviousPeriodFirstDay(getFirstDay()), false);
    if(dimens.schedulerListener!=null)
    {
      dimens.schedulerListener.onPeriodChanged();
    }
  }
  
  @Override
  public void refreshContent( )
  {
    getPreviousView().refreshContent();
    getCurrentView().refreshContent();
    getNextView().refreshContent();
  }
  
  /**
   * Réinitialiser les vues avec les dates actuelles.
   */
  public final void resetViews()
  {
    getPreviousView().resetDisplay();
    getCurrentView().resetDisplay();
    getNextView().resetDisplay();
  }

  @Override
  public fr.pcsoft.wdjava.core.utils.CalendarDate getFirstDay( )
  {
    return getCurrentView().getFirstDay();
  }

  @Override
  public void setDate( fr.pcsoft.wdjava.core.utils.CalendarDate p_date, boolean p_bAnimate)
  {
    PeriodView viewCurrent = getCurrentView();
    // The current view is set first; the neighbour views get the previous and next period around
    // the same date.
    viewCurrent.setDate( p_date, p_bAnimate);
    
    PeriodView viewLast = getPreviousView();
    viewLast.setDate( dimens.model.getPreviousPeriodFirstDay(p_date), p_bAnimate);
    
    PeriodView viewNext = getNextView();
    viewNext.setDate( dimens.model.getNextPeriodFirstDay(p_date), p_bAnimate);

    // Modifier la localisation de la vue courante
    viewCurrent.updateLayout();
    // Puis celle des vues voisines, plus tard sur le thread principal
    fr.pcsoft.wdjava.thread.UiThreadDispatcher.getMainHandler().post(new PeriodRefreshTask(this, viewLast, viewNext));
  }
  
  @Override
  public ElementSelection getSelection( )
  {
    return getCurrentView().getSelection();
  }
  
  @Override
  public void setScrollPosition( int p_iPosition )
  {
    // Scroll, selection and counts only concern the current view.
    getCurrentView().setScrollPosition(p_iPosition);
  }
  
  @Override
  public fr.pcsoft.wdjava.core.utils.CalendarDate getLastDay( )
  {
    return getCurrentView().getLastDay();
  }
  
  @Override
  public PeriodView createView( Context p_context )
  {
    return new PeriodView( dimens, p_context);
  }
  
  @Override
  public int getColumnCount( )
  {
    return getCurrentView().getColumnCount();
  }
  
  @Override
  public void clear( )
  {
    getPreviousView().clear();
    getCurrentView().clear();
    getNextView().clear();
  }

  @Override
  public int getSelectedRow( )
  {
    return getCurrentView().getSelectedRow();
  }
  
  /**
   * Intentionally does nothing for this group.
   */
  @Override
  public void onPositionChanged()
  {
  }


  public PeriodViewGroup(Dimens p_dimens,  Context p_context )
  {
    super( p_context);
    
    dimens = p_dimens;
  }

  @Override
  public void updateDisplay( )
  {
    getPreviousView().updateDisplay();
    getCurrentView().updateDisplay();
    getNextView().updateDisplay();
  }

  @Override
  public void setScrollCallback(fr.pcsoft.wdjava.ui.scroll.ScrollCallback p_scrollerrCallback)
  {
    getCurrentView().setScrollCallback(p_scrollerrCallback);
  }

  @Override
  public int getSelectedColumn( )
  {
    return getCurrentView().getSelectedColumn();
  }
}
