/*
 * Renders HELLO WORLD in bold 40 pt white on a dark 600x100 image. It checks TextTask with the
 * English model at 0.8 against three share texts.
 */
package landaTec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TextTaskTest {
    /**
     * Tesseract data folder, which must exist on the machine running the tests.
     */
    static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";

    static BufferedImage text(String text) {
        BufferedImage img = new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 20, 20));
        g.fillRect(0, 0, 600, 100);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString(text, 20, 65);
        return img;
    }

    @Test
    public void isTestTaskReadsTheShareText() {
        TextTask task = new TextTask(TESSDATA, "eng", 0.8);
        assertTrue(task.isTestTask(text("HELLO WORLD"),
                "HELLO WORLD 复制此链接，打开【抖音短视频】，直接观看视频！http://example.com/abc/"));
        // Each call draws a fresh image. Unrelated letters and an empty text are both expected to
        // fail.
        assertFalse(task.isTestTask(text("HELLO WORLD"), "xyzjpq"));
        assertFalse(task.isTestTask(text("HELLO WORLD"), ""));
    }
}
