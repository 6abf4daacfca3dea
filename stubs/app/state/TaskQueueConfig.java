// Stand-in for the job-queue callback of the camera library that app.state was taken from (its
// queue classes are not reachable under these names): names the worker that runs each job.
package app.state;

import java.util.concurrent.Executor;

public interface TaskQueueConfig {
    Worker workerFor(String name);

    interface Worker {
        Executor getExecutor();
    }
}
