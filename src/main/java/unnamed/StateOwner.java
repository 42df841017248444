package unnamed;

/**
 * Owns a state with a primary and a secondary key.
 */
public final class StateOwner {
    public final State state;

    public StateOwner(State state) {
        this.state = state;
    }

    public static final class State {
        public final Object primaryKey;
        public final Object secondaryKey;

        public State(Object primaryKey, Object secondaryKey) {
            this.primaryKey = primaryKey;
            this.secondaryKey = secondaryKey;
        }
    }
}
