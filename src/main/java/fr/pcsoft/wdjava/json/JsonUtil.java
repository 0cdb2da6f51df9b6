/*
 * Static helpers between org.json values and WD objects. toWDObjet maps parsed scalars to WD
 * types, toJsonString turns a WD value into text, and formatJson re-serialises JSON text in
 * compact form.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

  private final static String memoKey = decode(prepare(""));
  
  private static String decode(char[] value) {
    int nCount=value.length;
    for (int i=0;nCount>i;i++) {
      char nChar = value[i];
      switch(i%5) {
        case 0:nChar ^= 0x42;break;
        case 1:nChar ^= 0x4D;break;
        case 2:nChar ^= 0x67;break;
        case 3:nChar ^= 0x6D;break;
        default:
          nChar ^= 0x4a;
      }
      value[i]=nChar;
    }
    return (new String(value)).intern();
  }

  private static char[] prepare(String value) {
    char[] nValue = value.toCharArray();
    if (nValue.length == 1) {
      nValue[0] ^= 0x4a;
    }
    return nValue;
  }

  /**
   * Convertit un objet decode par org.json en objet WDObjet
   */
  public final static WDObjet toWDObjet(Object pObj) throws JSONException {
    // JSONObject.NULL and the two Boolean constants are matched by identity rather than equals.
    if (pObj == JSONObject.NULL) {
      return WDObjet.NULL;
    } 
    else if (pObj == Boolean.TRUE) {
      return WDObjetFactory.createBooleen(true);
    } 
    else if (pObj == Boolean.FALSE) {
      return WDObjetFactory.createBooleen(false);
    } 
    else if (pObj instanceof Number) {
      // Integer goes to createEntier4 and Long to createEntier8. Any other Number goes to
      // createReel through doubleValue, so 1.5 stays 1.5.
      if (pObj instanceof Integer) {
        return WDObjetFactory.createEntier4(((Integer) pObj).intValue());
      } 
      else if (pObj instanceof Long) {
        return WDObjetFactory.createEntier8(((Long) pObj).longValue());
      } 
      else {
        return WDObjetFactory.createReel(((Number) pObj).doubleValue());
      }
    } 
    return new WDChaine(pObj.toString());
  }
  
  public final static String escape(String pValue) {
    return StringUtils.escape(pValue, false);
  }
  
  /**
   * Retourne la valeur mappable dans une structure JSON.
   */
  public final static String toJsonString(WDObjet pValue) {
    // Binary memo content is converted to text with DataConverter.bytesToString and memoKey. Every
    // other value uses getString.
    if (pValue.isMemoBinaire()) {
      return DataConverter.bytesToString(pValue.getDonneeBinaire(), memoKey);
    } 
    return pValue.getString();
  }

  public final static Object jsonNull = JSONObject.NULL;

  /**
   * Texte JSON normalisé (compact) d'un texte JSON ; le texte tel quel s'il n'est pas du JSON.
   */
  public final static String formatJson(String pJson) {
    try {
      org.json.JSONTokener tokener = new org.json.JSONTokener(pJson);
      Object valeur = tokener.nextValue();
      // The input is returned unchanged when the value is a bare string, or when anything follows
      // it (nextClean gives 0 only at the end). Otherwise org.json's compact form is returned, so
      // { "a" : 1 } becomes {"a":1}.
      return valeur instanceof String || tokener.nextClean() != 0 ? pJson : String.valueOf(valeur);
    }
    catch (JSONException e) {
      // Text that org.json cannot read is returned unchanged.
      return pJson;
    }
  }
  
}
