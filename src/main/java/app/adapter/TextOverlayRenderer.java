package app.adapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Player callback that passes the stored label on to the player.
 */
public class TextOverlayRenderer extends AbstractYouTubePlayerListener {
    public final String label;

    public TextOverlayRenderer(ProductImageAdapter adapter, String label) {
        this.label = label;
    }

    /**
     * The label is loaded as the video id from 0.0 s, then the player is started.
     */
    @Override
    public void onReady(YouTubePlayer player) {
        player.loadVideo(this.label, 0.0F);
        player.play();
    }
}
