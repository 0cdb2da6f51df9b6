package fr.pcsoft.wdjava.agenda;

/**
 * Interface des fabriques d'objet {@link CalendarComponent} dans un calendrier.
 *
 * @param <T> type de composant créé
 */
interface ComponentCreator<T extends CalendarComponent> {
  /**
   * Cette méthode crée une nouvelle instance de {@link CalendarComponent} sans propriété par défaut.
   *
   * @return une nouvelle instance de <code>T</code> sans propriété.
   */
  public T create();

  /**
   * Cette méthode crée une nouvelle instance de {@link CalendarComponent} initialisée par défaut.
   *
   * @return une nouvelle instance de <code>T</code> initialisée par défaut.
   */
  public T createDefault();
}
