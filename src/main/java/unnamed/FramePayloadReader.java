/*
 * Payload reader holding a frame count, running and stopped flags, an error code, and two parse
 * buffers.
 */
package unnamed;

final class FramePayloadReader extends PayloadReader {
    public int frameCount;
    public boolean isRunning;
    public boolean isStopped;
    public int errorCode;
    public final ParsableBytes buffer = new ParsableBytes(ByteConstants.PREFIX);
    public final ParsableBytes queue = new ParsableBytes(4);

    public FramePayloadReader(ReaderOutput output) {
        super(output);
    }
}
