package listeners;

import androidx.viewpager.widget.ViewPager;

import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;

import app.click2.AppUtils;

/**
 * Al cambiar de pestaña se cierra el teclado que hubiera quedado abierto.
 */
public final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        AppUtils.hideActivityKeyboard(activity);
    }
}
