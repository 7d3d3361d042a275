package hdvideo.extravideo.hdplayer.videoplayer.video;

/**
 * One video of the media store, as MediaStoreVideo reads it.
 */
public class Video {

    /**
     * Only the title and the path are kept.
     */
    private String title;
    private String path;

    public Video(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
