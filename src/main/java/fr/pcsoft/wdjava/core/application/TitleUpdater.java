/*
 * Runnable run on the launcher's UI thread that shows a new title in the launcher's view with id 3
 * and clears the application's command line.
 */
package fr.pcsoft.wdjava.core.application;

import android.widget.TextView;

class TitleUpdater
  implements Runnable
{
  final UiThreadListener listener;
  final String newTitle;
  
  TitleUpdater(UiThreadListener listener, String newTitle)
  {
    this.listener = listener;
    this.newTitle = newTitle;
  }
  
  @Override
  public void run()
  {
    TextView textView = (TextView)listener.launcher.findViewById(3);
    // When the view is absent, the title is dropped and the command line is left as is.
    if (textView != null)
    {
      textView.setText(newTitle);
      AppManager.getInstance().clearCommandLine();
    }
  }
}
