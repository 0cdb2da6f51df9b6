/*
 * Listener tied to a launcher activity that hands title changes to the UI thread as a
 * TitleUpdater; it inherits no-op handling for every other event.
 */
package fr.pcsoft.wdjava.core.application;

class UiThreadListener
  extends ApplicationListener
{
  final WDAbstractLanceur launcher;
  
  UiThreadListener(WDAbstractLanceur launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public void onTitleChanged(String text)
  {
    launcher.runOnUiThread(new TitleUpdater(this, text));
  }
}
