/*
 * Sends the receiver one intent per service action plus one unknown action and checks, through the
 * default EventBus, which events come out, in what order and with which flags.
 */
package hdvideo.extravideo.hdplayer.videoplayer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import hdvideo.extravideo.hdplayer.videoplayer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceReceiverTest {
    /**
     * Filled by onMessageEvent as events are posted on this thread.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void eachActionPostsItsEventWithTheFlags() {
        Application app = RuntimeEnvironment.getApplication();
        String prefix = "hdvideo.extravideo.hdplayer.videoplayer.";
        String[] actions = {"ACTION_PLAY", "ACTION_PAUSE", "ACTION_SEEKTO", "ACTION_CONTINUE",
                "ACTION_NEXT_TITLE_ALBUM", "ACTION_PREVIOUS_TITLE_ALBUM", "ACTION_REPEAT", "ACTION_SHUFFLE", "ACTION_OTHER"};
        EventBus.getDefault().register(this);
        try {
            for (String action : actions) {
                new MediaServiceReceiver().onReceive(app, new Intent(prefix + action)
                        .putExtra(app.getString(R.string.is_repeating), true));
            }
            new MediaServiceReceiver().onReceive(app, new Intent(prefix + "ACTION_SHUFFLE")
                    .putExtra(app.getString(R.string.is_shuffling), true));
        } finally {
            // Unregistering in finally keeps the default bus from holding this test after a
            // failure.
            EventBus.getDefault().unregister(this);
        }

        // Ten intents give nine events: ACTION_OTHER posts nothing.
        assertEquals(9, events.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(prefix + actions[i], events.get(i).message);
        }
        assertTrue(events.get(6).getIsRepeating());
        // is_repeating is not read for shuffle, so the first shuffle event is false and the
        // second, carrying is_shuffling, is true.
        assertFalse(events.get(7).getIsShuffling());
        assertTrue(events.get(8).getIsShuffling());
        // The play event ignores the repeat extra its intent carried.
        assertFalse(events.get(0).getIsRepeating());
    }
}
