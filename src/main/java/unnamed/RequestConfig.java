/*
 * An immutable set of request settings copied from a mutable Builder, with value equality over all
 * four fields. equals and hashCode dereference key and policy directly, but treat a null cache or
 * a null listener as a value.
 */
package unnamed;

import java.util.Objects;

public final class RequestConfig {
    public final RequestKey key;
    public final RequestCache cache;
    public final RequestPolicy policy;
    public final RequestEvents.Listener listener;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RequestConfig)) {
            return false;
        } else {
            RequestConfig that = (RequestConfig) other;
            return this.key.equals(that.key) && Objects.equals(this.cache, that.cache) && this.policy.equals(that.policy) && Objects.equals(this.listener, that.listener);
        }
    }

    @Override
    public int hashCode() {
        // With a key hash of 1, a null cache, a policy hash of 2 and a null listener, the steps
        // give 961, then 29791, then 31 × 29793 = 923583.
        int result = this.key.hashCode() * 961;
        result = 31 * (result + (this.cache == null ? 0 : this.cache.hashCode()));
        result = 31 * (result + this.policy.hashCode());
        return result + (this.listener == null ? 0 : this.listener.hashCode());
    }

    /**
     * Fields other than key are public and mutable, and are set directly before the builder is
     * passed to the RequestConfig constructor.
     */
    public static final class Builder {
        public final RequestKey key;
        public RequestCache cache;
        public RequestPolicy policy;
        public RequestEvents.Listener listener;

        /**
         * Defaults are no cache, policy RequestPolicy.DEFAULT and no listener.
         */
        public Builder(RequestKey key) {
            super();
            this.key = key;
            this.cache = null;
            this.policy = RequestPolicy.DEFAULT;
            this.listener = null;
        }
    }
    /**
     * Copies the builder's values as they are now, so later changes to the builder leave this
     * config unchanged.
     */
    public RequestConfig(Builder builder) {
        super();
        this.key = builder.key;
        this.cache = builder.cache;
        this.policy = builder.policy;
        this.listener = builder.listener;
    }
}
