package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Cette classe associe une valeur entière à un {@link ExecutionListener}.
 */
public class SizedEntry extends ExecutionListener
{
  /** Valeur associée, 0 par défaut */
  private int value = 0;

  /**
   * <b>Constructeur.</b></br>
   *
   * @param to_name Nom à associer.
   */
  public SizedEntry( String to_name )
  {
    super( to_name );
  }

  /**
   * <b>Constructeur.</b></br>
   *
   * @param to_prefix Première chaîne transmise à la classe parente.
   * @param to_root Seconde chaîne transmise à la classe parente.
   */
  public SizedEntry( String to_prefix, String to_root )
  {
    super( to_prefix, to_root );
  }

  /**
   * <b>Constructeur.</b></br>
   *
   * @param new_size Valeur associée.
   * @param to_name Nom à associer.
   */
  public SizedEntry( int new_size, String to_name )
  {
    super( to_name );
    this.value = new_size;
  }

  /**
   * Obtient la valeur associée.
   *
   * @return La valeur associée.
   */
  @Override
  public final double getValue()
  {
    return value;
  }

}
