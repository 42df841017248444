/*
 * Robolectric tests for small value types and helpers. They cover equality, hashing and text forms
 * of several data classes, and an error value whose resolve throws, logs or stays quiet depending
 * on its kind. They also cover a lazily created logger and trace section names cut to a length
 * limit.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import java.util.Arrays;
import kotlin.NoWhenBranchMatchedException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {
    @Test public void metricNeedsALabelAndComparesAsWritten() {
        MetricValue value = new MetricValue();
        // A label of only whitespace, including the em space U+2003 and a tab, is rejected.
        assertThrows(IllegalArgumentException.class, () -> new Metric(value, " \u2003\t", 1));
        Metric metric = new Metric(value, "Steps", 2);
        // Value, label and style all take part in equality and hashing.
        assertEquals(metric, new Metric(value, "Steps", 2));
        assertEquals(metric.hashCode(), new Metric(value, "Steps", 2).hashCode());
        assertNotEquals(metric, new Metric(value, "Steps", 3));
        assertNotEquals(metric, new Metric(value, "Stairs", 2));
        assertEquals("Metric{mValue=" + value + ", mLabel=Steps, mSemanticStyle=2}", metric.toString());
    }

    @Test public void valueWithUnitWritesBothKeys() {
        Bundle bundle = new Bundle();
        new ValueWithUnit("72", "bpm").writeToBundle(bundle);
        assertEquals("72", bundle.getString("value"));
        assertEquals("bpm", bundle.getString("unit"));
    }

    @Test public void requestConfigBuilderDefaultsAndEquality() {
        RequestKey key = new RequestKey();
        RequestConfig.Builder builder = new RequestConfig.Builder(key);
        // A new builder has no cache, the DEFAULT policy and no listener.
        assertNull(builder.cache);
        assertSame(RequestPolicy.DEFAULT, builder.policy);
        assertNull(builder.listener);
        RequestConfig config = new RequestConfig(builder);
        // Configs built from the same builder state are equal; setting a cache or using another
        // key makes them differ.
        assertEquals(config, new RequestConfig(builder));
        assertEquals(config.hashCode(), new RequestConfig(builder).hashCode());
        builder.cache = new RequestCache();
        assertNotEquals(config, new RequestConfig(builder));
        assertNotEquals(config, new RequestConfig(new RequestConfig.Builder(new RequestKey())));
    }

    @Test public void localizedTextNormalisesItsLanguageOnce() {
        // The language is lower-cased with '_' turned into '-' at construction, so equality,
        // hashing and toString all see the normalised form. A null language stays null.
        LocalizedText text = new LocalizedText("EN_us", "Hello");
        assertEquals("en-us", text.language);
        assertEquals(text, new LocalizedText("en-US", "Hello"));
        assertEquals(text.hashCode(), new LocalizedText("en-US", "Hello").hashCode());
        assertNotEquals(text, new LocalizedText("en-US", "Hi"));
        assertEquals("{ lang=en-us, 'Hello' }", text.toString());
        assertNull(new LocalizedText(null, "x").language);
    }

    @Test public void scaledSizeAndVideoOptionsCompareTheirFields() {
        // The two-int constructor uses scale 1.0, and the order of the two ints matters.
        assertEquals(ScaledSize.DEFAULT, new ScaledSize(0, 1.0f, 0));
        assertEquals(new ScaledSize(4, 3).hashCode(), new ScaledSize(4, 1.0f, 3).hashCode());
        assertNotEquals(new ScaledSize(4, 3), new ScaledSize(4, 2.0f, 3));
        assertNotEquals(new ScaledSize(4, 3), new ScaledSize(3, 4));

        VideoSelectionOptions options = new VideoSelectionOptions(30L);
        assertEquals(options, new VideoSelectionOptions(30L));
        assertEquals(options.hashCode(), new VideoSelectionOptions(30L).hashCode());
        // A null maximum duration equals another null but not 30.
        assertEquals(new VideoSelectionOptions(null), new VideoSelectionOptions(null));
        assertNotEquals(options, new VideoSelectionOptions(null));
        assertEquals("VideoSelectionOptions(maxDurationSeconds=30)", options.toString());
    }

    @Test public void errorValueResolvesByItsKind() {
        StackTraceElement[] here = new Throwable().getStackTrace();
        ErrorValue strict = new ErrorValue(7, "too wide", null, 1);
        // Kind 1 throws with the text, then " value: ", then the value.
        WindowStrictModeException thrown = assertThrows(WindowStrictModeException.class, strict::resolve);
        assertEquals("too wide value: 7", thrown.getMessage());
        // The exception's stack trace is this test's own trace without its first frame.
        assertArrayEquals(Arrays.copyOfRange(here, 1, here.length), thrown.getStackTrace());

        ShadowLog.clear();
        // Kind 2 logs the same message at debug level under tag "as1" and returns null; kind 3
        // returns null without logging.
        assertNull(new ErrorValue("x", "logged", null, 2).resolve());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("as1").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("logged value: x", item.msg);
        assertNull(new ErrorValue("x", "quiet", null, 3).resolve());
        assertEquals(1, ShadowLog.getLogsForTag("as1").size());

        // Kind 4 falls through every branch and fails, while kind 0 is rejected by the constructor
        // with a NullPointerException.
        assertThrows(NoWhenBranchMatchedException.class, () -> new ErrorValue("x", "odd", null, 4).resolve());
        assertThrows(NullPointerException.class, () -> new ErrorValue("x", "none", null, 0));
    }

    @Test public void lazyLoggerMakesItsLoggerOnce() {
        LazyLogger lazy = new LazyLogger(ValueTypesTest.class);
        // The logger is created once and named after the class given.
        assertSame(lazy.getValue(), lazy.getValue());
        assertEquals(ValueTypesTest.class.getName(), lazy.value.getName());
    }

    @Test public void tracingCutsLongSectionNames() {
        String name123 = "a".repeat(123);
        // Names up to 123 characters come back as the same object. Longer ones keep their first
        // 124 characters and gain "...", so a 124-character name grows by three.
        assertSame(name123, Tracing.truncateTraceName(name123));
        assertEquals("b".repeat(124) + "...", Tracing.truncateTraceName("b".repeat(124)));
        assertEquals("c".repeat(124) + "...", Tracing.truncateTraceName("c".repeat(300)));
        // The section opened under a 200-character name is closed at once with Trace.endSection.
        Tracing.beginTrace("d".repeat(200));
        Trace.endSection();
    }
}
