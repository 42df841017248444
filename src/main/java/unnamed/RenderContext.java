package unnamed;

/**
 * The stop-motion render a kind 5 RenderTask cancels; the task reads nothing of it.
 */
public final class RenderContext {
}
