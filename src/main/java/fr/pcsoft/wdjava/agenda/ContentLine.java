package fr.pcsoft.wdjava.agenda;

/**
 * Ligne de contenu d'un calendrier. Contient le nom, les paramètres et la valeur d'un
 * {@link AgendaProperty} au cours de l'extraction.
 */
final class ContentLine {
  public String name;
  public String value;
  public ParameterMap parameters;

  ContentLine() {
    this.name = null;
    this.value = null;
    this.parameters = null;
  }


  /**
   * Réinitialise les membres de l'instance, afin de réutiliser l'instance sans instancier d'objet
   * supplémentaire.
   */
  public final void reset() {
    this.name = null;
    this.value = null;
    this.parameters = null;
  }
}
