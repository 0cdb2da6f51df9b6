/*
 * Holds one latitude/longitude pair plus a flag that tells whether either value was ever set. Both
 * property setters raise the flag, razVariable clears all three fields, and setValeur copies all
 * three from another coordinate. Reads and writes go through getProp, setProp and setPropDouble,
 * which pass unknown properties to WDObjetPOO. getValeur raises an error because the object has no
 * single value.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WLTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDReel;

@WLTypeName(name = "gglCoordonnée")
public class WDGglCoordonnee extends WDObjetPOO {
  private static final String[] strings = {decode(toChars("")), 
                                           decode(toChars(""))};
  public static final EWDPropriete[] properties = {
      EWDPropriete.PROP_LATITUDE, EWDPropriete.PROP_LONGITUDE};
  public static final ObjectAllocator<WDGglCoordonnee> CREATOR = new CoordinateAllocator();
  private double latitude = 0.0;
  private double longitude = 0.0;
  /**
   * Lets callers tell a real 0.0 coordinate from an unset one; only the setters and setValeur can
   * turn it on.
   */
  private boolean assigned = false;  
  
  @Override
  public void razVariable() {
    this.latitude = 0.0;
    this.longitude = 0.0;
    this.assigned = false;
  }

  public final double getLatitude() {
    return latitude;
  }

  private final void setLatitude(final double nouvelleLatitude) {
    // The flag is set even when the value is 0.0, so assigning (0, 0) still counts as assigned.
    this.assigned = true;
    this.latitude = nouvelleLatitude;
  }

  public final double getLongitude() {
    return longitude;
  }

  private final void setLongitude(final double nouvelleLongitude) {
    this.assigned = true;
    this.longitude = nouvelleLongitude;
  }

  public final boolean isAssigned() {
    return assigned;
  }

  @Override
  protected int getKind() {
    return 2050;
  }
  
  @Override
  public boolean isEvaluable() {
    return false;
  }

  @Override
  public WDGglCoordonnee getClone() {
    // No field holds a reference, so nothing beyond the superclass clone is adjusted here.
    return (WDGglCoordonnee) super.getClone();
  }

  @Override
  public void setValeur(final WDObjet valeur) {
    final WDGglCoordonnee coordonnee = valeur.checkType(WDGglCoordonnee.class);
    if (coordonnee != null) {
      this.latitude = coordonnee.latitude;
      this.longitude = coordonnee.longitude;
      // The flag is copied too, so copying an unset coordinate leaves this one unset.
      this.assigned = coordonnee.assigned;
    } else {
      super.setValeur(valeur);
    }
  }

  @Override
  public void release() {
    // Rien à faire
  }

  @Override
  public WDObjet getValeur() {      
    // Reading a coordinate as a scalar raises an error that names the type, and then returns null.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1], getNomType()));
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
    }

    return super.getProp(p_nProp);
  }

  @Override
  public void setProp(final EWDPropriete p_nProp, final WDObjet p_valeur) {
    switch (p_nProp) {
      case PROP_LATITUDE:
        // Routed through setLatitude rather than the field, so the assigned flag is raised.
        this.setLatitude(p_valeur.getDouble());
        return;
      case PROP_LONGITUDE:
        this.setLongitude(p_valeur.getDouble());
        return;
    }

    super.setProp(p_nProp, p_valeur);
  }
  
  @Override
  public void setPropDouble(final EWDPropriete p_propriete, final double p_valeur) {
    // Typed double path that skips the WDObjet wrapper but still sets the assigned flag through
    // the setters.
    switch (p_propriete) {
      case PROP_LATITUDE:
        this.setLatitude(p_valeur);
        return;
      case PROP_LONGITUDE:
        this.setLongitude(p_valeur);
        return;
    }
    super.setPropDouble(p_propriete, p_valeur);
  }  
  
  @Override
  public String getNomType() {
    return MessageFormatter.getMessage(strings[0], new String[0]);
  }
  
  // XOR-decodes a string with a five-character repeating key
  private static String decode(char[] arr) {
    final int taille = arr.length;
    // Key entry by index modulo 5: index 6 gives 6 % 5 = 1 and is XORed with 83.
    for (int i = 0; i < taille; i++) {
      char o = arr[i];
      int j = i % 5;
      switch (j) {
        case 0:
          o ^= 52;
          break;
          
        case 1:
          o ^= 83;
          break;
          
        case 2:
          o ^= 25;
          break;
          
        case 3:
          o ^= 94;
          break;
          
        default:
          o ^= 3;
      }
      arr[i] = o;
    }
    return new String(arr).intern();
  }
  
  private static char[] toChars(final String s) {
    char[] c = s.toCharArray();
    // A one-character input gets an extra XOR with 3 before decode runs; other lengths pass
    // through unchanged.
    if (c.length == 1) {
      c[0] ^= 3;
    }
    return c;
  }
}
