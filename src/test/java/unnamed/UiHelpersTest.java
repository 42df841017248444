/*
 * Robolectric tests for four small UI helpers. The first is a suggestions filter that queries its
 * adapter only while the anchor view is shown. The second is a pre-draw listener that holds
 * drawing until a state is ready. The others check whether a display feature touches an origin
 * edge and how TLS socket support handles no socket. The filter test drives the adapter through
 * overridden hooks that record each query, can throw, and count cursor changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import androidx.window.sidecar.SidecarDisplayFeature;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    @Test public void suggestionsFilterQueriesWhileShownAndPublishesOnlyANewCursor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Held in an array so the test can change what the anchor reports as its window
        // visibility.
        int[] window = {View.VISIBLE};
        View anchor = new View(context) {
            @Override public int getWindowVisibility() {
                return window[0];
            }
        };
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        cursor.addRow(new Object[]{1});
        String[] asked = new String[1];
        RuntimeException[] failure = new RuntimeException[1];
        int[] changes = new int[1];
        SearchSuggestions adapter = new SearchSuggestions(context, anchor, null) {
            @Override public Cursor runQuery(SearchableInfo searchable, String query) {
                asked[0] = query;
                if (failure[0] != null) throw failure[0];
                return cursor;
            }
            @Override public void changeCursor(Cursor next) {
                changes[0]++;
                super.changeCursor(next);
            }
            @Override public CharSequence convertCursorToString(Cursor c) {
                return "row of " + c.getCount();
            }
        };
        SuggestionsFilter filter = new SuggestionsFilter();
        filter.adapter = adapter;

        // A null constraint is queried as an empty string, and the one-row cursor is published
        // with count 1.
        assertEquals(1, filterNow(filter, null));
        assertEquals("", asked[0]);
        assertSame(cursor, adapter.currentCursor);
        // Querying again returns the same cursor, so changeCursor is not called a second time.
        assertEquals(1, filterNow(filter, "a"));
        assertEquals(1, changes[0]);
        assertEquals("row of 1", filter.convertResultToString(cursor));

        failure[0] = new IllegalStateException("provider gone");
        // A failing query publishes count 0 but keeps the previous cursor.
        assertEquals(0, filterNow(filter, "ab"));
        assertEquals("ab", asked[0]);
        assertSame(cursor, adapter.currentCursor);
        assertEquals(1, changes[0]);

        asked[0] = null;
        window[0] = View.INVISIBLE;
        // An invisible window or a GONE anchor skips the query altogether, which asked still being
        // null confirms.
        assertEquals(0, filterNow(filter, "abc"));
        window[0] = View.VISIBLE;
        anchor.setVisibility(View.GONE);
        assertEquals(0, filterNow(filter, "abcd"));
        assertNull(asked[0]);
    }

    private static int filterNow(SuggestionsFilter filter, String constraint) throws InterruptedException {
        // -2 marks that no result has come yet, since 0 is a real count. The loop polls for up to
        // 5 seconds, idling the main looper so the result posted there is delivered.
        int[] count = {-2};
        filter.filter(constraint, c -> count[0] = c);
        for (int i = 0; i < 500 && count[0] == -2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return count[0];
    }

    @Test public void preDrawListenerLeavesOnceReady() {
        PendingDrawState holder = new PendingDrawState();
        PendingDrawView view = new PendingDrawView(RuntimeEnvironment.getApplication());
        PreDrawListener listener = new PreDrawListener(holder, view);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        holder.pendingValue = "pending";
        // Until the holder is ready, the listener returns false, which cancels this draw, and
        // leaves the pending value in place.
        assertFalse(listener.onPreDraw());
        assertEquals("pending", holder.pendingValue);

        holder.ready = true;
        // Once ready, it lets the draw proceed, clears the pending value and detaches itself, so a
        // later dispatch leaves a new value untouched.
        assertTrue(listener.onPreDraw());
        assertNull(holder.pendingValue);
        holder.pendingValue = "again";
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals("again", holder.pendingValue);
    }

    @Test public void featureTouchingEitherEdgeIsAtOrigin() {
        // A feature counts as at origin when either its left or its top edge is 0.
        assertTrue(atOrigin(new Rect(0, 40, 10, 60)));
        assertTrue(atOrigin(new Rect(40, 0, 60, 10)));
        assertFalse(atOrigin(new Rect(1, 1, 10, 10)));
    }

    private static boolean atOrigin(Rect rect) {
        SidecarDisplayFeature feature = new SidecarDisplayFeature();
        feature.setRect(rect);
        return (Boolean) FeatureAtOriginCheck.INSTANCE.invoke(feature);
    }

    @Test public void tlsSocketSupportHandlesNoSocketButMakesItsAdapter() {
        TlsSocketSupport support = new TlsSocketSupport();
        // Given no socket, support is reported as false, yet an adapter is still created.
        assertFalse(support.isSupported(null));
        assertTrue(support.createSocketAdapter(null) instanceof TlsSocketAdapter);
    }
}
