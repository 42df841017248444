package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel folding to stereo, and the global offset effect.
 */
public final class ChannelMixingKt {
    // -3 dB, the share of a centre or surround channel in each side.
    private static final float HALF_POWER = 0.70710677f;

    private ChannelMixingKt() {}

    /**
     * The left and right output coefficients, one per input channel in the platform's channel
     * order, for folding 3 to 8 channels to stereo; null for other counts. Front channels go to
     * their side, the centre to both at -3 dB, surrounds to their side at -3 dB, a back centre to
     * both at half, and the low-frequency channel is dropped.
     */
    public static KeyValue foldingCoefficients(int channels) {
        float c = HALF_POWER;
        switch (channels) {
            case 3: // FL FR FC
                return new KeyValue(new float[]{1f, 0f, c}, new float[]{0f, 1f, c});
            case 4: // FL FR BL BR
                return new KeyValue(new float[]{1f, 0f, c, 0f}, new float[]{0f, 1f, 0f, c});
            case 5: // FL FR FC BL BR
                return new KeyValue(new float[]{1f, 0f, c, c, 0f}, new float[]{0f, 1f, c, 0f, c});
            case 6: // FL FR FC LFE BL BR
                return new KeyValue(new float[]{1f, 0f, c, 0f, c, 0f}, new float[]{0f, 1f, c, 0f, 0f, c});
            case 7: // FL FR FC LFE BC SL SR
                return new KeyValue(new float[]{1f, 0f, c, 0f, 0.5f, c, 0f}, new float[]{0f, 1f, c, 0f, 0.5f, 0f, c});
            case 8: // FL FR FC LFE BL BR SL SR
                return new KeyValue(new float[]{1f, 0f, c, 0f, c, 0f, c, 0f}, new float[]{0f, 1f, c, 0f, 0f, c, 0f, c});
            default:
                return null;
        }
    }

    // The effects with the offset effect that makeOffsetEffect gives added last, in place of any
    // offset effect already there; unchanged when it gives none.
    public static List mergeOffsetEffect(List effects, EffectMaker makeOffsetEffect) {
        Object offsetEffect = makeOffsetEffect.invoke();
        if (offsetEffect == null) {
            return effects;
        }
        ArrayList merged = new ArrayList();
        for (Object effect : effects) {
            if (!(effect instanceof OffsetEffect)) {
                merged.add(effect);
            }
        }
        merged.add(offsetEffect);
        return merged;
    }
}
