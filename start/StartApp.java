import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.SplashScreenActivity;
import com.brimeren.videoplayer.activity.VideoNetworkStreamActivity;
import com.brimeren.videoplayer.services.NotificationReciveService;
import com.google.android.exoplayer2.C;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import device.DeviceStandIn;
import device.StreamServerStandIn;

/**
 * The start: the host's part only. Android is played by Robolectric: the device has its storage
 * permissions granted, no network, and the sample videos in external storage. The launcher
 * activity is started, every activity the app starts is started in turn, and each screen reached
 * is written as a PNG to target/screens/ (boxes, colours and texts of its views: a plain stand-in
 * for the display) and its visible texts are printed. Then what only other programs start: the
 * stream screen, opened by another app, and a push message handed on by Firebase.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DeviceStandIn.install();
        File storage = Environment.getExternalStorageDirectory();
        DeviceStandIn.copySample(0, new File(storage, "Movies/sample0.mp4"));
        DeviceStandIn.copySample(1, new File(storage, "DCIM/Camera/sample1.mp4"));
        File out = new File(System.getProperty("screens", "target/screens"));
        out.mkdirs();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch);
        shadowOf((ConnectivityManager) splash.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity activity = splash.setup().get();
        for (int n = 1; activity != null; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            show(activity, new File(out, n + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : start(next);
        }

        // From outside the app: another app opens the stream screen with the "url" extra it plays
        // (R.string.media_url_mp4, where the stream stand-in serves a sample), and Firebase hands a
        // push message to the messaging service, whose log lines are printed.
        Context app = RuntimeEnvironment.getApplication();
        StreamServerStandIn.start(app.getString(R.string.media_url_mp4), new File(DeviceStandIn.SAMPLES, "sample0.mp4"));
        VideoNetworkStreamActivity stream = (VideoNetworkStreamActivity) start(new Intent()
                .setClassName(app, VideoNetworkStreamActivity.class.getName()).putExtra("url", app.getString(R.string.media_url_mp4)));
        for (int i = 0; i < 100 && stream.exoPlayer.getDuration() == C.TIME_UNSET; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(stream, new File(out, "stream-VideoNetworkStreamActivity.png"));
        System.out.println("  stream: " + stream.exoPlayer.getDuration() + " ms, playing " + stream.exoPlayer.getPlayWhenReady());
        StreamServerStandIn.stop();
        ShadowLog.stream = System.out;
        Bundle message = new Bundle();
        message.putString("movie", "new");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Hello");
        Robolectric.setupService(NotificationReciveService.class).onMessageReceived(new RemoteMessage(message));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
        List<String> texts = new ArrayList<>();
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        draw(g, root, texts);
        g.dispose();
        ImageIO.write(image, "png", png);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void draw(Graphics2D g, View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fill(g, view.getBackground(), at, view);
        if (view instanceof ImageView) {
            fill(g, ((ImageView) view).getDrawable(), at, view);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (!shown.isEmpty()) {
                texts.add(shown);
                g.setColor(new java.awt.Color(text.getCurrentTextColor(), false));
                g.setFont(g.getFont().deriveFont(Math.max(10f, text.getTextSize())));
                g.drawString(shown, at[0] + 4, at[1] + Math.min(view.getHeight(), (int) text.getTextSize() + 4));
            }
        }
        g.setColor(java.awt.Color.LIGHT_GRAY);
        g.setStroke(new BasicStroke(1));
        g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(g, group.getChildAt(i), texts);
            }
        }
    }

    /** A colour drawable is drawn in its colour; other art (images) as a grey box. */
    private static void fill(Graphics2D g, Drawable drawable, int[] at, View view) {
        if (drawable == null) {
            return;
        }
        int color = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : Color.GRAY;
        if (Color.alpha(color) == 0) {
            return;
        }
        g.setColor(new java.awt.Color(color, false));
        g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
    }
}
