/*
 * Holds three false flags and first and last indices starting at -1.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class RenderFlags {
    // Ensemble de drapeaux d'état
    boolean dirty     =false;
    boolean loaded    =false;
    boolean visible   =false;
    int firstIndex  =-1;
    int lastIndex   =-1;
}
