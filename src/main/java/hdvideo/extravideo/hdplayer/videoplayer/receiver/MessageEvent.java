/*
 * Event carrying a player action string, plus repeat and shuffle flags that stay false unless set
 * for their actions.
 */
package hdvideo.extravideo.hdplayer.videoplayer.receiver;

public class MessageEvent {
     private boolean isRepeating, isShuffling;
     public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public void setShuffling(boolean shuffling) {
        isShuffling = shuffling;
    }

    public boolean getIsRepeating() {
        return isRepeating;
    }

    public boolean getIsShuffling() {
        return isShuffling;
    }
}
