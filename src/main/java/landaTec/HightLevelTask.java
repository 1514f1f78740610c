/*
 * Looks for a white shape in a screenshot by comparing runs of white pixels between rows. For each
 * row whose runs do not line up with the row above, stage counts the following rows that keep a
 * run with the same start and length (stage_1), then further rows whose start and right end still
 * match under a looser tolerance (stage_2). A section tall enough, shorter than its width,
 * starting left of centre and below the upper third, that then fails a final stage_2 check, gives
 * true.
 */
package landaTec;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class HightLevelTask {
    public boolean isHightLevelTask(BufferedImage bufferedImage) {
        return stage(bufferedImage);
    }

    private boolean stage(BufferedImage bufferedImage) {
        int stage_1_code = 0;
        int stage_2_code = 0;
        int y = 0;
        int previousIndex = 0;
        List<PieceEntity> thisPieces;
        List<PieceEntity> previousPieces;
        for (y = 0; y < bufferedImage.getHeight(); y++) {
            previousIndex = y + 1;
            thisPieces = getPiecesForY(bufferedImage, y);

            if ((y - 1) < 0)
                continue;
            else
                previousPieces = getPiecesForY(bufferedImage, y - 1);

            // A run matching one in the row above means row y continues a shape already passed, so
            // it is skipped.
            if (stage_1(bufferedImage, thisPieces, previousPieces))
                continue;
            if (previousIndex >= bufferedImage.getHeight())
                return false;
            previousPieces = getPiecesForY(bufferedImage, previousIndex);
            // stage_1_code counts consecutive rows below y that keep a run aligned with row y; any
            // exception while reading a further row ends with false.
            while (stage_1(bufferedImage, thisPieces, previousPieces)) {
                previousIndex += 1;
                stage_1_code += 1;
                try {
                    previousPieces = getPiecesForY(bufferedImage, previousIndex);
                } catch (Exception e) {
                    return false;
                }
            }
            if (stage_1_code >= 3)
                while (stage_2(bufferedImage, thisPieces, previousPieces, 12)) {
                    previousIndex += 1;
                    stage_2_code += 1;
                    if (previousIndex >= bufferedImage.getHeight())
                        return false;
                    previousPieces = getPiecesForY(bufferedImage, previousIndex);
                }

            // Needs six stage_2 rows and a next row that fails even the wider length/7 tolerance.
            // The integer ratio is below 1 only while the counted rows are fewer than the run's
            // length, e.g. 9 rows against 40 pixels.
            if (stage_2_code >= 6) {
                if (!stage_2(bufferedImage, thisPieces, previousPieces, 7)) {
                    //如果有大于1图形部分超过1个像素，那么这个可能为评论
                    if ((stage_1_code + stage_2_code) / homeThisPieceEntity.length < 1
                            //判断x轴方向上是否小于宽度的一半
                            && homeThisPieceEntity.x < bufferedImage.getWidth() / 2
                            //判断y轴方向上是否大于高度的1/3
                            && homeThisPieceEntity.y > bufferedImage.getHeight() / 3)
                        return true;
                }
            }
            stage_1_code = 0;
            stage_2_code = 0;
        }
        return false;
    }

    /**
     * 算相当点
     **/
    public static PieceEntity homeThisPieceEntity = new PieceEntity(0, 0, 0);

    /**
     * True on the first pair of runs whose starts differ by at most length/14 and lengths by at
     * most 2·length/14, e.g. 5 and 10 for a 70-pixel run; that run is copied into the static
     * homeThisPieceEntity, shared by all instances.
     */
    private boolean stage_1(BufferedImage bufferedImage, List<PieceEntity> thisPieces, List<PieceEntity> previousPieces) {
        for (int i = 0; i < thisPieces.size(); i++) {
            PieceEntity thisPieceEntity = thisPieces.get(i);
            for (int j = 0; j < previousPieces.size(); j++) {
                PieceEntity previousPieceEntity = previousPieces.get(j);
                if (Math.abs(previousPieceEntity.x - thisPieceEntity.x) <= thisPieceEntity.length / 14
                        && Math.abs(previousPieceEntity.length - thisPieceEntity.length) <= (thisPieceEntity.length * 2) / 14) {
                    homeThisPieceEntity.x = thisPieceEntity.x;
                    homeThisPieceEntity.y = thisPieceEntity.y;
                    homeThisPieceEntity.length = thisPieceEntity.length;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each run of thisPieces, takes the first run in previousPieces whose start is within
     * length/radianError, then compares right ends, first against previousPieces' last run, then
     * against each later run; any match gives true.
     */
    private boolean stage_2(BufferedImage bufferedImage, List<PieceEntity> thisPieces, List<PieceEntity> previousPieces, int radianError) {
        boolean isFind = false;
        for (int i = 0; i < thisPieces.size(); i++) {
            PieceEntity thisPieceEntity = thisPieces.get(i);
            for (int j = 0; j < previousPieces.size(); j++) {
                PieceEntity previousPieceEntity = previousPieces.get(j);
                if (!isFind)
                    if (Math.abs(thisPieceEntity.x - previousPieceEntity.x) <= thisPieceEntity.length / radianError) {
                        previousPieceEntity = previousPieces.get(previousPieces.size() - 1);
                        isFind = true;
                    } else {
                        continue;
                    }

                if (isFind) {
                    if (Math.abs((thisPieceEntity.x + thisPieceEntity.length) - (previousPieceEntity.x + previousPieceEntity.length)) <= thisPieceEntity.length / radianError)
                        return true;
                    else
                        continue;
                }
            }
            isFind = false;
        }
        return false;
    }


    /**
     * Splits row y into maximal runs of white pixels, each with its start x, y and length; a run
     * still open at the right edge is not added.
     */
    private List<PieceEntity> getPiecesForY(BufferedImage img, int y) {
        List<PieceEntity> pieceEntities = new ArrayList<>();
        boolean isNeedStart = true;
        int[] rgb = null;
        PieceEntity pieceEntity = null;
        for (int x = 0; x < img.getWidth(); x++) {
            rgb = Util.getPixels(img, x, y);
            if (isNeedStart) {
                if (isWhite(rgb)) {
                    pieceEntity = new PieceEntity(x, y, 0);
                    isNeedStart = false;
                }
            } else {
                if (!isWhite(rgb)) {
                    pieceEntity.setLength(x - pieceEntity.getX());
                    pieceEntities.add(pieceEntity);
                    isNeedStart = true;
                    pieceEntity = null;
                }
            }
        }
        return pieceEntities;
    }

    private boolean isWhite(int[] px) {
        if (px[0] > 220 && px[1] > 220 && px[2] > 220)
            return true;
        else
            return false;
    }
}
