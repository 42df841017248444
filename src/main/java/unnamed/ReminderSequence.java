package unnamed;

import kotlin.sequences.Sequence;

/**
 * A sequence of values, read through its iterator.
 */
public interface ReminderSequence extends Sequence {
}
