package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Interface utilisée pour la détection touchés sur les éléments
 * et donc la gestion des déplacements ("Drag/Drop" ou "Swipe")
 */
public interface TouchHandler {
   public void onReset();

   public boolean onTouch(View v,MotionEvent event);
}
