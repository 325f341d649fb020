package navi.probe;

import app.io.StreamTask;
import app.io.ThreadStream;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

/**
 * Shared processing stream that sends probe requests.
 */
public class ProbeStream extends ThreadStream {

    private static ProbeStream instance;

    private ProbeStream() {
        super("ProbeStream");
    }

    /**
     * Drops the task silently when the user is not a member. The single shared stream is created
     * lazily on the first accepted task. Synchronization keeps concurrent callers from creating
     * two streams.
     */
    static synchronized void enqueue2(StreamTask task, int priority) {
        if (!MemberStatus.isMember()) {
            return;
        }
        if (instance == null) {
            instance = new ProbeStream();
        }
        instance.enqueue(task, priority);
    }

    /**
     * Stops and forgets the stream, so the next enqueue starts a fresh one.
     */
    public static synchronized void reset() {
        if (instance != null) {
            instance.stop();
        }
        instance = null;
    }

    @Override
    protected void setupTasks() {
        flushIndexes = new int[]{0, 1, 2, 3};
    }

    @Override
    protected void defineIntervals() {
        // There are four entries, matching the four flush indexes set in setupTasks.
        intervalsMs = new int[]{0, 1000, 1000, 1000};
    }
}
