package unnamed;

import java.io.File;
import java.util.ArrayDeque;

/**
 * Walks files depth-first from config.b. A start path that is neither a directory nor a file
 * yields nothing.
 */
public final class FileTreeIterator extends c0 {
    public final ww config;
    public final ArrayDeque pendingNodes;

    public FileTreeIterator(ww config) {
        super();
        this.config = config;
        this.pendingNodes = new ArrayDeque();
        File file = (File)config.b;
        if (file.isDirectory()) {
            pendingNodes.push(createNode(file));
        } else if (file.isFile()) {
            pendingNodes.push(new q50(file));
        } else {
            k = 2;
        }
    }

    @Override
    public void a() {
        File result = null;

        while(true) {
            ArrayDeque stack = this.pendingNodes;
            t50 top = (t50) stack.peek();
            if (top == null) {
                result = null;
                break;
            }

            result = top.a();
            if (result == null) {
                stack.pop();
            } else {
                // A node that returns its own directory emits it instead of pushing it again.
                // Without this check the walk would loop on that directory.
                if (result.equals(top.a) || !result.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                    break;
                }

                stack.push(createNode(result));
            }
        }

        if (result != null) {
            l = result;
            k = 1;
        } else {
            k = 2;
        }

    }

    /**
     * The node type follows config.c's ordinal, and any other ordinal goes to Errors.unreachable().
     */
    public final o50 createNode(File file) {
        switch (((w50)config.c).ordinal()) {
            case 0:{
                return new r50(file);

            }
            case 1:
                return new p50(file);
            default:
                Errors.unreachable();
                return null;
        }
    }
}
