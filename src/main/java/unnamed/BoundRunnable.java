package unnamed;

/**
 * A command posted by its owner; kind 14 runs the command of a handler executor.
 */
public final class BoundRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Runnable command;

    public BoundRunnable(int kind, Object owner, Runnable command) {
        this.kind = kind;
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        command.run();
    }
}
