/*
 * Builds, once per class load, three static tables mapping each style constant's ordinal to a
 * fixed number from 1, e.g. dashStyleIndex[DashStyle.INVISIBLE.ordinal()] is 7.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

// Ordinal lookup tables for switches over the join, cap and dash style enums.
class StyleIndexMap
{
  /**
   * Ordinals given no number keep the default 0.
   */
  static final int[] joinStyleIndex;
  static final int[] capStyleIndex;
  static final int[] dashStyleIndex;
  
  static
  {
    joinStyleIndex = new int[JoinStyle.values().length];
    // Each assignment has its own NoSuchFieldError catch, so a constant missing from the enum at
    // run time leaves only its own slot at 0 while the other entries are still set.
    try
    {
      joinStyleIndex[JoinStyle.BEVEL.ordinal()] = 1;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      joinStyleIndex[JoinStyle.ROUND.ordinal()] = 2;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      joinStyleIndex[JoinStyle.MITER.ordinal()] = 3;
    }
    catch(NoSuchFieldError ignored) {}
    
    // Cap numbering is BUTT 1, ROUNDED 2, SQUARE 3, whatever order the enum declares them in.
    capStyleIndex=new int[CapStyle.values().length];
    try
    {
      capStyleIndex[CapStyle.BUTT.ordinal()] = 1;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      capStyleIndex[CapStyle.ROUNDED.ordinal()] = 2;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      capStyleIndex[CapStyle.SQUARE.ordinal()] = 3;
    }
    catch(NoSuchFieldError ignored) {}
    
    dashStyleIndex=new int[DashStyle.values().length];
    try
    {
      dashStyleIndex[DashStyle.DASH.ordinal()] = 1;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.DOTTED.ordinal()] = 2;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.DASH_AND_DOT.ordinal()] = 3;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.DOT_AND_DASH.ordinal()] = 4;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.DASH_AND_DOUBLE_DOT.ordinal()] = 5;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.CONTINUOUS.ordinal()] = 6;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.INVISIBLE.ordinal()] = 7;
    }
    catch(NoSuchFieldError ignored) {}
    try
    {
      dashStyleIndex[DashStyle.UNDEF.ordinal()] = 8;
    }
    catch(NoSuchFieldError ignored) {}
  }
}
