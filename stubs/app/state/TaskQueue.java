// Stand-in for the camera library's job queue that app.state was taken from (its queue classes
// are not reachable under these names): runs named jobs one at a time, in the order they were
// scheduled, each on the executor of the worker its config names for it. A job's task ends as
// the task its work returned; a cancelled one ends failed with a CancellationException.
package app.state;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class TaskQueue {
    static final TaskLog LOG = new TaskLog();

    final TaskQueueConfig config;
    final Object lock = new Object();
    final ArrayDeque<QueuedTask<?>> jobs = new ArrayDeque<>();
    private Task<?> last = Tasks.forResult(null);

    public TaskQueue(TaskQueueConfig config) {
        this.config = config;
    }

    public Task<Void> schedule(String name, boolean urgent, Runnable action) {
        return scheduleTask(name, urgent, () -> {
            action.run();
            return Tasks.forResult(null);
        });
    }

    public void scheduleDelayed(String name, boolean urgent, long delayMs, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> schedule(name, urgent, action), delayMs);
    }

    public <T> Task<T> scheduleTask(String name, boolean urgent, Callable<Task<T>> work) {
        QueuedTask<T> job = new QueuedTask<>(name);
        Executor executor = config.workerFor(name).getExecutor();
        Task<?> previous;
        synchronized (lock) {
            previous = last;
            last = job.source.getTask();
            jobs.addLast(job);
        }
        previous.addOnCompleteListener(executor, ignored -> run(job, work, executor));
        return job.source.getTask();
    }

    private <T> void run(QueuedTask<T> job, Callable<Task<T>> work, Executor executor) {
        try {
            work.call().addOnCompleteListener(executor, result -> finish(job, result));
        } catch (Exception e) {
            finish(job, Tasks.forException(e));
        }
    }

    private <T> void finish(QueuedTask<T> job, Task<T> result) {
        synchronized (lock) {
            jobs.remove(job);
        }
        if (result.isSuccessful()) {
            job.source.setResult(result.getResult());
        } else if (result.isCanceled()) {
            job.source.setException(new CancellationException(job.name));
        } else {
            job.source.setException(result.getException());
        }
    }

    static final class TaskLog {
        void warn(Object... parts) {
            StringBuilder message = new StringBuilder();
            for (Object part : parts) {
                message.append(part).append(' ');
            }
            Log.w("TaskQueue", message.toString().trim());
        }
    }
}
