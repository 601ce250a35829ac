package particle;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * One particle. The initializers set the public fields; offsets are in pixels from the emitter,
 * velocities in pixels per millisecond, rotation in degrees, alpha from 0 to 1 and scale is the
 * drawn width in dp.
 */
public class Particle {

    public float alpha = 1f;
    public float scale = 1f;
    public float rotation;
    public float offsetX, offsetY;
    public float velocityX, velocityY;

    /** Alpha and scale as the initializers left them; the modifiers work from these. */
    public float initialAlpha, initialScale;

    final Drawable drawable;
    float x, y;

    Particle(Drawable drawable) {
        this.drawable = drawable;
    }

    final void start(float emitterX, float emitterY) {
        initialAlpha = alpha;
        initialScale = scale;
        x = emitterX + offsetX;
        y = emitterY + offsetY;
    }

    final void draw(Canvas canvas, float density, long elapsed) {
        float width = scale * density;
        int iw = drawable.getIntrinsicWidth(), ih = drawable.getIntrinsicHeight();
        float height = iw > 0 && ih > 0 ? width * ih / iw : width;
        int saved = canvas.save();
        canvas.translate(x + velocityX * elapsed, y + velocityY * elapsed);
        canvas.rotate(rotation);
        drawable.setBounds((int) (-width / 2), (int) (-height / 2), (int) (width / 2), (int) (height / 2));
        drawable.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        drawable.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
