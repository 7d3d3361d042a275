/*
 * Turns a system property into media-store rows, follows MainActivity's started intent into a real
 * player screen, lets three seconds of playback pass and prints what the views hold; with no songs
 * it prints the toast text instead.
 */
package hdvideo.extravideo.hdplayer.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import hdvideo.extravideo.hdplayer.videoplayer.activity.MainActivity;
import hdvideo.extravideo.hdplayer.videoplayer.activity.PlaySongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, as the launcher would, and prints what the player
 * screen shows. Songs come from -Dsongs="Title|Artist|Album;..." (two by default, none for "").
 * Run by the README's start command only: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host host = new Host();
        List<String[]> songs = new ArrayList<>();
        // Entries are split on ';' and an empty entry is skipped, so -Dsongs="" yields no songs
        // and MainActivity's toast path.
        for (String song : System.getProperty("songs", "Title|Artist|Album;Title 2|Artist 2|Album 2").split(";")) {
            if (!song.isEmpty()) {
                // Appending two bars and a limit of -1 keep trailing empty fields, so "Solo"
                // becomes {"Solo", "", ""} and always has the three fields putSongs reads; fields
                // past the third are ignored.
                songs.add((song + "||").split("\\|", -1));
            }
        }
        host.putSongs(songs.toArray(new String[0][]));

        Activity main = Robolectric.setupActivity(MainActivity.class);
        Intent player = shadowOf(main).getNextStartedActivity();
        // No started activity means MainActivity took the empty branch.
        if (player == null) {
            System.out.println("message: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        PlaySongActivity screen = Robolectric.buildActivity(PlaySongActivity.class, player).setup().get();
        host.run(3_000);

        // The favourite button's resource name tells selected from unselected, since the shadow
        // records which drawable id it was created from.
        int favourite = shadowOf(((ImageView) screen.findViewById(R.id.floatingActionButton)).getDrawable()).getCreatedFromResId();
        System.out.println("title: " + ((TextView) screen.findViewById(R.id.tv_song_title)).getText());
        System.out.println("artist: " + ((TextView) screen.findViewById(R.id.tv_song_album_name)).getText());
        System.out.println("time: " + ((TextView) screen.findViewById(R.id.tv_song_start_time)).getText()
                + " of " + ((TextView) screen.findViewById(R.id.tv_song_end_time)).getText());
        System.out.println("seek bar: " + ((SeekBar) screen.findViewById(R.id.seekBar_song_progress)).getProgress() + "%");
        System.out.println("favourite: " + screen.getResources().getResourceEntryName(favourite).startsWith("favorite_button_selected"));
    }
}
