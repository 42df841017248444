// Stands for the window library's specification check: a value that is checked against
// conditions and then resolved, or that resolves to a failure.
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class SpecificationComputer {
    // Subclasses name which kind of check they are; nothing reads it.
    public SpecificationComputer(int variant) {
    }

    // The check with one more condition added.
    public abstract SpecificationComputer copyWith(String label, Function1 condition);

    // The checked value, or what a failed check gives.
    public abstract Object resolve();
}
