/*
 * Pairs an optional ordinal index with a day of week, as used in BYDAY parts; toString writes the
 * index before the day name.
 */
package fr.pcsoft.wdjava.agenda;

public class DayPosition {
  private final Integer index;
  private final DayOfWeek kind;

  public DayPosition(DayOfWeek kind) {
    this(null, kind);
  }

  public DayPosition(Integer index, DayOfWeek kind) {
    this.index = index;
    this.kind = kind;
  }

  /**
   * Getter de l'indice.
   **/
  public Integer getIndex() {
    return index;
  }

  /**
   * Getter de l'élément.
   **/
  public DayOfWeek getKind() {
    return kind;
  }

  /**
   * {@inheritDoc}
   *
   * @see java.lang.Object#toString()
   **/
  @Override
  public String toString() {
    // An index of -1 gives "-1" followed by kind.name(); a null index gives the name alone.
    if (index != null) {
      return index.toString() + kind.name();
    }
    return kind.name();
  }
}
