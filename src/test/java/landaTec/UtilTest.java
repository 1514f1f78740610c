/*
 * Checks Util's pixel filters by reading single pixels: the two bold filters on a 10 px square,
 * then reWhitetoBrak and blackReWhite on one row of ten pixels.
 */
package landaTec;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class UtilTest {
    static final int WHITE = Color.WHITE.getRGB();
    static final int BLACK = Color.BLACK.getRGB();

    /**
     * The square spans x 20 to 29 and y 5 to 14 in a 40x20 image.
     */
    static BufferedImage bar(Color background, Color bar) {
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 40, 20);
        g.setColor(bar);
        g.fillRect(20, 5, 10, 10);
        return img;
    }

    @Test
    public void boldKeepsBackgroundAndBar() {
        BufferedImage white = Util.boldWhith(bar(Color.BLACK, Color.WHITE));
        assertEquals(BLACK, white.getRGB(5, 10));
        // Column 19, right beside the bar, stays black, yet (18, 5), two columns further left on
        // the bar's top row, is expected to turn white.
        assertEquals(BLACK, white.getRGB(19, 10));
        assertEquals(WHITE, white.getRGB(25, 10));
        assertEquals(WHITE, white.getRGB(18, 5));
        BufferedImage black = Util.boldBlack(bar(Color.WHITE, Color.BLACK));
        assertEquals(WHITE, black.getRGB(5, 10));
        assertEquals(BLACK, black.getRGB(25, 10));
        assertEquals(BLACK, black.getRGB(18, 5));
    }

    @Test
    public void reWhitetoBrakAndBlackReWhite() {
        BufferedImage img = new BufferedImage(10, 1, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 10; x++)
            img.setRGB(x, 0, x < 3 ? WHITE : new Color(128, 128, 128).getRGB());
        Util.reWhitetoBrak(img);
        assertEquals(WHITE, img.getRGB(3, 0));
        assertEquals(BLACK, img.getRGB(4, 0));
        // blackReWhite is called on an instance, unlike the static filters above.
        new Util().blackReWhite(img);
        assertEquals(BLACK, img.getRGB(0, 0));
        assertEquals(WHITE, img.getRGB(9, 0));
    }
}
