package unnamed;

/**
 * Stand-in for the media framework's channel-mixing matrix: its input channel count, and
 * the coefficients row by row (input channel, then output channel).
 */
public final class ChannelMixingMatrix {
    public final int inputChannelCount;
    public final float[] coefficients;

    public ChannelMixingMatrix(int inputChannelCount, int outputChannelCount, float[] coefficients) {
        if (coefficients.length != inputChannelCount * outputChannelCount) {
            throw new IllegalArgumentException("Coefficient count must be input channels times output channels");
        }
        this.inputChannelCount = inputChannelCount;
        this.coefficients = coefficients;
    }

    // The default matrix: mono to stereo copies the channel to both sides, stereo to mono halves
    // each side, and equal counts pass each channel through.
    public static ChannelMixingMatrix create(int inputChannelCount, int outputChannelCount) {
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
        return new ChannelMixingMatrix(inputChannelCount, outputChannelCount, coefficients);
    }
}
