/*
 * Exercises the favourites provider through the app's ContentResolver: one inserted song is read
 * back, deleted by its media-store song id, and both unsupported URI forms throw.
 */
package hdvideo.extravideo.hdplayer.videoplayer.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import hdvideo.extravideo.hdplayer.videoplayer.playlist.PlaylistDatabase.PlaylistEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistContentProviderTest {

    @Test
    public void insertQueryAndDeleteBySongId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(PlaylistEntry.COLUMN_SONG_ID, "42");
        values.put(PlaylistEntry.COLUMN_SONG_NAME, "Alpha");
        values.put(PlaylistEntry.COLUMN_SONG_ARTIST, "Ann");
        values.put(PlaylistEntry.COLUMN_SONG_ALBUM, "A1");
        values.put(PlaylistEntry.COLUMN_SONG_PATH, "/m/a.mp3");
        // The returned URI is the table URI plus a trailing path segment.
        Uri row = resolver.insert(PlaylistEntry.CONTENT_URI, values);
        assertTrue(row.toString().startsWith(PlaylistEntry.CONTENT_URI + "/"));

        // "songname" is passed as the sort order, so that column must exist.
        try (Cursor cursor = resolver.query(PlaylistEntry.CONTENT_URI, null, null, null, "songname")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("42", cursor.getString(cursor.getColumnIndex("songId")));
            assertEquals("/m/a.mp3", cursor.getString(cursor.getColumnIndex("path")));
        }

        // The path segment is the song id "42", not the row's _ID; a second delete finds nothing
        // and returns 0, so deleting twice is harmless.
        assertEquals(1, resolver.delete(PlaylistEntry.CONTENT_URI.buildUpon().appendPath("42").build(), null, null));
        assertEquals(0, resolver.delete(PlaylistEntry.CONTENT_URI.buildUpon().appendPath("42").build(), null, null));
        // A single-song URI supports delete only, and the whole-table URI supports query and
        // insert but not delete.
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.query(PlaylistEntry.CONTENT_URI.buildUpon().appendPath("42").build(), null, null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(PlaylistEntry.CONTENT_URI, null, null));
    }
}
