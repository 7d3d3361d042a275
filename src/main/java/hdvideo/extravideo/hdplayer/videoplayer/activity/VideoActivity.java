package hdvideo.extravideo.hdplayer.videoplayer.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen that a RendererBuilder builds the video renderers for.
 */
public class VideoActivity extends AppCompatActivity {
}
