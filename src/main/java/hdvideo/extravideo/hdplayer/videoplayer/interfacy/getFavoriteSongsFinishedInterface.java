/*
 * Callback fired with no arguments once the favorite songs have been loaded.
 */
package hdvideo.extravideo.hdplayer.videoplayer.interfacy;

public interface getFavoriteSongsFinishedInterface {
    public void onFavoriteSongsLoaded();
}
