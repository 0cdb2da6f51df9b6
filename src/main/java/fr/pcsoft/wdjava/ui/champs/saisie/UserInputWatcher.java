/*
 * Extends Android's TextWatcher with a callback for the end of a user's input, which carries a
 * hint string and whether the end was forced by the program.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.TextWatcher;

public interface UserInputWatcher extends TextWatcher {
  public void onUserInputEnd(String pHint, boolean forcedFromProgram);
}
