/*
 * Reads every entry in the external video MediaStore, sorted by title with localized collation,
 * and turns each row into a Video holding its title and file path. Errors are printed and
 * swallowed, so the method returns the partial or empty list rather than throwing.
 */
package hdvideo.extravideo.hdplayer.videoplayer.mediastore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import hdvideo.extravideo.hdplayer.videoplayer.video.Video;

import java.util.ArrayList;

public class MediaStoreVideo {

    public static ArrayList<Video> loadVideosFromCard(Context context) {
        String title;
        String path;
        ArrayList<Video> temp = new ArrayList<>();
        // _ID is requested, but only index 1 (title) and index 2 (file path) are read from each
        // row.
        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA};

        Cursor cursor = null;
        try {
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(videoUri,
                    projection, null, null, MediaStore.Video.Media
                            .TITLE + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    title = cursor.getString(1);
                    path = cursor.getString(2);

                    Video video = new Video(title, path);
                    temp.add(video);

                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when reading fails partway.
            if (cursor != null) cursor.close();
        }

        return temp;
    }

}
