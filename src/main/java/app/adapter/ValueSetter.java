package app.adapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Only the value string is kept. The adapter argument is ignored.
 */
public class ValueSetter extends AbstractYouTubePlayerListener {
    public final String value;

    public ValueSetter(ProductListAdapter adapter, String value) {
        this.value = value;
    }

    @Override
    public void onReady(YouTubePlayer view) {
        // Loads the stored video id from 0 s, then starts playing, in that order.
        view.loadVideo(value, 0f);
        view.play();
    }
}
