/*
 * Describes a map marker by its position, color, size and letter, and getStyle turns color, size
 * and letter into one '|'-separated style text. The color must be one of seven fixed integers and
 * the size one of three accepted texts. The letter is cut to its first character and is emitted
 * only for some sizes. Property access goes through getProp and four setProp overloads (WDObjet,
 * double, int, String), each handling its own subset and passing the rest to WDObjetPOO. getValeur
 * raises an error because a marker has no single value.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WLTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@WLTypeName(name = "gglMarqueur")
public class WDGglMarqueur extends WDObjetPOO {
  /**
   * Texts looked up by index: color names, accepted sizes, style prefixes, error messages, and the
   * type name at entry 15.
   */
  private static final String[] strings = {decode(toChars("")), decode(toChars("")), 
                                           decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), 
                                           decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), 
                                           decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), 
                                           decode(toChars("")), decode(toChars("")), decode(toChars(""))};
  public static final EWDPropriete[] properties = {
      EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_LATITUDE,
      EWDPropriete.PROP_LONGITUDE, EWDPropriete.PROP_LETTRE,
      EWDPropriete.PROP_TAILLE};
  public static final ObjectAllocator<WDGglMarqueur> CREATOR = new MarqueurAllocator();
  private double latitude = 0.0;
  private double longitude = 0.0;
  /**
   * 255 is also what razVariable restores, and it is one of the values the color switch in
   * getStyle accepts.
   */
  private int color = 255;
  private String size = "";
  private String letter = "";

  @Override
  public void razVariable() {
    // Size and letter are reset as well, so a reset marker's style holds only the color part.
    final int nos_defaultColor = 0x000000FF;
    this.latitude = 0.0;
    this.longitude = 0.0;
    this.color = nos_defaultColor;
    this.size = "";
    this.letter = "";
  }

  @Override
  protected int getKind() {
    return 2052;
  }
  
  @Override
  public boolean isEvaluable() {
    return false;
  }

  @Override
  public WDGglMarqueur getClone() {
    return (WDGglMarqueur) super.getClone();
  }

  @Override
  public void setValeur(final WDObjet valeur) {
    // Copies every field from another marker; any other value goes to the superclass.
    final WDGglMarqueur marqueur = valeur.checkType(WDGglMarqueur.class);
    if (marqueur != null) {
      latitude = marqueur.latitude;
      longitude = marqueur.longitude;
      color = marqueur.color;
      size = marqueur.size;
      letter = marqueur.letter;
    } else {
      super.setValeur(valeur);
    }
  }

  // Builds the marker style from its color, size and letter, separated by '|'
  public final String getStyle() {
    final StringBuilder sb = new StringBuilder();

    String color = "";

    // Only the seven listed values map to a color text; any other stored color raises an error.
    switch (this.color) {
      case 0:
        color = strings[13];
        break;
      case 255:
        color = strings[12];
        break;
      case 65280:
        color = strings[2];
        break;
      case 65535:
        color = strings[4];
        break;
      case 12632256:
        color = strings[3];
        break;
      case 16711680:
        color = strings[0];
        break;
      case 16777215:
        color = strings[10];
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[14], new String[0]));
    }

    // The style always starts with strings[9] and the color text, before any optional size or
    // letter part.
    sb.append(strings[9]);
    sb.append(color);

    if (!StringUtils.isEmpty(size)) {
      // This lowercased local copy shadows the field. The stored size keeps its case, and only the
      // lowercased text is checked against strings[5], strings[11] and strings[1] and then
      // appended.
      String size = this.size;
      size = size.toLowerCase();

      if (!size.equals(strings[5]) && !size.equals(strings[11])
          && !size.equals(strings[1])) {
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[6], new String[0]));
      }

      sb.append('|');
      sb.append(strings[8]);
      sb.append(size);
    }

    // Here size is the field again, because the local above is scoped to its block. The letter is
    // therefore added only when no size is stored or the stored size equals strings[1] exactly,
    // case included.
    if (!StringUtils.isEmpty(letter)
        && (StringUtils.isEmpty(size) || size.equals(strings[1]))) {
      final char letter = this.letter.charAt(0);

      // A first character that is not a letter or digit is skipped without error; otherwise it is
      // uppercased. For example, letter "b" appends '|', strings[7] and 'B'.
      if (Character.isLetterOrDigit(letter)) {
        sb.append('|');
        sb.append(strings[7]);
        sb.append(Character.toUpperCase(letter));
      }
    }

    return sb.toString();
  }

  @Override
  public void release() {
    // Rien à faire
  }
  
  @Override
  public WDObjet getValeur() {      
    // Reading a marker as a scalar raises an error that names the type, and then returns null.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[16], getNomType()));
    return null;
  }  

  @Override
  public EWDPropriete[] getPropertyList() {
    return properties;
  }
  
  @Override
  public WDObjet getProp(final EWDPropriete p_nProp) {
    switch (p_nProp) {
      case PROP_LATITUDE:
        return new WDReel(getLatitude());
      case PROP_LONGITUDE:
        return new WDReel(getLongitude());
      case PROP_COULEUR:
        return new WDEntier4(getColor());
      case PROP_TAILLE:
        return new WDChaine(getSize());
      case PROP_LETTRE:
        return new WDChaine(getLetter());
    }

    return super.getProp(p_nProp);
  }

  public final String getLetter() {
    return letter;
  }

  private final void setColor(final int nouvelleColor) {
    this.color = nouvelleColor;
  }

  @Override
  public void setProp(final EWDPropriete p_nProp, final WDObjet p_valeur) {
    switch (p_nProp) {
      case PROP_LATITUDE:
        this.setLatitude(p_valeur.getDouble());
        return;
      case PROP_LONGITUDE:
        this.setLongitude(p_valeur.getDouble());
        return;
      case PROP_COULEUR:
        this.setColor(p_valeur.getInt());
        return;
      case PROP_TAILLE:
        // The text is stored as given; it is checked only when getStyle runs.
        this.setSize(p_valeur.getString());
        return;
      case PROP_LETTRE:
        this.setLetter(p_valeur.getString());
        return;
    }

    super.setProp(p_nProp, p_valeur);
  }

  @Override
  public String getNomType() {
    return MessageFormatter.getMessage(strings[15], new String[0]);
  }

  @Override
  public void setProp(final EWDPropriete p_nProp, final double p_nValeur) {
    switch (p_nProp) {
      case PROP_LONGITUDE:
        setLongitude(p_nValeur);
        return;
      case PROP_LATITUDE:
        setLatitude(p_nValeur);
        return;
    }
    super.setProp(p_nProp, p_nValeur);
  }

  public final double getLatitude() {
    return latitude;
  }

  private final void setLatitude(final double nouvelleLatitude) {
    this.latitude = nouvelleLatitude;
  }

  public final double getLongitude() {
    return longitude;
  }

  private final void setLongitude(final double nouvelleLongitude) {
    this.longitude = nouvelleLongitude;
  }

  public final int getColor() {
    return color;
  }

  public final String getSize() {
    return size;
  }

  private final void setSize(final String nouvelleSize) {
    this.size = nouvelleSize;
  }

  // Only the first character is kept
  private final void setLetter(final String nouvelleLetter) {
    // Example: "abc" is stored as "a"; empty input clears the letter.
    if (!StringUtils.isEmpty(nouvelleLetter)) {
      letter = nouvelleLetter.substring(0, 1);
    } else {
      letter = "";
    }
  }
  @Override
  public void setProp(final EWDPropriete p_nProp, final int p_nValeur) {
    // The int overload handles only color, which is not checked until getStyle maps it.
    switch (p_nProp) {
      case PROP_COULEUR:
        setColor(p_nValeur);
        return;
    }

    super.setProp(p_nProp, p_nValeur);
  }

  @Override
  public void setProp(final EWDPropriete p_nProp, final String p_nValeur) {
    // The String overload handles size and letter exactly as the WDObjet setProp does, through the
    // same setters.
    switch (p_nProp) {
      case PROP_TAILLE:
        setSize(p_nValeur);
        return;
      case PROP_LETTRE:
        setLetter(p_nValeur);
        return;
    }

    super.setProp(p_nProp, p_nValeur);
  }
  
  // XOR-decodes a string with a five-character repeating key
  private static String decode(char[] arr) {
    final int taille = arr.length;
    // Key entry by index modulo 5: index 4 falls to the default and is XORed with 109.
    for (int i = 0; i < taille; i++) {
      char o = arr[i];
      int j = i % 5;
      switch (j) {
        case 0:
          o ^= 91;
          break;
          
        case 1:
          o ^= 26;
          break;
          
        case 2:
          o ^= 4;
          break;
          
        case 3:
          o ^= 53;
          break;
          
        default:
          o ^= 109;
      }
      arr[i] = o;
    }
    return new String(arr).intern();
  }
  
  private static char[] toChars(final String s) {
    char[] c = s.toCharArray();
    // A one-character input gets an extra XOR with 0x6d before decode runs; other lengths pass
    // through unchanged.
    if (c.length == 1) {
      c[0] ^= 0x6d;
    }
    return c;
  }
}
