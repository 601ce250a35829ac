// Stand-in for AppIntro (the served 4.1.0 is pre-AndroidX): the slides in a ViewPager above a skip
// button and a next/done button.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the AppIntro library, the screen is built in code and has no progress indicator. The skip
 * button shows the platform's cancel text, and the next button shows an arrow until the last
 * slide, where it shows OK.
 */
public abstract class AppIntro extends AppCompatActivity {
    protected ViewPager pager;
    private final List<Fragment> slides = new ArrayList<>();
    private Button skipButton;
    private Button nextButton;
    private String[] permissions;
    private int permissionSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int current;

            @Override
            public void onPageSelected(int position) {
                Fragment old = slides.get(current);
                Fragment now = slides.get(position);
                current = position;
                if (old instanceof ISlideSelectionListener) ((ISlideSelectionListener) old).onSlideDeselected();
                if (now instanceof ISlideSelectionListener) ((ISlideSelectionListener) now).onSlideSelected();
                onSlideChanged(old, now);
                updateButtons();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        skipButton = new Button(this);
        skipButton.setText(android.R.string.cancel);
        skipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> onNextOrDone());
        bar.addView(skipButton);
        bar.addView(nextButton);
        root.addView(bar);
        setContentView(root);
        updateButtons();
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    public List<Fragment> getSlides() {
        return slides;
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Asks for permissions when the user moves on from slide number slideNumber (1-based). */
    public void askForPermissions(String[] permissions, int slideNumber) {
        this.permissions = permissions;
        this.permissionSlide = slideNumber;
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private void onNextOrDone() {
        int position = pager.getCurrentItem();
        if (permissions != null && position + 1 == permissionSlide) {
            ActivityCompat.requestPermissions(this, permissions, 1);
            permissions = null;
        }
        if (position >= slides.size() - 1) {
            onDonePressed(currentSlide());
        } else {
            pager.setCurrentItem(position + 1);
        }
    }

    private void updateButtons() {
        boolean last = pager.getCurrentItem() >= slides.size() - 1;
        nextButton.setText(last ? getString(android.R.string.ok) : "→");
    }
}
