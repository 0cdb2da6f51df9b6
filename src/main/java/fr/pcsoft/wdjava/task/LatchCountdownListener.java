/*
 * Counts a shared CountDownLatch down by one each time a task it is registered for finishes, so
 * ParallelExecutor.waitForAll can block until every awaited task is done.
 */
package fr.pcsoft.wdjava.task;

import java.util.concurrent.CountDownLatch;

class LatchCountdownListener
  implements TaskCompletionListener
{
  final ParallelExecutor executor;
  final CountDownLatch latch;
  
  @Override
  public void onPrerequisiteDone(WDTacheParallele paramWDTacheParallele)
  {
    latch.countDown();
  }

  LatchCountdownListener(ParallelExecutor paramParallelExecutor, CountDownLatch paramCountDownLatch)
  {
    executor = paramParallelExecutor;
    latch = paramCountDownLatch;
  }
}
