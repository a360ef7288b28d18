/*
 * Checks which ExoPlayer source DefaultMediaSourceProvider builds. By numeric type, 0, 1 and 2
 * give DASH, SmoothStreaming and HLS, and 3 throws. By extension, "mpd", "m3u8" and "mp4" decide,
 * and with an empty extension the URI decides. The test also checks that the playlist tag and the
 * custom cache key reach the source's MediaItem.
 */
package media.source;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import media.data.DataSourceProvider;

@RunWith(RobolectricTestRunner.class)
public class MediaSourcesTest {

    @Test
    public void picksTheSourceByTypeAndByExtension() {
        DataSourceProvider data = new DataSourceProvider(RuntimeEnvironment.getApplication(), "test");
        // An anonymous Options that overrides nothing, so the provider runs on the interface
        // defaults.
        DefaultMediaSourceProvider provider = new DefaultMediaSourceProvider(RuntimeEnvironment.getApplication(), data,
                new DefaultMediaSourceProvider.Options() {
                });
        Playlist playlist = new Playlist(new org.schabi.newpipe.extractor.playlist.PlaylistInfo(0, "http://127.0.0.1/list", "list"));
        String uri = "http://127.0.0.1/media/video";

        assertTrue(provider.createSourceByType(data, uri, 0, playlist) instanceof DashMediaSource);
        assertTrue(provider.createSourceByType(data, uri, 1, playlist) instanceof SsMediaSource);
        MediaSource hls = provider.createSourceByType(data, uri, 2, playlist);
        assertTrue(hls instanceof HlsMediaSource);
        // The same Playlist instance comes back as the tag, not an equal copy.
        assertSame(playlist, hls.getMediaItem().playbackProperties.tag);
        try {
            provider.createSourceByType(data, uri, 3, playlist);
            fail("type 3 has no source by type");
        } catch (IllegalStateException expected) {
        }

        assertTrue(provider.createSourceByExtension(data, uri, "key", "mpd", playlist) instanceof DashMediaSource);
        assertTrue(provider.createSourceByExtension(data, uri, "key", "m3u8", playlist) instanceof HlsMediaSource);
        // no extension: the URI decides
        assertTrue(provider.createSourceByExtension(data, "http://127.0.0.1/a.ism/Manifest", "key", "", playlist)
                instanceof SsMediaSource);
        MediaSource progressive = provider.createSourceByExtension(data, uri, "key", "mp4", playlist);
        assertTrue(progressive instanceof ProgressiveMediaSource);
        // The key argument becomes the MediaItem's custom cache key for a progressive source.
        assertEquals("key", progressive.getMediaItem().playbackProperties.customCacheKey);
        assertSame(playlist, progressive.getMediaItem().playbackProperties.tag);
    }
}
