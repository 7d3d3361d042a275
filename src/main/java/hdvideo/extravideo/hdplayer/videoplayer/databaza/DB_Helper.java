/*
 * Creates the favourites table on first open and, on a version change, throws it away and builds
 * it again.
 */
package hdvideo.extravideo.hdplayer.videoplayer.databaza;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hdvideo.extravideo.hdplayer.videoplayer.playlist.PlaylistDatabase.PlaylistEntry;

/**
 * Opens the database that holds the favourite playlist table served by PlaylistContentProvider.
 */
public class DB_Helper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "playlists.db";
    /**
     * Raising this number makes SQLite call onUpgrade on the next open, which deletes every stored
     * favourite.
     */
    private static final int DATABASE_VERSION = 1;

    public DB_Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The row key is generated by AUTOINCREMENT, separate from the media-store song id, which
        // is kept as text and is the only required column.
        db.execSQL("CREATE TABLE " + PlaylistEntry.TABLE_NAME + " ("
                + PlaylistEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PlaylistEntry.COLUMN_SONG_ID + " TEXT NOT NULL, "
                + PlaylistEntry.COLUMN_SONG_NAME + " TEXT, "
                + PlaylistEntry.COLUMN_SONG_ARTIST + " TEXT, "
                + PlaylistEntry.COLUMN_SONG_ALBUM + " TEXT, "
                + PlaylistEntry.COLUMN_SONG_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + PlaylistEntry.TABLE_NAME);
        onCreate(db);
    }
}
