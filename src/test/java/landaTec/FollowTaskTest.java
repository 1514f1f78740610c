/*
 * Builds dark 200x200 images with a red disc and a 1 px white plus, and checks when
 * FollowTask.isFollow returns false. It should be false when both are present and the arms are
 * equal, and true for a plus alone, for unequal arms or for a button cut by the right edge.
 */
package landaTec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class FollowTaskTest {

    /** A 1-px white plus at (100, 100) with the given arms, on a red disc or none. */
    static BufferedImage screenshot(boolean disc, int armX, int armY) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 20, 20));
        g.fillRect(0, 0, 200, 200);
        if (disc) {
            g.setColor(new Color(254, 44, 85));
            // The disc spans 75 to 125 on both axes and is centred on the plus at (100, 100).
            g.fillOval(75, 75, 51, 51);
        }
        if (armX > 0) {
            g.setColor(Color.WHITE);
            g.drawLine(100 - armX, 100, 100 + armX, 100);
            g.drawLine(100, 100 - armY, 100, 100 + armY);
        }
        return img;
    }

    @Test
    public void isFollowIsFalseWhereTheButtonIsSeen() {
        assertFalse(new FollowTask(2).isFollow(screenshot(true, 10, 10)));
        assertTrue(new FollowTask(2).isFollow(screenshot(false, 0, 0)));
    }

    @Test
    public void buttonNeedsRedCornersAndEqualArms() {
        assertTrue(new FollowTask(2).isFollow(screenshot(false, 10, 10)));
        // The arms are 10 and 14 px long, so this plus on a disc is not taken as the button.
        assertTrue(new FollowTask(2).isFollow(screenshot(true, 10, 14)));
        // 按钮被右边缘截断：右侧的角不在图像内
        BufferedImage cut = screenshot(false, 0, 0);
        Graphics2D g = cut.createGraphics();
        g.setColor(new Color(254, 44, 85));
        // This disc runs to x 215, past the last column 199, where the horizontal arm also ends.
        g.fillOval(165, 85, 51, 51);
        g.setColor(Color.WHITE);
        g.drawLine(179, 110, 199, 110);
        g.drawLine(190, 100, 190, 120);
        assertTrue(new FollowTask(2).isFollow(cut));
    }
}
