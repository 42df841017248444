package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Stands for kotlinx.coroutines' SendChannel: the sending side of a channel.
 */
public interface SendChannel {
    boolean close(Throwable cause);

    Object trySend(Object element);

    Object send(Object element, Continuation $completion);
}
