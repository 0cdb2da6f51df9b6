package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyAccessor implements Transformer {
    final TableauBase owner;
    final EWDPropriete property;

    PropertyAccessor(TableauBase tableau, EWDPropriete property) {
        owner = tableau;
        this.property = property;
    }

    public WDObjet transform(WDObjet obj) {
        return obj.getProp(this.property);
    }
}
