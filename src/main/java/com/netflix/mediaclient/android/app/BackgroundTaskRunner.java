/*
 * Passes each Runnable as a one-element array to executeOnExecutor on a single shared
 * TaskExecutor, using THREAD_POOL_EXECUTOR. The doInBackground callback casts the array back and
 * hands it to runAll.
 */
package com.netflix.mediaclient.android.app;

public final class BackgroundTaskRunner
{
  private final TaskExecutor executor = new TaskExecutor();
  
  public final void execute(Runnable paramRunnable)
  {
    this.executor.executeOnExecutor(com.netflix.mediaclient.android.e.BackgroundTask.THREAD_POOL_EXECUTOR, new Runnable[] { paramRunnable });
  }
  
  private static class TaskException
    extends RuntimeException
  {
    public TaskException(Throwable paramThrowable)
    {
      super(paramThrowable);
    }
  }
  
  private static class TaskExecutor
    extends com.netflix.mediaclient.android.e.BackgroundTask
  {
    // Runs each task on a thread named after it; failures are ignored.
    protected Void runAll(Runnable... paramVarArgs)
    {
      // The try encloses the whole loop, so an exception from one task skips any later tasks in
      // the same array; Errors are not caught.
      try
      {
        for (Runnable localRunnable : paramVarArgs)
        {
          // An anonymous class has an empty simple name, which gives just "BackgroundTask-"; the
          // thread keeps this name after the task ends.
          String str = "BackgroundTask-" + localRunnable.getClass().getSimpleName();
          Thread.currentThread().setName(str);
          localRunnable.run();
        }
      }
      catch (Exception localException) {}
      return null;
    }
    
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
      // The cast holds because execute always passes a Runnable[].
      return runAll((Runnable[])paramArrayOfObject);
    }
  }
}
