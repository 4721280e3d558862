// Stands in for the ad-mediation SDK's network task runner.
package core;

public final class NetworkUtil {
    /** Runs the task at once on the calling thread: the stand-in network answers without waiting. */
    public static void execute(Runnable task) {
        task.run();
    }
}
