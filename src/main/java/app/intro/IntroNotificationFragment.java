/*
 * Intro slide that only inflates its notification layout and ignores slide selection.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dratafen.android.leagueofquiz.R;
import com.github.paolorotolo.appintro.ISlideSelectionListener;

import app.fragment.BaseFragment;

public class IntroNotificationFragment extends BaseFragment implements ISlideSelectionListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_notification, container, false);
    }

    /**
     * Empty hooks from ISlideSelectionListener; showing or leaving this slide triggers nothing.
     */
    @Override
    public void onSlideSelected() {

    }

    @Override
    public void onSlideDeselected() {

    }
}
