package hdvideo.extravideo.hdplayer.videoplayer.utils;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import com.google.gson.Gson;

import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

/**
 * Keeps the song that the player screen opened with in the app's default preferences.
 */
public class StorageUtils {

    private Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    public void storeCurrentlyPlayedSong(Song song) {
        // The song is stored as Gson JSON under the current_song key. apply updates the
        // preferences in memory at once and writes to disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.current_song), new Gson().toJson(song))
                .apply();
    }
}
