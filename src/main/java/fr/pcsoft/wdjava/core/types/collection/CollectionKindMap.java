/*
 * Maps each CollectionKind ordinal to 1, 2 or 3 for STACK, QUEUE and LIST; other kinds stay 0.
 */
package fr.pcsoft.wdjava.core.types.collection;

class CollectionKindMap
{
  static final int[] KIND_INDEX = new int[CollectionKind.values().length];
  static
  {
    // A constant missing at run time only leaves its slot at 0.
    try
    {
      KIND_INDEX[CollectionKind.STACK.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      KIND_INDEX[CollectionKind.QUEUE.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      KIND_INDEX[CollectionKind.LIST.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
