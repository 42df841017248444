package unnamed;

/**
 * Functions chosen by kind. Kind 18 makes the global offset effect of a video sequence builder:
 * none while its centre offset is 0, 0.
 */
public final class EffectMaker {
    public final int kind;
    public final Object target;

    public EffectMaker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object invoke() {
        switch (this.kind) {
            case 18: {
                VideoSequenceBuilder builder = (VideoSequenceBuilder) this.target;
                if (builder.centerOffsetX == 0.0f && builder.centerOffsetY == 0.0f) {
                    return null;
                }
                return new OffsetEffect(new OffsetEffect.Zoom(builder.zoomStart, builder.zoomEnd, builder.zoomAnimation, builder.centerOffsetX, builder.centerOffsetY));
            }
            default:
                throw new IllegalStateException("Unknown kind " + this.kind);
        }
    }
}
