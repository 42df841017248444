package unnamed;

/**
 * A command posted by its owner; kind 14 runs the command of a handler executor. The kind and
 * the owner are not kept, since that is the only kind made.
 */
public final class BoundRunnable implements Runnable {
    public final Runnable command;

    public BoundRunnable(int kind, Object owner, Runnable command) {
        this.command = command;
    }

    @Override
    public void run() {
        command.run();
    }
}
