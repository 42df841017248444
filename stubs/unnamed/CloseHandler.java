package unnamed;

/**
 * Stands for the handler kotlinx.coroutines' invokeOnClose takes: told the close cause.
 */
public interface CloseHandler {
    void invoke(Throwable cause);
}
