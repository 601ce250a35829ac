/*
 * Fragment showing the ELO league explanation; onClickView hands the tap to the host
 * MainActivity's openInstructions.
 */
package ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;

import app.settings.listeners.ViewClickHandler;

/**
 * Pestaña Liga ELO: explica la liga; un toque abre las instrucciones.
 */
public class MovesStatsView extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_instrucciones_elo, container, false);
        view.setOnClickListener(new ViewClickHandler(this, 4));
        return view;
    }

    /**
     * The cast requires the fragment to be attached to a MainActivity; any other host throws
     * ClassCastException.
     */
    public void onClickView(View view) {
        ((MainActivity) getActivity()).openInstructions();
    }
}
