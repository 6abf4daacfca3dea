package app.state;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation that commits the target state when the work succeeded,
 * or always for a reverse transition.
 */

class TransitionContinuation implements Continuation {

    final TransitionTask owner;

    TransitionContinuation(TransitionTask owner) {
        this.owner = owner;
    }

    @Override
    public Task then(Task task) {
        // Reverse transitions commit even on failure or cancellation, so moving down a stage is
        // never blocked by failed work.
        if (task.isSuccessful() || owner.reverse) {
            owner.machine.currentState = owner.to;
        }
        return task;
    }

}
