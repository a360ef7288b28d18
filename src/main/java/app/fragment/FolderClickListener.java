/*
 * Passes a folder tap from FolderListAdapter to FolderFragment.openFolder with the tapped index; a
 * NullPointerException while opening is printed and the tap is dropped.
 */
package app.fragment;

import app.adapter.FolderListAdapter;

public class FolderClickListener implements FolderListAdapter.FolderClickListener {
    public final FolderFragment fragment;

    public FolderClickListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderClick(int folderIndex) {
        try {
            VideoListFragment videoListFragment = new VideoListFragment();
            this.fragment.openFolder(videoListFragment, folderIndex);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
