/*
 * Groups many small, unrelated Kotlin one-argument functions into a single class. The kind passed
 * to the constructor selects which branch invoke runs. Branches cast the receiver to the type they
 * expect, so a mismatched receiver fails with ClassCastException. Kinds 5 and 6 produce GLSL
 * source for a numbered layer: a uniform declaration pair and a blend block that refers to those
 * uniforms. Any kind outside 0–28 falls to the default branch.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;

public final class MultiFunction implements Function1 {
  public final int kind;

  public MultiFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object receiver) {
    Object result = null;
    switch (this.kind) {
      case 0: {
        ValueBox box = ((ValueBox) receiver);
        return box.value;
      }
      case 1: {
        TransformedBitmap transformed = ((TransformedBitmap) receiver);
        // Returns the bitmap's allocation size boxed as a Long.
        return Long.valueOf(transformed.bitmap.getAllocationByteCount());
      }
      case 2: {
        TransformedBitmap transformed = ((TransformedBitmap) receiver);
        // Frees the bitmap's pixels and returns Unit, since the Kotlin function type needs a
        // value.
        transformed.bitmap.recycle();
        return Unit.INSTANCE;
      }
      case 3: {
        IndexedOption option = ((IndexedOption) receiver);
        return Integer.valueOf(option.ordinal());
      }
      case 4: {
        IndexedOption match = null;
        // This is the inverse of kind 3: a linear search of IndexedOption.entries for the given
        // ordinal. An out-of-range ordinal throws NoSuchElementException.
        int ordinal = ((Integer) receiver).intValue();
        Iterator options = IndexedOption.entries.iterator();
        while (options.hasNext()) {
          IndexedOption candidate = ((IndexedOption) options.next());
          if (candidate.ordinal() != ordinal)
            continue;
          match = candidate;
          break;
        }
        if (match == null) throw new NoSuchElementException("Collection contains no element matching the predicate.");
        return match;
      }
      case 5: {
        int i = ((Integer) receiver).intValue();
        // For i = 2 this yields "uniform sampler2D uLayer2;\nuniform float uHas2;\n", the
        // declarations that kind 6's block reads.
        return "uniform sampler2D uLayer" + i + ";\nuniform float uHas" + i + ";\n";
      }
      case 6: {
        LayerEntry layer = ((LayerEntry) receiver);
        int i = layer.index;
        BlendMode mode = (BlendMode) layer.value;

        // Picks the shader function by BlendMode ordinal, so reordering the BlendMode constants
        // silently changes which function is used. Any other ordinal throws from
        // Errors.unreachable.
        switch (mode.ordinal()) {
          case 0:
            result = "blendNormal";
            break;
          case 1:
            result = "blendMultiply";
            break;
          case 2:
            result = "blendScreen";
            break;
          case 3:
            result = "blendOverlay";
            break;
          case 4:
            result = "blendSoftLight";
            break;
          case 5:
            result = "blendDarken";
            break;
          case 6:
            result = "blendLighten";
            break;
          case 7:
            result = "blendAdd";
            break;
          case 8:
            result = "blendDifference";
            break;
          default:
            Errors.unreachable();
            return result;
        }
        String function = (String) result;
        // The layer is sampled only when its uHas flag exceeds 0.5, and blended only where its
        // alpha is above zero. The enclosing shader must define color and st. For i = 0 with
        // ordinal 1 the inner line is "color = blendMultiply(color, layer0)".
        return "  if (uHas" + i + " > 0.5) {\n    vec4 layer" + i + " = texture2D(uLayer" + i + ", st);\n    if (layer" + i + ".a > 0.0) color = " + function + "(color, layer" + i + ");\n  }\n";
      }
      case 7: {
        KeyValue keyValue = ((KeyValue) receiver);
        return (Comparable<?>) keyValue.value;
      }
      case 8: {
        KeyValue keyValue = ((KeyValue) receiver);
        // Yields true for faces that are not enabled.
        return Boolean.valueOf(!((CubeFace) keyValue.key).enabled);
      }
      case 9: {
        Item item = (Item) receiver;
        // Returns the item only when it is a SubItem, and null otherwise.
        if (item instanceof SubItem) result = item;
        return result;
      }
      case 10: {
        Map.Entry entry = ((Map.Entry) receiver);
        String key = (String) entry.getKey();
        Object value = entry.getValue();
        StringBuilder builder = new StringBuilder().append(key).append(" : ");
        // Object arrays are printed element by element, so key "a" with {1, 2} gives "a : [1, 2]"
        // instead of an identity string.
        if (value instanceof Object[]) {
          value = Arrays.toString((Object[]) value);
        }
        return builder.append(value).toString();
      }
      case 11:
        return androidx.media3.effect.FrameWrapper.Factory.create((androidx.media3.effect.EffectFrame) receiver);
      case 12: {
        StateOwner owner = ((StateOwner) receiver);
        return owner.state.primaryKey;
      }
      case 13: {
        StateOwner owner = ((StateOwner) receiver);
        return owner.state.secondaryKey;
      }
      case 14: {
        Throwable thrown = (Throwable) receiver;
        String className = thrown.getClass().getName();
        String message = thrown.getMessage();
        String summary = null;
        if (message != null) {
          // Use the first non-blank line of the message.
          Iterator lines = new LineIterator(message);
          while (lines.hasNext()) {
            String line = ((String) lines.next());
            String trimmed = StringUtils.trim(line).toString();
            if (trimmed.length() <= 0) continue;
            summary = trimmed;
            break;
          }
        }
        // A message of "\n  boom \nmore" gives "ClassName: boom". A line longer than 240
        // characters is cut to 240 and followed by an ellipsis.
        if (summary == null) summary = "(no message)";
        else if (summary.length() > 240) summary = StringUtils.take(summary, 240) + "…";
        return className + ": " + summary;
      }
      case 15: {
        File file = (File) receiver;
        String path;
        try {
          // The canonical form resolves "." and ".." segments. The checked IOException escapes
          // unchanged through rethrow.
          path = file.getCanonicalFile().getAbsolutePath();
        } catch (IOException e) {
          throw rethrow(e);
        }

        return new FilePath(path);
      }
      case 16:
        return receiver;
      case 17: {
        byte b = ((Byte) receiver).byteValue();
        CharsKt.checkRadix(16);
        // Masking with 0xFF maps the signed byte into 0..255, so -1 becomes "ff" and 10 becomes
        // "a", which padStart widens to two characters.
        String hex = Integer.toString(b & 0xFF, 16);
        return StringUtils.padStart(hex, 2);
      }
      case 18: {
        ListingEntry listed = ((ListingEntry) receiver);
        return listed.name + "\t" + listed.entry.getSize() + "\n";
      }
      case 19: {
        String key = ((String) receiver);
        // The key is ignored, and every call creates a new counter that starts at zero; kind 20 is
        // identical.
        return new AtomicInteger(0);
      }
      case 20: {
        String key = ((String) receiver);
        return new AtomicInteger(0);
      }
      // Kinds 21 through 26 are character predicates testing for '-', 'T' or 't', ':', and ASCII
      // digits (codes 48 to 57, '0' to '9').
      case 21: {
        char c = ((Character) receiver).charValue();
        return Boolean.valueOf(c == '-');
      }
      case 22: {
        char c = ((Character) receiver).charValue();
        return Boolean.valueOf(c == '-');
      }
      case 23: {
        char c = ((Character) receiver).charValue();
        return Boolean.valueOf((c == 'T') || (c == 't'));
      }
      case 24: {
        char c = ((Character) receiver).charValue();
        return Boolean.valueOf(c == ':');
      }
      case 25: {
        char c = ((Character) receiver).charValue();
        return Boolean.valueOf(c == ':');
      }
      case 26: {
        char c = ((Character) receiver).charValue();
        return Boolean.valueOf((48 <= c) && (c < 58));
      }
      case 27: {
        Map.Entry entry = ((Map.Entry) receiver);
        Object value = entry.getValue();
        Object text = null;
        // Byte arrays go through ByteArrays.joinToString with a ", " separator, and other values
        // go through String.valueOf. Each result is indented as "  name = text".
        if ((value instanceof byte[]))
          text = ByteArrays.joinToString((byte[]) value, ", ", null, 56);
        else
          text = String.valueOf(entry.getValue());
        return "  " + ((EntryKey) entry.getKey()).name + " = " + text;
      }
      case 28: {
        Double value = ((Double) receiver);
        // Ignores the number and only returns Unit.
        return Unit.INSTANCE;
      }
      default: {
        Context context = (Context) receiver;
        // Any unlisted kind ignores the Context and returns the shared DefaultProvider.instance.
        return DefaultProvider.instance;
      }
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
