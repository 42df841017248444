package unnamed;

/**
 * Stand-in for the coroutines library's Android exception pre-handler, the one platform exception
 * handler it loads.
 */
public final class DefaultPlugin {
}
