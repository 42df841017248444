package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/**
 * An action chosen by kind. Kind 7 tells whether a thumbnail task is complete: its body has
 * finished, or its job has ended without running it.
 */
public final class TaskAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                AtomicBoolean isComplete = (AtomicBoolean) this.first;
                CoroutineJob job = (CoroutineJob) this.second;
                return isComplete.get() || job.isCompleted();
            }
        }
    }
}
