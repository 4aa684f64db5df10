/*
 * Caches the canvas size and its halves. init must run first, and the halves round down, so 175
 * gives 87.
 */
import javax.microedition.lcdui.Canvas;

public final class GUtillScreen {
    public static int w;
    public static int h;
    public static int w2;
    public static int h2;

    public static final void init(Canvas canvas) {
        w = canvas.getWidth();
        h = canvas.getHeight();
        w2 = w / 2;
        h2 = h / 2;
    }
}
