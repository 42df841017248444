package unnamed;

/**
 * Stand-in for the media framework's channel-mixing matrix: a input channels, and c the
 * coefficients row by row (input channel, then output channel).
 */
public final class ah {
    public final int a;
    public final float[] c;

    public ah(int inputChannelCount, int outputChannelCount, float[] coefficients) {
        if (coefficients.length != inputChannelCount * outputChannelCount) {
            throw new IllegalArgumentException("Coefficient count must be input channels times output channels");
        }
        this.a = inputChannelCount;
        this.c = coefficients;
    }

    // The default matrix: mono to stereo copies the channel to both sides, stereo to mono halves
    // each side, and equal counts pass each channel through.
    public static ah a(int inputChannelCount, int outputChannelCount) {
        float[] coefficients = new float[inputChannelCount * outputChannelCount];
        if (inputChannelCount == outputChannelCount) {
            for (int i = 0; i < inputChannelCount; i++) {
                coefficients[i * outputChannelCount + i] = 1.0f;
            }
        } else if (inputChannelCount == 1 && outputChannelCount == 2) {
            coefficients[0] = 1.0f;
            coefficients[1] = 1.0f;
        } else if (inputChannelCount == 2 && outputChannelCount == 1) {
            coefficients[0] = 0.5f;
            coefficients[1] = 0.5f;
        } else {
            throw new UnsupportedOperationException("Default channel mixing coefficients for " + inputChannelCount + "->" + outputChannelCount + " are not yet implemented.");
        }
        return new ah(inputChannelCount, outputChannelCount, coefficients);
    }
}
