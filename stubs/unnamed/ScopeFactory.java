package unnamed;

/**
 * Stand-in for the window library's specification check: a value that is checked against
 * conditions and then resolved, or that resolves to a failure.
 */
public abstract class ScopeFactory {
    // Which kind of check this is; subclasses name it.
    public final int variant;

    public ScopeFactory(int variant) {
        this.variant = variant;
    }

    // The check with one more condition added.
    public abstract ScopeFactory copyWith(String label, DepthKey condition);

    // The checked value, or what a failed check gives.
    public abstract Object resolve();
}
