package pl.droidsonroids.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Stand-in for the GIF library's drawable: it shows the first frame as decoded by Android and
 * keeps whether it is playing.
 */
public class GifDrawable extends DrawableWrapper implements Animatable {
    private boolean running = true;

    public GifDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
