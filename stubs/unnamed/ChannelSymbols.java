package unnamed;

/**
 * Stands for kotlinx.coroutines' channel markers for the close-handler slot.
 */
public final class ChannelSymbols {
    public static final Symbol CLOSE_HANDLER_CLOSED = new Symbol("CLOSE_HANDLER_CLOSED");
    public static final Symbol CLOSE_HANDLER_INVOKED = new Symbol("CLOSE_HANDLER_INVOKED");

    private ChannelSymbols() {
    }
}
