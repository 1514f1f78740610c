/*
 * Mutable holder for one horizontal run of pixels. Only x has a getter, so y and length are read
 * through the public fields.
 */
package landaTec;

/**
 * 一行上连续的一段像素：起点(x, y)与长度length
 */
public class PieceEntity {
    public int x;
    public int y;
    public int length;

    public PieceEntity(int x, int y, int length) {
        this.x = x;
        this.y = y;
        this.length = length;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
