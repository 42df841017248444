/*
 * Final subclass of VideoWrapper that adds no members or behaviour of its own.
 */
package unnamed;

public final class NoOpWrapper extends VideoWrapper {

}
