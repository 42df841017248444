package unnamed;

/**
 * Stands for the Flutter embedding's MethodChannel.Result: the answer to one method call.
 */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
