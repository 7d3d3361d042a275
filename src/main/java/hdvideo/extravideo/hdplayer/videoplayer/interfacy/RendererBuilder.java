/*
 * Contract for building renderers into a given VideoActivity, with a separate cancel method.
 */
package hdvideo.extravideo.hdplayer.videoplayer.interfacy;

import hdvideo.extravideo.hdplayer.videoplayer.activity.VideoActivity;

public interface RendererBuilder {
    void buildRenderers(VideoActivity videoActivity);

    void cancel();
}
