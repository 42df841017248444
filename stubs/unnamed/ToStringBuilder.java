package unnamed;

/**
 * Stands for Guava's MoreObjects.ToStringHelper: the class name followed by the values of its
 * chain of holders in braces.
 */
public final class ToStringBuilder {
    private final String className;
    private final ValueHolder holderHead = new ValueHolder(23, false);
    public Object holderTail = holderHead;

    public ToStringBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (ValueHolder holder = holderHead.next; holder != null; holder = holder.next) {
            builder.append(separator).append(holder.value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
