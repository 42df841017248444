/*
 * Runnable holding a mode: 1 from the no-argument constructor, 0 from the constructor taking a
 * TaskConfig and type.
 */
package unnamed;

public final class PlaceholderTask implements Runnable {
    public final int mode;

    public PlaceholderTask() {
        this.mode = 1;
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    @Override
    public final void run() {
        switch (mode) {
        }
    }

    public PlaceholderTask(TaskConfig taskConfig, int type) {
        this.mode = 0;
    }
}
