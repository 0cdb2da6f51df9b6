/*
 * Builds the period context menu on the calendar's Today button and passes the chosen entry to the
 * calendar. The eleven labels are decoded once when the class loads and run through
 * MessageFormatter each time the menu is built. The picked item's title goes to
 * WDCalendrier.onSelectPeriode. WDCalendrier installs this listener only when its selection's
 * maximum count is 2.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/**
 * Gestionnaire d'événements chargé de gérer le menu contextuel de sélection des périodes du
 * calendrier.<br>
 * 
 * 
 */
public class PeriodMenuListener
  implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener
{

  /**
   * Calendar notified of the chosen period; set once at construction.
   */
  final WDCalendrier calendar;

  /**
   * Message keys, each built by stringToChars then decodeString. The order of items on screen
   * comes from the add order in onCreateContextMenu, not from this array.
   */
  private static final String[] menuLabels = {
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ),
      decodeString( stringToChars( "" ) ) };


  /* (non-Javadoc)
   * 
   * @see
   * android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android
   * .view.ContextMenu, android.view.View,
   * android.view.ContextMenu.ContextMenuInfo)
   */
  @Override
  public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
  {
    // Items are added in index order 9, 8, 1, 6, 4, 2, 10, 0, 5, 3, 7, which uses each of the
    // eleven labels exactly once. This instance handles the click of every item.
    MenuItem item = menu.add( MessageFormatter.getMessage( menuLabels[9], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[8], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[1], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[6], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[4], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[2], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[10], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[0], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[5], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[3], new String[0] ) );
    item.setOnMenuItemClickListener( this );
    item = menu.add( MessageFormatter.getMessage( menuLabels[7], new String[0] ) );
    item.setOnMenuItemClickListener( this );
  }

  /**
   * Constructeur.<br>
   *
   * @param _calendar
   *
   */
  public PeriodMenuListener( WDCalendrier _calendar )
  {
    super();
    calendar = _calendar;
  }

  @Override
  public boolean onMenuItemClick( MenuItem item )
  {
    // The item is identified only by its displayed title, so onSelectPeriode receives the
    // formatted label rather than an index or key. Returning true marks the click as handled.
    calendar.onSelectPeriode( item.getTitle().toString() );
    return true;
  }

  /**
   * Dechiffre la chaine passée en paramètre.<br>
   * 
   * @param _array le tableau de caractères à dechiffrer
   * @return Le String
   * 
   */
  private static String decodeString( char[] _array )
  {
    int c = _array.length;
    int i = 0;
    int k;
    for( k = 0; c > i; i++ )
    {
      // The XOR value cycles every five characters by position, so position 7 uses the same value
      // as position 2 (7 % 5 = 2).
      switch( i % 5 )
      {
        case 0:
          k = 20;
          break;
        case 1:
          k = 91;
          break;
        case 2:
          k = 52;
          break;
        case 3:
          k = 58;
          break;
        default:
          k = 117;
      }
      // The array is changed in place; here it is always the fresh array returned by
      // stringToChars.
      _array[i] = (char)( _array[i] ^ k );
    }
    // intern returns the pooled instance, so equal decoded strings share one object.
    return new String( _array ).intern();
  }

  /**
   * Prépare un tableau de caractères.<br>
   * Si le tableau contient moins de 2 caractères, le premier est chiffré.
   * 
   * @param _s le string a préparer
   * @return le tableau de caractère présent dans le string
   * 
   */
  private static char[] stringToChars( String _s )
  {
    char[] array = _s.toCharArray();
    // Only a one-character input gets this extra XOR before decodeString, so its single character
    // is XORed twice; empty or longer inputs pass through unchanged.
    if( array.length == 1 )
    {
      array[0] = (char)( array[0] ^ 0x75 );
    }
    return array;
  }
}
