package fr.pcsoft.wdjava.core.serialisation.objet;

import fr.pcsoft.wdjava.core.b.json.JsonTreeReader;

/**
 * Désérialisation JSON d'un objet (instance de classe/structure) : chaque membre est relu par son nom.
 */
public class DeserialiseurObjet extends JsonTreeReader {
}
