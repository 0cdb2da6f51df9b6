/*
 * Factory that builds empty Comment instances, or Comment instances from a parsed value and its
 * parameters; the parse options are ignored.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique les instances {@link WDICalendar.Comment}.
 */
final class CommentCreator implements ComponentFactory<WDICalendar.Comment> {

  @Override
  public WDICalendar.Comment createEmpty() {
    return new WDICalendar.Comment();
  }

  @Override
  public WDICalendar.Comment create(String value, ParseOptions parseOptions, ParameterMap params) {
    return new WDICalendar.Comment(value, params);
  }
}
