package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

/**
 * The lines of a text, split at "\r\n", "\n" or "\r", as Kotlin's standard library splits them. A
 * text ending in a line break ends with an empty line.
 */
public final class LineIterator implements Iterator {
    private final Iterator lines;

    public LineIterator(String text) {
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public Object next() {
        return lines.next();
    }
}
