package ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratafen.android.leagueofquiz.R;

/**
 * Pestaña Liga ELO: explica la liga.
 */
public class MovesStatsView extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_instrucciones_elo, container, false);
    }
}
