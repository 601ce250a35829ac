/*
 * Intro slide with a single button that opens the app's Facebook page through an ACTION_VIEW
 * intent; the slide selection callbacks do nothing.
 */
package app.intro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.dratafen.android.leagueofquiz.R;
import com.github.paolorotolo.appintro.ISlideSelectionListener;

import app.fragment.BaseFragment;

public class IntroFacebookFragment extends BaseFragment implements ISlideSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it with
        // the activity.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_fb, container, false);

        Button followBtn = view.findViewById(R.id.intro_fb_button);
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is opened from the host activity, so the fragment has to be attached
                // when the button is tapped.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleQuizPage")));
            }
        });

        return view;
    }

    /**
     * Required by ISlideSelectionListener; showing or leaving the slide triggers nothing.
     */
    @Override
    public void onSlideSelected() {

    }

    @Override
    public void onSlideDeselected() {

    }
}
