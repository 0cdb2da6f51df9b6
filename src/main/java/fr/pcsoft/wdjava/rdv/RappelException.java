/*
 * Execution error carrying a numeric code with its message. The code stays 0 unless the (code,
 * message) constructor sets it, and getCode reports it.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class RappelException extends ExecutionListener
{
  private int code = 0;

  public RappelException(int code, String message)
  {
    super(message);
    this.code = code;
  }

  @Override
  public int getCode()
  {
    return this.code;
  }

  public RappelException(String message)
  {
    super(message);
  }

  public RappelException(String message, String detail)
  {
    super(message, detail);
  }
}
