/*
 * Exposes the favorite-playlist SQLite table through a ContentProvider, with the database opened
 * through DB_Helper. Incoming URIs are matched against two patterns built from PlaylistDatabase
 * constants: the bare table URI, which query and insert accept, and the table URI plus a numeric
 * id, which only delete accepts. Successful inserts and deletes notify observers of the URI, and
 * query cursors register for that notification, so a running query sees later changes. Any other
 * URI throws UnsupportedOperationException. getType returns null and update returns 0 without
 * touching the table.
 */
package hdvideo.extravideo.hdplayer.videoplayer.playlist;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import hdvideo.extravideo.hdplayer.videoplayer.databaza.DB_Helper;

public class PlaylistContentProvider extends ContentProvider {
    /**
     * Match codes returned by uriMatcher: SONGS for the table URI, SONGS_WITH_ID for that URI
     * followed by a number.
     */
    private static final int SONGS = 100;
    private static final int SONGS_WITH_ID = 101;

    private DB_Helper playlistsDbHelper;

    /**
     * Built once when the class loads. URIs that match neither pattern yield NO_MATCH and fall to
     * each switch's default branch.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        UriMatcher urimatcher = new UriMatcher(UriMatcher.NO_MATCH);

        urimatcher.addURI(PlaylistDatabase.AUTHORITY, PlaylistDatabase.PATH_FAVOURITE_PLAYLIST, SONGS);

        // The "/#" wildcard matches only a numeric segment, so favoritePlaylist/42 maps to
        // SONGS_WITH_ID, while favoritePlaylist/abc matches nothing.
        urimatcher.addURI(PlaylistDatabase.AUTHORITY, PlaylistDatabase.PATH_FAVOURITE_PLAYLIST + "/#", SONGS_WITH_ID);
        return urimatcher;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Only the helper is created here; each operation asks it for a readable or writable
        // database when it runs.
        playlistsDbHelper = new DB_Helper(context);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        final SQLiteDatabase database = playlistsDbHelper.getReadableDatabase();

        int match = uriMatcher.match(uri);
        Cursor returnedCursor;

        // Only the table URI is supported here, so an id URI such as favoritePlaylist/42 is
        // rejected even though delete accepts it.
        switch (match) {

            case SONGS:

                returnedCursor = database.query(
                        PlaylistDatabase.PlaylistEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);

                // Registers the cursor for change notifications on this URI, so the notifyChange
                // calls in insert and delete reach it.
                returnedCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return returnedCursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    //insert do tabulky
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        final SQLiteDatabase database = playlistsDbHelper.getWritableDatabase();
        Uri returnedUri;

        int match = uriMatcher.match(uri);

        switch (match) {
            case SONGS:
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, and only a
                // positive id is treated as success.
                long id = database.insert(PlaylistDatabase.PlaylistEntry.TABLE_NAME, null, contentValues);
                //ak sa uspesne vlozila do db idu dalej inak vynim
                if (id > 0) {
                    // The returned URI is CONTENT_URI with the row id appended; row 7 gives
                    // .../favoritePlaylist/7.
                    returnedUri = ContentUris.withAppendedId(PlaylistDatabase.PlaylistEntry.CONTENT_URI, id);

                    Log.e("SUCCESSFULLY INSERTED ", "INTO DB");
                } else
                    throw new SQLiteException("Failer to insert row into " + uri);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Reached only after a successful insert, because every other path throws first.
        getContext().getContentResolver().notifyChange(uri, null);
        return returnedUri;
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final SQLiteDatabase database = playlistsDbHelper.getWritableDatabase();
        int songsDeleted;
        int match = uriMatcher.match(uri);


        switch (match) {
            case SONGS_WITH_ID:
                // Path segment 0 is favoritePlaylist and segment 1 is the number, so
                // .../favoritePlaylist/42 gives songId "42".
                String songId = uri.getPathSegments().get(1);
                // The number is matched against the songId column rather than _ID, and the
                // caller's selection and selectionArgs are not used.
                songsDeleted = database.delete(PlaylistDatabase.PlaylistEntry.TABLE_NAME, PlaylistDatabase.PlaylistEntry.COLUMN_SONG_ID + "=?", new String[]{songId});
                // Observers are notified only when at least one row was removed; zero deletions
                // return 0 silently.
                if (songsDeleted != 0) {
                    Log.e("SUCCESSFULLY DELETED", "FROM DB");

                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return songsDeleted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
                      @Nullable String[] strings) {
        return 0;
    }

}
