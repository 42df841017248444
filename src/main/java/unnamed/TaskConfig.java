package unnamed;

/**
 * Settings handed to a task when it is created.
 */
public final class TaskConfig {
}
