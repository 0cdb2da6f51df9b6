/*
 * Keeps a font, one color and two Integers under PROP_WIDTH and PROP_HEIGHT, which default to ZERO
 * and ONE. Codes other than these four are ignored by setProperty and read as null by getProperty
 * without reaching BaseStyle, unlike BasicStyle.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

public class StyleBase extends BaseStyle
{
	/**
	 * new Integer makes distinct instances, so values compared with ZERO or ONE need equals or
	 * intValue rather than ==.
	 */
	public final static Integer ZERO = new Integer(0);
	public final static Integer ONE = new Integer(1);
	/** Alignements par défaut du texte (propriétés 6 et 7) : début horizontalement, centré verticalement. */
	public final static Integer DEFAULT_ALIGN_H = ZERO;
	public final static Integer DEFAULT_ALIGN_V = ONE;
	
	private FontDescriptor font = null;
	private ApplicationContext color = null;
	private Integer width = ZERO;
  private Integer height = ONE;
	
	public StyleBase()
	{
		font = null;
		color = null;
		width = ZERO;
		height = ONE;
	}
	
	public StyleBase(FontDescriptor font2, ApplicationContext color2, int j) 
	{
		font = font2;
		color = color2;
		// width still holds ZERO from its initializer here, so j of 0 keeps the shared ZERO while
		// j of 5 boxes a new Integer(5).
		if(j!=width.intValue())
    {
			width = new Integer(j);
		}
	}
	
	public StyleBase(FontDescriptor font2, ApplicationContext color2, int j, int h) 
	{
		font = font2;
    color = color2;
    if(j!=width.intValue())
    {
      width = new Integer(j);
    }
    // The same applies to height: h of 1 keeps the shared ONE.
    if(h!=height.intValue())
    {
      height = new Integer(h);
    }
	}

	/**
	 * Width and height keep their initializer values ZERO and ONE.
	 */
	public StyleBase(FontDescriptor font2, ApplicationContext color2) 
	{
		font = font2;
		color = color2;
	}
	
	/** Couleur d'un style qui n'en précise pas : celle du style parent s'applique. */
	protected static final ApplicationContext defaultColor = null;

	/** Libère le style (ses propriétés sont remises à zéro). */
	public void release()
	{
		reset();
	}

	/**
	 * After reset, width reads back as null rather than ZERO.
	 */
	public void reset() 
	{
		font = null;
		color = null;
    width = null;
	}
	

	@Override
	public void setProperty(int prop, Object value) 
	{
		// There is no default branch, so an unknown code is dropped without the failure message
		// BaseStyle would log.
		switch( prop )
		{
			case PROP_BACKGROUND:
				color = (ApplicationContext)value;
				break;
				
			case PROP_FONT:
				font = (FontDescriptor)value;
				break;
				
			case PROP_WIDTH:
			  width = (Integer)value;
        break;
        
      case PROP_HEIGHT:
        height = (Integer)value;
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
				out = color;
				break;
				
			case PROP_FONT:
				out = font;
				break;
				
      case PROP_WIDTH:
        out = width;
        break;
        
      case PROP_HEIGHT:
        out = height;
        break;
      
		}

		return out;
	}
}
