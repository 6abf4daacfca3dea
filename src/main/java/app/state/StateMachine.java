package app.state;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/**
 * Task queue that tracks the current {@link LoadStage} and runs named
 * transitions between stages.
 */
public class StateMachine extends TaskQueue {

    /**
     * Package-private so TransitionContinuation can commit the target state.
     */
    LoadStage currentState;
    private LoadStage pendingState;
    /**
     * Bumped once per transition() call so completion listeners can tell the latest transition
     * from older ones.
     */
    private int sequence = 0;

    public StateMachine(TaskQueueConfig config) {
        super(config);
        this.currentState = LoadStage.OFF;
        this.pendingState = this.currentState;
    }

    /**
     * Returns true if a state transition is queued or running and not yet complete.
     */
    public boolean hasPendingTransitions() {
        // Transitions are recognised only by the " >> " or " << " marker in the task name, so any
        // task named that way counts.
        synchronized (lock) {
            for (QueuedTask t : jobs) {
                if ((t.name.contains(" >> ") || t.name.contains(" << "))
                        && !t.source.getTask().isComplete()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Enqueue a named state transition.
     *
     * <p>While a transition is pending, {@link #getCurrentState()} returns the old state
     * and {@link #getPendingState()} the target. The current state is updated when the
     * work succeeds, or always for a reverse transition.
     *
     * @param from        required current state
     * @param to          target state
     * @param urgent      passed on to the queue
     * @param callable    the work — must return a Task that completes when done
     */
    public <T> Task<T> transition(
            LoadStage from, LoadStage to, boolean urgent,
            Callable<Task<T>> callable) {

        // Captured before scheduling; a later transition() call raises sequence and stops this
        // callback from resetting pendingState.
        final int seq = ++sequence;
        pendingState = to;
        // Equal levels count as forward; PREVIEW to ENGINE is reverse because 1 < 3.
        boolean isReverse = !to.isAtLeast(from);
        String label;

        // The label gives, for example, "BIND >> PREVIEW" or "PREVIEW << OFF". The queue also uses
        // it to pick the executor.
        if (isReverse)
            label = from.name() + " << " + to.name();
        else
            label = from.name() + " >> " + to.name();


        return scheduleTask(label, urgent,
                new TransitionTask(this, from,
                        label, to, callable, isReverse))
                .addOnCompleteListener(new OnCompleteListener<T>() {
                    @Override
                    public void onComplete(Task<T> task) {
                        // Reset pendingState to the current state if this was the last
                        // transition submitted (success or failure). Callbacks of older
                        // transitions (seq != current) are ignored.
                        if (seq == sequence) {
                            pendingState = currentState;
                        }
                    }
                });

    }

    public LoadStage getCurrentState() {
        return currentState;
    }

    public LoadStage getPendingState() {
        return pendingState;
    }

    /**
     * Submit a named task and run {@code action} only if the state at execution
     * time is at or above {@code minState}; otherwise nothing runs.
     */
    public Task<Void> runWhenAtLeast(String why, final LoadStage minState, final Runnable action) {
        return schedule(why, true, new Runnable() {
            @Override
            public void run() {
                // The state is checked when the task runs, not when it is submitted.
                if (getCurrentState().isAtLeast(minState)) {
                    action.run();
                }
            }
        });
    }

    /**
     * Schedule a delayed action that only executes if the state at fire time
     * is at least minState.
     */
    public void runDelayedWhenAtLeast(String why, final LoadStage minState,
                                      long delayMs, final Runnable action) {
        scheduleDelayed(why, true, delayMs, new Runnable() {
            @Override
            public void run() {
                // The state is checked after the delay, so a stage dropped in the meantime
                // suppresses the action.
                if (getCurrentState().isAtLeast(minState)) {
                    action.run();
                }
            }
        });
    }
}
