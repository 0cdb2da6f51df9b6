/*
 * Matches a version string exactly after trimming, so " 2.0 " gives V2_0, while "2" or "2.00" give
 * null.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Version de la syntaxe d'un calendrier (propriété VERSION) : 1.0 pour vCalendar, 2.0 pour iCalendar (RFC 5545).
 */
enum SyntaxVersion {
  V1_0("1.0"),
  V2_0("2.0");

  private final String version;

  SyntaxVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }

  /** Version de la valeur donnée, null si inconnue. */
  public static SyntaxVersion get(String value) {
    if (value != null) {
      for (SyntaxVersion v : values()) {
        if (v.version.equals(value.trim())) {
          return v;
        }
      }
    }
    return null;
  }
}
