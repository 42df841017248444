package unnamed;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * Stand-in for the support library's search suggestions adapter: the list under a search view,
 * filled from the searchable's suggestions provider.
 */
public class SearchSuggestions extends SuggestionsOwner {
    public final Context context;
    public final View anchorView;
    public final SearchableInfo queryConfig;

    public SearchSuggestions(Context context, View anchorView, SearchableInfo queryConfig) {
        this.context = context;
        this.anchorView = anchorView;
        this.queryConfig = queryConfig;
    }

    // Asks the searchable's suggestions provider, in the search framework's URI form.
    public Cursor runQuery(SearchableInfo searchable, String query) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[]{query};
        } else {
            uri.appendPath(query);
        }
        uri.appendQueryParameter("limit", "50");
        return context.getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }
}
