/*
 * Visitor that calls release() on every element it visits and passes over fields without acting on
 * them. Both callbacks return true, so the visitor itself never halts a traversal.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

class DestroyVisitor implements ObjectVisitor {

    final ElementUi owner;

    DestroyVisitor(ElementUi elementUi) {
        this.owner = elementUi;
    }

    @Override
    public boolean visitElement(ElementUi element) {
        element.release();
        return true;
    }

    @Override
    public boolean visitField(FieldContainer fieldContainer) {
        return true;
    }
}
