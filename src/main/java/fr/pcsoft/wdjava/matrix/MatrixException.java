package fr.pcsoft.wdjava.matrix;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Exception des calculs matriciels.
 */
public class MatrixException extends ExecutionListener {

  /**
   * Constructeur de l'exception.
   * 
   * @param p_message message de l'exception.
   */
  public MatrixException(String p_message) {
    super(p_message);
  }

}
