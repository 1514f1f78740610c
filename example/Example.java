/*
 * Reads a screenshot and an avatar from disk, runs each detector once on the same screenshot and
 * prints one boolean per task. If arguments five and six are missing, a local Tesseract data
 * folder and the simplified Chinese model are used.
 */
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import landaTec.CommentTask;
import landaTec.FollowTask;
import landaTec.HightLevelTask;
import landaTec.LikeTask;
import landaTec.TextTask;

/**
 * 示例：读入截图和头像，每个任务打印一行结果。
 * 参数：SCREENSHOT.png AVATAR.png DPI "TASK TEXT" [TESSDATA] [LANGUAGE]
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // With fewer than four arguments this ends with ArrayIndexOutOfBoundsException, and
        // ImageIO.read returns null for a file it cannot decode.
        BufferedImage shot = ImageIO.read(new File(args[0]));
        BufferedImage avatar = ImageIO.read(new File(args[1]));
        float dpi = Float.parseFloat(args[2]);
        String text = args[3];
        String tessdata = args.length > 4 ? args[4] : "/usr/share/tesseract-ocr/5/tessdata";
        String language = args.length > 5 ? args[5] : "chi_sim";
        // 头像搜索把匹配到的区域写入这两个固定文件夹
        new File("/home/sample/公共/testImg").mkdirs();
        new File("/home/demoUser/公共/testImg").mkdirs();
        // The parsed DPI and a threshold of 0.7, the value CommentTaskTest also uses, go to the
        // avatar search.
        System.out.println("comment: " + new CommentTask().isComment(avatar, shot, dpi, 0.7));
        System.out.println("follow: " + new FollowTask(2).isFollow(shot));
        System.out.println("like: " + new LikeTask().isRedLike(shot));
        System.out.println("hightLevel: " + new HightLevelTask().isHightLevelTask(shot));
        // 最后调用：isTestTask会改动传入的图像
        System.out.println("text: " + new TextTask(tessdata, language, 0.8).isTestTask(shot, text));
    }
}
