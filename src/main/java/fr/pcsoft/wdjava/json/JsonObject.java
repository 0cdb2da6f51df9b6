package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;
import fr.pcsoft.wdjava.core.utils.KeyTransformMap;

import java.util.Map;

/**
 * Implementation d'un objet JSON 
 *  
 */
class JsonObject extends WDKeyValueCollection<String, WDObjet, WDJSON> implements JsonValue {
  private final static String typeKey = decode(prepare(""));

  @Override
  public String getNomType() {
    return MessageFormatter.getFormattedMessage(typeKey, new String[0]);
  }

  @Override
  protected Map<String, WDJSON> createMap() {
    return new KeyTransformMap<>(20);
  }

  @Override
  public boolean isEvaluable() {
    return true;
  }

  @Override
  public WDJSON createElement(String pKey) {
    return new JsonField(this, pKey, null);
  }

  @Override
  public Class getElementClass() {
    return WDJSON.class;
  }

  @Override
  protected WDJSON createDefaultElement() {
    return createElement("");
  }

  @Override
  public void setValeur(WDObjet pValue) {
  }

  @Override
  public WDObjet getValeur() {
    return WDObjet.NULL;
  }

  @Override
  public int getTypeElement() {
    return 111;
  }

  /**
   * Retrouve ou cree la propriete demandee du JsonObject.
   * 
   * @param pKey nom de la propriete
   * @param pMemberChanged non utilise ici
   * @return la propriete du JsonObject
   */
  @Override
  public WDObjet getMember(String pKey, boolean pMemberChanged) {
    // Retrouve la propriete existante
    WDJSON nJSON = findElement(pKey);
    if (nJSON == null) {
      // Creation d'une nouvelle propriete
      nJSON = createElement(pKey);
      addElement(nJSON, 1);
    }
    return nJSON;
  }

  /**
   * Propriete designee par son nom (creee si elle n'existe pas encore, comme par getMember).
   */
  @Override
  public WDObjet getElement(String pKey, boolean pErreur) {
    return getMember(pKey, false);
  }

  /**
   * Objet org.json des proprietes, dans leur ordre.
   */
  @Override
  public Object getJSONValue() {
    final org.json.JSONObject json = new org.json.JSONObject();
    for (WDJSON field : getList()) {
      try {
        json.put(field.getName() == null ? "" : field.getName(), field.getJSONValue());
      }
      catch (org.json.JSONException e) {
        try {
          json.put(field.getName() == null ? "" : field.getName(), org.json.JSONObject.NULL);
        }
        catch (org.json.JSONException e2) {
          // cle deja ecartee
        }
      }
    }
    return json;
  }

  /**
   * Renomme la cle d'une propriete ; utilise par JsonField.
   */
  void renameField(Object pOldKey, Object pNewKey) {
    renameKey(pOldKey, pNewKey);
  }

  private JsonObject() {
    super();
  }
  
  JsonObject(WDJSONAllocator pAllocator) {
    this();
  }
  
  private static String decode(char[] value) {
    int nCount=value.length;
    for (int i=0;nCount>i;i++) {
      char nChar = value[i];
      switch(i%5) {
        case 0:nChar ^= 0x7;break;
        case 1:nChar ^= 0x6a;break;
        case 2:nChar ^= 0x6;break;
        case 3:nChar ^= 0x1f;break;
        default:
          nChar ^= 0x61;
      }
      value[i]=nChar;
    }
    return (new String(value)).intern();
  }

  private static char[] prepare(String value) {
    char[] nValue = value.toCharArray();
    if (nValue.length == 1) {
      nValue[0] ^= 0x61;
    }
    return nValue;
  }
  
}
