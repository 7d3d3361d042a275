/*
 * Callback contract that reports a clicked list item by its integer position.
 */
package hdvideo.extravideo.hdplayer.videoplayer.interfacy;

public interface OnItemClickListener {
    void onClick(int position);
}
