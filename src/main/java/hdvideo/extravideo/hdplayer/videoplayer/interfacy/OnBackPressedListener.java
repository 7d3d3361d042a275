/*
 * Callback contract for receiving back-button presses through one no-argument method.
 */
package hdvideo.extravideo.hdplayer.videoplayer.interfacy;

public interface OnBackPressedListener {
    void onBackPressed();
}
