/*
 * Adds a border and an on/off flag to BasicStyle. On Android, setting PROP_FOREGROUND also paints
 * the border with that color, and resolving PROP_FRAME_ALT while the color field is UNSET paints
 * the border with the color resolved through the parents. reset releases the border before
 * dropping it.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

public class FrameStyle extends BasicStyle 
{
	/**
	 * reset calls release on this border, so a Border shared with another style is released for
	 * both.
	 */
	private Border frame = null;
	private boolean flagEnabled = false;
	
	public FrameStyle()
	{
		frame = null;
		flagEnabled = false;
	}

	@Override
	public void setProperty( int prop, Object value )
	{
		switch( prop )
		{
		case PROP_FRAME_ALT:
			frame = (Border)value;
			break;
			
		case PROP_FOREGROUND:
			backColor = (ApplicationContext)value;
			// A border set after the color does not get the color here; it gets it only when the
			// color is set again or through resolveProperty.
			if(DeviceUtils.getPlatform()==Platform.ANDROID)
			{
				if( backColor != null && frame != null )
				{
					// Applique la même couleur au cadre
					frame.setSolidColor(backColor.getArgb());
				}
			}
			break;
			
		case PROP_FLAG:
			// The Boolean is unboxed, so a null value throws NullPointerException.
			flagEnabled = ((Boolean)value);
			break;
			
		default:
			super.setProperty(prop, value);
			break;
		}
	}
	
	public FrameStyle(Border frameDescriptor, FontDescriptor font,ApplicationContext foreColor,ApplicationContext backColor)
	{
		super(font,foreColor, backColor);
		// The flag starts true only for a border that reports hasBorder; otherwise it keeps its
		// false initializer.
		if( frameDescriptor != null && frameDescriptor.hasBorder() )
		{
			flagEnabled = true;	
		}
		frame = frameDescriptor;
	}

	@Override
	public Object getProperty(int prop) 
	{
		Object out = null;
		switch( prop )
		{
			case PROP_FRAME_ALT:
				out = frame;
				break;
				
			case PROP_FLAG:
				out = flagEnabled;
				break;
				
			default:
				out = super.getProperty(prop);
				break;
		}

		return out;
	}
	
	
	@Override
	public Object resolveProperty( int prop, boolean resolveInParent )
	{
		Object val = super.resolveProperty(prop, resolveInParent);
		if(DeviceUtils.getPlatform()==Platform.ANDROID)
		{
			// The nested call asks for PROP_FOREGROUND, which does not enter this branch, so it
			// cannot recurse again.
			if( resolveInParent && prop == PROP_FRAME_ALT && backColor == UNSET && val != null )
			{
				// Applique la couleur résolue au cadre
				ApplicationContext c = (ApplicationContext)resolveProperty(PROP_FOREGROUND, true);
				if( c != null )
				{
					((Border)val).setSolidColor(c.getArgb());
				}
			}
		}
		return val;
	}
	
	
	@Override
	public void reset() 
	{
		super.reset();
		
		// super.reset clears the font and colors first; the border is then released and set to
		// null.
		if( frame != null ) 
		{
			if( frame instanceof Border )
			{
				Border b = frame;
				b.release();
			}
			frame = null;
		}
	}
	
}
