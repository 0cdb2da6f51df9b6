/*
 * Declares the operations a collection type offers on top of Parcourable traversal: adding,
 * inserting, replacing, removing, reversing, clearing, filling from a CallbackSource and reading
 * by position. Element counts and lookup positions use long, while insert and range positions use
 * int.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.parcours.Parcourable;

public interface IWDCollection extends Parcourable {
    /**
     * This shared constant is 1; implementers inherit it as a public static value.
     */
    int DEFAULT_INDEX = 1;

    int addElement(WDObjet objet);

    int addNew(WDObjet... objets);

    void addInstance(WDObjet objet, WDObjet... objets);

    void append(WDObjet objet);

    void clear();

    Class getElementClass();

    WDObjet findElement(String name, boolean strict);

    void fillFrom(int index, CallbackSource source);

    int getTypeElement();

    WDObjet getElementByIndice(long indice);

    long getNbElementTotal();

    int insertElements(int index, WDObjet[] objets);

    int insertElementAt(WDObjet objet, int index);

    int insertElementsFrom(CallbackSource source, int start, int count, WDObjet[] objets);

    boolean isEmpty();

    void removeAll();

    void removeRange(int start, int end);

    void reverse();

    void setElement(WDObjet objet, WDObjet value, int index);

    void setRange(int start, int end);
}
