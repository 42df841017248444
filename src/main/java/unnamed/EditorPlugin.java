package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The editor plugin's running jobs, kept by id: waveform jobs and render jobs. Their progress goes
 * to the current listener.
 */
public final class EditorPlugin {
    public volatile FrameListener listener;
    public final Map waveformJobs = new ConcurrentHashMap();
    public final Jobs renderJobs = new Jobs();

    // Sends a job's progress, 0 to 1, to the listener; with no listener nothing is sent.
    public void reportProgress(double progress, String id) {
        FrameListener listener = this.listener;
        if (listener != null) {
            listener.send(MapUtils.mapOf(new KeyValue("id", id), new KeyValue("progress", progress)));
        }
    }

    /** Jobs by id. */
    public static final class Jobs extends ConcurrentHashMap {
        // Removes the id's entry only while it is still this job: the job removed, or null.
        public Object removeEntry(Object job, String id) {
            return remove(id, job) ? job : null;
        }
    }
}
