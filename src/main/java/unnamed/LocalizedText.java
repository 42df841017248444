/*
 * Pairs a text with a language code that is normalized in the constructor, so equality compares
 * the normalized code. Equality and hashing use both fields, and toString shows them as {
 * lang=..., '...' }.
 */
package unnamed;

import java.util.Objects;

public class LocalizedText {
	final public String language;
	final public String text;

	static {
		FormatUtil.fieldKey(0) ;
		FormatUtil.fieldKey(1) ;
	}

	public LocalizedText(String language, String text) {
		this.language = FormatUtil.normalizeLanguage(language);
		this.text = text;
	}

	@Override final public boolean equals(Object o) {
		if (this == o) return true;
		if (o != null && getClass() == o.getClass()) {
				LocalizedText other = (LocalizedText) o;
				if (Objects.equals(language, other.language)) return Objects.equals(text, other.text);
			} return false;
	}

	@Override final public int hashCode() {
		// Text hash is multiplied by 31 and the language hash added, or left out when language is
		// null; text must be non-null here.
		int result = text.hashCode() * 31;
		String lang = language;
		return lang != null ? result + lang.hashCode() : result;
	}

	@Override public final String toString() {
		StringBuilder sb = new StringBuilder().append("{ lang=").append(language);
		sb.append(", '");
		sb.append(text);
		sb.append("' }");
		return sb.toString();
	}

}
