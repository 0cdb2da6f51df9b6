/*
 * Receives a call from notifyDependents each time a prerequisite task ends.
 */
package fr.pcsoft.wdjava.task;

abstract interface TaskCompletionListener
{
  public abstract void onPrerequisiteDone(WDTacheParallele paramWDTacheParallele);
}
