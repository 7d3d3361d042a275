/*
 * Holds the authority, path, URIs and table and column names that the playlist ContentProvider and
 * its callers share.
 */
package hdvideo.extravideo.hdplayer.videoplayer.playlist;

import android.net.Uri;
import android.provider.BaseColumns;

public class PlaylistDatabase {

    public static final String AUTHORITY = "hdvideo.extravideo.hdplayer.videoplayer";
    public static final String PATH_FAVOURITE_PLAYLIST = "favoritePlaylist";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Inherits _ID and _COUNT from BaseColumns alongside the column names declared below.
     */
    public static final class PlaylistEntry implements BaseColumns {

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVOURITE_PLAYLIST).build();

    public static final String TABLE_NAME = "playlists";
    //columns
        public static final String COLUMN_SONG_ID = "songId";
        public static final String COLUMN_SONG_NAME = "songname";
        public static final String COLUMN_SONG_ARTIST = "artist";
        public static final String COLUMN_SONG_ALBUM = "album";
        public static final String COLUMN_SONG_PATH = "path";
    }
}
