package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.render.TimeValueType;

class EnumSwitchMaps
{
	/**
	 * @see {@link AxisKind}
	 */
	static final int[] axisKindIndex=new int[AxisKind.values().length];
	/**
	 * @see {@link TimeValueType}
	 */
	static final int[]	timeKindIndex=new int[TimeValueType.values().length];
	
	static
	{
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
       timeKindIndex[TimeValueType.DATE.ordinal()] = 1;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       timeKindIndex[TimeValueType.TIME.ordinal()] = 2;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       timeKindIndex[TimeValueType.DATETIME.ordinal()] = 3;
     } catch (NoSuchFieldError ex) {
     }
		 try 
		 {
       timeKindIndex[TimeValueType.DURATION.ordinal()] = 4;
     } catch (NoSuchFieldError ex) {
     }
  }
}
