package app.state;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The state transition as a Callable.
 * Built once per transition() call, captures all transition identity.
 * The call() method runs the whole transition: guard → work → commit.
 */
class TransitionTask implements Callable {

            final StateMachine machine;
            final LoadStage from;
            final String label;
            final LoadStage to;
            final Callable callable;
            final boolean reverse;

        TransitionTask(StateMachine machine, LoadStage from,
                       String label, LoadStage to, Callable callable,
                       boolean reverse) {
            this.machine = machine;
            this.from = from;
            this.label = label;
            this.to = to;
            this.callable = callable;
            this.reverse = reverse;
        }


        @Override
        public Task call() throws Exception {
            // Guard: if the state changed while this was queued, abort.
            if (machine.getCurrentState() != from) {
                TaskQueue.LOG.warn(label.toUpperCase(),
                        "- State mismatch, aborting. current:", machine.getCurrentState(), "from:", from, "to:", to);
                // The match is exact equality, not isAtLeast. On a mismatch the callable never
                // runs and the state stays as it is.
                return Tasks.forCanceled();
            }

            // Commit the new state on the executor of this label
            Executor executor = machine.config.workerFor(label).getExecutor();
            // The callable must return a Task. The continuation passes that task's outcome on
            // unchanged.
            return ((Task) callable.call())
                    .continueWithTask(executor, new TransitionContinuation(this));
        }


}
