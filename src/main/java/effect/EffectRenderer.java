/*
 * Call init with the drawing area first, then start at an origin, then draw on every frame until
 * isFinished. start gives every particle a random direction, speed, size and colour. draw then
 * computes each position directly from the elapsed time rather than stepping it frame by frame.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

/** End-of-game burst: particles fly out from an origin, fall under gravity and fade out. */
public class EffectRenderer {
    private static final long DURATION = 1500L;
    private static final int COUNT = 60;
    private static final int[] COLORS = {0xFFFFD54F, 0xFFFF7043, 0xFF4FC3F7, 0xFF81C784, 0xFFBA68C8, 0xFFFFFFFF};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] vx = new float[COUNT];
    private final float[] vy = new float[COUNT];
    private final float[] radius = new float[COUNT];
    private final int[] color = new int[COUNT];
    private float size;
    private float density;
    private float originX;
    private float originY;
    /**
     * -1 means the burst has not started, so isFinished reports false.
     */
    private long startTime = -1;

    /** width and height are those of the area the burst is drawn in. */
    public void init(Context context, int width, int height) {
        density = context.getResources().getDisplayMetrics().density;
        // The shorter side of the area sets the scale for speeds and gravity. The floor of 1 keeps
        // it positive.
        size = Math.max(Math.min(width, height), 1);
    }

    /** Starts the burst at (x, y); speeds are in px per second. */
    public void start(int x, int y) {
        originX = x;
        originY = y;
        for (int i = 0; i < COUNT; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // For example, a size of 1000 gives speeds from 300 to 900 px/s in the chosen
            // direction.
            float speed = size * (0.3f + 0.6f * random.nextFloat());
            vx[i] = (float) Math.cos(angle) * speed;
            vy[i] = (float) Math.sin(angle) * speed;
            // Radius runs from 2 to 5 dp.
            radius[i] = density * (2 + 3 * random.nextFloat());
            color[i] = COLORS[random.nextInt(COLORS.length)];
        }
        startTime = SystemClock.uptimeMillis();
    }

    /** Draws the frame for the current time. */
    public void draw(Canvas canvas) {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float t = elapsed / 1000f;
        // The downward acceleration is 0.8 × size px/s². For example, a size of 1000 gives 800
        // px/s².
        float gravity = size * 0.8f;
        // Alpha fades linearly and is clamped at 0. For example, 750 ms gives 127, and 1500 ms or
        // later gives 0.
        int alpha = (int) (255 * Math.max(0f, 1f - (float) elapsed / DURATION));
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(color[i]);
            paint.setAlpha(alpha);
            // Screen y grows downward, so the term g·t²/2 pulls particles down over time.
            canvas.drawCircle(originX + vx[i] * t, originY + vy[i] * t + gravity * t * t / 2, radius[i], paint);
        }
    }

    public boolean isFinished() {
        return startTime >= 0 && SystemClock.uptimeMillis() - startTime >= DURATION;
    }
}
