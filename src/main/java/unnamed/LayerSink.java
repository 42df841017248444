package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects NORMAL layers so that consecutive ones are drawn together in one pass. begin() closes
 * the collected group: it goes into the item list as one list, before anything appended after.
 */
public final class LayerSink {
    public final ArrayList itemList;
    private final ArrayList pending = new ArrayList();

    public LayerSink(ArrayList itemList) {
        this.itemList = itemList;
    }

    // Queues a layer with its time range, -1 for an open bound.
    public void add(Renderable layer, long startUs, long endUs) {
        LayerRenderer.addTimedLayer(pending, layer, startUs, endUs);
    }

    public void begin() {
        if (!pending.isEmpty()) {
            itemList.add(Collections.unmodifiableList(new ArrayList(pending)));
            pending.clear();
        }
    }
}
