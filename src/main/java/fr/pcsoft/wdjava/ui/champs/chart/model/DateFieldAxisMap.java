package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.render.DateField;

class DateFieldAxisMap
{
	static final int[] dateFieldIndex=new int[ DateField.values().length ];
	static final int[] axisIndex=new int[ AxisKind.values().length ];

	static
	{
		try
		{
			dateFieldIndex[ DateField.YEAR.ordinal() ]=1;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ DateField.MONTH.ordinal() ]=2;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ DateField.DAY_OF_MONTH.ordinal() ]=3;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ DateField.HOUR.ordinal() ]=4;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ DateField.MINUTE.ordinal() ]=5;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ DateField.SECOND.ordinal() ]=6;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			dateFieldIndex[ DateField.MILLISECOND.ordinal() ]=7;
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
