package unnamed;

/**
 * Holder state a pre-draw listener waits on: h is true once ready, f holds the pending value until
 * then.
 */
public class t70 {
    public boolean h;
    public Object f;
}
