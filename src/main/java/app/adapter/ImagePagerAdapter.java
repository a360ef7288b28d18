/*
 * Pages through image files in a ViewPager, loading each path with Glide into an inflated page
 * view. When a page becomes the primary one, setPrimaryItem writes its file name to the static
 * title view of FullScreenImageViewActivity and rebinds that activity's static share and delete
 * buttons to act on this page's image. Those static views must exist before the pager shows a
 * page.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.brimeren.videoplayer.R;
import com.bumptech.glide.Glide;
import com.brimeren.videoplayer.activity.FullScreenImageViewActivity;

import app.listeners.FullScreenImageCallback;

import java.io.File;
import java.util.ArrayList;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class ImagePagerAdapter extends PagerAdapter {

    public interface ImageActionCallback {}

    public Context context;
    public LayoutInflater inflater;
    /**
     * Image file paths; page positions index into this list.
     */
    public ArrayList<String> imagePaths;
    /**
     * Cast to FullScreenImageCallback when delete is pressed, so any value assigned here must be
     * of that type.
     */
    public ImageActionCallback actionCallback;

    // constructor
    public ImagePagerAdapter(Context context,
                                 ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container by hand below and
        // returned as the key object that isViewFromObject and destroyItem compare and remove.
        ViewGroup imageLayout = (ViewGroup) inflater.inflate(R.layout.item_image_viewpager, container,
                false);

        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.imageView);

        // load the image into the view
        Glide.with(context).load(imagePaths.get(position)).into(imageView);

        container.addView(imageLayout);

        return imageLayout;
    }

    /** Pages are built anew after a change, so a deleted image's page goes. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Splitting with limit 2 keeps only the text before the first dot, so "beach.v2.jpg" gives
        // the title "beach".
        String videoName = (new File(this.imagePaths.get(position)).getName())
                .split("\\.", 2)[0];

        // The title and buttons belong to the activity: the page on screen sets the title and the
        // share and delete handlers.
        FullScreenImageViewActivity.titleView.setText(videoName);

        PushDownAnim.setPushDownAnimTo(FullScreenImageViewActivity.shareButton).setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent image = new Intent(Intent.ACTION_SEND);
                // The receiving app reads the image through the app's FileProvider.
                Uri uri = FileProvider.getUriForFile(context, "com.brimeren.videoplayer.provider", new File(imagePaths.get(position)));
                image.setType("image/*");
                image.putExtra(Intent.EXTRA_STREAM, uri);
                image.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(image, "Share image using"));
            }
        });

        PushDownAnim.setPushDownAnimTo(FullScreenImageViewActivity.deleteButton).setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                FullScreenImageCallback callback = (FullScreenImageCallback) actionCallback;
                callback.activity.imageList.size();
                // The activity's own dialog handles deleting the image at this page's position.
                callback.activity.showDeleteDialog(position);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
