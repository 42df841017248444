package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands for the Flutter embedding's MethodChannel: calls to the host side are queued in order,
 * each with the result that takes the host's answer.
 */
public final class CallbackChannel {
    /** One queued call. */
    public static final class Call {
        public final String method;
        public final Object arguments;
        public final MethodResult result;

        Call(String method, Object arguments, MethodResult result) {
            this.method = method;
            this.arguments = arguments;
            this.result = result;
        }
    }

    public final LinkedBlockingQueue<Call> calls = new LinkedBlockingQueue<>();

    public void invoke(String method, Object arguments, MethodResult result) {
        calls.add(new Call(method, arguments, result));
    }
}
