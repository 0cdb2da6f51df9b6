package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetMovedRunnable implements Runnable
{
  final WDChampTDB tdb;
  final DashboardWidget widget;

  @Override
  public void run()
  {
    //On appelle le pcode sous jacent pour gérer l'évènement coté applicatif
    tdb.appelPCode(196,new WidgetProxyElement(tdb,widget));
  }

  WidgetMovedRunnable(WDChampTDB tdbparam,DashboardWidget well)
  {
    this.tdb=tdbparam;
    widget=well;
  }
}
