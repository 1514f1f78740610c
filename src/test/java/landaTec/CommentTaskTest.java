/*
 * Draws a four-colour 65 px avatar into a dark 400x600 screenshot. It checks that
 * CommentTask.isComment and Util.multithreadingnewavatarCoincide find the avatar, miss it when it
 * is absent, and still pass a partly hidden one at a lower threshold. One task or Util object is
 * reused across calls, so a result cannot carry over into the next call unnoticed.
 */
package landaTec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommentTaskTest {

    @BeforeClass
    public static void createFolders() {
        // 匹配到的区域写入这两个固定文件夹
        new File("/home/sample/公共/testImg").mkdirs();
        new File("/home/demoUser/公共/testImg").mkdirs();
    }

    /**
     * Quadrants of 33 and 32 px in four distinct colours fill all 65x65 pixels.
     */
    static BufferedImage avatar() {
        BufferedImage img = new BufferedImage(65, 65, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0, 200, 255));
        g.fillRect(0, 0, 33, 33);
        g.setColor(new Color(255, 200, 0));
        g.fillRect(33, 0, 32, 33);
        g.setColor(new Color(0, 255, 0));
        g.fillRect(0, 33, 33, 32);
        g.setColor(new Color(150, 0, 255));
        g.fillRect(33, 33, 32, 32);
        return img;
    }

    /** 400x600, so the search window is rows 120 to 300 and columns 0 to 80. */
    static BufferedImage screenshot(BufferedImage avatar) {
        BufferedImage img = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 20, 20));
        g.fillRect(0, 0, 400, 600);
        if (avatar != null)
            g.drawImage(avatar, 30, 200, null);
        return img;
    }

    @Test
    public void isCommentFindsTheAvatarAndForgetsItOnTheNextCall() {
        CommentTask task = new CommentTask();
        assertTrue(task.isComment(avatar(), screenshot(avatar()), 2, 0.7));
        // screenshot(null) draws no avatar, so a false right after a true shows the earlier hit is
        // not kept.
        assertFalse(task.isComment(avatar(), screenshot(null), 2, 0.7));
        // Only the DPI changes from the first call, so a false here shows that the DPI argument
        // alters the result.
        assertFalse(task.isComment(avatar(), screenshot(avatar()), 1, 0.7));
    }

    @Test
    public void utilTwinFindsTheAvatarAndForgetsItOnTheNextCall() {
        Util util = new Util();
        assertTrue(util.multithreadingnewavatarCoincide(avatar(), screenshot(avatar()), 2) >= 0.7);
        assertTrue(util.multithreadingnewavatarCoincide(avatar(), screenshot(null), 2) < 0.7);
    }

    @Test
    public void closestRegionCountsWhereNoneMatches() {
        // 头像下半部被盖住：没有区域达到0.7，最接近的约0.6
        BufferedImage img = screenshot(avatar());
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(128, 128, 128));
        // Covers avatar rows 35 to 64, so only the top 35 of its 65 rows stay visible.
        g.fillRect(30, 235, 65, 30);
        assertTrue(new CommentTask().isComment(avatar(), img, 2, 0.5));
        assertTrue(new Util().multithreadingnewavatarCoincide(avatar(), img, 2) >= 0.5);
    }
}
