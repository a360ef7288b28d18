package video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The view the video is drawn on; MediaPlayerHolder keeps videoWidth/videoHeight at the video's
 * size and asks for a new layout when it changes.
 */
public class VideoTextureView extends TextureView {

    public int videoWidth;
    public int videoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
