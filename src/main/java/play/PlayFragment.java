package play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratafen.android.leagueofquiz.R;

/**
 * Pestaña Jugar: las tarjetas de categoría y la del tablero. Cada tarjeta lanza sus partidas.
 */
public class PlayFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_play, container, false);
    }
}
