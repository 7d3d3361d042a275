/*
 * Translates broadcast intents carrying MediaPlayerService action strings into MessageEvent
 * objects posted on the default EventBus, so subscribers react to player controls without holding
 * the receiver. Each event's message is the action string itself. The repeat and shuffle actions
 * also copy a boolean extra into the event, and an action matching no constant posts nothing.
 */
package hdvideo.extravideo.hdplayer.videoplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hdvideo.extravideo.hdplayer.videoplayer.R;
import hdvideo.extravideo.hdplayer.videoplayer.service.MediaPlayerService;

import org.greenrobot.eventbus.EventBus;

public class MediaServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        EventBus eventBus = EventBus.getDefault();

        // Play, pause and seek form the first chain; at most one of them posts.
        if (intent.getAction().equals(MediaPlayerService.ACTION_PLAY)) {
            eventBus.post(new MessageEvent(MediaPlayerService.ACTION_PLAY));

        } else if (intent.getAction().equals(MediaPlayerService.ACTION_PAUSE)) {
            eventBus.post(new MessageEvent(MediaPlayerService.ACTION_PAUSE));

        } else if (intent.getAction().equals(MediaPlayerService.ACTION_SEEKTO)) {
            eventBus.post(new MessageEvent(MediaPlayerService.ACTION_SEEKTO));
        }
        // A separate if chain begins here and is checked even after one of the three actions above
        // has matched.
        if (intent.getAction().equals(MediaPlayerService.ACTION_CONTINUE)) {
            eventBus.post(new MessageEvent(MediaPlayerService.ACTION_CONTINUE));

        } else if (intent.getAction().equals(MediaPlayerService.ACTION_NEXT_TITLE_ALBUM)) {

            eventBus.post(new MessageEvent(MediaPlayerService.ACTION_NEXT_TITLE_ALBUM));

        } else if (intent.getAction().equals(MediaPlayerService.ACTION_PREVIOUS_TITLE_ALBUM)) {
            eventBus.post(new MessageEvent(MediaPlayerService.ACTION_PREVIOUS_TITLE_ALBUM));

        } else if (intent.getAction().equals(MediaPlayerService.ACTION_REPEAT)) {
            MessageEvent event = new MessageEvent(MediaPlayerService.ACTION_REPEAT);
            // The extra's key comes from a string resource, and a missing extra yields false.
            boolean isRepeating = intent.getBooleanExtra(context.getString(R.string.is_repeating), false);
            event.setRepeating(isRepeating);
            eventBus.post(event);
        } else if (intent.getAction().equals(MediaPlayerService.ACTION_SHUFFLE)) {
            MessageEvent event = new MessageEvent(MediaPlayerService.ACTION_SHUFFLE);
            // Same as repeat: the key is a string resource, and a missing extra gives false.
            boolean isShuffling = intent.getBooleanExtra(context.getString(R.string.is_shuffling), false);
            event.setShuffling(isShuffling);
            eventBus.post(event);
        }

    }

}
