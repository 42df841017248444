package unnamed;

/**
 * Stand-in for the window library's logger, handed to its checks.
 */
public interface WindowLogger {
}
