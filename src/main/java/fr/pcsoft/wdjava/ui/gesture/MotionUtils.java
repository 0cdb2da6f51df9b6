/*
 * Static helpers that read pointer data from a MotionEvent and map it to the framework's
 * conventions. Coordinates are clamped at 0, tool types become small integer codes, the pointer
 * index is 1-based, and the pointer count leaves out a pointer that is lifting. Readers return a
 * sentinel for a null event or an out-of-range index, except getActivePointerCount, which needs a
 * non-null event.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;

/**
 * Classe de gestion des mouvements de la souris ou du doigt sur l'IHM
 */
public class MotionUtils {
   public static final float getPointerY(final MotionEvent motionEvent,final int pointerIndex) {
      // -1 marks a null event or an index outside 0..pointerCount-1; a valid negative reading such
      // as -3.5 is clamped to 0.
      float mouseY = -1;
      if(motionEvent!=null) {
         if(pointerIndex>=0&&pointerIndex<motionEvent.getPointerCount()) {
            mouseY = motionEvent.getY(pointerIndex);
            if(mouseY<0) {
               mouseY = 0;
            }
         }
      }
      return mouseY;
   }

   public static final float getPointerX(final MotionEvent motionEvent,final int pointerIndex) {
      // Same rules as getPointerY, applied to the x axis.
      float mouseX = -1;
      if(motionEvent!=null) {
         if(pointerIndex>=0&&pointerIndex<motionEvent.getPointerCount()) {
            mouseX = motionEvent.getX(pointerIndex);
            if(mouseX<0) {
               mouseX = 0;
            }
         }
      }
      return mouseX;
   }

   /**
    * Convertit le type d'outil d'un pointeur en identifiant interne du Framework
    *
    * @return Identifiant du type de pointeur
    */
   public static final int getPointerToolType(final MotionEvent motionEvent,final int pointerIndex) {
      int ret;
      if(motionEvent!=null&&pointerIndex>=0&&pointerIndex<motionEvent.getPointerCount()) {
         // The codes are finger 1, mouse 2, stylus or eraser 3; unknown tools and invalid input
         // give -1.
         switch(motionEvent.getToolType(pointerIndex)) {
         case MotionEvent.TOOL_TYPE_FINGER:
            ret = 1;
            break;
         case MotionEvent.TOOL_TYPE_ERASER:
         case MotionEvent.TOOL_TYPE_STYLUS:
            ret = 3;
            break;
         case MotionEvent.TOOL_TYPE_MOUSE:
            ret = 2;
            break;
         default:
            ret = -1;
         }
      } else {
         ret = -1;
      }
      return ret;
   }

   public static final int getActionPointerIndex(final MotionEvent motionEvent) {
      int ret = -1;
      if(motionEvent!=null) {
         switch(motionEvent.getActionMasked()) {
         case MotionEvent.ACTION_POINTER_UP:
         case MotionEvent.ACTION_POINTER_DOWN:
            // 1-based: a second finger going down has action index 1 and yields 2, any other
            // action yields 1, and a null event yields -1.
            ret = motionEvent.getActionIndex()+1;
            break;
         default:
            ret = 1;
         }
      }
      return ret;
   }

   /** Synonymes (fonctions Geste*) ; 0 pointeur sans mouvement. */
   public static final int getNbPointeurs(final MotionEvent motionEvent) {
      return motionEvent != null ? getActivePointerCount(motionEvent) : 0;
   }

   public static final int getIndicePointeurEnCours(final MotionEvent motionEvent) {
      return getActionPointerIndex(motionEvent);
   }

   public static final int getTypePointeur(final MotionEvent motionEvent,final int pointerIndex) {
      return getPointerToolType(motionEvent, pointerIndex);
   }

   public static final float getX(final MotionEvent motionEvent,final int pointerIndex) {
      return getPointerX(motionEvent, pointerIndex);
   }

   public static final float getY(final MotionEvent motionEvent,final int pointerIndex) {
      return getPointerY(motionEvent, pointerIndex);
   }

   public static final int getActivePointerCount(final MotionEvent motionEvent) {
      // The event must be non-null. Example: with two fingers down, one lifting gives
      // ACTION_POINTER_UP and a count of 2, reported as 1; the last finger lifting gives 0.
      int nbPointer = motionEvent.getPointerCount();
      // on vérifie que le dernier contact n'est pas en train de se terminer (car il sera encore comptabilisé dans getPointerCount)
      switch(motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
         nbPointer--;
         break;
      }
      return nbPointer;
   }
}
