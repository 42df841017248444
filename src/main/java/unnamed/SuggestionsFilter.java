/*
 * Search-suggestion filter: performFiltering runs the suggestions query on the Filter worker
 * thread and returns the Cursor as its result. publishResults swaps that cursor into the owning
 * adapter, and convertResultToString turns a chosen cursor row back into text through the adapter.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionsFilter extends Filter {
    public SuggestionsOwner adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return this.adapter.convertCursorToString((Cursor) resultValue);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        // The cast assumes the adapter is a SearchSuggestions, which supplies the anchor view and
        // query config.
        SearchSuggestions searchSuggestions = (SearchSuggestions) this.adapter;
        View view = searchSuggestions.anchorView;
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor;
        // Only query while the anchor view is actually shown.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = searchSuggestions.runQuery(searchSuggestions.queryConfig, query);
                if (cursor != null) {
                    // Calling getCount here makes a lazily filled cursor do its work on this
                    // background thread.
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        SuggestionsOwner suggestionsOwner = this.adapter;
        Cursor cursor = suggestionsOwner.currentCursor;
        Object values = results.values;
        // Only a non-null cursor that differs from the current one is installed, so an empty
        // result leaves the current cursor in place.
        if (values != null && values != cursor) {
            suggestionsOwner.changeCursor((Cursor) values);
        }
    }
}
