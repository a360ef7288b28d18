/*
 * Keeps MainActivity in step with the view pager. While a page scrolls, it hides the resume card
 * if no resume path is stored and shows the bottom layout again if it was hidden. When a page is
 * selected, it sets currentTab, shows or hides the resume card, and leaves any active selection
 * mode.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.AppState;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;

public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public PagerPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        SharedPreferences p = activity.getSharedPreferences("my", Context.MODE_PRIVATE);
        // Scrolling only ever hides the card; showing it again is left to onPageSelected.
        if (p.getString("videourl", "").equals("")){
            MainActivity.resumeCard.setVisibility(View.INVISIBLE);
        }
        if (MainActivity.bottomLayout.getVisibility() == View.GONE) {
            MainActivity.bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageSelected(int i) {
        SharedPreferences p = activity.getSharedPreferences("my", Context.MODE_PRIVATE);
        if (p.getString("videourl", "").equals("")){
            MainActivity.resumeCard.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.resumeCard.setVisibility(View.VISIBLE);
        }
        // The page index maps straight to currentTab; any index above 1 counts as tab 2.
        if (i == 0) {
            activity.currentTab = 0;
            // Landing on page 0 makes the local video list the current playlist, unless that list
            // is still null.
            if (LocalVideoFragment.videoList != null)
                AppState.playlist = LocalVideoFragment.videoList;
        } else if (i == 1) {
            activity.currentTab = 1;
        } else {
            activity.currentTab = 2;
        }
        // At most one selection mode is left per page change, and the local tab is checked first.
        if (LocalVideoFragment.selectionActive) {
            LocalVideoFragment.resetSelection(activity);
        } else if (RecentVideoFragment.selectionActive) {
            RecentVideoFragment.exitSelectionMode(activity);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
