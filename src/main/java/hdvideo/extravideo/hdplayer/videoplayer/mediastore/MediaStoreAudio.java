/*
 * Queries the external audio MediaStore for every track, sorted by title with localized collation,
 * and builds a list of Song objects from the rows. Notification and ringtone sounds are filtered
 * out, so only regular tracks remain. Any exception during the query is printed and swallowed, so
 * the caller gets whatever was collected before it, possibly an empty list, and never null.
 */
package hdvideo.extravideo.hdplayer.videoplayer.mediastore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

import java.util.ArrayList;

public class MediaStoreAudio {

    public static ArrayList<Song> loadSongsFromCard(Context context) {
        String id;
        String title;
        String artist;
        String path;
        String albumName;
        String isNotification;
        String isRingtone;
        ArrayList<Song> temp = new ArrayList<>();
        // Column order fixes the cursor indexes read below: 0 id, 1 title, 2 artist, 3 data path,
        // 5 album, and 6 and 7 the two flags. Index 4, the display name, is requested but never
        // read.
        String[] projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.IS_NOTIFICATION, // If is notification or not
                MediaStore.Audio.Media.IS_RINGTONE};    // If is ringtone or not

        Cursor cursor = null;
        try {
            Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(songUri,
                    projection, null, null, MediaStore.Audio.Media
                            .TITLE + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    id = cursor.getString(0);
                    title = cursor.getString(1);
                    artist = cursor.getString(2);
                    path = cursor.getString(3);
                    albumName = cursor.getString(5);
                    isNotification = cursor.getString(6);
                    isRingtone = cursor.getString(7);
                    // Both flags must read "0", so a track whose IS_NOTIFICATION is "1" is
                    // skipped. An exception thrown while reading ends the loop in the catch, and
                    // the songs already added are kept.
                    if (isNotification.equals("0") && isRingtone.equals("0")) {
                        Song song = new Song(id, title, path, artist, albumName, "", isNotification, isRingtone);
                        temp.add(song);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop finished or threw.
            if (cursor != null) cursor.close();
        }
        return temp;
    }

}
