package unnamed;

/**
 * Receives the events of a frame stream, each as a map.
 */
public interface FrameListener {
    void send(Object event);
}
