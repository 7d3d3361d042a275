/*
 * Keeps a song list, the index of the current song and a saved playback position in one private
 * SharedPreferences file, so they outlast the process. Each store method has a matching load
 * method that uses the same key, read from a string resource. The list is written as Gson JSON and
 * read back through a TypeToken. Every method reopens the file and reassigns the field, so the
 * methods can be called in any order. Writes go through apply(), which saves asynchronously.
 */
package hdvideo.extravideo.hdplayer.videoplayer.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StorageUtil {

    private SharedPreferences sharedPreferences;
    private Context context;
    private final String STORAGE = "hdvideo.extravideo.hdplayer.videoplayer.STORAGE";

    public StorageUtil(Context context) {
        this.context = context;
    }

    public void storeAudio(ArrayList<Song> arrayList) {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(arrayList);
        editor.putString(context.getString(R.string.audio_arraylist), json);
        editor.apply();
    }

    public ArrayList<Song> loadAudioSongs() {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(context.getString(R.string.audio_arraylist), null);
        // The TypeToken keeps the generic element type; with a plain ArrayList class Gson would
        // build map objects instead of Song instances.
        Type type = new TypeToken<ArrayList<Song>>() {}.getType();
        // When no list has been stored, json is null and Gson returns null, so callers must handle
        // a null list.
        return gson.fromJson(json, type);
    }

    public void storeAudioIndex(int index) {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getString(R.string.audio_index), index);
        editor.apply();
    }

    public int loadAudioIndex() {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(context.getString(R.string.audio_index), -1);//return -1 if no data found
    }

    public void storeAudioPosition(int pauseCurrentPosition) {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getString(R.string.audio_position), pauseCurrentPosition);
        editor.apply();
    }

    public int loadAudioPosition() {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        // As with the index, -1 means no position has been saved.
        return sharedPreferences.getInt(context.getString(R.string.audio_position), -1);
    }

    public void clearCachedAudioPlaylist() {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() removes every key in this file, so the saved index and position are dropped
        // along with the list.
        editor.clear();
        editor.apply();
    }

}
