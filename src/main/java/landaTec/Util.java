/*
 * Pixel helpers and one image search. reWhitetoBrak, boldBlack, boldWhith and blackReWhite edit an
 * image in place by colour tests. multithreadingnewavatarCoincide shrinks a small image and many
 * square crops of a larger one to 9 by 9 and scores each crop with getCode. Twenty producer
 * threads fill a static queue with crops and one consumer keeps the lowest difference in a static
 * counter. It stops early on a close match.
 */
package landaTec;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

public class Util {
    /**
     * Static, so shared by every call and Util object; producers put shrunk crops here, the
     * consumer takes them, and it is cleared at the end of each search.
     */
    private static LinkedBlockingQueue<BufferedImage> queue = new LinkedBlockingQueue<>();
    /**
     * Lowest difference count in the current search, reset to 81 at each call; the consumer writes
     * it and the caller reads it after join.
     */
    private static int code = 0;

    /**
     * Returns -1 when all three channels exceed 220, that is near white, otherwise 0; alpha is
     * ignored.
     */
    public static int getPX(BufferedImage bitmap, int x, int y) {
        int[] px = getPixels(bitmap, x, y);
        if (px[0] > 220 && px[1] > 220 && px[2] > 220) {
            return -1;
        }
        return 0;
    }

    /**
     * Exact match with opaque black, 0xFF000000, so a pixel whose alpha is not 0xFF never counts.
     */
    public static boolean getPxIsBlack(BufferedImage bufferedImage, int x, int y) {
        if (Color.black.getRGB() == bufferedImage.getRGB(x, y)) {
            return true;
        }
        return false;
    }

    //非白色像素置黑，白转非白处补白
    public static BufferedImage reWhitetoBrak(BufferedImage img) {
        // beforW carries over from pixel to pixel and across row ends. The first non-white pixel
        // after a near-white one, even at the start of the next row, is painted white instead of
        // black. A row of white, grey, grey becomes white, white, black.
        boolean beforW = false;
        boolean thisW = false;
        for (int i = 0; i < img.getHeight(); i++) {
            for (int j = 0; j < img.getWidth(); j++) {
                if (getPX(img, j, i) != -1) {
                    thisW = false;
                    img.setRGB(j, i, Color.black.getRGB());
                } else {
                    thisW = true;
                }
                if (!beforW) {
                    if (!thisW) {
                        continue;
                    }
                } else {
                    if (!thisW) {
                        img.setRGB(j, i, Color.WHITE.getRGB());
                    }
                }
                beforW = thisW;
            }
        }
        return img;
    }

    //获取x，y位置的三原色数值
    public static int[] getPixels(BufferedImage img, int x, int y) {
        // The packed int holds red in bits 16 to 23, green in 8 to 15 and blue in 0 to 7; alpha is
        // dropped.
        int pixel = img.getRGB(x, y);
        int[] rgb = new int[3];
        rgb[0] = (pixel >> 16) & 0xff;
        rgb[1] = (pixel >> 8) & 0xff;
        rgb[2] = (pixel) & 0xff;
        return rgb;
    }

    public static BufferedImage convertGreyImg(BufferedImage img) throws IOException {

        // Only resizes, fitting within 9 by 9; a square input such as a crop comes out exactly 9
        // by 9.
        img = Thumbnails.of(img).size(9, 9).outputFormat("png").asBufferedImage();

        return img;
    }

    /**
     * Reads cells 0 to 8 on both axes of each image, so both must be at least 9 by 9; a lower
     * count means closer images.
     */
    public int getCode(BufferedImage avatar, BufferedImage temimg, int hanCode) {
        int code = 0;
        int sy = 60;//偏差
        // A cell counts when any channel differs by more than 60 upward or by more than 61
        // downward. The result ranges from 0 to 81.
        for (int i1 = 0; i1 < 9; i1++) {
            for (int j1 = 0; j1 < 9; j1++) {
                int[] ava = getPixels(avatar, j1, i1);
                int[] pl = getPixels(temimg, j1, i1);
                int c0 = ava[0] - pl[0];
                int c1 = ava[1] - pl[1];
                int c2 = ava[2] - pl[2];
                // Channel differences (61, 0, 0) count, while (60, -61, 0) does not.
                if (c0 > sy || c0 < -sy - 1 || c1 > sy || c1 < -sy - 1 || c2 > sy || c2 < -sy - 1) {
                    code++;
                }
            }
        }
        return code;
    }

    /**
     * Bounds of the next band of rows for a producer; they move on under the lock of this Util
     * object.
     */
    int startIndex, endIndex;
    /**
     * The 9 by 9 avatar, read by the consumer thread.
     */
    BufferedImage avatar;

    /**
     * Returns (81 - lowest count) / 81. A best count of 24 gives 57/81, about 0.70, and no crop
     * compared gives 0.
     */
    public double multithreadingnewavatarCoincide(BufferedImage avatarr, BufferedImage img, float dpi) {

        double OK = 0.7;//符合概率
        int cropWidthOrHight;//截取img的每一局部大小
        int isCode = 24;//识别通过的相似度
        int hanCode = 5;//干扰像素
        int sunThread = 20;//生产者线程数
        int sunThread2 = 1;//消费者线程数
        // Rows from 20% to 50% of the height are searched. At height 1000, rows 200 to 499 give
        // length 300 and bands of 15 rows, 200 to 214 first and 485 to 499 last.
        double maxY = img.getHeight() * 0.5;//y最大值
        double maxX = img.getWidth() * 0.2;
        int length = (int) (maxY - (int) (img.getHeight() * 0.2));
        startIndex = (int) (img.getHeight() * 0.2);
        endIndex = startIndex + length / sunThread;
        code = 81;//最小差异数，没有比较过的区域时相似度为0

        Thread[] thread1 = new Thread[sunThread];
        Thread[] thread2 = new Thread[sunThread2];
        //缩小为9x9，提高运算速度
        try {
            avatar = Util.convertGreyImg(avatarr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // dpi is compared exactly. 3 gives 97 pixel crops and 2 gives 65. Any other value returns
        // 0 before any thread starts.
        if (dpi == 3) {
            cropWidthOrHight = 97;
        } else if (dpi == 2) {
            cropWidthOrHight = 65;
        } else {
            return 0;
        }
        //生产者，按行区间截取局部图像并放入队列
        Runnable r = new Runnable() {
            public void run() {
                // Each producer takes the current row band and moves the shared bounds on by one
                // band, under a lock so that no two producers take the same band.
                int sIndex, eIndex;
                synchronized (Util.this) {
                    sIndex = startIndex;
                    eIndex = endIndex;
                    startIndex = eIndex;
                    endIndex = eIndex + length / sunThread;
                }
                // An interrupt during the sleep sets y to eIndex, so that row's crops are made and
                // then the loop ends.
                for (int y = sIndex; y < eIndex; y++) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        y = eIndex;
                    }
                    // Each crop is a square with its top-left at (x, y), for every x below 20% of
                    // the width.
                    for (int x = 0; x < maxX; x++) {
                        BufferedImage temimg = img.getSubimage(x, y, cropWidthOrHight, cropWidthOrHight);
                        try {
                            queue.offer(Util.convertGreyImg(temimg));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        //消费者，从队列取出局部图像与头像比较
        Runnable r2 = new Runnable() {
            public void run() {
                BufferedImage img1 = null;
                while (true) {
                    try {
                        img1 = queue.poll(1, TimeUnit.SECONDS);//等待1s，1s后没有生产才自动退出

                        if (img1 == null) {
                            break;//跳出循环，退出线程run方法
                        }
                        code = Math.min(code, getCode(avatar, img1, hanCode));//保留最接近的区域

                        // The first count of 24 or less ends the search; that crop is written as a
                        // PNG file and every producer is interrupted.
                        if (code <= isCode) {
                            ImageIO.write(img1, "png", new File("/home/demoUser/公共/testImg/img1.png"));
                            for (int i = 0; i < sunThread; i++) {
                                thread1[i].interrupt();//不用继续等待，遍历生产者线程，发送中断
                            }
                            break;
                        }
                    } catch (Exception e) {
                        // Any other exception, such as a crop that cannot be written, also interrupts
                        // the producers and ends the consumer, so a match found is kept.
                        for (int i = 0; i < sunThread; i++) {
                            thread1[i].interrupt();//不用继续等待，遍历生产者线程，发送中断
                        }
                        break;
                    }

                }
            }
        };
        //启动生产者线程组，正式运算
        for (int i = 0; i < sunThread; i++) {
            // Producers start before the consumer, so the queue fills early. The 1 second poll
            // also gives slow producers time before the consumer gives up.
            thread1[i] = new Thread(r);

            thread1[i].start();
        }
        //启动消费者线程组，正式运算
        for (int i = 0; i < sunThread2; i++) {
            thread2[i] = new Thread(r2);
            thread2[i].start();
        }

        //等待线程运算结束：先等消费者，再等生产者，然后清空队列，下一次调用不会比较本图的局部图像
        for (Thread[] threads : new Thread[][]{thread2, thread1}) {
            for (Thread thread : threads) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        queue.clear();
        //计算匹配率
        return ((81 - code) / 81.00);
    }

    /**
     * Scans each column top to bottom and carries the run state across column ends; the same image
     * object is changed and returned.
     */
    public static BufferedImage boldBlack(BufferedImage bufferedImage) {
        boolean beforTime = false;
        boolean thisTime = false;

        for (int x = 0; x < bufferedImage.getWidth(); x++) {
            for (int y = 0; y < bufferedImage.getHeight(); y++) {
                // Where a black run starts in column-major order, the two pixels to its left are
                // painted too. At x 0 the pixel itself is painted.
                thisTime = Util.getPxIsBlack(bufferedImage, x, y);
                if (thisTime && !beforTime) {
                    bufferedImage.setRGB((x - 1) >= 0 ? (x - 1) : x, y, Color.BLACK.getRGB());
                    bufferedImage.setRGB((x - 2) >= 0 ? (x - 2) : x, y, Color.BLACK.getRGB());
                }
                beforTime = thisTime;
            }
        }
        return bufferedImage;
    }

    /**
     * Same scan as boldBlack, but for pixels getPX calls near white. TextTask runs it after
     * reWhitetoBrak to widen white marks to the left before OCR.
     */
    public static BufferedImage boldWhith(BufferedImage bufferedImage) {
        boolean beforTime = false;
        boolean thisTime = false;

        for (int x = 0; x < bufferedImage.getWidth(); x++) {
            for (int y = 0; y < bufferedImage.getHeight(); y++) {
                // Where a white run starts in column-major order, the two pixels to its left are
                // painted too. At x 0 the pixel itself is painted.
                thisTime = Util.getPX(bufferedImage, x, y) == -1;
                if (thisTime && !beforTime) {
                    bufferedImage.setRGB((x - 1) >= 0 ? (x - 1) : x, y, Color.WHITE.getRGB());
                    bufferedImage.setRGB((x - 2) >= 0 ? (x - 2) : x, y, Color.WHITE.getRGB());
                }
                beforTime = thisTime;
            }
        }
        return bufferedImage;
    }

    //黑白颠倒
    public BufferedImage blackReWhite(BufferedImage bufferedImage) {

        // Every pixel that is not exactly opaque black becomes black, so afterwards only former
        // black pixels are white; works in place.
        for (int x = 0; x < bufferedImage.getWidth(); x++) {
            for (int y = 0; y < bufferedImage.getHeight(); y++) {
                if (Util.getPxIsBlack(bufferedImage, x, y)) {
                    bufferedImage.setRGB(x, y, Color.WHITE.getRGB());
                } else {
                    bufferedImage.setRGB(x, y, Color.BLACK.getRGB());
                }
            }
        }
        return bufferedImage;
    }
}
