package fr.pcsoft.wdjava.agenda;

/**
 * Représentation d'un composant RFC-5545 constitué d'une paire propriété /
 * valeur, ainsi que de ses paramètres.
 */
abstract class SingleValueProperty<T> extends AgendaProperty<T> {

  protected T value;

  /**
   * Instancie une nouvelle valeur pour l'élément en donnant la valeur textuelle
   * et ses paramètres.
   **/
  protected SingleValueProperty(String value, ParameterMap parameters) {
    this.parameters = parameters;
    setValue(getConverter().parse(value));
  }

  /**
   * Fixe une valeur par défaut à l'élément.
   **/
  public SingleValueProperty() {
    setValue(createDefault());
  }

  protected abstract T createDefault();

  public void setValue(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  /**
   * Construit la valeur texte à écrire pour la propriété.
   **/
  @Override
  public String toValueString() {
    return getConverter().format(getValue());
  }
}
