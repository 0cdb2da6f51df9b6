package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetViewUpdateRunnable implements Runnable
{
  final DashboardLayout layout;//le Dashboard hébergeant le widget
  final WidgetHost widgetView;

  @Override
  public void run()
  {
    if(layout.grid!=null)
    {
      //Replace la view du widget dans la grille du layout
      layout.grid.placeView(widgetView,false,null);
    }
  }

  WidgetViewUpdateRunnable(DashboardLayout layoutView,WidgetHost viewPor)
  {
    layout=layoutView;
    widgetView=viewPor;
  }
}
