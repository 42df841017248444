package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Stands for kotlinx.coroutines' BufferedChannel with unlimited capacity: sent elements queue up
 * until received, a receiver with nothing to take waits, and the channel closes once, running its
 * close handler. Results are the element itself, FAILED (nothing to take yet) or a Closed.
 */
public class Job {
    public static final long CLOSE_HANDLER_OFFSET;
    public static final Object FAILED = new Symbol("FAILED");

    static {
        try {
            CLOSE_HANDLER_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(Job.class.getDeclaredField("closeHandler"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private volatile Object closeHandler;
    private final ArrayDeque<Object> buffer = new ArrayDeque<>();
    private final ArrayDeque<Continuation> receivers = new ArrayDeque<>();
    private boolean closed;
    private Throwable closeCause;

    /** The result of an operation on a closed channel. */
    public static final class Closed {
        public final Throwable cause;

        public Closed(Throwable cause) {
            this.cause = cause;
        }
    }

    public Throwable getCloseCause() {
        synchronized (this) {
            return closeCause;
        }
    }

    public Object trySend(Object element) {
        Continuation receiver;
        synchronized (this) {
            if (closed) {
                return new Closed(closeCause);
            }
            receiver = receivers.poll();
            if (receiver == null) {
                buffer.add(element);
            }
        }
        if (receiver != null) {
            receiver.resumeWith(element);
        }
        return Unit.INSTANCE;
    }

    public Object send(Object element, Continuation $completion) {
        Object result = trySend(element);
        if (result instanceof Closed) {
            Throwable cause = ((Closed) result).cause;
            if (cause == null) {
                // A channel closed without a cause makes send throw a plain IllegalStateException
                // in this stub, unlike kotlinx.coroutines, which throws
                // ClosedSendChannelException, a subclass of IllegalStateException, so catch blocks
                // for that subclass never see this one.
                throw new IllegalStateException("Channel was closed");
            }
            throw sneaky(cause);
        }
        return Unit.INSTANCE;
    }

    public Object tryReceive() {
        synchronized (this) {
            if (!buffer.isEmpty()) {
                return buffer.poll();
            }
            return closed ? new Closed(closeCause) : FAILED;
        }
    }

    // The element or Closed at once, or COROUTINE_SUSPENDED with the continuation left waiting.
    public static Object receiveCatchingInternal(Job channel, Continuation $completion) {
        synchronized (channel) {
            if (!channel.buffer.isEmpty()) {
                return channel.buffer.poll();
            }
            if (channel.closed) {
                return new Closed(channel.closeCause);
            }
            channel.receivers.add($completion);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
    }

    public boolean close(Throwable cause) {
        return closeOrCancel(cause, false);
    }

    // Closes once; cancelling also drops the queued elements. Waiting receivers get Closed.
    public boolean closeOrCancel(Throwable cause, boolean cancel) {
        List<Continuation> waiting;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            closeCause = cause;
            if (cancel) {
                buffer.clear();
            }
            waiting = new ArrayList<>(receivers);
            receivers.clear();
        }
        for (Continuation receiver : waiting) {
            receiver.resumeWith(new Closed(cause));
        }
        while (true) {
            Object handler = closeHandler;
            Object next = handler == null ? ChannelSymbols.CLOSE_HANDLER_CLOSED : ChannelSymbols.CLOSE_HANDLER_INVOKED;
            if (UnsafeAccess.UNSAFE.compareAndSwapObject(this, CLOSE_HANDLER_OFFSET, handler, next)) {
                if (handler != null) {
                    ((CloseHandler) handler).invoke(cause);
                }
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneaky(Throwable failure) throws T {
        throw (T) failure;
    }
}
