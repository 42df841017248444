/*
 * An immutable value made of a MetricValue, a label and a style number, compared field by field.
 * The constructor rejects labels that are null or that hold only whitespace after normalization.
 */
package unnamed;

import java.util.Objects;

public final class Metric {
    public final MetricValue value;
    public final String label;
    public final int semanticStyle;

    /**
     * The label is normalized by TextNormalization.nfc and must then contain at least one
     * non-whitespace code point. Otherwise the constructor throws.
     */
    public Metric(MetricValue value, String label, int semanticStyle) {
        this.value = value;
        // A null label throws here, before normalization.
        Objects.requireNonNull(label);
        this.label = TextNormalization.nfc(label);

        boolean blank = true;
        int index = 0;
        int length = this.label.length();
        while (index < length) {
            int codePoint = this.label.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                blank = false;
                break;
            }

            // Advancing by charCount tests a surrogate pair as one code point.
            index += Character.charCount(codePoint);
        }

        // An empty label never enters the loop and stays blank. A label of " a" stops at index 1
        // and passes.
        if (blank) {
            Errors.throwIllegalArgument("Metric label is required");
            throw null;
        } else {
            this.semanticStyle = semanticStyle;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Metric)) {
            return false;
        } else {
            Metric that = (Metric) o;
            // Labels are compared after NFC normalization, so differently composed but canonically
            // equal input yields equal metrics.
            return this == that || this.value.equals(that.value) && Objects.equals(this.label, that.label) && this.semanticStyle == that.semanticStyle;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal metrics hash equally.
        return Objects.hash(this.value, this.label, this.semanticStyle);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Metric{mValue=");
        sb.append(this.value);
        sb.append(", mLabel=");
        sb.append(this.label);
        sb.append(", mSemanticStyle=");
        return MessageBuilder.appendNumber(sb, this.semanticStyle, "}");
    }
}
