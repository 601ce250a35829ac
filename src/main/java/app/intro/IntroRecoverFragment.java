/*
 * Intro slide that shows the stored user id and referrer as recovery details and lets the user
 * mail them. The description is filled once when the view is built. The button reads both values
 * again when tapped, so the mail carries the preferences as they are at that moment. The instance
 * is kept across configuration changes.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.github.paolorotolo.appintro.ISlideSelectionListener;

import app.click2.AppUtils;

import app.fragment.BaseFragment;

public class IntroRecoverFragment extends BaseFragment implements ISlideSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_recover, container, false);
        TextView infoTextView = view.findViewById(R.id.intro_description);
        final AppPreferences prefs = AppPreferences.getInstance();
        int userId = prefs.getUserId();
        String emailAux = prefs.getReferrer();
        // The intro_recover_info format must accept the user id first and the referrer second, in
        // that order.
        infoTextView.setText(String.format(getString(R.string.intro_recover_info), userId, emailAux));

        Button recoverBtn = view.findViewById(R.id.intro_recover_button);
        recoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again here instead of reusing the values above, which were fixed when the
                // view was created.
                int userId = prefs.getUserId();
                String emailAux = prefs.getReferrer();
                String body = getString(R.string.datosRecuperacion, userId, emailAux);
                // The subject comes from emailSubject, and the body is datosRecuperacion formatted
                // with the same two values.
                AppUtils.sendFeedbackEmail(getActivity(), "", getString(R.string.emailSubject), body);
            }
        });

        return view;
    }
    @Override
    public void onSlideSelected() {

    }

    @Override
    public void onSlideDeselected() {

    }
}
