/*
 * Checks both branches of MainActivity: with two songs it starts the player screen with the full
 * list and index 0, and with none it starts nothing and shows the no-songs toast.
 */
package hdvideo.extravideo.hdplayer.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import hdvideo.extravideo.hdplayer.videoplayer.Host;
import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensThePlayerOnTheDevicesSongs() {
        Host host = new Host();
        host.putSongs(new String[]{"Alpha", "Ann", "A1"}, new String[]{"Beta", "Bob", "B1"});
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaySongActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<Song> songs = started.getParcelableArrayListExtra(host.app.getString(R.string.songs_list));
        assertEquals(2, songs.size());
        // Checking the second name shows the media store's row order is kept.
        assertEquals("Beta", songs.get(1).getName());
        // The -1 default makes a missing extra fail rather than pass as 0.
        assertEquals(0, started.getIntExtra(host.app.getString(R.string.current_song_index), -1));
        // finish() runs even when the player is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoSongsStartsNothing() {
        // No Host is built, so no songs are put into the media store.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No songs on this device", ShadowToast.getTextOfLatestToast());
    }
}
