package fr.pcsoft.wdjava.ui.animation;

/**
 * Interface defining a duration provider for an element.
 * If a default duration should be used, <code>hasDuration</code>
 * will be false.
 */
public interface DurationProvider {

  /**
   * @return True if a duration value should be specified
   */
  public boolean hasDuration();

  /**
   * this method return the value to be taken into account
   *
   * @return the duration of the animation (in milliseconds)
   */
  public int getDuration();
}
