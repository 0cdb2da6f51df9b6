package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

/**
 * Implémentation de base d'une propriété RFC-5546 à liste d'items.
 */
abstract class ListProperty<T> extends AgendaProperty<T> {

  private final static char separator = ',';

  protected List<T> items = new LinkedList<T>();

  /**
   * {@inheritDoc}
   *
   * @see fr.pcsoft.wdjava.agenda.AgendaProperty#isEmpty()
   **/
  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  /**
   * Contruit la valeur à écrire (format RFC-5546).
   * @return la valeur formatée selon la règle RFC-5546
   **/
  @Override
  public String toValueString() {
    return WDICalendar.joinItems(items, separator, getConverter());
  }

  /**
   * Ajoute l'item donné en fin de liste ; un item null est ignoré.
   *
   * @param t l'item à ajouter
   **/
  public void addItem(T t) {
    if (t == null) {
      return;
    }

    items.add(t);
  }

  public ListProperty() {

  }

  public List<T> getItems() {
    return items;
  }

  public ListProperty(String string, ParameterMap parameters) {
    this();
    this.parameters = parameters;
    for (Object value : WDICalendar.splitEscaped(string, separator, getConverter())) {
      items.add((T)value);
    }
  }
}
