/*
 * Looks up a running work spec by id and, when it has constraints, registers it with the
 * foreground dispatcher and starts a constraint listener on the task coroutine dispatcher. The
 * spec and the returned listener job are stored in two dispatcher maps under the same work id.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import constraints.ConstraintTracking;

import coroutines.CoroutineJob;

import workdata.WorkSpecData;

import workids.WorkIds;

/**
 * Starts watching the constraints of a running work spec for the foreground dispatcher.
 */
public final class ForegroundStartRunnable implements Runnable {
    public final SystemForegroundDispatcher processor;
    public final String workSpecId;

    public ForegroundStartRunnable(SystemForegroundDispatcher processor, String workSpecId) {
        this.processor = processor;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkSpecData spec = processor.mWorkManagerImpl.mProcessor.getRunningWorkSpec(workSpecId);
        // A null result (no running spec for this id) or a spec without constraints makes run do
        // nothing.
        if (spec != null && spec.hasConstraints()) {
            // Both maps are updated inside the dispatcher's lock, so the spec and its tracking job
            // are added together under the key from WorkIds.idOf.
            synchronized (processor.mLock) {
                processor.mWorkSpecById.put(WorkIds.idOf(spec), spec);
                SystemForegroundDispatcher dispatcher = processor;
                CoroutineJob job = ConstraintTracking.listen(dispatcher.mConstraintsTracker, spec,
                        dispatcher.mTaskExecutor.getTaskCoroutineDispatcher(), processor);
                processor.mTrackedWorkSpecs.put(WorkIds.idOf(spec), job);
            }
        }
    }
}
