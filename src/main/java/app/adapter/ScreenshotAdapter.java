/*
 * Shows image thumbnails from a list of file paths, each loaded and center-cropped by Glide.
 * Tapping a row opens FullScreenImageViewActivity with the whole path list and the tapped index,
 * so the viewer gets both the images and where to start.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.bumptech.glide.Glide;
import com.brimeren.videoplayer.activity.FullScreenImageViewActivity;

import java.util.ArrayList;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class ScreenshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry is passed to Glide as a path string, and the whole list is sent as an ArrayList
     * extra; the list is kept by reference.
     */
    public ArrayList<String> imagePaths;
    public AppCompatActivity activity;



    public ScreenshotAdapter(AppCompatActivity activity, ArrayList<String> images) {
        imagePaths = images;
        this.activity = activity;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ScreenshotViewHolder viewHolder = (ScreenshotViewHolder) holder;
        Glide.with(activity)
                .load(imagePaths.get(position))
                .centerCrop()
                .into(viewHolder.thumbnail);



        Log.e("TAG", "screenShotImageList : " + imagePaths.get(position));

        // position is the index at bind time; the intent carries it under "position" and the list
        // under "imageList", so the viewer must read these two keys.
        PushDownAnim.setPushDownAnimTo(viewHolder.itemView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(activity, FullScreenImageViewActivity.class);
                        intent.putExtra("imageList", imagePaths);
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                    }
                });
    }


    public class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;


        public ScreenshotViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.imageView);


        }
    }
}
