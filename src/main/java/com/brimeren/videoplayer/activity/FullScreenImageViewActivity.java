/*
 * Shows a list of image paths as full-screen pages the user can swipe through, starting at a given
 * page, and lets the user delete the image on a page after a confirmation dialog. The path list
 * and start page come from the launching intent, and the pager adapter reads the same list object
 * the activity later edits. Deleting a page removes the file and its media store row. It then
 * removes the path from this list and from the screenshot screen's static list at the same index,
 * so both lists must hold the same paths in the same order.
 */
package com.brimeren.videoplayer.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brimeren.videoplayer.R;

import app.adapter.ImagePagerAdapter;
import app.listeners.FinishActivityClickListener;
import app.listeners.FullScreenImageCallback;

import java.io.File;
import java.util.ArrayList;

public class FullScreenImageViewActivity extends AppCompatActivity {
    public ImagePagerAdapter imageAdapter;
    /**
     * These static view fields are reassigned by every onCreate, so they hold the views of the
     * most recently created viewer.
     */
    public static TextView titleView;
    public ArrayList<String> imageList = new ArrayList<String>();
    public int startPosition = 0;
    public ImageView backButton;
    public ViewPager viewPager;
    public static ImageView shareButton;
    public static ImageView deleteButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = findViewById(R.id.btnBack);
        viewPager = findViewById(R.id.viewPager);
        shareButton = findViewById(R.id.btnShare);
        deleteButton = findViewById(R.id.btnDelete);
        titleView = findViewById(R.id.txtTitle);
        // The caller must pass the paths as the serializable "imageList" extra. The "position"
        // extra is optional and defaults to the first page.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("imageList");
        startPosition = getIntent().getIntExtra("position", 0);
        imageAdapter = new ImagePagerAdapter(FullScreenImageViewActivity.this, imageList);
        // The adapter is given a FullScreenImageCallback built from this activity.
        imageAdapter.actionCallback = new FullScreenImageCallback(this);
        viewPager.setAdapter(imageAdapter);
        // The start position is used as a list index, so it must be within 0..size-1 to select a
        // real page.
        viewPager.setCurrentItem(startPosition);

        backButton.setOnClickListener(new FinishActivityClickListener(this));
    }

    /**
     * Removes every external image row whose DATA column equals the file's absolute path.
     */
    public static void deleteFromMediaStore(Context context, File file) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()});
    }

    public void showDeleteDialog(final int position) {
        final int listIndex;
        final Dialog dialog;
        final Button yesBtn, noBtn;
        String path;
        TextView fileName;

        // The pager position is the list index.
        path = imageList.get(position);
        // The index is copied into a final local so the click listener below can use it after this
        // method returns.
        listIndex = position;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delete_main);
        fileName = dialog.findViewById(R.id.txtFileName);
        fileName.setText(new File(path).getName());
        yesBtn = dialog.findViewById(R.id.rename);
        noBtn = dialog.findViewById(R.id.cancel);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(path);

                // A file that cannot be deleted keeps its media store row and its page.
                if (file.delete()) {
                    // The media store row is removed only after the file is gone, so the gallery
                    // index is not left pointing at a deleted file.
                    deleteFromMediaStore(FullScreenImageViewActivity.this, file);
                } else {
                    Toast.makeText(FullScreenImageViewActivity.this, "Delete failed", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                // The path is removed before the adapter is notified, so the pager rebuilds from
                // the shortened list.
                imageList.remove(listIndex);
                imageAdapter.notifyDataSetChanged();
                // Deleting the last page closes the viewer even when earlier pages remain. With 3
                // images, deleting index 2 leaves size 2, and 2 >= 2 calls finish().
                if (listIndex >= imageList.size()) {
                    finish();
                } else {
                    // The same position now holds the image that followed the deleted one. With 3
                    // images, deleting index 0 shows the former index 1.
                    viewPager.setCurrentItem(position);
                }
                // The index is applied to the screenshot screen's static list as well, so that
                // list must list the same files in the same order.
                ScreenShotImageActivity.screenshotPaths.remove(listIndex);
                dialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.show();
    }
}
