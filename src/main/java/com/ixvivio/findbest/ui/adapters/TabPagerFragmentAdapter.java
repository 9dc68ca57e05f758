/*
 * Maps tab positions 0, 1 and 2 to the new, active and completed task fragments, with titles taken
 * from string resources. The length of the title array sets the tab count, so getItem and the
 * array have to change together.
 */
package com.ixvivio.findbest.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.ui.fragments.ActiveTasksFragment;
import com.ixvivio.findbest.ui.fragments.CompletedTasksFragment;
import com.ixvivio.findbest.ui.fragments.TasksFragment;

/**
 * The main screen's tabs: new tasks, tasks in progress (index 1) and completed tasks.
 */
public class TabPagerFragmentAdapter extends FragmentPagerAdapter {

    private final String[] tabs;

    public TabPagerFragmentAdapter(Context context, FragmentManager fm) {
        // With this behavior only the fragment on screen is resumed; the other pages stay only
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tabs = new String[]{context.getString(R.string.tab_new), context.getString(R.string.tab_active),
                context.getString(R.string.tab_completed)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return ActiveTasksFragment.getInstance();
            case 2:
                return CompletedTasksFragment.getInstance();
            // Position 0, and any position not matched above, falls back to the new-tasks
            // fragment.
            default:
                return TasksFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position outside 0 to 2 throws.
        return tabs[position];
    }
}
