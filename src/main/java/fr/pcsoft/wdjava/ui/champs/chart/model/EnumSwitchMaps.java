/*
 * Builds two lookup tables that turn the ordinals of AxisKind and DateKind into switch case
 * numbers: 1 to 5 for axis kinds and 1 to 4 for date kinds. Both tables are filled once in the
 * static initializer.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

class EnumSwitchMaps
{
	/**
	 * @see {@link AxisKind}
	 */
	static final int[] axisKindIndex=new int[AxisKind.values().length];
	/**
	 * @see {@link DateKind}
	 */
	static final int[]	timeKindIndex=new int[DateKind.values().length];
	
	static
	{
		 // Each assignment sits in its own try block, so a constant missing from the enum at run
		 // time raises NoSuchFieldError for that entry only. Its slot then keeps the default 0,
		 // which no case label matches.
		 try 
		 {
       axisKindIndex[AxisKind.X.ordinal()] = 1;
     } 
		 catch (NoSuchFieldError ex) 
     { }
		 try 
		 {
       axisKindIndex[AxisKind.X2.ordinal()] = 2;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       axisKindIndex[AxisKind.Y.ordinal()] = 3;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       axisKindIndex[AxisKind.Y2.ordinal()] = 4;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       axisKindIndex[AxisKind.RADAR.ordinal()] = 5;
     } catch (NoSuchFieldError ex) {
     }
     
		 try 
		 {
       timeKindIndex[DateKind.DATE.ordinal()] = 1;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       timeKindIndex[DateKind.TIME.ordinal()] = 2;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       timeKindIndex[DateKind.DATETIME.ordinal()] = 3;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       timeKindIndex[DateKind.DURATION.ordinal()] = 4;
     } catch (NoSuchFieldError ex) {
     }
  }
}
