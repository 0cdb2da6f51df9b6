/*
 * Identity converter for string values: format and parse both return their input unchanged.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Conversion identité des valeurs de type chaîne.
 */
class ListSplitter implements ValueConverter<String> {
  final RecurrenceRuleParser parser;

  ListSplitter(RecurrenceRuleParser parser) {
    this.parser = parser;
  }

  @Override
  public String format(String value) {
    return value;
  }

  @Override
  public String parse(String value) {
    return value;
  }

}
