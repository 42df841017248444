package unnamed;

/**
 * Supplies a value, chosen by kind.
 */
public final class IndexedProvider {
    public final int kind;

    public IndexedProvider(int kind) {
        this.kind = kind;
    }

    public Object invoke() {
        switch (this.kind) {
            case 17:
                // The GL limit on texture width and height.
                return Integer.valueOf(GlUtil.getMaxTextureSize());
            default:
                throw new IllegalStateException("Unknown provider kind " + this.kind);
        }
    }
}
