/*
 * Tracks the current touch phase of the calendar day grid as one of three values.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

/**
 * État du toucher sur la grille des jours : aucun, appui en cours (un relâcher sélectionne le
 * jour) ou défilement (le relâcher ne sélectionne rien).
 */
enum TouchState
{
  NONE,
  DOWN,
  SCROLL
}
