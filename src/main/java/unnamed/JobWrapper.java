/*
 * Wraps a channel Job as a job of its own. Sends, receives and iteration go straight to the
 * delegate, while this wrapper's completion, cancellation and failure close or cancel it. Normal
 * completion closes the delegate with no cause, and cancellation cancels the delegate before the
 * wrapper's own coroutine. A failure the delegate's close rejects is passed to the context's
 * exception handler unless it was already handled.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

import sun.misc.Unsafe;

/**
 * A wrapper for [Job] that implements [Handle].
 */
public final class JobWrapper extends AbstractJob implements Handle, SendChannel {
    /**
     * The wrapped job.
     */
    public final Job delegate;

    public JobWrapper(ExecutionContext parent, Job delegate) {
        super(parent, true);
        this.delegate = delegate;
    }

    @Override
    public final boolean close(Throwable cause) {
        return delegate.closeOrCancel(cause, false);
    }

    @Override
    public final void cancelInternal(CancellationException cause) {
        // Cancels the delegate first, passing true, and only then the wrapper's own coroutine.
        delegate.closeOrCancel(cause, true);
        cancelCoroutine(cause);
    }

    @Override
    public final Object tryReceive() {
        return delegate.tryReceive();
    }

    @Override
    public final Object receiveCatching(Continuation completion) {
        return Job.receiveCatchingInternal(delegate, completion);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // Repeat cancels are ignored. With no cause given, a JobCancelledException naming this
        // wrapper is made.
        if (isCancelled()) {
            return;
        }
        cancelInternal(cause == null ? new JobCancelledException(cancellationExceptionMessage(), null, this) : cause);
    }

    @Override
    public final void onCancelled(Throwable cause, boolean handled) {
        // When closeOrCancel returns false and the cause was not handled, the cause goes to the
        // context's exception handler so that it is not lost.
        if (!delegate.closeOrCancel(cause, false) && !handled) {
            RuntimeHelpers.handleCoroutineException(context, cause);
        }
    }

    // Registers the handler once; if the channel is already closed, it runs at once.
    public final void invokeOnClose(CloseHandler handler) {
        Job delegate = this.delegate;
        long offset = Job.CLOSE_HANDLER_OFFSET;
        Unsafe unsafe;
        // The CAS from null to handler is retried while the slot still reads null. Once another
        // thread has stored a value, the code below reads that value and acts on it.
        do {
            unsafe = UnsafeAccess.UNSAFE;
            if (unsafe.compareAndSwapObject(delegate, Job.CLOSE_HANDLER_OFFSET, null, handler)) {
                return;
            }
        } while (unsafe.getObjectVolatile(delegate, offset) == null);
        Object current;
        while (true) {
            current = UnsafeAccess.UNSAFE.getObjectVolatile(delegate, offset);
            Symbol closed = ChannelSymbols.CLOSE_HANDLER_CLOSED;
            // Only the closed marker leads to running the handler. Moving that marker to the
            // invoked marker by CAS ensures the handler runs exactly once, with the delegate's
            // close cause.
            if (current != closed) {
                break;
            }
            Symbol invoked = ChannelSymbols.CLOSE_HANDLER_INVOKED;
            Unsafe unsafeAgain;
            do {
                unsafeAgain = UnsafeAccess.UNSAFE;
                if (unsafeAgain.compareAndSwapObject(delegate, Job.CLOSE_HANDLER_OFFSET, closed, invoked)) {
                    handler.invoke(delegate.getCloseCause());
                    return;
                }
            } while (unsafeAgain.getObjectVolatile(delegate, offset) == closed);
        }
        // Any other value means a handler is already registered or has already run, and both cases
        // are errors.
        if (current == ChannelSymbols.CLOSE_HANDLER_INVOKED) {
            Errors.illegalState("Another handler was already registered and successfully invoked");
            return;
        }
        Failures.illegalStateWith(current, "Another handler is already registered: ");
    }

    @Override
    public final Object trySend(Object element) {
        return delegate.trySend(element);
    }

    @Override
    public final Object send(Object element, Continuation completion) {
        return delegate.send(element, completion);
    }

    @Override
    public final void onCompleted(Object value) {
        delegate.close(null);
    }

    @Override
    public final ChannelValueIterator iterator() {
        return new ChannelValueIterator(delegate);
    }
}
