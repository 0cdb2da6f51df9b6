/*
 * Decides when a chained continuation starts by counting notifications from its prerequisites,
 * which notifyDependents delivers under the executor's listeners lock. Any cancelled prerequisite
 * cancels the continuation. Otherwise the continuation is submitted on the first notification when
 * bAfterOne is set, or on the notification that brings doneCount to the list size.
 */
package fr.pcsoft.wdjava.task;

import java.util.List;

class PrerequisiteCounter
  implements TaskCompletionListener
{
  private int cancelledCount;
  private int doneCount;
  final ParallelExecutor executor;
  final WDTacheParallele continuationTask;
  final boolean bAfterOne;
  final List previousTasks;
  
  @Override
  public void onPrerequisiteDone(WDTacheParallele paramWDTacheParallele)
  {
    // Example: with three prerequisites and bAfterOne false, only the third notification submits,
    // after setPreviousTasks attaches all three.
    doneCount += 1;
    if (paramWDTacheParallele.isCancelled()) {
      cancelledCount += 1;
    }
    if (cancelledCount > 0) {
      continuationTask.cancel();
    }
    else if ((bAfterOne) && (doneCount == 1)) {
      continuationTask.setPreviousTask(paramWDTacheParallele);
      executor.submitTask(continuationTask);
    }
    else if ((!bAfterOne) && (doneCount == previousTasks.size())) {
      continuationTask.setPreviousTasks(previousTasks);
      executor.submitTask(continuationTask);
    }
  }

  PrerequisiteCounter(ParallelExecutor paramParallelExecutor, WDTacheParallele paramWDTacheParallele, boolean paramBoolean, List paramList)
  {
    executor = paramParallelExecutor;
    continuationTask = paramWDTacheParallele;
    bAfterOne = paramBoolean;
    previousTasks = paramList;
    cancelledCount = 0;
    doneCount = 0;
  }
}
