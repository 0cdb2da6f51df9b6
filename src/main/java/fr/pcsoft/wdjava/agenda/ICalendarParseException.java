package fr.pcsoft.wdjava.agenda;

import java.io.IOException;

/**
 * Erreur de lecture d'un contenu iCalendar, avec le texte et la position concernés.
 */
final class ICalendarParseException extends IOException {
  private final int position;
  private final String text;

  public ICalendarParseException(String text, int position) {
    super("");
    this.text = text;
    this.position = position;
  }

  public int getPosition() {
    return this.position;
  }

  public String getText() {
    return this.text;
  }
}
