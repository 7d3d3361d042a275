/*
 * Runs once per launch: the media-store read decides between handing the whole list to
 * PlaySongActivity by intent and showing a long toast.
 */
package hdvideo.extravideo.hdplayer.videoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.mediastore.MediaStoreAudio;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

import java.util.ArrayList;

/**
 * The launcher: opens the player on the device's songs from the first one, or says there are none.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Song> songs = MediaStoreAudio.loadSongsFromCard(this);
        if (songs.isEmpty()) {
            Toast.makeText(this, R.string.no_songs, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, PlaySongActivity.class);
            // Songs go as Parcelables under the songs_list string resource, so whoever reads the
            // intent must use that same resource as the key.
            intent.putParcelableArrayListExtra(getString(R.string.songs_list), songs);
            intent.putExtra(getString(R.string.current_song_index), 0);
            startActivity(intent);
        }
        // finish() runs in both branches, so this activity, which never sets a layout, is not left
        // on the back stack.
        finish();
    }
}
