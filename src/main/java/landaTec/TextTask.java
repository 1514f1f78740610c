package landaTec;

import java.awt.image.BufferedImage;

import net.sourceforge.tess4j.ITesseract;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

public class TextTask {

    /**
     * One OCR engine per object; the constructor sets its data path and language before isTestTask
     * uses it.
     */
    ITesseract instance = new Tesseract();//JNA Interface Mapping
    /**
     * Minimum similarity, a fraction from 0 to 1, that isTestTask needs in order to return true.
     */
    double ERROR;

    public TextTask(String dataPath, String languageName, double Error) {
        instance.setDatapath(dataPath); // path to tessdata directory
        instance.setLanguage(languageName); // 识别语言
        this.ERROR = Error;
    }

    public boolean isTestTask(BufferedImage image, String taskTest) {
        int code = 0;
        double Similarity = 0;
        taskTest = taskTest.replaceAll(" 复制此链接，打开【抖音短视频】，直接观看视频！", "");
        taskTest = taskTest.replaceAll("#在抖音，记录美好生活#", "");
        String[] str = taskTest.split("http://");
        char[] chars1 = str[0].trim().toCharArray();
        try {
            System.out.println(4);
            image = Util.reWhitetoBrak(image);
            image = Util.boldWhith(image);
            String result = instance.doOCR(image);
            System.out.println(result + "/demoUser文字识别");
            System.out.println(5);
            char[] chars2 = result.toCharArray();
            // Each task character scores once if it occurs anywhere in the OCR text, in any order
            // and reused freely; task "aab" against OCR "ba" gives code 3 and similarity 1.0.
            for (int i = 0; i < chars1.length; i++) {
                char char1 = chars1[i];
                for (int j = 0; j < chars2.length; j++) {
                    if (char1 == chars2[j]) {
                        code++;
                        break;
                    }
                }
            }
            Similarity = (code / 1.0) / chars1.length;
            System.out.println(6);
            System.out.println(Similarity + "???");
        } catch (TesseractException e) {
            e.printStackTrace();
        }
        // If OCR throws, Similarity stays 0, so true comes back only when ERROR is 0 or less.
        if (Similarity >= ERROR) {
            return true;
        } else {
            return false;
        }
    }
}
