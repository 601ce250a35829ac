/*
 * Builds a guided tour on a MainActivity. It scans the toolbar for the navigation button and the
 * first action-menu item, and takes the tab views from inside the TabLayout. The activity's
 * createTooltip builds one tooltip per target, each with its own showcase layout. A
 * FancyShowCaseQueue shows them one after another in the order they were added.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import android.widget.ImageButton;

import showcase.FancyShowCaseQueue;

/**
 * Tipo 4: visita guiada tras la introducción: menú lateral, las cuatro pestañas y el chat, en ese
 * orden.
 */
public final class IntroTour implements Runnable {
    public final Object target;
    public final int type;

    public IntroTour(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        // The target must be a MainActivity; any other object makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) target;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View menuButton = null;
        View chatButton = null;
        // The last ImageButton child becomes the menu button, and the first child of the last
        // ActionMenuView becomes the chat button. Either stays null when the toolbar has no such
        // child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                menuButton = child;
            } else if (child instanceof ActionMenuView) {
                chatButton = ((ActionMenuView) child).getChildAt(0);
            }
        }
        // A TabLayout's first child holds one view per tab, so getChildAt(0) to getChildAt(3)
        // below are the tab views. With fewer than four tabs, ViewGroup.getChildAt returns null
        // for the missing ones.
        ViewGroup tabs = (ViewGroup) ((TabLayout) activity.findViewById(R.id.tablayout)).getChildAt(0);
        FancyShowCaseQueue queue = new FancyShowCaseQueue();
        // Only the two toolbar targets are optional; the four tab tooltips are queued
        // unconditionally.
        if (menuButton != null) {
            queue.add(activity.createTooltip(menuButton, R.layout.showcase_settings));
        }
        queue.add(activity.createTooltip(tabs.getChildAt(0), R.layout.showcase_play));
        queue.add(activity.createTooltip(tabs.getChildAt(1), R.layout.showcase_games));
        queue.add(activity.createTooltip(tabs.getChildAt(2), R.layout.showcase_elo));
        queue.add(activity.createTooltip(tabs.getChildAt(3), R.layout.showcase_tournament));
        if (chatButton != null) {
            queue.add(activity.createTooltip(chatButton, R.layout.showcase_chat));
        }
        queue.show();
    }
}
