/*
 * Extends StyleBase with a border, a border color and a visibility flag, read and written through
 * property indexes 1, 3 and 5, with other indexes handed to StyleBase. On Android the color's ARGB
 * value is copied onto the border as a solid color, either when index 3 is set or when index 1 is
 * resolved during a refresh while color is the same object as defaultColor. release frees the
 * border and drops both references.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

public class StyleCadre extends StyleBase
{
	private Border cadre = null; // index == 1
	private boolean visible = Boolean.FALSE;
	private ApplicationContext color = null;

	public StyleCadre( Border cadre , FontDescriptor font , ApplicationContext backColor , ApplicationContext color , int type , int size )
	{
		super( font , backColor , type , size );
		// The style starts visible only for a non-null border whose hasBorder() returns true.
		if( cadre != null )
		{
			if( cadre.hasBorder() )
			{
				visible = Boolean.TRUE;
			}
		}
		this.cadre = cadre;
		this.color = color;
	}


	/** Style du champ dont ce style reprend les propriétés qu'il ne définit pas (null : aucun). */
	public Style getFieldStyle()
	{
		return null;
	}

	@Override
	public Style getParent()
	{
		return getFieldStyle();
	}

	@Override
	public void setProperty( int index , Object value )
	{
		switch( index )
		{
			case 1 :
				cadre = (Border)value;
				break;
			case 3 :
				color = (ApplicationContext)value;
				// The color reaches the border only if a border is already set, so setting index 1
				// after index 3 leaves it unapplied.
				if( DeviceUtils.getPlatform() == Platform.ANDROID )
				{
					// Sous Android, la couleur est reportée directement sur le cadre.
					ApplicationContext c = color;
					if( c != null && cadre != null )
					{
						cadre.setSolidColor( c.getArgb() );
					}
				}
				break;
			case 5 :
				visible = ((Boolean)value).booleanValue();
				break;
			default :
				super.setProperty( index , value );
				break;
		}
	}


	@Override
	public Object getProperty( int index )
	{
		switch( index )
		{
			case 1 :
				return cadre;
			case 3 :
				return color;
			case 5 :
				return visible;
			default :
				return super.getProperty( index );
		}
	}


	@Override
	public Object resolveProperty( int index , boolean bIsRefresh )
	{
		Object pResult = super.resolveProperty( index , bIsRefresh );
		if( DeviceUtils.getPlatform() == Platform.ANDROID && index == 1 && bIsRefresh && color == defaultColor && pResult != null )
		{
			// Index 3 never passes the index 1 test, so this nested call does not recurse further.
			ApplicationContext c = (ApplicationContext)resolveProperty( 3 , true );
			if( c != null )
			{
				((Border)pResult).setSolidColor( c.getArgb() );
			}
		}
		return pResult;
	}


	public StyleCadre()
	{
		visible = Boolean.FALSE;
		cadre = null;
		color = null;
	}


	@Override
	public void release()
	{
		super.release();
		if( cadre != null )
		{
			if( cadre instanceof Border )
			{
				cadre.release();
			}
			cadre = null;
		}
		color = null;
	}

}
