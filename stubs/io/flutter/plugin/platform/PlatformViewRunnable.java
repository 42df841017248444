package io.flutter.plugin.platform;

/**
 * Stands for the Flutter embedding's platform-view runnable that RunnableTask posts again after
 * a delay: it runs the action it was made with.
 */
public final class PlatformViewRunnable implements Runnable {
    private final Runnable action;

    public PlatformViewRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
