/*
 * Feeds hand-made cursors to the media-store readers through Host and checks which rows become
 * songs or videos and which columns fill which fields.
 */
package hdvideo.extravideo.hdplayer.videoplayer.mediastore;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import hdvideo.extravideo.hdplayer.videoplayer.Host;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;
import hdvideo.extravideo.hdplayer.videoplayer.video.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreTest {

    @Test
    public void audioLeavesOutRingtonesAndNotifications() {
        Host host = new Host();
        // Columns follow MediaStoreAudio's projection order, so each row's values line up with
        // AUDIO_COLUMNS.
        MatrixCursor cursor = new MatrixCursor(Host.AUDIO_COLUMNS);
        cursor.addRow(new Object[]{"7", "Song", "Singer", "/m/song.mp3", "song.mp3", "Record", "0", "0"});
        // A ringtone flag of "1" is expected to drop this row, and the next row drops on its
        // notification flag.
        cursor.addRow(new Object[]{"8", "Ring", "Phone", "/m/ring.ogg", "ring.ogg", "Tones", "0", "1"});
        cursor.addRow(new Object[]{"9", "Ding", "Phone", "/m/ding.ogg", "ding.ogg", "Tones", "1", "0"});
        host.putMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor);

        ArrayList<Song> songs = MediaStoreAudio.loadSongsFromCard(host.app);
        // Only row 7, with both flags "0", survives; its path comes from _data, not _display_name.
        assertEquals(1, songs.size());
        Song song = songs.get(0);
        assertEquals("7", song.getId());
        assertEquals("Song", song.getName());
        assertEquals("Singer", song.getArtist());
        assertEquals("/m/song.mp3", song.getFilePath());
        assertEquals("Record", song.getAlbum());
    }

    @Test
    public void videoGivesEachTitleAndPath() {
        Host host = new Host();
        // The video cursor needs only id, title and data columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data"});
        cursor.addRow(new Object[]{"1", "Trip", "/v/trip.mp4"});
        cursor.addRow(new Object[]{"2", "Party", "/v/party.mp4"});
        host.putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor);

        ArrayList<Video> videos = MediaStoreVideo.loadVideosFromCard(host.app);
        assertEquals(2, videos.size());
        // The second row stays second, so cursor order is kept.
        assertEquals("Party", videos.get(1).getTitle());
        assertEquals("/v/party.mp4", videos.get(1).getPath());
    }
}
