/*
 * Pairs each value type with its hyphenated name. That name is used both for lookup and as the
 * toString output, so a constant prints as "DATE-TIME" rather than its Java name.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Locale;

/**
 * Type de la valeur d'une propriété (paramètre VALUE de la RFC 5545), qui guide sa lecture.
 */
enum ParseOptions {
  BINARY("BINARY"),
  BOOLEAN("BOOLEAN"),
  CAL_ADDRESS("CAL-ADDRESS"),
  DATE("DATE"),
  DATE_TIME("DATE-TIME"),
  DURATION("DURATION"),
  FLOAT("FLOAT"),
  INTEGER("INTEGER"),
  PERIOD("PERIOD"),
  RECUR("RECUR"),
  TEXT("TEXT"),
  TIME("TIME"),
  URI("URI"),
  UTC_OFFSET("UTC-OFFSET");

  private final String name;

  ParseOptions(String name) {
    this.name = name;
  }

  /** Type de nom donné (sans tenir compte de la casse), null si inconnu. */
  public static ParseOptions get(String name) {
    if (name != null) {
      // Trimmed and upper-cased in the root locale, so " utc-offset " gives UTC_OFFSET; null or
      // unknown names give null.
      final String key = name.trim().toUpperCase(Locale.ROOT);
      for (ParseOptions o : values()) {
        if (o.name.equals(key)) {
          return o;
        }
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}
