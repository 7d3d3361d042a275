package hdvideo.extravideo.hdplayer.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import hdvideo.extravideo.hdplayer.videoplayer.service.MediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that a device would do, for the tests and the Start runner: the media store's
 * songs, their files for the MediaPlayer, the service's binder, and each started-service intent
 * handed to the service.
 */
public class Host {
    /**
     * Every host song lasts 20 s, so expected times follow from it: after 5 s the screen shows
     * "0:05" of "0:20" and 25%.
     */
    public static final int SONG_MS = 20_000;
    /** MediaStoreAudio's projection, in its order. */
    public static final String[] AUDIO_COLUMNS = {"_id", "title", "artist", "_data", "_display_name",
            "album", "is_notification", "is_ringtone"};

    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class);
    private final Map<Uri, Cursor> media = new HashMap<>();
    private int startId;

    public Host() {
        // AsyncTasks run inline, so background loads finish before the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service.create();
        // Registering this instance's binder makes the screen's bindService reach the same service
        // the tests read the player from.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.get().onBind(null));
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // A uri with nothing put gets a null cursor.
                return media.get(uri);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
    }

    /** Each song is {title, artist, album}; its id is its position from 1, its file /music/id.mp3. */
    public void putSongs(String[]... songs) {
        MatrixCursor cursor = new MatrixCursor(AUDIO_COLUMNS);
        for (int i = 0; i < songs.length; i++) {
            // Song i (from 0) gets id i + 1 and path /music/(i + 1).mp3. For example, the second
            // song gets id "2" and /music/2.mp3. Its is_notification and is_ringtone values are
            // "0", so it is not filtered out.
            String path = "/music/" + (i + 1) + ".mp3";
            cursor.addRow(new Object[]{"" + (i + 1), songs[i][0], songs[i][1], path, path, songs[i][2], "0", "0"});
            // Registers the path with the shadow player at SONG_MS long with no preparation delay,
            // so the player can load it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        }
        putMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor);
    }

    /** The device's media store answers a query on uri with the given rows. */
    public void putMedia(Uri uri, Cursor cursor) {
        media.put(uri, cursor);
    }

    /** Lets the given looper time pass, handing each started-service intent to the service. */
    public void run(long millis) {
        do {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // Each command gets a new, rising start id, as the system would give.
                service.withIntent(intent).startCommand(0, ++startId);
                // Idling after each command delivers the service's broadcast to the screen before
                // the next intent.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Time passes in steps of at most 100 ms, so a service start that the screen queues
            // meanwhile is handed over within a step. For example, run(250) idles 100, 100, then
            // 50 ms. run(0) still hands over waiting intents, and the loop keeps going while any
            // wait.
            long step = Math.min(millis, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            millis -= step;
        } while (millis > 0 || shadowOf(app).peekNextStartedService() != null);
    }
}
