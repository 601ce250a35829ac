/*
 * Opens the report dialog for the tapped row of the pending-reports list, taking the item from the
 * adapter given at construction.
 */
package reports;

import android.view.View;
import android.widget.AdapterView;

import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMyPendingReportsActivity;

import app.adapter.PendingReportAdapter;

/**
 * A tap on a pending report opens its report dialog.
 */
public final class ReportItemClickListener implements AdapterView.OnItemClickListener {

    public final ManageQuestionMyPendingReportsActivity activity;
    public final PendingReportAdapter adapter;

    public ReportItemClickListener(ManageQuestionMyPendingReportsActivity activity, PendingReportAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the stored adapter, so that adapter must be the one bound to this list
        // for the item to match the tapped row.
        activity.showReportDialog(adapter.getItem(position));
    }
}
