/*
 * Runs search-suggestion queries for an owner that must be a SuggestionsAdapter and gives the
 * resulting cursor back to it. performFiltering, which Filter calls on a worker thread, queries
 * only while the search view and its window are both visible, and packs the cursor and its row
 * count into FilterResults. publishResults then swaps that cursor into the adapter. The owner is
 * held as the empty CursorFilterClient interface and cast at each use, so an owner of another type
 * fails with ClassCastException.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import search.SuggestionsAdapter;

public final class CursorFilter extends Filter {
    public final CursorFilterClient owner;

    public CursorFilter(CursorFilterClient owner) {
        this.owner = owner;
    }

    @Override
    public final CharSequence convertResultToString(Object obj) {
        Cursor cursor = (Cursor) obj;
        return ((SuggestionsAdapter) owner).convertToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) owner;
        String query = charSequence == null ? "" : charSequence.toString();
        Cursor cursor = null;
        // Visibility 0 is View.VISIBLE; if either the view or its window is hidden, no query runs
        // and the result is empty.
        if (suggestionsAdapter.mSearchView.getVisibility() == 0 && suggestionsAdapter.mSearchView.getWindowVisibility() == 0) {
            try {
                Cursor searchCursor = suggestionsAdapter.h(suggestionsAdapter.mSearchable, query);
                if (searchCursor != null) {
                    // The count is discarded; the call only makes the cursor work out its rows
                    // here on the worker thread.
                    searchCursor.getCount();
                    cursor = searchCursor;
                } else {
                    cursor = searchCursor;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }

        }
        FilterResults filterResults = new FilterResults();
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
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        CursorFilterClient cursorFilterClient = this.owner;
        Cursor cursor = ((CursorAdapter) cursorFilterClient).mCursor;
        Object obj = filterResults.values;
        // A null result (query skipped or failed) keeps the current suggestions, and the same
        // cursor is never swapped onto itself.
        if (obj != null && obj != cursor) {
            ((SuggestionsAdapter) cursorFilterClient).changeCursor((Cursor) obj);
        }
    }

    public interface CursorFilterClient {
    }
}
