package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;

import fr.pcsoft.wdjava.ui.utils.TripleViewPager;

/**
 * Adapter utilisé pour la gestion des différentes pages (mois) du calendrier.<br>
 * Assure la synchronisation entre le mois courant, le mois précédent et le mois suivant.
 *
 *
 */
class MonthPagerAdapter
  extends TripleViewPager<DayGridView>
{

  final WDCalendrier calendar;


  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.ui.utils.TripleViewPager#onPageChanged()
   */
  @Override
  public void onPageSettled()
  {
    calendar.updateLibelleMoisCourant();
    calendar.appelPCode( 118 );
  }

  /**
   * Constructeur.<br>
   *
   * @param context
   *
   */
  MonthPagerAdapter( WDCalendrier _calendar, Context context )
  {
    super( context );
    calendar = _calendar;
    // Les pages sont créées par le constructeur parent, avant que le calendrier soit connu
    getPreviousView().calendar = _calendar;
    getCurrentView().calendar = _calendar;
    getNextView().calendar = _calendar;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.utils.TripleViewPager#createPage(android.content.Context)
   *
   */
  @Override
  public DayGridView createView( Context context )
  {
    return new DayGridView( calendar, context );
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.utils.TripleViewPager#onNextPage()
   *
   */
  public void onMovedNext()
  {
    DayGridView lastTab = getPreviousView();
    DayGridView currentTab = getCurrentView();
    DayGridView nextTab = getNextView();

    CalendarModel tmpLastModel = lastTab.getModel();
    CalendarModel tmpCurrentModel = currentTab.getModel();
    CalendarModel tmpNextModel = nextTab.getModel();

    lastTab.setModel( tmpCurrentModel );
    currentTab.setModel( tmpNextModel );
    CalendarModel newModel = tmpLastModel.copyFrom( tmpNextModel );
    newModel.nextMonth( calendar.premierJourSemaine );
    nextTab.setModel( newModel );

    lastTab.getModel().setListener( null );
    currentTab.getModel().setListener( calendar );
    nextTab.getModel().setListener( null );

  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.utils.TripleViewPager#onPreviousPage()
   *
   */
  public void onMovedPrevious()
  {
    DayGridView lastTab = getPreviousView();
    DayGridView currentTab = getCurrentView();
    DayGridView nextTab = getNextView();

    CalendarModel tmpLastModel = lastTab.getModel();
    CalendarModel tmpCurrentModel = currentTab.getModel();
    CalendarModel tmpNextModel = nextTab.getModel();

    currentTab.setModel( tmpLastModel );
    nextTab.setModel( tmpCurrentModel );
    CalendarModel newModel = tmpNextModel.copyFrom( tmpLastModel );
    newModel.previousMonth( calendar.premierJourSemaine );
    lastTab.setModel( newModel );

    lastTab.getModel().setListener( null );
    currentTab.getModel().setListener( calendar );
    nextTab.getModel().setListener( null );

  }

}
