/*
 * Plays a queue of songs from StorageUtil on one MediaPlayer, steered by started-service intents
 * whose action picks a step. An action-less start loads the queue and index and plays; the other
 * actions play, pause, seek, move or toggle repeat and shuffle, and each but back-press echoes a
 * broadcast, limited to this app, to the screen. A new song chosen elsewhere arrives as a local
 * broadcast once the screen has stored its index.
 */
package hdvideo.extravideo.hdplayer.videoplayer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.activity.PlaySongActivity;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Plays the queue that the player screen stored in StorageUtil, answers the screen's control
 * actions and reports each change back as a broadcast that MediaServiceReceiver turns into an event.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener {

    public static final String ACTION_PLAY = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_PLAY";
    public static final String ACTION_PAUSE = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_PAUSE";
    public static final String ACTION_SEEKTO = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_SEEKTO";
    public static final String ACTION_NEXT = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_PREVIOUS";
    public static final String ACTION_REPEAT = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_REPEAT";
    public static final String ACTION_SHUFFLE = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_SHUFFLE";
    public static final String ACTION_BACKPRESSED = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_BACKPRESSED";
    public static final String ACTION_CONTINUE = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_CONTINUE";
    public static final String ACTION_NEXT_TITLE_ALBUM = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_NEXT_TITLE_ALBUM";
    public static final String ACTION_PREVIOUS_TITLE_ALBUM = "hdvideo.extravideo.hdplayer.videoplayer.ACTION_PREVIOUS_TITLE_ALBUM";

    /**
     * Bound clients get this service itself through LocalBinder, which is how the MediaPlayer can
     * be reached from outside.
     */
    private final IBinder iBinder = new LocalBinder();
    private final Random random = new Random();
    private MediaPlayer mediaPlayer;
    private StorageUtil storageUtil;
    /**
     * Filled only by an action-less start, so every other action and the new-audio broadcast
     * expect that start to have come first.
     */
    private ArrayList<Song> audioList;
    /**
     * Position in audioList of the song the player holds, from 0 to size - 1.
     */
    private int audioIndex;
    private boolean isRepeating;
    private boolean isShuffling;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * The screen stores the index to play, then sends PlaySongActivity.Broadcast_PLAY_NEW_AUDIO.
     */
    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            audioIndex = storageUtil.loadAudioIndex();
            playSong();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        storageUtil = new StorageUtil(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Not exported, so only broadcasts from inside this app can switch the song.
        registerReceiver(playNewAudio, new IntentFilter(PlaySongActivity.Broadcast_PLAY_NEW_AUDIO),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action counts as a fresh start from the stored queue.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            audioList = storageUtil.loadAudioSongs();
            audioIndex = storageUtil.loadAudioIndex();
            playSong();
        } else if (action.equals(ACTION_PLAY)) {
            // Resumes from the position saved by the last ACTION_PAUSE rather than trusting the
            // player's own position.
            mediaPlayer.seekTo(storageUtil.loadAudioPosition());
            mediaPlayer.start();
            sendToScreen(new Intent(ACTION_PLAY));
        } else if (action.equals(ACTION_PAUSE)) {
            mediaPlayer.pause();
            storageUtil.storeAudioPosition(mediaPlayer.getCurrentPosition());
            sendToScreen(new Intent(ACTION_PAUSE));
        } else if (action.equals(ACTION_SEEKTO)) {
            // A missing position extra seeks to 0, the start of the song.
            mediaPlayer.seekTo(intent.getIntExtra(getString(R.string.current_song_position), 0));
            sendToScreen(new Intent(ACTION_SEEKTO));
        } else if (action.equals(ACTION_NEXT)) {
            playIndex(nextIndex());
            sendToScreen(new Intent(ACTION_NEXT_TITLE_ALBUM));
        } else if (action.equals(ACTION_PREVIOUS)) {
            // Adding the size keeps the left side non-negative before the modulo: index 0 of 3
            // songs gives (0 + 3 - 1) % 3 = 2, the last song. Shuffle is not used here.
            playIndex((audioIndex + audioList.size() - 1) % audioList.size());
            sendToScreen(new Intent(ACTION_PREVIOUS_TITLE_ALBUM));
        } else if (action.equals(ACTION_REPEAT)) {
            isRepeating = !isRepeating;
            sendToScreen(new Intent(ACTION_REPEAT).putExtra(getString(R.string.is_repeating), isRepeating));
        } else if (action.equals(ACTION_SHUFFLE)) {
            isShuffling = !isShuffling;
            sendToScreen(new Intent(ACTION_SHUFFLE).putExtra(getString(R.string.is_shuffling), isShuffling));
        } else if (action.equals(ACTION_BACKPRESSED)) {
            mediaPlayer.stop();
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * The next index is only stored and announced: the screen answers ACTION_CONTINUE through
     * playAudio, whose broadcast plays it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With repeat on the index stays, so the same song comes back.
        if (!isRepeating) {
            audioIndex = nextIndex();
        }
        storageUtil.storeAudioIndex(audioIndex);
        sendToScreen(new Intent(ACTION_CONTINUE));
    }

    private int nextIndex() {
        // Shuffle may pick the current index again; otherwise the index wraps, so index 2 of 3
        // songs gives 0.
        return isShuffling ? random.nextInt(audioList.size()) : (audioIndex + 1) % audioList.size();
    }

    private void playIndex(int index) {
        audioIndex = index;
        storageUtil.storeAudioIndex(index);
        playSong();
    }

    private void playSong() {
        // reset returns the reused player to its idle state, which setDataSource requires
        // whichever state the last song left it in.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(audioList.get(audioIndex).getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendToScreen(Intent intent) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        unregisterReceiver(playNewAudio);
    }
}
