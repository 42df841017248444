/*
 * Holds a class name and creates the java.util.logging Logger for it on the first getValue call,
 * returning that same instance on later calls from any thread.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {
    /**
     * Volatile so a thread that skips the lock still sees a fully published Logger.
     */
    public volatile Logger value;
    public final Object lock = new Object();
    public final String name;

    public LazyLogger(Class clazz) {
        this.name = clazz.getName();
    }

    public final Logger getValue() {
        Logger logger = this.value;
        if (logger != null) {
            return logger;
        }
        // Double-checked creation under the lock.
        synchronized (this.lock) {
            Logger existing = this.value;
            if (existing != null) {
                return existing;
            }
            Logger created = Logger.getLogger(this.name);
            this.value = created;
            return created;
        }
    }
}
