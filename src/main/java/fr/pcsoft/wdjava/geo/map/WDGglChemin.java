/*
 * Models a drawable map path as a color, a thickness, an opacity and a list of coordinates, and
 * exposes them to the runtime as named properties. getProp, setProp and setPropInt switch on the
 * EWDPropriete value and pass any property they do not handle to WDObjetPOO. getPoints creates the
 * point list lazily, getClone and setValeur copy it through CoordonneeList.getClone, and release
 * and razVariable drop it. The object cannot be read as a single value, so getValeur raises an
 * error instead.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WLTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@WLTypeName(name = "gglChemin")
public class WDGglChemin extends WDObjetPOO {
  /**
   * Texts passed to MessageFormatter by index: entry 0 for the read-only point error, 1 for the
   * type name and 2 for the not-a-value error.
   */
  private static final String[] strings = {decode(toChars("")), 
                                           decode(toChars("")), decode(toChars(""))};
  public static final EWDPropriete[] properties = {
      EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_EPAISSEUR,
      EWDPropriete.PROP_OPACITE, EWDPropriete.PROP_POINT};
  public static final ObjectAllocator<WDGglChemin> CREATOR = new GglCheminAllocator();
  /**
   * These initial values match what razVariable restores, so a reset path equals a newly built
   * one; the 0x000000FF used there is 255.
   */
  private int color = 255;
  private int opacity = 50;
  private int thickness = 5;
  private CoordonneeList points = null;
  
  @Override
  public void razVariable() {
    final int nos_defaultColor = 0x000000FF;
    final int nos_defaultThickness = 5;
    this.color = nos_defaultColor;
    this.thickness = nos_defaultThickness;
    this.opacity = 50;
    this.points = null;
  }

  /**
   * True only when a list exists and holds at least one element; unlike getPoints, this never
   * allocates a list.
   */
  public final boolean hasPoints() {
    return points != null && points.getNbElementTotal() > 0;
  }
  
  public final int getColor() {
    return color;
  }

  private final void setColor(final int nouvelleColor) {
    this.color = nouvelleColor;
  }
  
  public final int getOpacity() {
    return opacity;
  }

  private final void setOpacity(final int nouvelleOpacity) {
    this.opacity = nouvelleOpacity;
  }

  public final CoordonneeList getPoints() {
    // Creates the list on first access, so callers, getProp(PROP_POINT) included, never get null.
    // They receive the stored list itself, so changes made through it stay on this path.
    if (points == null) {
      points = new CoordonneeList(null);
    }
    return points;
  }

  public final int getThickness() {
    return thickness;
  }

  private final void setThickness(final int nouvelleThickness) {
    this.thickness = nouvelleThickness;
  }

  @Override
  protected int getKind() {
    return 2051;
  }

  @Override
  public WDGglChemin getClone() {
    final WDGglChemin clone = (WDGglChemin) super.getClone();
    // Gives the clone the result of points.getClone() in place of this object's list reference; a
    // null list stays null.
    clone.points = points != null ? (CoordonneeList) points.getClone() : null;
    return clone;
  }

  @Override
  public void setValeur(final WDObjet valeur) {
    // A null result from checkType sends valeur to the superclass. Otherwise every field is
    // copied, and the point list is copied through getClone so the two paths do not hold the same
    // list reference.
    final WDGglChemin chemin = valeur.checkType(WDGglChemin.class);

    if (chemin != null) {
      this.color = chemin.color;
      this.thickness = chemin.thickness;
      this.opacity = chemin.opacity;
      this.points = chemin.points != null ? (CoordonneeList) chemin.points.getClone() : null;
    } else {
      super.setValeur(valeur);
    }
  }

  @Override
  public void release() {
    // Frees only the point list. Color, thickness and opacity keep their values, and a later
    // getPoints builds a new list.
    points = null;
  }

  @Override
  public boolean isEvaluable() {
    return false;
  }
  
  @Override
  public WDObjet getValeur() {      
    // A path has no scalar value, so reading it as one raises an error that names the type, and
    // then returns null; isEvaluable returning false matches this.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[2], getNomType()));
    return null;
  }  
  
  @Override
  public EWDPropriete[] getPropertyList() {
    return properties;
  }

  @Override
  public WDObjet getProp(final EWDPropriete p_nProp) {
    switch (p_nProp) {
      case PROP_COULEUR:
        return new WDEntier4(getColor());
      case PROP_EPAISSEUR:
        return new WDEntier4(getThickness());
      case PROP_OPACITE:
        return new WDEntier4(getOpacity());
      case PROP_POINT:
        return getPoints();
    }
    return super.getProp(p_nProp);
  }

  @Override
  public void setProp(final EWDPropriete p_nProp, final WDObjet p_valeur) {
    switch (p_nProp) {
      case PROP_COULEUR:
        this.setColor(p_valeur.getInt());
        return;
      case PROP_EPAISSEUR:
        this.setThickness(p_valeur.getInt());
        return;
      case PROP_OPACITE:
        this.setOpacity(p_valeur.getInt());
        return;
      case PROP_POINT:
        // The point list is read-only
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], p_nProp.getNom()));
        return;
    }

    super.setProp(p_nProp, p_valeur);
  }

  @Override
  public String getNomType() {
    return MessageFormatter.getMessage(strings[1], new String[0]);
  }  
  
  @Override
  public void setPropInt(final EWDPropriete p_propriete, final int p_valeur) {
    // Integer path for the three numeric properties; PROP_POINT is not handled here and goes to
    // the superclass.
    switch (p_propriete) {
      case PROP_COULEUR:
        this.setColor(p_valeur);
        return;
      case PROP_EPAISSEUR:
        this.setThickness(p_valeur);
        return;
      case PROP_OPACITE:
        this.setOpacity(p_valeur);
        return;
    }
    
    super.setPropInt(p_propriete, p_valeur);
  }
  
  // XOR-decodes a string with a five-character repeating key
  private static String decode(char[] arr) {
    final int taille = arr.length;
    // Each character is XORed with the key entry chosen by its index modulo 5; for example, index
    // 7 gives 7 % 5 = 2 and is XORed with 12. The result is interned.
    for (int i = 0; i < taille; i++) {
      char o = arr[i];
      int j = i % 5;
      switch (j) {
        case 0:
          o ^= 66;
          break;
          
        case 1:
          o ^= 42;
          break;
          
        case 2:
          o ^= 12;
          break;
          
        case 3:
          o ^= 44;
          break;
          
        default:
          o ^= 78;
      }
      arr[i] = o;
    }
    return new String(arr).intern();
  }
  
  private static char[] toChars(final String s) {
    char[] c = s.toCharArray();
    // A one-character input gets an extra XOR with 0x4e before decode runs; inputs of any other
    // length pass through unchanged.
    if (c.length == 1) {
      c[0] ^= 0x4e;
    }
    return c;
  }
}
