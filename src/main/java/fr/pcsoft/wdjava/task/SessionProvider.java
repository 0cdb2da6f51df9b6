/*
 * Gives access to a DatabaseSession through its single getSession method.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.database.engine.DatabaseSession;

public abstract interface SessionProvider
{
  public abstract DatabaseSession getSession();
}
