/*
 * Serialises a calendar tree as text lines through a WordWrapWriter. writeCalendar starts a
 * recursive walk: each component writes a begin line, then a version line if it is the root
 * ICalendar, then its properties, then its children, then an end line. Every property goes through
 * writeProperty, which escapes the value, cleans and quotes each parameter value as needed, and
 * ends the line with a fixed terminator. One ComponentId instance is passed through the whole
 * walk, so any time-zone state it holds is shared by all nested components.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.WordWrapWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utilitaire permettant l'écriture de {@link WDICalendar.ICalendar} dans un {@link Writer}.
 */
final class CalendarWriter extends WordWrapWriter {
  /**
   * Fixed tokens, identified by how they are used: 3 opens a component, 1 closes it, 2 names the
   * version property, 4 ends each line, and 0 replaces REPLACE_PATTERN matches in property values.
   */
  private static final String[] strings = {decrypt(toChars("")),
      decrypt(toChars("")),       decrypt(toChars("")),
      decrypt(toChars("")),        decrypt(toChars(""))};
  /** Valeurs de paramètre à placer entre guillemets. */
  private static final Pattern UNSAFE_PARAM_PATTERN = Pattern.compile(decrypt(toChars("")));

  /**
   * Shared by two steps: in values, matches become strings[0]; in parameter values, matches become
   * a space.
   */
  private static final Pattern REPLACE_PATTERN = Pattern.compile(decrypt(toChars("")));

  /** Caractères de contrôle retirés des valeurs de paramètre (sauf tabulation, LF et CR). */
  private static final BitSet CONTROL_CHARS = new BitSet(128);

  public CalendarWriter(Writer writer) {
    // Passes a width of 75 to the WordWrapWriter constructor.
    super(writer, 75);
  }

  public final void writeCalendar(WDICalendar.ICalendar calendar) throws IOException {
    writeComponent(calendar, new ComponentId());
  }

  private void writeBeginComponent(String name) throws IOException {
    this.writeSimpleProperty(strings[3], name);
  }

  /**
   * Properties and children are iterated group by group, in the order their maps yield entries.
   * Children reuse the same ComponentId rather than getting a new one.
   */
  private void writeComponent(CalendarComponent component, ComponentId id) throws IOException {
    this.writeBeginComponent(component.getComponentName());
    if (component instanceof WDICalendar.ICalendar) {
      this.writeVersion();
    }
    for (Map.Entry<Class<? extends AgendaProperty>, List<AgendaProperty>> entry : component.properties) {
      for (AgendaProperty prop : entry.getValue()) {
        this.writeContent(prop, id);
      }
    }
    for (Map.Entry<Class<? extends CalendarComponent>, List<CalendarComponent>> entry2 : component.children) {
      for (CalendarComponent child : entry2.getValue()) {
        this.writeComponent(child, id);
      }
    }
    this.writeEndComponent(component.getComponentName());
  }

  private void writeContent(AgendaProperty content, ComponentId id) throws IOException {
    this.writeProperty(content.getName(), content.getParameters(id),
        content.toValueString());
  }

  private void writeEndComponent(String name) throws IOException {
    this.writeSimpleProperty(strings[1], name);
  }

  private String sanitizeParam(String text) {
    // Removes control chars, turns double quotes into single quotes so a value cannot close its
    // own quoting, then replaces REPLACE_PATTERN matches with spaces.
    return REPLACE_PATTERN.matcher(stripControlChars(text).replace('\"', '\'')).replaceAll(" ");
  }

  private void writeProperty(String name, ParameterMap params, String value) throws IOException {
    value = this.escapeText(value);
    this.append(name);
    if (params != null) {
      for (Map.Entry<String, List<String>> paramEntry : params) {
        String paramName = paramEntry.getKey();
        List<String> paramValues = paramEntry.getValue();
        // A parameter with no values is skipped entirely, so no bare "NAME=" is written.
        if (paramValues.isEmpty()) {
          continue;
        }
        this.append(';').append(paramName).append('=');
        boolean first = true;
        for (String paramValue : paramValues) {
          if (!first) {
            this.append(',');
          }
          paramValue = this.sanitizeParam(paramValue);
          // Only values that match UNSAFE_PARAM_PATTERN after sanitising are wrapped in double
          // quotes. Multiple values are separated by commas.
          if (UNSAFE_PARAM_PATTERN.matcher(paramValue).matches()) {
            this.append('\"');
            this.append(paramValue);
            this.append('\"');
          }
          else {
            this.append(paramValue);
          }
          first = false;
        }
      }
    }
    this.append(':');
    this.append(value);
    this.append(strings[4]);
  }

  private void writeSimpleProperty(String name, String value) throws IOException {
    this.writeProperty(name, null, value);
  }

  private String stripControlChars(String s) {
    StringBuilder builder = null;
    int l = s.length();
    for (int i = 0; i < l; i++) {
      char c = s.charAt(i);
      if (CONTROL_CHARS.get(c)) {
        if (builder == null) {
          builder = new StringBuilder(s.length());
          builder.append(s.substring(0, i));
        }
      }
      else if (builder != null) {
        builder.append(c);
      }
    }
    return (builder != null) ? builder.toString() : s;
  }

  private void writeVersion() throws IOException {
    this.writeSimpleProperty(strings[2], SyntaxVersion.V2_0.getVersion());
  }

  private String replaceEscapes(String sb) {
    return REPLACE_PATTERN.matcher(sb).replaceAll(strings[0]);
  }

  private String escapeText(String text) {
    if (text == null) {
      // A null value is written as empty, giving "NAME:" followed by the terminator.
      return "";
    }
    return this.replaceEscapes(text);
  }

  /**
   * Uses the same five-key, index-mod-5 XOR scheme as elsewhere, with its own keys.
   */
  private static String decrypt(char[] src) {
    final int length = src.length;
    for (int i = 0; length > i; ++i) {
      switch (i % 5) {
        case 0:
          src[i] = (char) (127 ^ src[i]);
          break;
        case 1:
          src[i] = (char) (36 ^ src[i]);
          break;
        case 2:
          src[i] = (char) (93 ^ src[i]);
          break;
        case 3:
          src[i] = (char) (31 ^ src[i]);
          break;
        default:
          src[i] = (char) (58 ^ src[i]);
      }
    }
    return new String(src).intern();
  }

  private static char[] toChars(final String str) {
    final char[] a = str.toCharArray();
    if (a.length == 1) {
      a[0] ^= '\u003a';
    }
    return a;
  }

  static {
    // set(0, 31) marks codes 0 to 30, because the upper bound is exclusive. Code 127 is added.
    // Tab, LF and CR are then cleared, so they are kept in parameter values.
    CONTROL_CHARS.set(0, 31);
    CalendarWriter.CONTROL_CHARS.set(127);
    CalendarWriter.CONTROL_CHARS.set(9, false);
    CalendarWriter.CONTROL_CHARS.set(10, false);
    CalendarWriter.CONTROL_CHARS.set(13, false);
  }

}
