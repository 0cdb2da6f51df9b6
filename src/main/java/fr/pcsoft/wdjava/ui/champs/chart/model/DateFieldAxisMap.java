/*
 * Holds two lookup tables that turn enum ordinals into case numbers for switch statements.
 * TimeUnit runs from YEAR as 1 to MILLISECOND as 7, and axis kinds X, X2, Y and Y2 map to 1 to 4.
 * Unlisted constants read 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.render.TimeUnit;

class DateFieldAxisMap
{
	static final int[] dateFieldIndex=new int[ TimeUnit.values().length ];
	static final int[] axisIndex=new int[ AxisKind.values().length ];

	static
	{
		// Each assignment has its own try, so a constant missing from the enum loaded at run time
		// throws NoSuchFieldError for that entry alone. That entry stays 0 and the others are
		// still filled.
		try
		{
			dateFieldIndex[ TimeUnit.YEAR.ordinal() ]=1;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ TimeUnit.MONTH.ordinal() ]=2;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ TimeUnit.DAY_OF_MONTH.ordinal() ]=3;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ TimeUnit.HOUR.ordinal() ]=4;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ TimeUnit.MINUTE.ordinal() ]=5;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ TimeUnit.SECOND.ordinal() ]=6;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ TimeUnit.MILLISECOND.ordinal() ]=7;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			axisIndex[ AxisKind.X.ordinal() ]=1;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			axisIndex[ AxisKind.X2.ordinal() ]=2;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			axisIndex[ AxisKind.Y.ordinal() ]=3;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			axisIndex[ AxisKind.Y2.ordinal() ]=4;
		}
		catch( NoSuchFieldError e )
		{
		}
	}
}
