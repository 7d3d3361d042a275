/*
 * Click callback that passes the item position together with its CardView.
 */
package hdvideo.extravideo.hdplayer.videoplayer.interfacy;

import android.support.v7.widget.CardView;

public interface OnItemClickTransitionListener {
    void onClick(int position, CardView cardView);
}
