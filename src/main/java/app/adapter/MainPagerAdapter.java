/*
 * Supplies the three main tabs to a ViewPager: videos, folders and recent videos, with their
 * titles. The fragments are created once along with the adapter, and position i takes fragment i
 * and title i, so both arrays must keep the same length and order.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.FolderFragment;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] pageFragments = {new LocalVideoFragment(), new FolderFragment(), new RecentVideoFragment()};
    public final String[] pageTitles = new String[]{"VIDEO", "FOLDER", "RECENT"};

    public MainPagerAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public int getCount() {
        return this.pageFragments.length;
    }

    @NonNull
    public Fragment getItem(int position) {
        return this.pageFragments[position];
    }

    public CharSequence getPageTitle(int position) {
        return this.pageTitles[position];
    }
}
