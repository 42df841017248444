package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

/**
 * Stands for kotlinx.coroutines' ReceiveChannel: the receiving side of a channel.
 */
public interface Handle {
    Object tryReceive();

    Object receiveCatching(Continuation $completion);

    void cancel(CancellationException cause);

    ChannelValueIterator iterator();
}
