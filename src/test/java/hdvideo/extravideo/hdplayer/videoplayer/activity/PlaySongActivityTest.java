/*
 * Drives a real player screen against the service held by Host with three songs, and checks
 * titles, times, seek-bar progress, button drawables, toasts and the favourites table after each
 * user action. Every action is followed by host.run so started-service intents reach the service
 * and its broadcasts reach the screen before anything is asserted.
 */
package hdvideo.extravideo.hdplayer.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import hdvideo.extravideo.hdplayer.videoplayer.Host;
import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.mediastore.MediaStoreAudio;
import hdvideo.extravideo.hdplayer.videoplayer.playlist.PlaylistDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaySongActivityTest {
    private Host host;
    private ActivityController<PlaySongActivity> screen;

    @Before
    public void setUp() {
        host = new Host();
        host.putSongs(new String[]{"Alpha", "Ann", "A1"}, new String[]{"Beta", "Bob", "B1"},
                new String[]{"Gamma", "Gil", "G1"});
        open();
    }

    @After
    public void tearDown() {
        // Each test ends the screen's lifecycle; a test that reopens the screen leaves the newer
        // controller here.
        screen.pause().stop().destroy();
    }

    private void open() {
        // Built as MainActivity builds it, from the same media-store read, starting at index 0
        // (Alpha).
        Intent intent = new Intent(host.app, PlaySongActivity.class)
                .putParcelableArrayListExtra(host.app.getString(R.string.songs_list), MediaStoreAudio.loadSongsFromCard(host.app))
                .putExtra(host.app.getString(R.string.current_song_index), 0);
        screen = Robolectric.buildActivity(PlaySongActivity.class, intent).setup();
        // run(0) idles no time but still delivers any service the screen started during setup.
        host.run(0);
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Compares drawables by the resource id they were created from.
        return shadowOf(((ImageView) screen.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        screen.get().findViewById(id).performClick();
        host.run(0);
    }

    private MediaPlayer player() {
        return host.service.get().getMediaPlayer();
    }

    @Test
    public void openingPlaysTheChosenSongAndTheProgressAdvances() {
        assertEquals("Alpha", text(R.id.tv_song_title));
        assertEquals("Ann", text(R.id.tv_song_album_name));
        // 5 s of a 20 s song: 5 000 / 20 000 gives the asserted 25 % progress, 0:05 elapsed and
        // 0:20 total.
        host.run(5_000);
        assertTrue(player().isPlaying());
        assertEquals("0:20", text(R.id.tv_song_end_time));
        assertEquals("0:05", text(R.id.tv_song_start_time));
        assertEquals(25, ((SeekBar) screen.get().findViewById(R.id.seekBar_song_progress)).getProgress());
    }

    @Test
    public void playPauseNextPreviousRepeatAndShuffle() {
        click(R.id.buttonPlay);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_button_defaultcyan, image(R.id.buttonPlay));
        click(R.id.buttonPlay);
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.pause_button_defaultcyan, image(R.id.buttonPlay));

        click(R.id.buttonForward);
        assertEquals("Beta", text(R.id.tv_song_title));
        // From Beta (1) back to Alpha (0), then (0 + 3 - 1) % 3 = 2 gives Gamma; forward from
        // Gamma wraps (2 + 1) % 3 = 0 to Alpha.
        click(R.id.buttonBackwards);
        click(R.id.buttonBackwards);
        assertEquals("Gamma", text(R.id.tv_song_title));
        click(R.id.buttonForward);
        assertEquals("Alpha", text(R.id.tv_song_title));

        click(R.id.button_repeat);
        assertEquals("Repeat on", ShadowToast.getTextOfLatestToast());
        click(R.id.button_repeat);
        assertEquals("Repeat off", ShadowToast.getTextOfLatestToast());
        click(R.id.button_shuffle);
        assertEquals("Shuffle on", ShadowToast.getTextOfLatestToast());
        click(R.id.button_shuffle);
        assertEquals("Shuffle off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekingAndTheSongsEnd() {
        SeekBar seekBar = screen.get().findViewById(R.id.seekBar_song_progress);
        // Half of the bar is 10 000 of the song's 20 000 ms; the assertion allows 100 ms either
        // way.
        seekBar.setProgress(50);
        screen.get().onStopTrackingTouch(seekBar);
        host.run(0);
        assertEquals(10_000, player().getCurrentPosition(), 100);

        // 10 500 ms more passes the song's end at 20 000 ms, so completion advances to Beta and
        // the screen's continue starts it.
        host.run(Host.SONG_MS / 2 + 500);
        assertEquals("Beta", text(R.id.tv_song_title));
        assertTrue(player().isPlaying());

        click(R.id.button_repeat);
        // With repeat on, a full song plus 500 ms ends Beta once and the same index is played
        // again.
        host.run(Host.SONG_MS + 500);
        assertEquals("Beta", text(R.id.tv_song_title));
        assertTrue(player().isPlaying());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheSong() {
        assertEquals(R.drawable.favorite_button_unselected_defaultcyan, image(R.id.floatingActionButton));
        click(R.id.floatingActionButton);
        assertEquals(R.drawable.favorite_button_selected_defaultcyan, image(R.id.floatingActionButton));
        assertEquals(1, favourites());

        // Closing and reopening shows the favourite is read back from the table, not kept in the
        // screen.
        screen.pause().stop().destroy();
        open();
        assertEquals(R.drawable.favorite_button_selected_defaultcyan, image(R.id.floatingActionButton));

        click(R.id.floatingActionButton);
        assertEquals(R.drawable.favorite_button_unselected_defaultcyan, image(R.id.floatingActionButton));
        assertEquals(0, favourites());
    }

    private int favourites() {
        // Counts every row of the favourites table through its content provider.
        try (Cursor cursor = host.app.getContentResolver().query(PlaylistDatabase.PlaylistEntry.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void backStopsPlayback() {
        screen.get().onBackPressed();
        host.run(0);
        assertFalse(player().isPlaying());
        // Checks that the service stopped itself, not merely paused the player.
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
    }
}
