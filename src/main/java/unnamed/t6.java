package unnamed;

/**
 * An owner whose m flag marks it as set aside; its nested a points back at it.
 */
public class t6 {
    public boolean m;

    public static final class a {
        public final t6 a;

        public a(t6 owner) {
            this.a = owner;
        }
    }
}
