package fr.pcsoft.wdjava.agenda;

/**
 * Couple modifiable valeur/clé.
 */
final class AttendeeValue {
  private String key;

  private String value;

  public AttendeeValue(String value, String key) {
    this.value = value;
    this.key = key;
  }

  public final String getKey() {
    return this.key;
  }

  public final String getValue() {
    return this.value;
  }

  /** Nom du contact (la valeur). */
  public final String getName() {
    return this.value;
  }

  /** Adresse électronique du contact (la clé). */
  public final String getEmail() {
    return this.key;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final void setValue(String value) {
    this.value = value;
  }
}
