package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The host's part for one frame: renders a named transition at a given progress between two I420
 * frames read from files and writes the result to a file.
 * Arguments: name direction width height progress frameA frameB output.
 */
public final class TransitionExample {
    public static void main(String[] args) throws Exception {
        byte[] frameA = Files.readAllBytes(Path.of(args[5]));
        byte[] frameB = Files.readAllBytes(Path.of(args[6]));
        byte[] out = Transitions.renderTransition(args[0], args[1], frameA, frameB, Integer.parseInt(args[2]), Integer.parseInt(args[3]), Double.parseDouble(args[4]), 1.0d, 0L);
        Files.write(Path.of(args[7]), out);
        System.out.println("Wrote " + out.length + " bytes of " + args[0] + " at " + args[4] + " to " + args[7]);
    }
}
