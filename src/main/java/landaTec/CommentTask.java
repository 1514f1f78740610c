package landaTec;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class CommentTask {

    private static LinkedBlockingQueue<BufferedImage> queue = new LinkedBlockingQueue<>();

    public boolean isComment(BufferedImage avatarr, BufferedImage img, float dpi, double probability) {
        double is = multithreadingnewavatarCoincide(avatarr, img, dpi);
        //图片相似度
        if (is >= probability)
            return true;
        else
            return false;
    }

    private static int code = 0;

    int startIndex;
    int endIndex;
    BufferedImage avatar;

    /**
     * Searches the left part of the image for a region matching the avatar
     * and returns the similarity of the closest compared region (0..1).
     */
    public double multithreadingnewavatarCoincide(final BufferedImage avatarr, final BufferedImage img, float dpi) {

        final double OK = 0.7;
        final int isCode = 24;//无评论
        final int hanCode = 5;//有评论
        int sunThread = 20;//判断线程数量
        int sunThread2 = 1;//评论
        // Search window: rows from 20% to 50% of the image height, and starting columns in the
        // left 20% of the width.
        final double maxY = img.getHeight() * (0.5);
        final double maxX = img.getWidth() * (0.2);
        int minY = (int) (img.getHeight() * (0.2));
        final int length = (int) (maxY - minY);
        startIndex = minY;
        endIndex = minY + length / sunThread;
        code = 81;
        Thread[] thread1 = new Thread[sunThread];
        Thread[] thread2 = new Thread[sunThread2];
        try {
            avatar = Util.convertGreyImg(avatarr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final int cropWidthOrHight;
        // dpi picks the square region size: 3 gives 97 px and 2 gives 65 px. Any other value
        // returns 0 before any thread starts.
        if (dpi == 3) {
            cropWidthOrHight = 33 * 3 - 2;
        } else if (dpi == 2) {
            cropWidthOrHight = 33 * 2 - 1;
        } else {
            return 0;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Each producer takes the current band of rows and moves the shared bounds on by
                // length / sunThread, under a lock so that no two producers take the same band. For
                // example, height 1000 gives rows 200 to 500, so each band is 15 rows.
                int sIndex;
                int eIndex;
                synchronized (CommentTask.this) {
                    sIndex = startIndex;
                    eIndex = endIndex;
                    startIndex = eIndex;
                    endIndex = eIndex + length / sunThread;
                }
                for (int y = sIndex; y < eIndex; y++) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        // An interrupt ends this band, because y is pushed to eIndex.
                        y = eIndex;
                    }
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
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                BufferedImage img1 = null;
                while (true) {
                    try {
                        img1 = queue.poll(1, TimeUnit.SECONDS);
                        // The consumer stops once the queue stays empty for one second.
                        if (img1 == null) break;
                        code = Math.min(code, getCode(avatar, img1, hanCode));
                        // code keeps the lowest count so far. A region matches when at most 24 of
                        // its 81 sampled pixels differ. On a match all producers are interrupted,
                        // and the consumer stops even when the region cannot be written.
                        if (code <= isCode) {
                            ImageIO.write(img1, "png", new File("/home/sample/公共/testImg/img1.png"));
                            for (int i = 0; i < sunThread; i++) {
                                thread1[i].interrupt();
                            }
                            break;
                        }

                    } catch (Exception e) {
                        for (int i = 0; i < sunThread; i++) {
                            thread1[i].interrupt();
                        }
                        break;
                    }
                }
            }
        };
        for (int i = 0; i < sunThread; i++) {
            thread1[i] = new Thread(r);
            thread1[i].start();
        }
        for (int i = 0; i < sunThread2; i++) {
            thread2[i] = new Thread(r2);
            thread2[i].start();
        }
        // The consumer is joined first, then the producers; the queue is then left empty, so the
        // next call compares no region of this image.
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
        // getCode samples a 9x9 grid, so 81 is the most that can differ. For example, code 24
        // gives 57/81, about 0.70. code starts at 81 on each call, so a call that compares no
        // region returns 0.
        return (81 - code) / 81.0;
    }

    public int getCode(BufferedImage avatar, BufferedImage temimg, int hanCode) {
        int code = 0;
        int sy = 60;
        for (int i1 = 0; i1 < 9; i1++) {
            for (int j1 = 0; j1 < 9; j1++) {
                int[] ava = Util.getPixels(avatar, j1, i1);
                int[] pl = Util.getPixels(temimg, j1, i1);
                int c0 = ava[0] - pl[0];
                int c1 = ava[1] - pl[1];
                int c2 = ava[2] - pl[2];
                // A pixel differs when any channel is more than 60 higher or more than 61 lower.
                // For example, 100 against 162 gives -62 and counts.
                if (c0 > sy || c0 < -sy - 1 ||
                        c1 > sy || c1 < -sy - 1 ||
                        c2 > sy || c2 < -sy - 1) {
                    code++;
                }
            }
        }
        return code;
    }

}
