/*
 * Helpers for the player screen: turn milliseconds into a time label, convert between a playback
 * position and a 0–100 progress value, and load a song's embedded cover art. The two progress
 * methods work in whole seconds, so their results lose any part of a second.
 */
package hdvideo.extravideo.hdplayer.videoplayer.song;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import hdvideo.extravideo.hdplayer.videoplayer.R;

public class SongHelper {

    private Context mContext;

    public SongHelper(Context context) {
        this.mContext = context;
    }

    public String convertMiliSecondsToTimer(long miliseconds) {

        String finalTimer = "";
        int hours = (int) (miliseconds / (1000 * 60 * 60));
        int minutes = (int) (miliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // Example: 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 /
        // 1,000 = 5, so the label is "1:2:05". Only seconds get a leading zero.
        int seconds = (int) ((miliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Prepending 0 to seconds if they are is less than 10
        if (hours > 0) {
            finalTimer = hours + ":";
        }
        String secondsString;

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimer = finalTimer + minutes + ":" + secondsString;

        // Return timer string
        return finalTimer;
    }

    /**
     * Example: 90,500 ms of 181,000 ms gives 90 / 181 × 100 = 49.7, returned as 49. A total under
     * 1,000 ms makes totalSeconds 0, so the division yields NaN or Infinity.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // percentace z celych sekund
        Double d = ((double) currentSeconds / totalSeconds) * 100;

        // vrati percentace ako int, desatinna cast sa odreze
        return d.intValue();
    }

    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        // Example: progress 50 with a total of 181,000 ms gives 0.5 × 181 = 90.5, cut to 90, so
        // the result is 90,000 ms.
        currentDuration = (int) ((((double) progress) / 100) * (totalDuration / 1000));
        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * A single retriever is reused by every getArt call on this instance.
     */
    private MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    //reads the embedded picture of a song file, falls back to a default image
    public Bitmap getArt(String uri) {
        Bitmap songImage = null;
        try {
            metadataRetriever.setDataSource(uri);
            byte[] art = metadataRetriever.getEmbeddedPicture();
            // When the file has no picture, art is null and art.length throws; the catch below
            // then leaves songImage null, so the default image is used.
            songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (songImage == null) {
            songImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.unknown_artist);
        }
        return songImage;
    }

}
