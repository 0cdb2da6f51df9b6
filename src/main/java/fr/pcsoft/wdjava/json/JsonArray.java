package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Implementation d'un tableau JSON
 * 
 */
final class JsonArray extends WDTableauSimple implements JsonValue {

  /**
   * @param pNbElements nombre d'elements du tableau
   */
  JsonArray(int pNbElements) {
    super(0, new int[] { pNbElements }, 0, new JsonElementAllocator(), true);
    setDynamic(true);
  }

  /**
   * Tableau org.json des elements.
   */
  @Override
  public Object getJSONValue() {
    final org.json.JSONArray json = new org.json.JSONArray();
    for (int i = 1; i <= getNbElementTotal(); i++) {
      json.put(get(i).getJSONValue());
    }
    return json;
  }
  
}
