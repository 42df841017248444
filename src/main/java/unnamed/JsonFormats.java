package unnamed;

import kotlinx.serialization.json.Json;

/**
 * The JSON format of the messages sent to the host.
 */
public final class JsonFormats {
    private JsonFormats() {}

    public static final Json json = Json.Default;
}
