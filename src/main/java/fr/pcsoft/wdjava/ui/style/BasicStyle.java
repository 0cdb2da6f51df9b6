/*
 * Keeps a font and two colors in fields for three property codes and passes every other code to
 * BaseStyle. The no-argument constructor and reset both set all three to null, which
 * resolveProperty then treats as not set.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

public class BasicStyle extends BaseStyle
{
	private FontDescriptor font = null;
	private ApplicationContext foreColor = null;
	/**
	 * Protected so that FrameStyle can write it directly when it handles PROP_FOREGROUND.
	 */
	protected ApplicationContext backColor = null;

	
	public BasicStyle()
	{
		font = null;
		backColor = ( foreColor = null);
	}
		
		
	@Override
	public void reset() 
	{
		font = null;
		backColor = (foreColor = null);
	}
	
	public BasicStyle(FontDescriptor font,ApplicationContext foreColor,ApplicationContext backColor)
	{
		this.font = font;
		this.foreColor = foreColor;
		this.backColor = backColor;
	}
	
	@Override
	public void setProperty( int prop, Object value )
	{
		switch( prop )
		{
			// Each code must use the same field here as in getProperty below, or a stored value
			// would read back under a different code.
			case PROP_BACKGROUND:
				foreColor = (ApplicationContext)value;
				break;
				
			case PROP_FOREGROUND:
				backColor = (ApplicationContext)value;
				break;
				
			case PROP_FONT_ALT:
				font = (FontDescriptor)value;
				break;

			// Any other code reaches BaseStyle, which logs a failure and keeps nothing.
			default:
				super.setProperty(prop, value);
				break;
		}
	}
	
	
	@Override
	public Object getProperty(int prop) 
	{
		Object out = null;
		switch( prop )
		{
		case PROP_BACKGROUND:
			out = foreColor;
			break;
			
		case PROP_FOREGROUND:
			out = backColor;
			break;
			
		case PROP_FONT_ALT:
			out = font;
			break;
			
		default:
			out = super.getProperty(prop);
			break;
		}

		return out;
	}
}
