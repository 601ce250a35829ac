/*
 * Intro slide that lets the user pick a language from ten codes laid out across two rows of option
 * views. Each option gets its code as a tag, joins one list shared by all options, and gets a
 * click listener that holds that list and the label for the current choice, so a click can clear
 * every option and mark one. The saved language is read on build to pre-mark its option and fill
 * the label.
 */
package app.intro;

import app.settings.listeners.ChallengeClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.click2.AppUtils;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.github.paolorotolo.appintro.ISlideSelectionListener;

import app.fragment.BaseFragment;

import java.util.ArrayList;

public class IntroLanguageFragment extends BaseFragment implements ISlideSelectionListener {
    /**
     * Starts as the saved preference and is overwritten by ActionClickListener on each first-row
     * language click.
     */
    public String selectedLanguage;
    public static final int DEFAULT_INDEX = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_lang, container, false);

        // Codes are assigned by position, first row from index 0 and second row continuing after
        // it, so the two rows together must not hold more than ten children.
        String[] languages = {"esES","esMX","enEN","enUS","deDE","itIT","frFR","frCA","ptPT","ptBR"};
        selectedLanguage = AppPreferences.getInstance().getLanguage();
        // The same list instance goes to every listener while it is still filling; by the time a
        // user can click, it holds the options of both rows.
        final ArrayList<View> arrayList = new ArrayList<>();
        final LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.lang1_linearlayout);
        final LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.lang2_linearlayout);
        final TextView textView = (TextView) view.findViewById(R.id.dialog_lang_selected_textview);
        textView.setText(AppUtils.getLanguageName(getActivity(), selectedLanguage));

        View tmpView;
        for (int i=0;i<linearLayout1.getChildCount(); i++) {
            tmpView = linearLayout1.getChildAt(i);
            tmpView.setTag(languages[i]);
            arrayList.add(tmpView);
            tmpView.setOnClickListener(new ActionClickListener(this, arrayList, textView, ActionClickListener.ACTION_LANG1));

            if (tmpView.getTag().equals(selectedLanguage)) {
                tmpView.setBackgroundResource(R.drawable.shape_radiogroup_selected);
            }
        }

        for (int i=0;i<linearLayout2.getChildCount(); i++) {
            tmpView = linearLayout2.getChildAt(i);
            // With four views in the first row, the second row's first view gets languages[4],
            // which is deDE.
            tmpView.setTag(languages[linearLayout1.getChildCount()+i]);
            arrayList.add(tmpView);
            // Second-row options get a ChallengeClickListener with the same three objects and code
            // 1, not an ActionClickListener.
            tmpView.setOnClickListener(new ChallengeClickListener(this, arrayList, textView, 1));

            if (tmpView.getTag().equals(selectedLanguage)) {
                tmpView.setBackgroundResource(R.drawable.shape_radiogroup_selected);
            }
        }

        return view;
    }

    @Override
    public void onSlideSelected() {

    }

    @Override
    public void onSlideDeselected() {

    }
}
