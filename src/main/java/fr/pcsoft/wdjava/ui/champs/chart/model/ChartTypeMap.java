/*
 * Maps each ChartSeriesType constant's ordinal to a case number for switch statements, from LINE
 * as 1 to DONUT as 7. Any other constant keeps the array's default of 0, so it falls to a default
 * branch.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;

class ChartTypeMap
{
	/**
	 * The array is sized from values(), so every ordinal of the loaded enum has a slot.
	 */
	static final int[] chartTypeIndex=new int[ ChartSeriesType.values().length ];

	static
	{
		try
		{
			chartTypeIndex[ ChartSeriesType.LINE.ordinal() ]=1;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			chartTypeIndex[ ChartSeriesType.AREA.ordinal() ]=2;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			chartTypeIndex[ ChartSeriesType.BAR.ordinal() ]=3;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			chartTypeIndex[ ChartSeriesType.STACKED_BAR.ordinal() ]=4;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			chartTypeIndex[ ChartSeriesType.RADAR.ordinal() ]=5;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			chartTypeIndex[ ChartSeriesType.PIE.ordinal() ]=6;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			chartTypeIndex[ ChartSeriesType.DONUT.ordinal() ]=7;
		}
		catch( NoSuchFieldError e )
		{
		}
	}
}
