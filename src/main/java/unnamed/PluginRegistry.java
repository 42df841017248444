/*
 * Builds the plugin list once at class initialization from an iterator over a single
 * DefaultPlugin; a failure while creating it is rethrown as ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class PluginRegistry {
    public static final List plugins;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new DefaultPlugin[]{new DefaultPlugin()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        plugins = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(iterator));
    }
}
