/*
 * Contract for an executor that also exposes its dispatcher, main-thread executor and serial
 * executor.
 */
package app.executor;

import concurrent.SerialExecutor;

import dispatch.TaskDispatcher;

public interface TaskExecutor {

    TaskDispatcher getScope();
    MainThreadExecutor getMainThreadExecutor();
    SerialExecutor getSerialExecutor();
    void execute(Runnable runnable);

}
