/*
 * Gives long presses on the pending-reports list the same result as a tap: the adapter item at
 * that position goes to showReportDialog.
 */
package reports;

import android.view.View;
import android.widget.AdapterView;

import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMyPendingReportsActivity;

import app.adapter.PendingReportAdapter;

/**
 * A long press on a pending report opens its report dialog as well.
 */
public final class ReportItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ManageQuestionMyPendingReportsActivity activity;
    public final PendingReportAdapter adapter;

    public ReportItemLongClickListener(ManageQuestionMyPendingReportsActivity activity, PendingReportAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showReportDialog(adapter.getItem(position));
        // Returning true marks the long press as handled, so the list does not also deliver a
        // click when the finger lifts, and the dialog opens once.
        return true;
    }
}
