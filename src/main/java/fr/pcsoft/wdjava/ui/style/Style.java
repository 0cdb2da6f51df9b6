/*
 * Contract for styles: property codes name the values, getProperty reads the style itself, and
 * resolveProperty may consult parents. UNSET marks a value left to the parent and is compared by
 * reference.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;

public interface Style
{
	/**
	 * A single shared instance; BaseStyle and FrameStyle test it with ==, so a separate
	 * ApplicationContext(0) is not treated as unset.
	 */
	ApplicationContext UNSET = new ApplicationContext(0);
	
	
	
	int PROP_NONE = 0;
	/**
	 * Désigne une bordure
	 */
	int PROP_FRAME = 1;
	/**
	 * The _ALT names share the values of their base codes, so one switch cannot list both as
	 * cases.
	 */
	int PROP_FRAME_ALT = PROP_FRAME;
	
	int PROP_BACKGROUND = 2;
	int PROP_BACKGROUND_ALT = PROP_BACKGROUND;

	int PROP_FOREGROUND = 3;

	/**
	 * Désigne une police de caractères
	 */
	int PROP_FONT = 4;
	int PROP_FONT_ALT = PROP_FONT;
	
	/**
	 * Désigne un indicateur On/Off
	 */
	int PROP_FLAG = 5;
	
	
	int PROP_WIDTH = 6;
	
  int PROP_HEIGHT = 7;
  int PROP_INDEX = 10;
  
  
	/**
	 * Each of these codes is a single bit, unlike the small sequential codes above.
	 */
	int PROP_FLAGS_8 = 8;
	int PROP_FLAGS_16 = 16;
	int PROP_FLAGS_32 = 32;
	int PROP_FLAGS_128 = 128;
	int PROP_FLAGS_256 = 256;
	
  int PROP_FLAGS_512 = 512;

  int PROP_EXTRA_11 = 11;
  int PROP_EXTRA_12 = 12;
  
  /**
   * 63 is binary 111111, covering values 0 to 63.
   */
  int PROP_MASK = 63;

	public Style getParent();
	
	public void setProperty( int prop, Object value );
	/**
	 * Réinitialise le style
	 */
	public void reset();

	/** Libère le style (ses propriétés sont remises à zéro). */
	public void release();
	public boolean setFlag( int flag, boolean set );
	
	public boolean hasFlag( int flag );
	
	public Object getOrDefault( int prop, Object defaultValue );
	
	public Object getProperty( int prop );
	
	public Object resolveProperty( int prop, boolean resolveInParent );
}
