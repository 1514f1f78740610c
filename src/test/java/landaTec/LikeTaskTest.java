/*
 * Draws red shapes on dark 200x200 images and checks LikeTask.isRedLike. A heart built from two
 * discs and a triangle should count, while squares and red runs that end on the last rows should
 * not.
 */
package landaTec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LikeTaskTest {

    /**
     * Fills the background and leaves red as the current colour, so callers draw straight onto the
     * returned context.
     */
    static Graphics2D redOnDark(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 20, 20));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(254, 44, 85));
        return g;
    }

    @Test
    public void isRedLikeSeesAHeart() {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = redOnDark(img);
        g.fillOval(62, 60, 40, 40);
        g.fillOval(98, 60, 40, 40);
        // Rows near the top hold two runs, one per disc. Lower down, the discs overlap at x 98 to
        // 102 and join into one run, which the triangle narrows to a point at (100, 130).
        g.fillPolygon(new int[]{63, 137, 100}, new int[]{88, 88, 130}, 3);
        assertTrue(new LikeTask().isRedLike(img));
    }

    @Test
    public void squaresAreNoHeart() {
        BufferedImage one = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // A single square gives only one run on each row.
        redOnDark(one).fillRect(60, 60, 40, 40);
        assertFalse(new LikeTask().isRedLike(one));
        // Two runs on each row, but no longer run closes them below.
        BufferedImage two = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = redOnDark(two);
        g.fillRect(60, 60, 30, 40);
        g.fillRect(110, 60, 30, 40);
        assertFalse(new LikeTask().isRedLike(two));
    }

    @Test
    public void redRunsOnTheLastRowsAreNoHeart() {
        BufferedImage last = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = redOnDark(last);
        g.fillRect(60, 199, 30, 1);
        g.fillRect(110, 199, 30, 1);
        assertFalse(new LikeTask().isRedLike(last));
        // 最后一行覆盖上一行的两段，下面再没有行
        BufferedImage two = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        g = redOnDark(two);
        g.fillRect(60, 198, 30, 2);
        g.fillRect(110, 198, 30, 2);
        assertFalse(new LikeTask().isRedLike(two));
    }
}
