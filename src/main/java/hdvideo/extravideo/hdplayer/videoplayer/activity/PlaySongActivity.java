/*
 * Runs a song playback screen. It stores the song list and chosen index through StorageUtil, then
 * starts and binds MediaPlayerService, and sends each play, pause, next, previous, repeat, shuffle
 * and seek press to the service as a started-service intent carrying an action. The service
 * reports back over EventBus, and onMessageEvent re-reads the stored index to refresh the title,
 * artist, art and play icon. A Handler loop copies the player's position and duration into the
 * seek bar and time labels every 100 ms. On each song change a loader re-queries the favourites
 * table so updateFavoriteButton can mark the floating button, and that button inserts or deletes
 * the current song.
 */
package hdvideo.extravideo.hdplayer.videoplayer.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.interfacy.getFavoriteSongsFinishedInterface;
import hdvideo.extravideo.hdplayer.videoplayer.playlist.PlaylistDatabase;
import hdvideo.extravideo.hdplayer.videoplayer.receiver.MessageEvent;
import hdvideo.extravideo.hdplayer.videoplayer.service.MediaPlayerService;
import hdvideo.extravideo.hdplayer.videoplayer.service.StorageUtil;
import hdvideo.extravideo.hdplayer.videoplayer.song.Song;
import hdvideo.extravideo.hdplayer.videoplayer.song.SongHelper;
import hdvideo.extravideo.hdplayer.videoplayer.utils.StorageUtils;
import hdvideo.extravideo.hdplayer.videoplayer.utils.ThemeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaySongActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener, getFavoriteSongsFinishedInterface {
    /**
     * Set only in onServiceConnected and null before that, so every button handler checks it
     * together with serviceBound.
     */
    private MediaPlayerService mediaPlayerService;
    /**
     * Decides whether playAudio starts and binds the service or only broadcasts, and whether
     * onDestroy unbinds; it is saved and restored across recreation.
     */
    private boolean serviceBound = false;

    @Override
    public void onFavoriteSongsLoaded() {
        // The activity's own listener, called by the loader callbacks once favoriteSongsData holds
        // the new cursor, so updateFavoriteButton always reads the freshest rows.
        updateFavoriteButton();
    }

    /**
     * Loader callbacks that query the favourites table and then call onFavoriteSongsLoaded() on the
     * listener set through setFavoriteSongsFinishedListener. That listener must be set before the
     * loader starts, or deliverResult and onLoadFinished will dereference null.
     */
    private class GetFavouriteSongsCallbackQuery implements LoaderManager.LoaderCallbacks<Cursor>, getFavoriteSongsFinishedInterface {
        /**
         * Cached cursor that lets onStartLoading redeliver without a new query; getFavouriteSongs
         * creates a fresh callback object each time, so this cache starts null on every request.
         */
        Cursor mPlaylistSongsData = null;
        getFavoriteSongsFinishedInterface favoriteSongsFinishedListener;

        public void setFavoriteSongsFinishedListener(getFavoriteSongsFinishedInterface favoriteSongsFinishedListener) {
            this.favoriteSongsFinishedListener = favoriteSongsFinishedListener;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
            return new AsyncTaskLoader<Cursor>(getApplicationContext()) {
                @Override
                protected void onStartLoading() {
                    // A cached cursor is handed back at once; otherwise forceLoad runs
                    // loadInBackground off the main thread.
                    if (mPlaylistSongsData != null) {
                        deliverResult(mPlaylistSongsData);
                    } else {
                        forceLoad();
                    }
                }


                @Override
                public Cursor loadInBackground() {
                    Cursor cursor = null;
                    try {
                        // Reads every column and row of the favourites table, sorted by song name;
                        // on any exception the trace is printed and null is returned.
                        cursor = getContentResolver().query(PlaylistDatabase.PlaylistEntry.CONTENT_URI, null, null, null, PlaylistDatabase.PlaylistEntry.COLUMN_SONG_NAME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return cursor;
                }


                @Override
                public void deliverResult(Cursor data) {
                    // The previous cursor is closed before it is replaced, except when the same
                    // cursor is being redelivered, which would otherwise close the data about to
                    // be read.
                    if (favoriteSongsData != null && favoriteSongsData != data) {
                        favoriteSongsData.close();
                    }
                    mPlaylistSongsData = data;
                    favoriteSongsData = data;
                    // This override does not call super.deliverResult, so this direct call is what
                    // makes the activity refresh the favourite button.
                    favoriteSongsFinishedListener.onFavoriteSongsLoaded();
                }
            };
        }


        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Stores the cursor in both the loader's cache and the activity's shared field before
            // notifying the activity.
            mPlaylistSongsData = data;
            favoriteSongsData = data;

            favoriteSongsFinishedListener.onFavoriteSongsLoaded();
        }


        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        @Override
        public void onFavoriteSongsLoaded() {
            Toast.makeText(getApplicationContext(), "Bla bla", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One id serves both initLoader and restartLoader, so the activity keeps a single favourites
     * loader.
     */
    private int SONGS_FAVORITES_GET_LOADER = 25;
    /**
     * Written by the loader callbacks and read by updateFavoriteButton; an old cursor is closed in
     * deliverResult when a new one replaces it.
     */
    private Cursor favoriteSongsData;
    /**
     * Action of the broadcast playAudio sends once the service is bound, after it has stored the
     * new index.
     */
    public static final String Broadcast_PLAY_NEW_AUDIO = "hdvideo.extravideo.hdplayer.videoplayer.activity.PlaySongActivity";
    private TextView songTitleTextView;
    private TextView songAlbumNameTextView;
    private SongHelper songHelper;
    private String actualSongTitle;
    private String actualSongAlbumName;
    /**
     * The list currentSongIndex points into; it comes from the intent or StorageUtil and is handed
     * to the service by playAudio.
     */
    private ArrayList<Song> properSongsList;
    private ImageView songArt;
    private TextView songEndTimeTextView;
    private TextView songStartTimeTextView;
    private SeekBar songProgressBar;
    /**
     * Created during construction on the main thread, so mUpdateTimeTask runs there and may touch
     * views.
     */
    private Handler myHandler = new Handler();
    /**
     * Starts at 0, is overwritten from the intent, and is then re-read from
     * StorageUtil.loadAudioIndex whenever the service changes track.
     */
    private int currentSongIndex = 0;
    private ImageButton buttonPlay;
    private ImageButton buttonForward;
    private ImageButton buttonBackwards;
    private ImageButton buttonRepeat;
    private ImageButton buttonShuffle;
    /**
     * Passed to every ThemeUtils image setter so icons match the chosen theme.
     */
    private String currentTheme;
    private ThemeUtils themeUtils;
    /**
     * True when the current song is in the favourites table; song changes reset it to false before
     * the favourites are reloaded.
     */
    private boolean wasAddedToPlaylist;
    private FloatingActionButton floatingActionButton;
    private StorageUtil storageUtil;
    /**
     * Null until the first onResume creates and loads it.
     */
    InterstitialAd mInterstitialAd = null;



    /**
     * Reposts itself every 100 ms whether or not the player exists, so the loop only ends when
     * removeCallbacks is called. The bar value comes from SongHelper.getProgressPercentage, and
     * onStopTrackingTouch maps it back with progressToTimer.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            // Skips the update while the service is not yet connected or has no player, but still
            // reposts below.
            if (mediaPlayerService != null && mediaPlayerService.getMediaPlayer() != null) {
                long totalSongDuration = mediaPlayerService.getMediaPlayer().getDuration();
                long currentSongPosition = mediaPlayerService.getMediaPlayer().getCurrentPosition();

                songEndTimeTextView.setText(songHelper.convertMiliSecondsToTimer(totalSongDuration));
                songStartTimeTextView.setText(songHelper.convertMiliSecondsToTimer(currentSongPosition));

                int currentProgress = songHelper.getProgressPercentage(currentSongPosition, totalSongDuration);

                songProgressBar.setProgress(currentProgress);

            }
            myHandler.postDelayed(this, 100);
        }
    };

    /**
     * The cast to LocalBinder requires the service to run in this process and return that binder
     * from onBind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mediaPlayerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the flag; the stale mediaPlayerService reference stays in place.
            serviceBound = false;
        }
    };

    /**
     * Builds a new InterstitialAd each time, because a shown interstitial has to be loaded again;
     * it is called from onResume and from onAdClosed.
     */
    private void loadInterstitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils = new ThemeUtils(this);

        storageUtil = new StorageUtil(this);

        // themeUtils must already exist, since this reads currentTheme through it, and
        // currentTheme must be set before any button icon is chosen.
        setupSharedPreferences();

        setContentView(R.layout.activity_play_song);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar above makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        Intent intent = getIntent();

        // Without the extra the index keeps its default of 0.
        if (intent.hasExtra(getString(R.string.current_song_index))) {
            currentSongIndex = getIntent().getIntExtra(getString(R.string.current_song_index), 0);
        }

        songTitleTextView = findViewById(R.id.tv_song_title);

        songAlbumNameTextView = findViewById(R.id.tv_song_album_name);

        songArt = findViewById(R.id.iv_songart);

        songHelper = new SongHelper(this);

        songStartTimeTextView = findViewById(R.id.tv_song_start_time);

        songEndTimeTextView = findViewById(R.id.tv_song_end_time);

        songProgressBar = findViewById(R.id.seekBar_song_progress);
        songProgressBar.setOnSeekBarChangeListener(this);

        // A list passed in the intent wins; otherwise the list StorageUtil last stored is used.
        if (intent.hasExtra(getString(R.string.songs_list))) {
            properSongsList = getIntent().getParcelableArrayListExtra(getString(R.string.songs_list));
        } else {
            StorageUtil storageUtil = new StorageUtil(this);
            properSongsList = storageUtil.loadAudioSongs();
        }

        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // wasAddedToPlaylist toggles between inserting and deleting the current song.
                // getFavouriteSongs then re-reads the table so updateFavoriteButton can re-sync the
                // button.
                if (!wasAddedToPlaylist) {
                    themeUtils.setFavoriteButtonImageSelectedResource(currentTheme, floatingActionButton);
                    wasAddedToPlaylist = true;
                    Snackbar.make(view, getString(R.string.add_to_playlist), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    // The row is inserted before the re-query, so the reload sees it.
                    insertCurrentSongIntoFavoriteDatabase(properSongsList.get(currentSongIndex));
                    getFavouriteSongs();
                } else {
                    themeUtils.setFavoriteButtonImageUnSelectedResource(currentTheme, floatingActionButton);
                    wasAddedToPlaylist = false;
                    Snackbar.make(view, getString(R.string.delete_from_playlist), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    Uri uri = PlaylistDatabase.PlaylistEntry.CONTENT_URI;
                    // Appends the song id as the last path segment, so an id of 42 gives
                    // CONTENT_URI/42.
                    uri = uri.buildUpon().appendPath(properSongsList.get(currentSongIndex).getId()).build();

                    getContentResolver().delete(uri, null, null);

                    getFavouriteSongs();

                }

            }
        });

        buttonForward = findViewById(R.id.buttonForward);
        buttonBackwards = findViewById(R.id.buttonBackwards);
        buttonPlay = findViewById(R.id.buttonPlay);

        buttonRepeat = findViewById(R.id.button_repeat);
        buttonShuffle = findViewById(R.id.button_shuffle);

        buttonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until the service is bound; the command itself goes through
                // an action intent rather than a direct call on the service.
                if (serviceBound && mediaPlayerService != null) {
                    Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                    intent.setAction(MediaPlayerService.ACTION_NEXT);
                    startService(intent);
                }
            }
        });

        buttonBackwards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceBound && mediaPlayerService != null) {
                    Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                    intent.setAction(MediaPlayerService.ACTION_PREVIOUS);
                    startService(intent);
                }

            }
        });

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceBound && mediaPlayerService != null) {

                    // Swaps the icon at once from the player's current state; onMessageEvent sets
                    // it again when the service posts PLAY or PAUSE.
                    if (mediaPlayerService.getMediaPlayer().isPlaying()) {
                        themeUtils.setButtonPlayImageResource(currentTheme, buttonPlay);
                        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                        intent.setAction(MediaPlayerService.ACTION_PAUSE);
                        startService(intent);
                    } else {
                        themeUtils.setButtonPauseImageResource(currentTheme, buttonPlay);
                        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                        intent.setAction(MediaPlayerService.ACTION_PLAY);
                        startService(intent);
                    }

                }

            }
        });

        // The first favourites query runs here. Its result marks the button through
        // onFavoriteSongsLoaded and updateFavoriteButton.
        getFavouriteSongs();

        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceBound && mediaPlayerService != null) {
                    Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                    intent.setAction(MediaPlayerService.ACTION_REPEAT);
                    startService(intent);
                }
            }
        });


        buttonShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceBound && mediaPlayerService != null) {
                    Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                    intent.setAction(MediaPlayerService.ACTION_SHUFFLE);
                    startService(intent);
                }
            }
        });

        StorageUtils storageUtils = new StorageUtils(this);
        storageUtils.storeCurrentlyPlayedSong(properSongsList.get(currentSongIndex));

        // onRestoreInstanceState runs after onCreate, so serviceBound still holds its default
        // false here, even on recreation, and playAudio takes its start-and-bind branch.
        playAudio(currentSongIndex);

        // Playback was just requested, so the button shows the pause icon.
        themeUtils.setButtonPauseImageResource(currentTheme, buttonPlay);

        actualSongTitle = properSongsList.get(currentSongIndex).getName();
        songTitleTextView.setText(actualSongTitle);

        actualSongAlbumName = properSongsList.get(currentSongIndex).getArtist();
        songAlbumNameTextView.setText(actualSongAlbumName);

        // setSongArtBackground re-reads the index that playAudio just stored, so it matches
        // currentSongIndex.
        setSongArtBackground(songArt, (getResources().getConfiguration().orientation));

    }

    /**
     * The column names written here must match the names updateFavoriteButton reads back ("songId")
     * and the sort column used by the loader ("songname").
     */
    private void insertCurrentSongIntoFavoriteDatabase(Song receivedCurrentSong) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(PlaylistDatabase.PlaylistEntry.COLUMN_SONG_ID, receivedCurrentSong.getId());
        contentValues.put(PlaylistDatabase.PlaylistEntry.COLUMN_SONG_NAME, receivedCurrentSong.getName());
        contentValues.put(PlaylistDatabase.PlaylistEntry.COLUMN_SONG_PATH, receivedCurrentSong.getFilePath());
        contentValues.put(PlaylistDatabase.PlaylistEntry.COLUMN_SONG_ARTIST, receivedCurrentSong.getArtist());
        contentValues.put(PlaylistDatabase.PlaylistEntry.COLUMN_SONG_ALBUM, receivedCurrentSong.getAlbum());

        // The click handler calls this only while wasAddedToPlaylist is false, so a song already
        // marked is not inserted a second time from this screen.
        getContentResolver().insert(PlaylistDatabase.PlaylistEntry.CONTENT_URI, contentValues);

    }


    /**
     * EventBus's default thread mode delivers on the posting thread, and these handlers touch
     * views, so the service must post from the main thread.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {

        // This chain only updates the play icon and the seek state; the independent chain below
        // handles track changes and repeat or shuffle notices.
        if (event.message.equals(MediaPlayerService.ACTION_PLAY)) {
            themeUtils.setButtonPauseImageResource(currentTheme, buttonPlay);
            // Re-reads the index from storage so later favourite toggles act on the song the
            // service is now playing.
            currentSongIndex = storageUtil.loadAudioIndex();
        } else if (event.message.equals(MediaPlayerService.ACTION_PAUSE)) {
            themeUtils.setButtonPlayImageResource(currentTheme, buttonPlay);
        } else if (event.message.equals(MediaPlayerService.ACTION_SEEKTO)) {
            seekToPositionInsidePlayback();
        }

        if (event.message.equals(MediaPlayerService.ACTION_CONTINUE)) {
            continuePlayback();
        } else if (event.message.equals(MediaPlayerService.ACTION_NEXT_TITLE_ALBUM)) {
            updateNextTitleAlbum();
        } else if (event.message.equals(MediaPlayerService.ACTION_PREVIOUS_TITLE_ALBUM)) {
            updatePreviousTitleAlbum();
        } else if (event.message.equals(MediaPlayerService.ACTION_REPEAT)) {
            boolean isRepeating = event.getIsRepeating();
            repeatTrack(isRepeating);
        } else if (event.message.equals(MediaPlayerService.ACTION_SHUFFLE)) {
            boolean isShuffling = event.getIsShuffling();
            shuffleTrack(isShuffling);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The guard keeps repeated onStart calls from registering twice, which EventBus rejects;
        // unregistering happens only in onDestroy, so events still arrive while the screen is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    private void setupSharedPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Lets theme changes reach onSharedPreferenceChanged; the listener is removed in
        // onDestroy.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        currentTheme = themeUtils.loadThemeFromPreferences(sharedPreferences);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops the loop while the user drags, so it does not keep moving the thumb under their
        // finger.
        myHandler.removeCallbacks(mUpdateTimeTask);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The loop is not restarted here; it restarts when the service posts ACTION_SEEKTO and
        // seekToPositionInsidePlayback runs.
        myHandler.removeCallbacks(mUpdateTimeTask);

        // Reads the duration straight from the service, so this assumes the service is already
        // connected.
        int totalDuration = mediaPlayerService.getMediaPlayer().getDuration();

        int currentPosition = songHelper.progressToTimer(seekBar.getProgress(), totalDuration);

        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
        intent.setAction(MediaPlayerService.ACTION_SEEKTO);
        intent.putExtra(getString(R.string.current_song_position), currentPosition);
        startService(intent);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only the theme key matters; icons set before the change keep their old look until the
        // next setter call.
        if (key.equals(getString(R.string.pref_theme_key))) {
            currentTheme = themeUtils.loadThemeFromPreferences(sharedPreferences);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        boolean returnValue;

        switch (id) {

            case android.R.id.home:
                // Routing the home arrow through onBackPressed makes it also notify the service
                // and show the ad.
                onBackPressed();
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(menuItem);
                break;
        }

        return returnValue;
    }

    private void shuffleTrack(boolean isShuffling) {

        if (isShuffling) {
            // The Snackbar is anchored to the shuffle button, so it appears in that button's
            // layout.
            Snackbar.make(buttonShuffle, getString(R.string.shuffle_on), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            Snackbar.make(buttonShuffle, getString(R.string.shuffle_off), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    private void repeatTrack(boolean isRepeating) {

        if (isRepeating) {
            // The Snackbar is anchored to the repeat button, so it appears in that button's
            // layout.
            Snackbar.make(buttonRepeat, getString(R.string.repeat_on), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            Snackbar.make(buttonRepeat, getString(R.string.repeat_off), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }

    private void seekToPositionInsidePlayback() {

        wasAddedToPlaylist = false;

        // Removing before reposting leaves a single pending copy of the runnable; because it
        // reposts itself, extra copies would each keep looping.
        myHandler.removeCallbacks(mUpdateTimeTask);
        UpdateSongProgressBar();

        currentSongIndex = storageUtil.loadAudioIndex();

        actualSongTitle = properSongsList.get(currentSongIndex).getName();
        songTitleTextView.setText(actualSongTitle);

        actualSongAlbumName = properSongsList.get(currentSongIndex).getArtist();
        songAlbumNameTextView.setText(actualSongAlbumName);

        setSongArtBackground(songArt, (getResources().getConfiguration().orientation));

        getFavouriteSongs();

    }

    /**
     * Unlike the next and previous handlers this also calls playAudio, which once bound stores the
     * index and broadcasts Broadcast_PLAY_NEW_AUDIO.
     */
    private void continuePlayback() {

        wasAddedToPlaylist = false;

        currentSongIndex = storageUtil.loadAudioIndex();

        actualSongTitle = properSongsList.get(currentSongIndex).getName();
        songTitleTextView.setText(actualSongTitle);

        actualSongAlbumName = properSongsList.get(currentSongIndex).getArtist();
        songAlbumNameTextView.setText(actualSongAlbumName);

        setSongArtBackground(songArt, (getResources().getConfiguration().orientation));

        playAudio(currentSongIndex);

        getFavouriteSongs();

    }


    /**
     * Refreshes the screen after the service has moved on; the new index is read from storage, not
     * incremented here.
     */
    private void updateNextTitleAlbum() {

        wasAddedToPlaylist = false;

        currentSongIndex = storageUtil.loadAudioIndex();

        actualSongTitle = properSongsList.get(currentSongIndex).getName();
        songTitleTextView.setText(actualSongTitle);

        actualSongAlbumName = properSongsList.get(currentSongIndex).getArtist();
        songAlbumNameTextView.setText(actualSongAlbumName);

        setSongArtBackground(songArt, (getResources().getConfiguration().orientation));

        themeUtils.setButtonPauseImageResource(currentTheme, buttonPlay);

        getFavouriteSongs();

    }

    /**
     * Same refresh as updateNextTitleAlbum, kept separate for the previous-track message.
     */
    private void updatePreviousTitleAlbum() {

        wasAddedToPlaylist = false;

        currentSongIndex = storageUtil.loadAudioIndex();

        actualSongTitle = properSongsList.get(currentSongIndex).getName();
        songTitleTextView.setText(actualSongTitle);

        actualSongAlbumName = properSongsList.get(currentSongIndex).getArtist();
        songAlbumNameTextView.setText(actualSongAlbumName);

        setSongArtBackground(songArt, (getResources().getConfiguration().orientation));

        themeUtils.setButtonPauseImageResource(currentTheme, buttonPlay);

        getFavouriteSongs();

    }

    private void UpdateSongProgressBar() {
        // Callers must make sure no copy is already pending, or two loops will run; playAudio
        // calls this only in its unbound branch.
        myHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private void playAudio(int audioIndex) {

        if (!serviceBound) {
            StorageUtil storageUtil = new StorageUtil(getApplicationContext());
            // The list is stored only here; the bound branch relies on the service already holding
            // it.
            storageUtil.storeAudio(properSongsList);
            storageUtil.storeAudioIndex(audioIndex);

            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            // Starting as well as binding means unbinding alone will not stop the service;
            // onDestroy calls stopSelf for that.
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            UpdateSongProgressBar();

        } else {
            StorageUtil storageUtil = new StorageUtil(getApplicationContext());
            storageUtil.storeAudioIndex(audioIndex);

            Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
            sendBroadcast(broadcastIntent);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored in onRestoreInstanceState, which runs after onCreate, so only code after
        // onCreate sees the restored value.
        outState.putBoolean(getString(R.string.service_state), serviceBound);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        serviceBound = savedInstanceState.getBoolean(getString(R.string.service_state));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The ad object is created once here; later reloads come from onAdClosed.
        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the loop so the runnable stops touching this activity's views.
        myHandler.removeCallbacks(mUpdateTimeTask);

        if (serviceBound) {
            unbindService(serviceConnection);

            // Uses the reference kept from onServiceConnected to stop the started service after
            // unbinding.
            mediaPlayerService.stopSelf();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }


    private void setSongArtBackground(ImageView songArt, int orientation) {
        StorageUtil storageUtil = new StorageUtil(getApplicationContext());
        // Overwrites currentSongIndex with the stored index as a side effect, so every caller's
        // index follows the service.
        currentSongIndex = storageUtil.loadAudioIndex();
        Bitmap bitmap = songHelper.getArt(properSongsList.get(currentSongIndex).getFilePath());

        // Portrait sets the art as the view's background, landscape sets it as the image; any
        // other orientation value leaves the view unchanged. A missing embedded picture falls back
        // to unknown_artist.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                songArt.setBackground(drawable);
            } else {
                Drawable drawable = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.unknown_artist));
                songArt.setBackground(drawable);
            }

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (bitmap != null) {
                songArt.setImageBitmap(bitmap);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.unknown_artist);
                songArt.setImageBitmap(icon);
            }
        }

    }


    private void getFavouriteSongs() {
        // The first call uses initLoader and later calls use restartLoader, which forces a new
        // query; both attach the activity as the listener.
        LoaderManager loaderManager = this.getSupportLoaderManager();
        Loader<Cursor> playListLoader = loaderManager.getLoader(SONGS_FAVORITES_GET_LOADER);
        if (playListLoader == null) {
            GetFavouriteSongsCallbackQuery getFavouriteSongsCallbackQuery = new GetFavouriteSongsCallbackQuery();
            getFavouriteSongsCallbackQuery.setFavoriteSongsFinishedListener(this);
            loaderManager.initLoader(SONGS_FAVORITES_GET_LOADER, null, getFavouriteSongsCallbackQuery);
        } else {
            GetFavouriteSongsCallbackQuery getFavouriteSongsCallbackQuery = new GetFavouriteSongsCallbackQuery();
            getFavouriteSongsCallbackQuery.setFavoriteSongsFinishedListener(this);
            loaderManager.restartLoader(SONGS_FAVORITES_GET_LOADER, null, getFavouriteSongsCallbackQuery);
        }
    }


    // Marks the favorite button depending on whether the current song is among the stored favorites
    private void updateFavoriteButton() {
        // Scans every row without stopping at a match. With stored ids "3" and "7" and a current
        // id of "7", the second row sets the flag and the selected icon; with a current id of "5"
        // nothing matches and the unselected icon is shown. An empty cursor takes the else branch.
        if (favoriteSongsData.moveToFirst()) {

            do {
                String currentFavoriteSongId = favoriteSongsData.getString(favoriteSongsData.getColumnIndex(PlaylistDatabase.PlaylistEntry.COLUMN_SONG_ID));
                if (currentFavoriteSongId.equals(properSongsList.get(currentSongIndex).getId())) {
                    wasAddedToPlaylist = true;
                    themeUtils.setFavoriteButtonImageSelectedResource(currentTheme, floatingActionButton);
                }
            } while (favoriteSongsData.moveToNext());

            // Rewinds the cursor so the next reader starts at the first row.
            favoriteSongsData.moveToFirst();

            // Relies on callers resetting the flag before a reload; if it was left true from an
            // earlier song, the unselected icon would not be applied here.
            if (!wasAddedToPlaylist) {
                wasAddedToPlaylist = false;
                themeUtils.setFavoriteButtonImageUnSelectedResource(currentTheme, floatingActionButton);
            }

        } else {
            wasAddedToPlaylist = false;
            themeUtils.setFavoriteButtonImageUnSelectedResource(currentTheme, floatingActionButton);
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first; the service is then told about the back press and the
        // ad is shown if one is ready.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
        intent.setAction(MediaPlayerService.ACTION_BACKPRESSED);
        startService(intent);

        // mInterstitialAd is set in onResume, which always runs before a back press can reach
        // this.
        if (mInterstitialAd.isLoaded()) {
            // The listener is attached just before showing, so closing the ad loads the next one.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                }
            });
            mInterstitialAd.show();
        }
    }


    @Override
    protected void onPause() {
        // Nothing is paused here; the progress loop and EventBus delivery continue until
        // onDestroy.
        super.onPause();

    }

}
