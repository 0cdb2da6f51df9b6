/*
 * Reads JSON text with the org.json tokenizer and copies the tree into WD objects. parse reads one
 * value and hands it to populate, which walks it depth-first. The field current names the WD
 * object that receives the value being visited, and target supplies the collections for objects
 * and arrays.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Helper permettant de parser une chaine JSON et de la traduire dans les elements WL du JsonObject.
 */
public class JsonParser extends JSONTokener {
  private WDObjet current;
  private JsonElementCollection target;
  
  private final static String memoKey = decode(prepare(""));
  
  private static String decode(char[] value) {
    int nCount=value.length;
    for (int i=0;nCount>i;i++) {
      char nChar = value[i];
      switch(i%5) {
        case 0:nChar ^= 0x29;break;
        case 1:nChar ^= 0x59;break;
        case 2:nChar ^= 0x37;break;
        case 3:nChar ^= 0x68;break;
        default:
          nChar ^= 0x66;
      }
      value[i]=nChar;
    }
    return (new String(value)).intern();
  }

  private static char[] prepare(String value) {
    char[] nValue = value.toCharArray();
    if (nValue.length == 1) {
      nValue[0] ^= 0x66;
    }
    return nValue;
  }


  public JsonParser(String pInputText) {
    super(pInputText);
  }
  
  
  private void populate(Object pObjet) throws JSONException {
    if (pObjet instanceof JSONObject) {
      JSONObject obj = (JSONObject)pObjet;
      // The container is stored into current first. Then, for each key, current moves to a new
      // element added to that container, so the recursive call writes the key's value into it.
      WDKeyValueCollection nContainer = (WDKeyValueCollection)target.getCollection();
      current.setValeur(nContainer);
      Iterator<String> iterator = obj.keys();
      while (iterator.hasNext()) {
        final String key = iterator.next();
        Object nValue = obj.get(key);
        current = nContainer.createElement(key);
        nContainer.addElement(current, 1);
        populate(nValue);
      }
    } 
    else if (pObjet instanceof JSONArray) {
      JSONArray arr = (JSONArray)pObjet;
      int compteur = 0;
      int nSize = arr.length();
      // on cree la collection
      WDObjet nCollection = target.getElementAt(nSize);
      // on place la collection vide dans current
      current.setValeur(nCollection);
      try {
        for (compteur = 0;compteur<nSize;compteur++) {
          // recupere l'element a la position
          current = nCollection.get(DataConverter.fromIndex(compteur));
          populate(arr.get(compteur));
        }
      } 
      catch(JSONException e) {
        throw e;
      }
    }
    else {
      // Strings are wrapped directly, so their text is kept as it is. Every other scalar goes
      // through JsonUtil.toWDObjet.
      if (pObjet instanceof String) {
        current.setValeur(new WDChaine(pObjet.toString()));
        return;
      }
      current.setValeur(JsonUtil.toWDObjet(pObjet));
    }
  }


  public final void parse(JsonElementCollection pCollection) throws JSONException {
    // Checks that target is still unset, meaning this instance has not parsed before.
    DebugAssertLog.assertNull(target, memoKey);
    target = pCollection;
    current = (WDObjet)pCollection;
    populate(nextValue());
  }
  
}
