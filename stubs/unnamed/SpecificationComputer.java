// Stands for the window library's specification check: a value that is checked against
// conditions and then resolved, or that resolves to a failure.
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class SpecificationComputer {
    // Which kind of check this is; subclasses name it.
    public final int variant;

    public SpecificationComputer(int variant) {
        this.variant = variant;
    }

    // The check with one more condition added.
    public abstract SpecificationComputer copyWith(String label, Function1 condition);

    // The checked value, or what a failed check gives.
    public abstract Object resolve();
}
