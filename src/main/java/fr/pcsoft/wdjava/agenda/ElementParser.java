/*
 * Converts Frequency values to and from text: format uses toString, and parse upper-cases its
 * input before the enum lookup.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fonctions de conversion des valeurs de type {@link Frequency}
 */
class ElementParser implements ValueConverter<Frequency> {
  final RecurrenceRuleParser parser;

  ElementParser(RecurrenceRuleParser parser) {
    this.parser = parser;
  }

  @Override
  public String format(Frequency value) {
    return value.toString();
  }

  @Override
  public Frequency parse(String value) {
    try {
      // Because the input is upper-cased, lower-case names are accepted. An unknown name gives
      // null instead of an exception, but a null input is not handled.
      return Frequency.valueOf(value.toUpperCase());
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
