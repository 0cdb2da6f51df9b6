package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;

/**
 * 
 * Classe <code>PeriodViewGroup</code>.<br> 
 * Vue du planning regroupant les vues des périodes précédente, courante et suivante
 */
final class PeriodViewGroup extends fr.pcsoft.wdjava.ui.utils.TripleViewPager<PeriodView> implements ModeleAgenda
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
    int zoom = p_zoom.getTotalMinutes();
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
    
    clearViews();
  }
  
  @Override
  public void onMovedNext( )
  {
    // Moves to the next period then notifies the listener, if any.
    setDate( dimens.agenda.getNextPeriodFirstDay(getFirstDay()), false);
    if(dimens.dataListener!=null)
    {
      dimens.dataListener.onPeriodChanged();
    }
  }
  
  @Override
  public void onMovedPrevious( )
  {
    setDate( dimens.agenda.getPreviousPeriodFirstDay(getFirstDay()), false);
    if(dimens.dataListener!=null)
    {
      dimens.dataListener.onPeriodChanged();
    }
  }
  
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
  public fr.pcsoft.wdjava.core.utils.CompactDate getFirstDay( )
  {
    return getCurrentView().getFirstDay();
  }

  @Override
  public void setDate( fr.pcsoft.wdjava.core.utils.CompactDate p_date, boolean p_bAnimate)
  {
    PeriodView viewCurrent = getCurrentView();
    // The current view is set first; the neighbour views get the previous and next period around
    // the same date.
    viewCurrent.setDate( p_date, p_bAnimate);
    
    PeriodView viewLast = getPreviousView();
    viewLast.setDate( dimens.agenda.getPreviousPeriodFirstDay(p_date), p_bAnimate);
    
    PeriodView viewNext = getNextView();
    viewNext.setDate( dimens.agenda.getNextPeriodFirstDay(p_date), p_bAnimate);

    // Modifier la localisation de la vue courante
    viewCurrent.updateLayout();
    // Puis celle des vues voisines, plus tard sur le thread principal
    fr.pcsoft.wdjava.thread.UiThreadDispatcher.getMainHandler().post(new PeriodRefreshTask(this, viewLast, viewNext));
  }
  
  /** Première ligne (ressource) visible de la page courante. */
  public final int getFirstVisibleIndex()
  {
    return getCurrentView().getFirstVisibleGroup();
  }

  /** Dernière ligne (ressource) visible de la page courante. */
  public final int getLastVisibleIndex()
  {
    return getCurrentView().getLastVisibleGroup();
  }

  /** Défilement vertical de la page courante. */
  public final int getScrollOffset()
  {
    return getCurrentView().getVerticalScroll();
  }

  /** Redemande la mise en page des entêtes et des grilles des trois pages. */
  public final void requestRelayout()
  {
    getPreviousView().requestHeaderLayout();
    getPreviousView().requestGridLayout();
    getCurrentView().requestHeaderLayout();
    getCurrentView().requestGridLayout();
    getNextView().requestHeaderLayout();
    getNextView().requestGridLayout();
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
  public fr.pcsoft.wdjava.core.utils.CompactDate getLastDay( )
  {
    return getCurrentView().getLastDay();
  }
  
  @Override
  public PeriodView createView( Context p_context )
  {
    return new PeriodView( dimens != null ? dimens : dimensEnCreation, p_context);
  }
  
  public int getColumnCount( )
  {
    return getCurrentView().getColumnCount();
  }
  
  public void clear( )
  {
    getPreviousView().clear();
    getCurrentView().clear();
    getNextView().clear();
  }

  public int getSelectedRow( )
  {
    return getCurrentView().getSelectedRow();
  }
  
  /**
   * Intentionally does nothing for this group.
   */
  @Override
  public void onPageSettled()
  {
  }


  /**
   * Dimens de l'agenda en cours de construction : le constructeur parent crée les pages avant que
   * {@link #dimens} ne soit affecté.
   */
  private static Dimens dimensEnCreation = null;

  private static Context preparer(Dimens p_dimens, Context p_context)
  {
    dimensEnCreation = p_dimens;
    return p_context;
  }

  public PeriodViewGroup(Dimens p_dimens,  Context p_context )
  {
    super( preparer(p_dimens, p_context));
    
    dimens = p_dimens;
    dimensEnCreation = null;
  }

  public void updateDisplay( )
  {
    getPreviousView().updateDisplay();
    getCurrentView().updateDisplay();
    getNextView().updateDisplay();
  }

  public void setOnScrollListener(fr.pcsoft.wdjava.ui.scroll.OnScrollListener p_scrollerrCallback)
  {
    getCurrentView().setScrollListener(p_scrollerrCallback);
  }

  public int getSelectedColumn( )
  {
    return getCurrentView().getSelectedColumn();
  }
}
