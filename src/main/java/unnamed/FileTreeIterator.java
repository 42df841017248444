/*
 * Yields files one at a time from a stack of walk states. The start path gets a directory state or
 * a single-file state. computeNext asks the top state for its next file, pops the state when it
 * runs out, and pushes a new state for each subdirectory it reaches. Whether a directory comes
 * before or after its contents is left to the state class that createNode picks.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;

import kotlin.collections.AbstractIterator;
import kotlin.io.FileWalkDirection;

/**
 * Walks files depth-first from config.source. A start path that is neither a directory nor a file
 * yields nothing.
 */
public final class FileTreeIterator extends AbstractIterator {
    public final LazySequence config;
    /**
     * Active walk states with the innermost directory on top; once it is empty the walk is over.
     */
    public final ArrayDeque pendingNodes;

    public FileTreeIterator(LazySequence config) {
        super();
        this.config = config;
        this.pendingNodes = new ArrayDeque();
        File file = (File)config.source;
        // A start directory also goes through createNode, so the walk mode applies to the root as
        // well.
        if (file.isDirectory()) {
            pendingNodes.push(createNode(file));
        } else if (file.isFile()) {
            pendingNodes.push(new SingleFileState(file));
        } else {
            done();
        }
    }

    @Override
    public void computeNext() {
        File result = null;

        while(true) {
            ArrayDeque stack = this.pendingNodes;
            WalkState top = (WalkState) stack.peek();
            if (top == null) {
                result = null;
                break;
            }

            result = top.step();
            // A null step means this state is exhausted, so it is popped and the loop asks its
            // parent state.
            if (result == null) {
                stack.pop();
            } else {
                // A result equal to the state's own root is that directory itself, and is returned
                // as is, as are plain files. Any other directory gets its own state pushed and the
                // loop goes on. Once the stack reaches Integer.MAX_VALUE states, directories are
                // returned without descending.
                if (result.equals(top.root) || !result.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                    break;
                }

                stack.push(createNode(result));
            }
        }

        if (result != null) {
            setNext(result);
        } else {
            done();
        }

    }

    /**
     * The node type follows config.mode's ordinal, and any other ordinal goes to Errors.unreachable().
     */
    public final DirectoryState createNode(File file) {
        // Ordinal 0 of FileWalkDirection is TOP_DOWN and ordinal 1 is BOTTOM_UP.
        switch (((FileWalkDirection)config.mode).ordinal()) {
            case 0:{
                return new TopDownDirectoryState(file);

            }
            case 1:
                return new BottomUpDirectoryState(file);
            default:
                Errors.unreachable();
                return null;
        }
    }
}
