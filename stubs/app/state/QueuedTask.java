// Stand-in for a job of the camera library's queue that app.state was taken from: its name and
// the source of the task its caller holds.
package app.state;

import com.google.android.gms.tasks.TaskCompletionSource;

public class QueuedTask<T> {
    public final String name;
    public final TaskCompletionSource<T> source = new TaskCompletionSource<>();

    QueuedTask(String name) {
        this.name = name;
    }
}
