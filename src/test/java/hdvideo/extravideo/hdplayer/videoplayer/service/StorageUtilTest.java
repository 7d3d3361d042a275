/*
 * Checks under Robolectric, with the test application as context, that StorageUtil starts with no
 * saved queue, gives back a stored song list, index and position, and returns to the empty state
 * after clearCachedAudioPlaylist.
 */
package hdvideo.extravideo.hdplayer.videoplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    @Test
    public void storesLoadsAndClearsTheQueue() {
        StorageUtil storage = new StorageUtil(RuntimeEnvironment.getApplication());
        // With nothing saved, the songs read as null and both index and position as -1, the same
        // markers expected again after clearing.
        assertNull(storage.loadAudioSongs());
        assertEquals(-1, storage.loadAudioIndex());
        assertEquals(-1, storage.loadAudioPosition());

        ArrayList<Song> songs = new ArrayList<>(Arrays.asList(
                new Song("1", "Alpha", "/m/a.mp3", "Ann", "A1", "", "0", "0"),
                new Song("2", "Beta", "/m/b.mp3", "Bob", "B1", "", "0", "0")));
        storage.storeAudio(songs);
        storage.storeAudioIndex(1);
        storage.storeAudioPosition(4200);
        // Both lists are compared through their Gson JSON, so the check needs every serialised
        // Song field to survive the round trip, not Song.equals.
        assertEquals(new Gson().toJson(songs), new Gson().toJson(storage.loadAudioSongs()));
        assertEquals(1, storage.loadAudioIndex());
        assertEquals(4200, storage.loadAudioPosition());

        storage.clearCachedAudioPlaylist();
        assertNull(storage.loadAudioSongs());
        assertEquals(-1, storage.loadAudioIndex());
        assertEquals(-1, storage.loadAudioPosition());
    }
}
