/*
 * A Transformer that reads one fixed EWDPropriete from each object through getProp, so an
 * iteration can yield that property of every element.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyAccessor implements Transformer {
    final AbstractTableau owner;
    final EWDPropriete property;

    PropertyAccessor(AbstractTableau tableau, EWDPropriete property) {
        owner = tableau;
        this.property = property;
    }

    public WDObjet transform(WDObjet obj) {
        return obj.getProp(this.property);
    }
}
