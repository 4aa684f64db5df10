import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The game's drawing and text layout, on a graphics that records what it is asked to do. */
public class DrawingTest {

    private static final class Recorder extends Graphics {
        int lines, lineTop = -1, lineBottom = -1;
        int[] clip;

        public void setColor(int red, int green, int blue) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            if (lines++ == 0) {
                lineTop = y1;
            }
            lineBottom = y1;
        }

        public void setClip(int x, int y, int width, int height) {
            clip = new int[]{x, y, width, height};
        }
    }

    @Test
    public void aGradientFillsItsRectangleBelowItsTop() {
        Recorder g = new Recorder();
        Gr2D.renderRectGradient(g, 0, 20, 176, 200, Constants.GRADIENT_TOP, Constants.GRADIENT_BOTTOM);
        assertEquals(200, g.lines);
        assertEquals(20, g.lineTop);
        assertEquals(219, g.lineBottom);
    }

    @Test
    public void aClipPartlyOffTheScreenKeepsItsRightAndBottomEdges() {
        GUtillScreen.w = 176;
        GUtillScreen.h = 220;
        Recorder g = new Recorder();
        Gr2D.setClip(g, -3, -2, 10, 8);
        assertArrayEquals(new int[]{0, 0, 7, 6}, g.clip);

        Gr2D.renderBind(g);
        Gr2D.init();
        Gr2D.saveClip();
        Gr2D.setClip(5, -4, 10, 12);
        assertArrayEquals(new int[]{5, 0, 10, 8}, g.clip);
    }

    @Test(timeout = 10000)
    public void aLineNarrowerThanAGlyphHoldsOneGlyphAndLosesNone() {
        Gr2DText.init(Constants.TEXT_FILE, Constants.TEXT_FONT);
        Gr2DText.setLangCur(0);
        int glyphs = 0;
        byte[] text = Gr2DText.getText(Constants.T_HELP_TEXT);
        for (int i = 0; i < text.length; i++) {
            glyphs += text[i] >= 0 ? 1 : 0;
        }
        byte[] lines = Gr2DText.getTextUpdate(Constants.T_HELP_TEXT, 1);
        int shown = 0;
        for (int i = 0; i < lines.length; i++) {
            shown += lines[i] >= 0 ? 1 : 0;
        }
        assertEquals(glyphs, shown);
    }
}
