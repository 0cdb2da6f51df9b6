/*
 * Reads unfolded content lines through ContinuationLineReader and splits each one into a member
 * name, parameters and a raw value, decoding backslash and caret escape pairs along the way.
 * parseLine fills the caller's ContentLine and returns true, returns false at end of input, and
 * throws when no value separator is found. Across calls it keeps a stack of open component values
 * and a syntax version. A version line switches the escaping and quoting rules for later lines, so
 * lines must be parsed in file order.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.ContinuationLineReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

final class ContentLineParser extends ContinuationLineReader {

  /**
   * Constants compared case-insensitively against member names; the entry at index 1 is also what
   * 'n' escapes expand to.
   */
  private static final String[] keywords = new String[]{
  decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
  decode(toChars(""))
  };

  /**
   * Stays null until a version line is accepted; null is handled like any version other than V1_0.
   */
  private SyntaxVersion syntaxVersion = null;
  /**
   * Upper-cased values of the components that are open, innermost last.
   */
  private final List<String> componentStack = new ArrayList<String>();

  public ContentLineParser(Reader reader) {
    super(reader);
  }

  /**
   * Décode la séquence d'échappement formée du caractère d'échappement et du
   * caractère suivant, et ajoute le résultat au builder.
   *
   * @param lastChar caractère d'échappement
   * @param nextChar caractère qui le suit
   * @param builder destination
   **/
  private void appendIfEncoded(char lastChar, char nextChar, StringBuilder builder) {
    // Backslash pairs: a double backslash gives one backslash, \n or \N give keywords[1], an
    // escaped double quote is unescaped outside V1_0, and an escaped ';' only in V1_0; any other
    // pair, such as an escaped comma, is kept as both chars.
    if (lastChar == '\\') {
      switch (nextChar) {
        case '\\':
          builder.append(nextChar);
          break;
        case 'N':
        case 'n':
          builder.append(keywords[1]);
          break;
        default:
          if (nextChar == '"' && syntaxVersion != SyntaxVersion.V1_0
              || nextChar == ';' && syntaxVersion == SyntaxVersion.V1_0) {
            builder.append(nextChar);
          } else {
            builder.append(lastChar).append(nextChar);
          }
          break;
      }
    } else if (lastChar == '^') {
      // Caret pairs: ^^ gives ^, ^n gives keywords[1] and ^' gives a double quote; parseLine only
      // starts these outside V1_0.
      switch (nextChar) {
        case '^':
          builder.append(nextChar);
          break;
        case 'n':
          builder.append(keywords[1]);
          break;
        case '\'':
          builder.append('"');
          break;
        default:
          builder.append(lastChar).append(nextChar);
          break;
      }
    }
  }

  public final SyntaxVersion getSyntaxVersion() {
    return syntaxVersion;
  }

  /**
   * Lit la ligne suivante non vide et décode une ligne décrivant une propriété
   * RFC5545.
   *
   * @param onWrite reçoit le nom, la valeur et les paramètres de la propriété
   * @return false en fin de lecture
   * @throws fr.pcsoft.wdjava.agenda.ContentLineException si la ligne n'a pas de
   *         nom ou de valeur
   **/
  public boolean parseLine(ContentLine onWrite) throws IOException {
    String line = readNonEmptyLine();

    if (line == null) {
      return false;
    }

    final StringBuilder builder = new StringBuilder();
    final int len = line.length();
    boolean inQuotes = false;
    char lastChar = 0;
    String parameterName = null;
    String memberName = null;
    String value = null;
    ParameterMap parameters = null;

    char ch;
    for (int lastIndex = 0; lastIndex < len; lastIndex++) {
      ch = line.charAt(lastIndex);
      // The previous char was an escape, so this char is consumed together with it.
      if (lastChar != 0) {
        appendIfEncoded(lastChar, ch, builder);
        lastChar = 0;
      } else if (ch == '\\' || ch == '^' && syntaxVersion != SyntaxVersion.V1_0) {
        lastChar = ch;
      } else if ((ch == ';' || ch == ':') && !inQuotes) {
        // Nom du membre
        if (memberName == null) {
          memberName = builder.toString();
        } else { // Envoi la valeur du paramètre
          String paramValue = builder.toString();
          // In V1_0, parameter values go through StringUtils.normalizeValue.
          if (syntaxVersion == SyntaxVersion.V1_0) {
            paramValue = StringUtils.normalizeValue(paramValue);
          }
          if (parameters == null) {
            parameters = new ParameterMap();
          }
          parameters.put(parameterName, paramValue);
          parameterName = null;
        }
        builder.setLength(0);

        // The first unquoted ':' ends the parameter part and the rest is the raw value. For
        // example, A;B=c:d:e gives name A, parameter B=c and value d:e.
        if (ch == ':') {
          // Le reste de la ligne constitue la valeur
          value = lastIndex < len - 1 ? line.substring(lastIndex + 1) : "";
          break;
        }

      } else if (ch == ',' && !inQuotes && syntaxVersion != SyntaxVersion.V1_0) {
        // Envoi la valeur du paramètre
        if (parameters == null) {
          parameters = new ParameterMap();
        }
        // Outside V1_0 a comma separates several values of one parameter, all stored under the
        // same name: A;B=x,y:z stores x and then y under B, because parameterName is not reset
        // here.
        parameters.put(parameterName, builder.toString());
        builder.setLength(0);
      } else if (ch == '=' && parameterName == null) {
        // Only the first '=' names a parameter; later '=' chars fall through to the value, because
        // parameterName is already set.
        parameterName = builder.toString();
        if (syntaxVersion == SyntaxVersion.V1_0) {
          parameterName = StringUtils.normalizeKey(parameterName);
        }
        builder.setLength(0);
      } else if (ch == '"' && syntaxVersion != SyntaxVersion.V1_0) {
        // Quotes toggle a state that stops ';', ':' and ',' from splitting, and the quote chars
        // themselves are dropped.
        inQuotes = !inQuotes;
      } else {
        builder.append(ch);
      }
    }

    // Fails only when the line had no unquoted ':'; in that case value is still null and the
    // exception below is thrown.
    if (memberName != null && value != null) {
      if (keywords[2].equalsIgnoreCase(memberName)) {
        // Opening a component pushes its upper-cased value.
        componentStack.add(value.toUpperCase());
      } else if (keywords[0].equalsIgnoreCase(memberName)) {
        // Closing removes the last matching entry and everything above it, so with a stack [X, Y,
        // Z] closing Y leaves [X]; an unmatched close leaves the stack unchanged.
        int foundAt = componentStack.lastIndexOf(value.toUpperCase());
        if (foundAt >= 0) {
          componentStack.subList(foundAt, componentStack.size()).clear();
        }
      } else if (keywords[4].equalsIgnoreCase(memberName)) {
        int pos = componentStack.indexOf(keywords[3]);
        // The version line counts only when keywords[3] is on the stack exactly once and is the
        // innermost entry.
        if (pos >= 0 && pos == componentStack.lastIndexOf(keywords[3]) && pos == componentStack.size() - 1) {
          SyntaxVersion ver = SyntaxVersion.get(value);
          if (ver != null) {
            syntaxVersion = ver;
            // A recognized version line is consumed and not reported: parsing moves on to the next
            // line. An unknown version value is reported like any other line.
            return parseLine(onWrite);
          }
        }
      }
      onWrite.name = memberName;
      onWrite.value = value;
      onWrite.parameters = parameters;
      return true;
    }
    throw new ICalendarParseException(line, getLineCount());
  }

  private static String decode(char[] intTmp$) {
    for (int i = 0, len = intTmp$.length; len > i; i++) {
      intTmp$[i] = (char) (intTmp$[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 115 : 76 : 91 : 82 : 102));
    }
    return new String(intTmp$).intern();
  }

  static private char[] toChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 115;
    }
    return chars;
  }
}
