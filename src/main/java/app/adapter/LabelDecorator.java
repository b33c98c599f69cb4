package app.adapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public class LabelDecorator extends AbstractYouTubePlayerListener {
    public final String text;

    public LabelDecorator(ZoomController zoomController, String str) {
        super();
        this.text = str;
    }

    @Override
    public void onReady(YouTubePlayer target) {
        // Loads the stored video id into the player first, then starts it.
        target.loadVideo(this.text, 0.0F);
        target.play();
    }
}
