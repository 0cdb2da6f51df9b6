/*
 * Pairs each encoding constant with its textual name. Names are looked up after trimming and
 * upper-casing, so " base64 " gives BASE64.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Locale;

/**
 * Encodages d'une valeur (paramètre ENCODING), qu'un calendrier 1.0 peut donner sans nom de paramètre.
 */
enum ParameterDefinitions {
  BIT7("7BIT"),
  BIT8("8BIT"),
  BASE64("BASE64"),
  QUOTED_PRINTABLE("QUOTED-PRINTABLE");

  private final String name;

  ParameterDefinitions(String name) {
    this.name = name;
  }

  /** Encodage de nom donné (sans tenir compte de la casse), null si inconnu. */
  public static ParameterDefinitions get(String name) {
    if (name != null) {
      // Locale.ROOT keeps the case mapping the same whatever the device language.
      final String key = name.trim().toUpperCase(Locale.ROOT);
      for (ParameterDefinitions d : values()) {
        if (d.name.equals(key)) {
          return d;
        }
      }
    }
    return null;
  }
}
