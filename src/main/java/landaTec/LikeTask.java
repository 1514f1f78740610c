/*
 * Decides whether a screenshot holds a red figure of two side-by-side red runs, held within a
 * covering pair on each row below, that then merge into one run. stage1 finds two adjacent runs of
 * near-equal length; stage2_1 follows the rows below while they cover the pair; after covering,
 * stage2_2 looks for a single run longer than both together. Code 1 means found; code 2 restarts
 * isRedLike elsewhere.
 */
package landaTec;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class LikeTask {
    /**
     * Largest length difference, in pixels, between two runs treated as a pair.
     */
    private static final int STAGE_ERROR = 6;

    public boolean isRedLike(BufferedImage img) {
        return isRedLike(img, new PieceEntity(0, 0, 0), new ArrayList<>());
    }

    /**
     * stage2 returns null when the pair or a covering pair sits on the last row, ending with
     * false; code 2 carries the position and row list to resume from.
     */
    private boolean isRedLike(BufferedImage img, PieceEntity pieceEntity, List<PieceEntity> pieceEntitiesList) {
        Object[] objects = stage1(img, pieceEntity, pieceEntitiesList);
        if (objects != null) {
            objects = stage2(img, ((PieceEntity[]) objects[0]));
            if (objects == null)
                return false;
            if ((int) objects[0] == 1)
                return true;
            else if ((int) objects[0] == 2)
                return isRedLike(img, ((PieceEntity[]) objects[1])[0], (List<PieceEntity>) objects[2]);
        }
        return false;
    }

    /**
     * Returns {pair, row runs} or null. When a passed row's first run equals pieceEntity, it pairs
     * pieceEntity with the first later run within STAGE_ERROR in length; otherwise it scans rows
     * below pieceEntity.y.
     */
    private Object[] stage1(BufferedImage img, PieceEntity pieceEntity, List<PieceEntity> pieceEntitiesList) {
        Object[] objects = new Object[2];
        PieceEntity[] pieceEntities = new PieceEntity[2];
        if (pieceEntitiesList != null && pieceEntitiesList.size() > 2) {
            for (int i = 0; i + 1 < pieceEntitiesList.size(); i++) {
                //如果开头的那个PieceEntity和传入的相同，并且i没有处于最后一位
                if (pieceEntitiesList.get(0).equals(pieceEntity) && i < pieceEntitiesList.size() - 1) {
                    PieceEntity pieceEntity1 = pieceEntitiesList.get(i + 1);
                    if ((pieceEntity1.length + STAGE_ERROR) >= pieceEntity.length &&
                                    (pieceEntity1.length - STAGE_ERROR) <= pieceEntity.length) {
                        pieceEntities[0] = pieceEntity;
                        pieceEntities[1] = pieceEntity1;
                        objects[0] = pieceEntities;
                        objects[1] = pieceEntitiesList;
                        return objects;
                    }
                }
            }
        }
        // Only rows with at least two runs are tried; if no adjacent pair matches, e.g. lengths 10
        // and 18 differ by 8, it recurses from that row's last run, going on from the next row.
        for (int y = (pieceEntity.y + 1); y < img.getHeight(); y++) {
            pieceEntitiesList = getPiecesForY(img, y);
            if (pieceEntitiesList != null && pieceEntitiesList.size() >= 2) {
                for (int i = 0; i + 1 < pieceEntitiesList.size(); i++) {
                    PieceEntity pieceEntity1 = pieceEntitiesList.get(i);
                    PieceEntity pieceEntity2 = pieceEntitiesList.get(i + 1);
                    if ((pieceEntity1.length + STAGE_ERROR) >= pieceEntity2.length &&
                                    (pieceEntity1.length - STAGE_ERROR) <= pieceEntity2.length) {
                        pieceEntities[0] = pieceEntity1;
                        pieceEntities[1] = pieceEntity2;
                        objects[0] = pieceEntities;
                        objects[1] = pieceEntitiesList;
                        return objects;
                    }
                }
                return stage1(img, pieceEntitiesList.get(pieceEntitiesList.size() - 1), pieceEntitiesList);
            }
        }
        return null;
    }

    private Object[] stage2(BufferedImage img, PieceEntity[] pieceEntities) {
        isStage2_2_1 = false;
        if (pieceEntities[0].y + 1 < img.getHeight()) {
            List<PieceEntity> pieceEntitiesList = getPiecesForY(img, pieceEntities[0].y + 1);
            return stage2_1(img, pieceEntities, pieceEntitiesList);
        }
        return null;
    }

    /**
     * Handles one row below the pair. Returns code 1 with the merged run at {1}[0], or code 2 with
     * a pair to restart from and the row's runs.
     */
    private Object[] stage2_1(BufferedImage img, PieceEntity[] pieceEntities, List<PieceEntity> pieceEntitiesList) {
        Object[] objects = new Object[3];
        PieceEntity[] pieceEntities1 = new PieceEntity[2];
        if (pieceEntitiesList.size() >= 2) {
            for (int i = 0; i + 1 < pieceEntitiesList.size(); i++) {
                //判断是否可以覆盖在其中
                pieceEntities1[0] = pieceEntitiesList.get(i);
                pieceEntities1[1] = pieceEntitiesList.get(i + 1);
                // Covering: each lower run starts at or left of the upper run it pairs with and is
                // at least as long, and the two lower right ends sum to at least the upper ones;
                // then the search moves one row down with the lower pair.
                if (pieceEntities[0].x >= pieceEntities1[0].x &&
                        pieceEntities[0].length <= pieceEntities1[0].length &&
                        pieceEntities[1].x >= pieceEntities1[1].x &&
                        pieceEntities[1].length <= pieceEntities1[1].length &&
                        (pieceEntities[1].x + pieceEntities[1].length) + (pieceEntities[0].x + pieceEntities[0].length) <=
                                ((pieceEntities1[1].x + pieceEntities1[1].length) + (pieceEntities1[0].x + pieceEntities1[0].length))) {

                    if (pieceEntities1[0].y + 1 >= img.getHeight())
                        return null;
                    List<PieceEntity> pieceEntitiesList1 = getPiecesForY(img, pieceEntities1[0].y + 1);
                    isStage2_2_1 = true;
                    /**
                     * 这里可以判断pieceEntities1[1]的长度是否等于pieceEntities[0].length来判断是否是点赞栏
                     **/

                    return stage2_1(img, pieceEntities1, pieceEntitiesList1);
                } else if (isStage2_2_1) {
                    // Only a row reached after at least one covering step is tested for the merged
                    // run.
                    PieceEntity stage2;
                    if ((stage2 = stage2_2(img, pieceEntities, pieceEntitiesList)) != null) {
                        objects[0] = 1;
                        pieceEntities1[0] = stage2;
                        objects[1] = pieceEntities1;
                        return objects;
                    }
                }
            }
            // No adjacent pair covered: code 2 returns the row's last adjacent pair, left in
            // pieceEntities1 by the loop.
            objects[0] = 2;
            objects[1] = pieceEntities1;
            objects[2] = pieceEntitiesList;
            return objects;
        } else if (pieceEntitiesList.size() == 1) {
            // A row with one run is tested for the merge whether or not covering happened;
            // otherwise that run replaces the pair's first entry in the caller's array and becomes
            // the restart position.
            PieceEntity stage2;
            if ((stage2 = stage2_2(img, pieceEntities, pieceEntitiesList)) != null) {
                objects[0] = 1;
                pieceEntities1[0] = stage2;
                objects[1] = pieceEntities1;
                return objects;
            } else {
                objects[0] = 2;
                pieceEntities[0] = pieceEntitiesList.get(0);
                objects[1] = pieceEntities;
                objects[2] = pieceEntitiesList;
                return objects;
            }
        } else {
            objects[0] = 2;
            pieceEntities[0] = pieceEntities[pieceEntities.length - 1];
            objects[1] = pieceEntities;
            objects[2] = pieceEntitiesList;
            return objects;
        }
    }

    /**
     * Set while rows below cover the pair; stage2 clears it for each new pair, and stage2_2 clears
     * it too.
     */
    private boolean isStage2_2_1 = false;

    /**
     * Finds the first run longer than both upper runs together and starting at most 5 pixels left
     * of the first upper run. For example upper runs of 8 and 9 at x 100 accept a run of 20 at x
     * 97 (20 > 17, 97 + 5 ≥ 100, 97 ≤ 100).
     */
    private PieceEntity stage2_2(BufferedImage img, PieceEntity[] pieceEntities, List<PieceEntity> pieceEntitiesList1) {
        //它是最后阶段，那么就处理isStage2_2_1
        isStage2_2_1 = false;
        if (pieceEntitiesList1.size() >= 1) {
            for (int i = 0; i < pieceEntitiesList1.size(); i++) {
                PieceEntity pieceEntity = pieceEntitiesList1.get(i);
                if (pieceEntity.length > (pieceEntities[0].length + pieceEntities[1].length) &&
                                (pieceEntity.x + 5) >= (pieceEntities[0].x) &&
                                pieceEntity.x <= pieceEntities[0].x) {
                    return pieceEntity;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Splits row y into maximal red runs; a run still open at the right edge is not added.
     */
    private List<PieceEntity> getPiecesForY(BufferedImage img, int y) {
        List<PieceEntity> pieceEntities = new ArrayList<>();
        boolean isNeedStart = true;
        int[] rgb = null;
        PieceEntity pieceEntity = null;
        for (int x = 0; x < img.getWidth(); x++) {
            rgb = Util.getPixels(img, x, y);
            if (isNeedStart) {
                if (isRed(rgb)) {
                    pieceEntity = new PieceEntity(x, y, 0);
                    isNeedStart = false;
                }
            } else {
                if (!isRed(rgb)) {
                    pieceEntity.setLength(x - pieceEntity.getX());
                    pieceEntities.add(pieceEntity);
                    isNeedStart = true;
                    pieceEntity = null;
                }
            }
        }
        return pieceEntities;
    }

    /**
     * Red means R above 215 and B minus G from 25 to 65; for example (240, 90, 130) gives 40 and
     * counts as red.
     */
    private boolean isRed(int[] rgb) {
        int difference = rgb[2] - rgb[1];
        if (rgb[0] > 215 && (difference >= 25 && difference <= 65)) {
            return true;
        } else {
            return false;
        }
    }
}
