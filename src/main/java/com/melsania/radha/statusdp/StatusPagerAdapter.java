/*
 * Supplies one fragment per pager page, passing only the page position as the language index. Each
 * fragment picks its category from the static QuotesActivity.selectedCategory when its view is
 * built. It then shows the string array at STATUSES[category][language] as a plain text list. The
 * category must be set before pages are created, and a page recreated later uses whatever the
 * static value is by then. STATUSES rows have three columns, so a page count above 3 would index
 * past a row.
 */
package com.melsania.radha.statusdp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melsania.radha.statusdp.Activity.QuotesActivity;

/**
 * One page per language tab of ShowSatusActivity (0 English, 1 Hindi, 2 Gujrati), each listing the
 * statuses of QuotesActivity.selectedCategory.
 */
public class StatusPagerAdapter extends FragmentStatePagerAdapter {

    /** The status arrays, by category (the order of QuotesActivity's buttons) and language. */
    static final int[][] STATUSES = {
            {R.array.love_english, R.array.love_hindi, R.array.love_gujrati},
            {R.array.sad_english, R.array.sad_hindi, R.array.sad_gujrati},
            {R.array.frnd_english, R.array.frnd_hindi, R.array.frnd_gujrati},
            {R.array.atitud_english, R.array.atitud_hindi, R.array.atitud_gujrati},
            {R.array.funny_english, R.array.funny_hindi, R.array.funny_gujrati},
            {R.array.motivation_english, R.array.motivation_hindi, R.array.motivation_gujrati},
            {R.array.breakup_english, R.array.breakup_hindi, R.array.breakup_gujrati},
            {R.array.missing_english, R.array.missing_hindi, R.array.missing_gujrati},
    };

    /**
     * Fixed at construction; the pager asks getCount for it. Positions 0 to pageCount - 1 become
     * language indexes.
     */
    private final int pageCount;

    public StatusPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment per call; the state adapter keeps and restores fragments itself, so the
        // arguments bundle is the only input that survives a restore.
        StatusFragment fragment = new StatusFragment();
        Bundle arguments = new Bundle();
        // Position 1, for example, becomes language 1, the Hindi column.
        arguments.putInt("language", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /** A page: the statuses of the selected category in the language of its tab. */
    public static class StatusFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int language = getArguments().getInt("language");
            // With selectedCategory 1 and language 2 this reads STATUSES[1][2],
            // R.array.sad_gujrati.
            String[] statuses = getResources().getStringArray(STATUSES[QuotesActivity.selectedCategory][language]);
            // The list view is built in code, so the page has no layout file of its own.
            ListView list = new ListView(getContext());
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, statuses));
            return list;
        }
    }
}
