/*
 * Holds one named property of a JSON object and keeps a link to the object that owns it, so
 * renaming the property also renames its key in the owner's collection before the inherited name
 * is updated.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Implementation d'une propriete au sein d'un objet JSON
 * 
 */
class JsonField extends WDJSON {
  /**
   * Owning object, which setStringValue asks to move the map entry to the new key.
   */
  final JsonObject parent;

  /**
   * 
   * @param fieldName nom de la propriete
   * @param pValue valeur initiale
   * @param parent objet JSON porteur de la propriete
   */
  JsonField(JsonObject parent, String fieldName, WDObjet pValue) {
    super(fieldName, pValue);
    this.parent=parent;
  }
  
  @Override
  protected void setStringValue(String pNewVal) {
    // Compared with the same argument, 20, that JsonObject passes to its key map, so the owner is
    // asked to rename only when the names differ. An IllegalArgumentException from the rename is
    // reported through WDErreurManager rather than thrown on.
    if (StringUtils.compare(name, pNewVal, 20)!=0) {
      try {
        parent.renameField(name, pNewVal);
      }
      catch (IllegalArgumentException e) {
        WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorKey, pNewVal));
      }
    }
    super.setStringValue(pNewVal);
  }


  private final static String errorKey = decode(prepare(""));

  private static String decode(char[] pChaine) {
    int nLength = pChaine.length;

    for(int i = 0; nLength > i; i++) {
      char nCar = pChaine[i];

      switch(i % 5) {
        case 0:
          nCar ^= 0x47;
          break;
        case 1:
          nCar ^= 0x3f;
          break;
        case 2:
          nCar ^= 0x65;
          break;
        case 3:
          nCar ^= 0x52;
          break;
        default:
          nCar ^= 0x7d;
      }
      pChaine[i] = nCar;
    }
    return (new String(pChaine)).intern();
  }

  private static char[] prepare(String pChaine) {
    char[] nArray = pChaine.toCharArray();
    if (nArray.length == 1) {
      nArray[0] ^= 0x7d;
    }
    return nArray;
  }
  
}
