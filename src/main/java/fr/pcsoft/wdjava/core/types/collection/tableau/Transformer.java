/*
 * Maps an array element to a value derived from it, such as one of its fields or properties.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

interface Transformer
{
  WDObjet transform(WDObjet value);
}
