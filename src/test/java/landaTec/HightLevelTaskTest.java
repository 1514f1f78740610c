/*
 * Checks HightLevelTask.isHightLevelTask on dark 600x900 images that hold either a stepped white
 * shape or a plain 140x20 bar, starting at a chosen top row.
 */
package landaTec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class HightLevelTaskTest {

    static BufferedImage screenshot(int top, boolean shape) {
        BufferedImage img = new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 20, 20));
        g.fillRect(0, 0, 600, 900);
        g.setColor(Color.WHITE);
        if (shape) {
            // Length 140: a top run and 3 equal rows, 6 rows starting 11 px further right
            // (between 140/14 and 140/12), then a narrower row.
            g.fillRect(100, top, 140, 4);
            g.fillRect(111, top + 4, 129, 6);
            // Ends the shifted rows with one 61 px row, narrower than the 129 px rows above it.
            g.fillRect(140, top + 10, 61, 1);
        } else {
            // Same start and width as the shape, but with no step and no narrower row.
            g.fillRect(100, top, 140, 20);
        }
        return img;
    }

    @Test
    public void isHightLevelTaskSeesTheShape() {
        assertTrue(new HightLevelTask().isHightLevelTask(screenshot(500, true)));
        assertFalse(new HightLevelTask().isHightLevelTask(screenshot(500, false)));
    }

    @Test
    public void shapeInTheTopThirdOrCutByTheBottomIsNotTaken() {
        // Top row 100 lies within rows 0 to 299, the top third of 900.
        assertFalse(new HightLevelTask().isHightLevelTask(screenshot(100, true)));
        // 较宽松的行一直到最后一行，没有更窄的一行
        assertFalse(new HightLevelTask().isHightLevelTask(screenshot(890, true)));
    }
}
