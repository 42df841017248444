/*
 * Exposes a thumbnail job's finished state by invoking the stored function and unboxing its
 * Boolean result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The handle that startThumbnailTask returns.
 */
public final class ThumbnailTask {
    public final Function0 completion;

    public ThumbnailTask(Function0 completion) {
        this.completion = completion;
    }

    public final boolean isComplete() {
        return (Boolean) this.completion.invoke();
    }
}
