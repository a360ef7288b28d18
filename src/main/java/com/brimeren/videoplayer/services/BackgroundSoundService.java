/*
 * Plays the sound of a video in the background with a MediaPlayer and keeps an ongoing custom
 * notification with back, play/pause, next and close buttons. onCreate starts playback of
 * VideoExoPlayActivity.videoPath at curpos and builds the notification. Nested broadcast
 * receivers, reached through PendingIntents on those buttons, act on the same static player,
 * RemoteViews and notification, so they work only after onCreate has set them. Moving through the
 * queue reads paths from AppState.playlist by playlistIndex, and every change is shown by posting
 * the notification again under id 0. The parity of toggleCount is the play state: even while
 * playing, odd while paused.
 */
package com.brimeren.videoplayer.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import app.cache.AppState;

import java.io.File;

public class BackgroundSoundService extends Service {
    /**
     * Position in milliseconds saved when play/pause pauses; resuming seeks back to it, and a
     * notification tap sends it to the player while paused.
     */
    public static long  pausedPosition;
    /**
     * Play/pause taps since the last track change. The back and next receivers reset it to 0
     * because a new track starts playing.
     */
    public static int toggleCount = 0;
    /**
     * Layout of the notification; changes made to it reach the screen only when notification is
     * posted again.
     */
    public static RemoteViews notificationView;
    public static Notification notification;
    public static Bitmap thumbnail;

    /**
     * The queue index of the video playing, taken from AppState.currentIndex on each service start.
     */
    public static int playlistIndex = AppState.currentIndex;
    /**
     * Set in onCreate and read by every receiver to repost the notification under id 0.
     */
    public static NotificationManager notificationManager;

    /**
     * The single player of the service. Each track change or resume releases the one held here and
     * stores a new one, so code must read the field again rather than keep a reference.
     */
    public static MediaPlayer mediaPlayer;
    /** Plays the next entry when a video ends; each new player of the queue is handed it. */
    public static MediaPlayer.OnCompletionListener completionListener;
    /**
     * Used by both notification builders and, on Android 8.0 and later, as the id of the
     * registered channel.
     */
    public String channelId = "no";

    /**
     * Mini-kind thumbnail taken from the video at path, shown in the notification's image view;
     * the result can be null when no frame can be read.
     */
    public Bitmap createThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        super.onCreate();
        playlistIndex = AppState.currentIndex;
        // Plays VideoExoPlayActivity.videoPath from curpos, so both must be set before the service
        // starts.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(VideoExoPlayActivity.videoPath));
        Log.e(null,"vidurlvidurlvidurlvidurl : "+VideoExoPlayActivity.videoPath);
        mediaPlayer.setVolume(100, 100);
        // curpos holds milliseconds as a long; seekTo takes an int.
        mediaPlayer.seekTo((int) VideoExoPlayActivity.curpos);
        mediaPlayer.start();
        // The listener is stored in completionListener while it is attached, so each later player
        // created by the receivers gets the same queue behaviour.
        mediaPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the last index playback stops and the index stays. Otherwise the next entry
                // of AppState.playlist starts from its beginning and the shared notification is
                // updated in place.
                if (playlistIndex == AppState.playlistSize -1) {
                    mediaPlayer.stop();
                } else {
                    playlistIndex++;
                    Log.d("position", "pos" + playlistIndex);
                    Log.d("position", "size" + AppState.playlistSize);
                    // playlistSize must not exceed the size of playlist, or get() throws.
                    VideoExoPlayActivity.videoPath = AppState.playlist.get(playlistIndex).path;
                    // The finished player is released before the next one is created. The listener
                    // must then be set again because it belongs to the old player.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(VideoExoPlayActivity.videoPath));
                    mediaPlayer.setOnCompletionListener(completionListener);
                    mediaPlayer.setVolume(100, 100);
                    mediaPlayer.start();
                    notificationView.setTextViewText(R.id.title, new File(VideoExoPlayActivity.videoPath).getName());
                    thumbnail = createThumbnail(VideoExoPlayActivity.videoPath);
                    notificationView.setImageViewBitmap(R.id.custimage, thumbnail);
                    // Reposting under the same id 0 replaces the shown notification with the new
                    // title and thumbnail.
                    notificationManager.notify(0, notification);
                }
            }
        });

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        thumbnail = createThumbnail(VideoExoPlayActivity.videoPath);
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_small);
        // Puts the custom small layout inside the system's decorated frame at maximum priority.
        notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationView)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
        // The first assignment overwrites the builder's flags, and FLAG_NO_CLEAR is added below,
        // so the notification is ongoing and cannot be cleared by the user.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("key", "hello");
        notification.contentView = notificationView;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Tapping goes through notificationClick, which hands the player the video and the
        // position of that moment.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(this, notificationClick.class), PendingIntent.FLAG_CANCEL_CURRENT);

        notificationView.setOnClickPendingIntent(R.id.mainNotification, pendingIntent);
        //connecting to coresponding classes
        PendingIntent playPauseButton = PendingIntent.getBroadcast(this,0 , new Intent(this,playPauseButtonListener.class),0);
        PendingIntent forwardButton = PendingIntent.getBroadcast(this,0 , new Intent(this,forwardButtonListener.class),0);
        PendingIntent backwardButton = PendingIntent.getBroadcast(this,0 , new Intent(this,backwardButtonListener.class),0);
        PendingIntent closeButton = PendingIntent.getBroadcast(this,0 , new Intent(this,closeButtonListener.class),0);
        //connecting to respective buttons
        notificationView.setOnClickPendingIntent(R.id.imageView3,playPauseButton);
        notificationView.setOnClickPendingIntent(R.id.imageView4,forwardButton);
        notificationView.setOnClickPendingIntent(R.id.imageView2,backwardButton);
        notificationView.setOnClickPendingIntent(R.id.imageView5,closeButton);

        // Icons for back, play/pause, next and close; play/pause starts as the pause icon because
        // playback has already begun.
        notificationView.setImageViewResource(R.id.imageView2,R.drawable.ic_back);
        notificationView.setImageViewResource(R.id.imageView3,R.drawable.pause);
        notificationView.setImageViewResource(R.id.imageView4,R.drawable.ic_next);
        notificationView.setImageViewResource(R.id.imageView5,R.drawable.not_close);

        notificationView.setTextViewText(R.id.title, new File(VideoExoPlayActivity.videoPath).getName());
        notificationView.setTextColor(R.id.title,Color.BLACK);
        Log.e("bitmap", String.valueOf(thumbnail));
        notificationView.setImageViewBitmap(R.id.custimage,thumbnail);

        // Posted under id 0, the id every receiver uses to update it.
        notificationManager.notify(0, notification);


        // From Android 8.0 a notification needs a channel. The notification is therefore built
        // again with channelId, replacing notificationManager, thumbnail, notificationView and
        // notification. The channel is registered with high importance before posting under id 0,
        // which replaces the first post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                thumbnail = createThumbnail(VideoExoPlayActivity.videoPath);
                notificationView = new RemoteViews(getPackageName(), R.layout.notification_small);
                notification = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(notificationView)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setChannelId(channelId)
                        .build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;

                NotificationChannel channel = new NotificationChannel(channelId, "hello", NotificationManager.IMPORTANCE_HIGH);

                notification.contentView = notificationView;
                notification.flags |= Notification.FLAG_NO_CLEAR;

                // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for notificationClick and
                // updates it instead of cancelling it.
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getApplicationContext(), 0,
                        new Intent(this, notificationClick.class), PendingIntent.FLAG_UPDATE_CURRENT);

                notificationView.setOnClickPendingIntent(R.id.mainNotification, pendingIntent1);
                //connecting to coresponding classes
                PendingIntent playPauseButton1 = PendingIntent.getBroadcast(this, 0, new Intent(this, playPauseButtonListener.class), 0);
                PendingIntent forwardButton1 = PendingIntent.getBroadcast(this, 0, new Intent(this, forwardButtonListener.class), 0);
                PendingIntent backwardButton1 = PendingIntent.getBroadcast(this, 0, new Intent(this, backwardButtonListener.class), 0);
                PendingIntent closeButton1 = PendingIntent.getBroadcast(this, 0, new Intent(this, closeButtonListener.class), 0);
                //connecting to respective buttons
                notificationView.setOnClickPendingIntent(R.id.imageView3, playPauseButton1);
                notificationView.setOnClickPendingIntent(R.id.imageView4, forwardButton1);
                notificationView.setOnClickPendingIntent(R.id.imageView2, backwardButton1);
                notificationView.setOnClickPendingIntent(R.id.imageView5, closeButton1);

                notificationView.setImageViewResource(R.id.imageView2, R.drawable.ic_back);
                notificationView.setImageViewResource(R.id.imageView3, R.drawable.pause);
                notificationView.setImageViewResource(R.id.imageView4, R.drawable.ic_next);
                notificationView.setImageViewResource(R.id.imageView5, R.drawable.not_close);

                notificationView.setTextViewText(R.id.title, new File(VideoExoPlayActivity.videoPath).getName());
                notificationView.setTextColor(R.id.title, Color.BLACK);
                Log.e("bitmap", String.valueOf(thumbnail));
                notificationView.setImageViewBitmap(R.id.custimage, thumbnail);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(0, notification);
            }

    }
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. onCreate then
        // reads the static videoPath and curpos again.
        return START_STICKY;
    }
    /**
     * Clears all of this app's notifications, stops the service and opens the player on videoPath
     * at the position reached (extras notify, url, seek). NEW_TASK is needed because a receiver's
     * context is not an activity; CLEAR_TOP with SINGLE_TOP hands them to a player already open.
     */
    public static class notificationClick extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent playerIntent = new Intent(context, VideoExoPlayActivity.class);
            playerIntent.putExtra("notify", "notify");
            playerIntent.putExtra("url", VideoExoPlayActivity.videoPath);
            // Read before stopService, because onDestroy stops and releases the player. An even
            // toggleCount means playing, so the live position is sent; an odd count sends the
            // position saved at pause.
            playerIntent.putExtra("seek", toggleCount % 2 == 0 ? mediaPlayer.getCurrentPosition() : (int) pausedPosition);
            NotificationManager nMgr = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
            context.stopService(new Intent(context, BackgroundSoundService.class));
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(playerIntent);
        }
    }
/**
 * Clears all of this app's notifications and stops the service; onDestroy then stops and releases
 * the player.
 */
public static class closeButtonListener extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        context.stopService(new Intent(context, BackgroundSoundService.class));

    }
}
    /**
     * Pausing uses stop(), after which a player cannot simply start again. Resuming therefore
     * creates a new player for videoPath and seeks to the saved position.
     */
    public static class playPauseButtonListener extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // An even count means the player is running, so this tap pauses. The position must be
            // saved before stop(), which ends playback.
            if(toggleCount%2 == 0){
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                notificationView.setImageViewResource(R.id.imageView3,R.drawable.play);
            }
            else{
                mediaPlayer.stop();
                mediaPlayer.release();
                // MediaPlayer.create returns a prepared player for the path, so seekTo and start
                // can follow at once.
                mediaPlayer = MediaPlayer.create(context, Uri.parse(VideoExoPlayActivity.videoPath));
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setVolume(100,100);
                mediaPlayer.seekTo((int) pausedPosition);
                mediaPlayer.start();
                notificationView.setImageViewResource(R.id.imageView3,R.drawable.pause);

            }
            // Either branch flips the parity: count 0 pauses and becomes 1, and the next tap
            // resumes and makes it 2. Reposting is what makes the changed icon show.
            toggleCount++;
            notificationManager.notify(0,notification);
        }
    }
    /**
     * Goes to the previous queue entry only when one exists, so at index 0 a tap does nothing.
     * From index 3 it plays entry 2 from its start and updates title and thumbnail.
     */
    public static class backwardButtonListener extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(playlistIndex>0){
                mediaPlayer.stop();
                mediaPlayer.release();
                // The new track starts playing, so the count goes back to an even value and the
                // icon to pause; the next play/pause tap will then pause.
                toggleCount=0;
                notificationView.setImageViewResource(R.id.imageView3,R.drawable.pause);
                playlistIndex--;
                VideoExoPlayActivity.videoPath = AppState.playlist.get(playlistIndex).path;
                mediaPlayer = MediaPlayer.create(context, Uri.parse(VideoExoPlayActivity.videoPath));
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setVolume(100,100);
                mediaPlayer.start();
                notificationView.setTextViewText(R.id.title,new File(VideoExoPlayActivity.videoPath).getName());
                thumbnail = ThumbnailUtils.createVideoThumbnail(VideoExoPlayActivity.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                notificationView.setImageViewBitmap(R.id.custimage, thumbnail);
                notificationManager.notify(0,notification);
            }
        }
    }
/**
 * Same as back but forward, bounded by playlistSize - 1.
 */
public static class forwardButtonListener extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // With a playlistSize of 5, indices 0 to 3 advance to the next entry; at index 4 the tap
        // does nothing.
        if (playlistIndex < AppState.playlistSize - 1){
            mediaPlayer.stop();
            mediaPlayer.release();
            toggleCount=0;
            notificationView.setImageViewResource(R.id.imageView3,R.drawable.pause);
            playlistIndex++;
            VideoExoPlayActivity.videoPath = AppState.playlist.get(playlistIndex).path;
            mediaPlayer = MediaPlayer.create(context, Uri.parse(VideoExoPlayActivity.videoPath));
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setVolume(100,100);
            mediaPlayer.start();
            notificationView.setTextViewText(R.id.title,new File(VideoExoPlayActivity.videoPath).getName());
            thumbnail = ThumbnailUtils.createVideoThumbnail(VideoExoPlayActivity.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            notificationView.setImageViewBitmap(R.id.custimage, thumbnail);
            notificationManager.notify(0,notification);
        }
    }
}

    @Override
    public void onDestroy() {
        mediaPlayer.stop();
        mediaPlayer.release();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();

    }

    @Override
    public void onLowMemory() {

    }
    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        stopService(new Intent(this,BackgroundSoundService.class));
    }
}
