/*
 * Base of the style hierarchy: subclasses keep values per property code behind getProperty and
 * setProperty, and this class adds resolution on top of them. resolveProperty falls back to the
 * parent style, uses the default font at the root, resolves dynamic fonts against this style, and
 * replaces UNSET with the parent's value or transparent. setFlag and hasFlag edit the style bits
 * of the resolved font. The base getProperty and setProperty only report a failure, so each
 * subclass has to handle its own codes.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontDescriptor2;
import fr.pcsoft.wdjava.ui.font.FontImpl;

public abstract class BaseStyle implements StyleAttributes
{
  /**
   * Two message parts, filled by the static block at the end, that are joined around the property
   * code in the failure messages.
   */
  private static final String[] STRINGS = new String[2];
	
	protected void onFontChanged(final FontDescriptor font)
	{		
	}
	
	/**
	 * Retourne la police associée au style
	 */
	protected FontDescriptor getFont()
	{
		return null;
	}
	
	/**
	 * Retourne la police du style, résolue dans le parent ou par défaut si demandé
	 */
	private FontDescriptor getResolvedFont( boolean resolve )
	{
		// With resolve false getFont() is returned as is; with resolve true a null font is looked
		// up in the nearest BaseStyle parent, then in FontImpl's default, and a dynamic font is
		// resolved against this style.
		FontDescriptor font = getFont();
		if( resolve )
		{
			if( font == null )
			{
				Style parent = getParent();
				if( parent != null && parent instanceof BaseStyle )
				{
					return ((BaseStyle)parent).getResolvedFont(resolve);
				}
				return FontImpl.getDefault();
			}
			if( font.isDynamic() )
			{
				return ((FontDescriptor2)font).resolve(this);
			}
		}
		return font;
	}
	
	
  @Override
	public Object resolveProperty( int prop, boolean resolveInParent ) 
	{
		// A null value with resolveInParent asks the parent with the same flag; at the root only
		// PROP_FONT gets a default and other codes stay null.
		Object resolved = getProperty(prop);
		if( resolved == null && resolveInParent )
		{
			// Dans le cas d'une police qui n'est pas résolue... Résolue ici la police... Ou dans un parent
			Style parent = getParent();
			if( parent != null )
			{
				resolved = parent.resolveProperty(prop, resolveInParent );
			}
			else if( prop == PROP_FONT )
			{
				resolved = FontImpl.getDefault();
			}
		}
		else if( resolveInParent && prop == PROP_FONT && ((FontDescriptor)resolved).isDynamic() )
		{
			// Police dynamique... On la résout par rapport à ce style
			resolved = ((FontDescriptor2)resolved).resolve(this);
		}
		else if( resolveInParent && resolved == UNSET )
		{
			// UNSET is tested by reference; for example a color left as Style.UNSET on a style
			// with no parent resolves to ApplicationContext.transparent().
			Style parent = getParent();
			if( parent != null )
			{
				resolved = parent.resolveProperty(prop, true);
			}
			else
			{
				resolved = ApplicationContext.transparent();
			}
		}

		return resolved;
	}
	
	
	public final boolean setFlag( int flag, boolean set )
	{
		// Works on the resolved font, possibly inherited, and stores withStyle's result on this
		// style only; for example style 1 with flag 2 set gives 3, and clearing flag 1 from 3
		// gives 2.
		FontImpl font = (FontImpl)resolveProperty(PROP_FONT, true);
		if( font != null )
		{
			int style = set ? (font.getStyle() | flag) : (font.getStyle() & (~flag));
			setProperty( PROP_FONT, font.withStyle(style));
			return true;
		}
		return false;
	}
	
	
	public final boolean hasFlag( int flag )
	{
		// True when any bit of flag is present; style 3 tested with flag 6 gives 2, which is
		// greater than 0, so true.
		FontImpl font = (FontImpl)resolveProperty(PROP_FONT, true);
		if( font != null )
		{
			return ((font.getStyle() & flag) > 0);
		}
		return false;
	}
	
	public Object getOrDefault( int prop, Object defaultValue )
	{
		// Reads this style only, never the parent; only null is replaced, while UNSET is returned
		// as is.
		Object val = getProperty(prop);
		if( val == null )
		{
			val = defaultValue;
		}
		return val;
	}
	
	
	@Override
	public Style getParent()
	{
		// The root by default; a subclass with a parent must override this for resolution to
		// climb.
		return null;
	}

	/** Police (propriété prop) du style ; résolue dans les styles parents si resolve. */
	public Object getFont( int prop, boolean resolve )
	{
		return resolveProperty(prop, resolve);
	}

	public void setFont( int prop, FontDescriptor font )
	{
		setProperty(prop, font);
	}

	public void setColor( int prop, ApplicationContext color )
	{
		setProperty(prop, color);
	}

	/** Libère le style : ses propriétés sont remises à zéro. */
	public void release()
	{
		reset();
	}

	@Override
	public Object getProperty(int prop) 
	{
		// Reached by any code a subclass does not handle; the null it returns lets resolveProperty
		// go on to the parent.
		DebugAssertLog.failMessage(STRINGS[0]+prop+STRINGS[1]);
		return null;
	}
	
	
	@Override
	public void setProperty( int prop, Object value )
	{
		DebugAssertLog.failMessage(STRINGS[0]+prop+STRINGS[1]);
	}


	//	*****************************
	//	** GESTION CHAINES CRYPTEES *
	//	*****************************
	private static String decodeString(char[] text) 
  { 
  	// Same per-index XOR scheme as in the search-history provider, with its own five-entry key.
  	final char[] keys = new char[]{ 85, 95, 75, 11, 40 };
  	int nbCars = text.length;
  	// Traitement de la chaîne
  	for(int i=0;nbCars>i;i++)
  	{
  		text[i] = (char)(text[i] ^ keys[i%5]);
  	}
		return new String(text).intern(); 
	}

	private static char[] toCharBuffer(String text)
	{
		char[] tabCar = text.toCharArray();
		if(tabCar.length == 1 )
		{
			tabCar[0] = (char)(tabCar[0] ^ 40);
		}		
		return tabCar;
	}
	static
	{
		{
			// Static initializers run in textual order, so STRINGS already exists when this copy
			// fills it.
			final String[] cpyCP = new String[2];
  		cpyCP[0] = decodeString(toCharBuffer(""));
  		cpyCP[1] = decodeString(toCharBuffer(""));
  		System.arraycopy(cpyCP, 0,STRINGS, 0, 2);
		}
	}
}
