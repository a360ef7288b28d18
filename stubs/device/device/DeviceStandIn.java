/*
 * install() wires the shadows and the media store provider to the files under external storage.
 * copySample() and each media store query register file metadata read by readMeta, which caches
 * its result per path, length and modification time.
 */
package device;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's part that Robolectric does not answer (test-side, used by the tests and
 * the start): the storage permissions, the media store (authority "media") whose video rows are the
 * real video files under external storage at query time, and the metadata of those files
 * (duration, width, height, read from their MP4 boxes) for the MediaMetadataRetriever and
 * MediaPlayer shadows.
 */
public final class DeviceStandIn {

    /** Sample videos, relative to the working directory (the project root). */
    public static final String SAMPLES = "stubs/device/samples";

    private static final List<String> VIDEO_TYPES = Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "mov", "mkv", "webm", "avi", "flv", "ts", "mpg", "mpeg", "wmv");

    private DeviceStandIn() {
    }

    /**
     * Grants the storage permissions, mounts external storage, registers the media store provider
     * and makes MediaPlayer and MediaMetadataRetriever answer for the video files on storage.
     */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        MediaStoreProvider.hidden.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(DeviceStandIn::mediaInfo);
        for (File file : videoFiles(Environment.getExternalStorageDirectory(), true)) {
            registerMetadata(file);
        }
    }

    /** Copies sample video {@code which} (0 or 1) to target, making its parent dirs. */
    public static File copySample(int which, File target) {
        File sample = new File(SAMPLES, "sample" + which + ".mp4");
        try {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(sample.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy " + sample.getAbsolutePath(), e);
        }
        registerMetadata(target);
        return target;
    }

    // ---- metadata --------------------------------------------------------------------------

    /** Duration (ms), width and height of an MP4/3GP/MOV file, from its mvhd and video tkhd. */
    static final class Meta {
        long durationMs = -1;
        int width;
        int height;
    }

    private static final Map<String, Meta> metaCache = new HashMap<>();

    static Meta readMeta(File file) {
        String key = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
        synchronized (metaCache) {
            if (metaCache.containsKey(key)) {
                return metaCache.get(key);
            }
        }
        Meta meta = null;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                String type = fourCc(in.readInt());
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) {
                    break;
                }
                if (type.equals("moov")) {
                    byte[] moov = new byte[(int) (size - header)];
                    in.readFully(moov);
                    meta = new Meta();
                    parseBoxes(moov, 0, moov.length, meta);
                    break;
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            meta = null;
        }
        if (meta != null && meta.durationMs < 0) {
            meta = null;
        }
        synchronized (metaCache) {
            metaCache.put(key, meta);
        }
        return meta;
    }

    private static void parseBoxes(byte[] b, int from, int to, Meta meta) {
        int pos = from;
        while (pos + 8 <= to) {
            long size = u32(b, pos);
            String type = fourCc((int) u32(b, pos + 4));
            int header = 8;
            if (size == 1) {
                size = u64(b, pos + 8);
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header || pos + size > to) {
                return;
            }
            int body = pos + header;
            int boxEnd = (int) (pos + size);
            if (type.equals("mvhd")) {
                int version = b[body] & 0xff;
                long timescale = version == 1 ? u32(b, body + 20) : u32(b, body + 12);
                long duration = version == 1 ? u64(b, body + 24) : u32(b, body + 16);
                if (timescale > 0) {
                    meta.durationMs = duration * 1000 / timescale;
                }
            } else if (type.equals("trak")) {
                Meta track = new Meta();
                String[] handler = new String[1];
                parseTrack(b, body, boxEnd, track, handler);
                if ("vide".equals(handler[0]) && meta.width == 0) {
                    meta.width = track.width;
                    meta.height = track.height;
                }
            }
            pos = boxEnd;
        }
    }

    private static void parseTrack(byte[] b, int from, int to, Meta track, String[] handler) {
        int pos = from;
        while (pos + 8 <= to) {
            long size = u32(b, pos);
            String type = fourCc((int) u32(b, pos + 4));
            if (size < 8 || pos + size > to) {
                return;
            }
            int body = pos + 8;
            int boxEnd = (int) (pos + size);
            if (type.equals("tkhd")) {
                int version = b[body] & 0xff;
                // after version/flags, times, track id, reserved, duration, reserved(8), layer,
                // group, volume, reserved(2) and the 36-byte matrix come width and height (16.16)
                int dims = body + 4 + (version == 1 ? 32 : 20) + 8 + 8 + 36;
                track.width = (int) (u32(b, dims) >> 16);
                track.height = (int) (u32(b, dims + 4) >> 16);
            } else if (type.equals("mdia")) {
                parseTrack(b, body, boxEnd, track, handler);
            } else if (type.equals("hdlr")) {
                handler[0] = fourCc((int) u32(b, body + 8));
            }
            pos = boxEnd;
        }
    }

    private static long u32(byte[] b, int i) {
        return ((b[i] & 0xffL) << 24) | ((b[i + 1] & 0xffL) << 16) | ((b[i + 2] & 0xffL) << 8) | (b[i + 3] & 0xffL);
    }

    private static long u64(byte[] b, int i) {
        return (u32(b, i) << 32) | u32(b, i + 4);
    }

    private static String fourCc(int v) {
        return new String(new char[]{(char) ((v >> 24) & 0xff), (char) ((v >> 16) & 0xff),
                (char) ((v >> 8) & 0xff), (char) (v & 0xff)});
    }

    /** Registers the file's metadata with the MediaMetadataRetriever shadow (path and uris). */
    static void registerMetadata(File file) {
        Meta meta = readMeta(file);
        if (meta == null) {
            return;
        }
        for (DataSource source : dataSources(file)) {
            ShadowMediaMetadataRetriever.addMetadata(source,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(meta.durationMs));
            if (meta.width > 0) {
                ShadowMediaMetadataRetriever.addMetadata(source,
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(meta.width));
                ShadowMediaMetadataRetriever.addMetadata(source,
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(meta.height));
            }
        }
    }

    private static List<DataSource> dataSources(File file) {
        String path = file.getAbsolutePath();
        return Arrays.asList(DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
    }

    /** MediaPlayer's answer for a data source: the video file on storage it names, if any. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        for (File file : videoFiles(Environment.getExternalStorageDirectory(), true)) {
            if (dataSources(file).contains(source)) {
                Meta meta = readMeta(file);
                return meta == null ? null : new ShadowMediaPlayer.MediaInfo((int) meta.durationMs, 0);
            }
        }
        return null;
    }

    // ---- files -----------------------------------------------------------------------------

    /** Video files under dir, by path; hidden dirs and dirs with .nomedia only when asked. */
    static List<File> videoFiles(File dir, boolean withHidden) {
        List<File> found = new ArrayList<>();
        collect(dir, withHidden, found);
        Collections.sort(found);
        return found;
    }

    private static void collect(File dir, boolean withHidden, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        if (!withHidden && new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (withHidden || !child.getName().startsWith(".")) {
                    collect(child, withHidden, found);
                }
            } else if (isVideo(child)) {
                found.add(child);
            }
        }
    }

    private static boolean isVideo(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && VIDEO_TYPES.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    // ---- media store -----------------------------------------------------------------------

    /**
     * The media store's video table: one row per video file on external storage (hidden dirs and
     * .nomedia dirs left out, as the scanner does) at query time; a row deleted by its _data stays
     * gone until that file changes. The app asks for every row, and deletes by "_data=?".
     */
    public static class MediaStoreProvider extends ContentProvider {

        static final String[] COLUMNS = {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

        /** Deleted rows: path to the file's lastModified at deletion. */
        static final Map<String, Long> hidden = new HashMap<>();
        private static final Map<String, Long> ids = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            String[] columns = projection == null ? COLUMNS : projection;
            for (String column : columns) {
                if (!Arrays.asList(COLUMNS).contains(column)) {
                    throw new IllegalArgumentException("no such column: " + column);
                }
            }
            // Any sort order throws here, unlike the real MediaStore, which accepts an SQL ORDER
            // BY such as date_added DESC.
            if (sortOrder != null) {
                throw new IllegalArgumentException("unsupported sort order: " + sortOrder);
            }
            // The uri is not read, so every uri, whether for images, audio or a single item, gets
            // all video rows; the real MediaStore answers each uri with its own table or row.
            List<Object[]> rows = select(selection, selectionArgs);
            MatrixCursor cursor = new MatrixCursor(columns, rows.size());
            for (Object[] row : rows) {
                Object[] out = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    out[i] = row[index(columns[i])];
                }
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<Object[]> rows = select(selection, selectionArgs);
            for (Object[] row : rows) {
                File file = new File((String) row[1]);
                hidden.put(file.getAbsolutePath(), file.lastModified());
            }
            return rows.size();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The real MediaStore accepts inserts; here every insert throws.
            throw new UnsupportedOperationException("insert");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // The real MediaStore accepts updates; here every update throws.
            throw new UnsupportedOperationException("update");
        }

        @Override
        public String getType(Uri uri) {
            // The same directory type is returned for every uri, while the real MediaStore gives
            // vnd.android.cursor.item/video for a single video.
            return "vnd.android.cursor.dir/video";
        }

        private static int index(String column) {
            return Arrays.asList(COLUMNS).indexOf(column);
        }

        private static long idOf(File file) {
            synchronized (ids) {
                Long id = ids.get(file.getAbsolutePath());
                if (id == null) {
                    id = (long) ids.size() + 1;
                    ids.put(file.getAbsolutePath(), id);
                }
                return id;
            }
        }

        /** The current rows, in _id order, that match the selection. */
        private static List<Object[]> select(String selection, String[] args) {
            List<Object[]> rows = new ArrayList<>();
            for (File file : videoFiles(Environment.getExternalStorageDirectory(), false)) {
                Long deletedAt = hidden.get(file.getAbsolutePath());
                if (deletedAt != null && deletedAt == file.lastModified()) {
                    continue;
                }
                hidden.remove(file.getAbsolutePath());
                registerMetadata(file);
                Object[] row = row(file);
                if (matches(row, selection, args)) {
                    rows.add(row);
                }
            }
            Collections.sort(rows, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return Long.compare((Long) a[0], (Long) b[0]);
                }
            });
            return rows;
        }

        private static Object[] row(File file) {
            Meta meta = readMeta(file);
            String name = file.getName();
            File parent = file.getAbsoluteFile().getParentFile();
            return new Object[]{
                    idOf(file), file.getAbsolutePath(), meta == null ? null : meta.durationMs, name,
                    name.substring(0, name.lastIndexOf('.')), file.lastModified() / 1000, file.length(),
                    meta == null || meta.width == 0 ? null : meta.width,
                    meta == null || meta.width == 0 ? null : meta.height,
                    parent == null ? null : parent.getName()};
        }

        private static boolean matches(Object[] row, String selection, String[] args) {
            if (selection == null) {
                return true;
            }
            // Only a "_data=?" selection, spaces ignored, is accepted here, and any other throws,
            // whereas the real MediaStore takes any SQL WHERE clause.
            if (!selection.replace(" ", "").equals(MediaStore.Video.Media.DATA + "=?")) {
                throw new IllegalArgumentException("unsupported selection: " + selection);
            }
            return row[1].equals(new File(args[0]).getAbsolutePath());
        }
    }
}
