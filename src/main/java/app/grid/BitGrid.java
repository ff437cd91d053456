/*
 * Keeps either a fixed width-by-height grid of byte cells (mode 0) or a growable circular Object
 * array (mode 1) in the same cells field. Cell access and the grid text from toString work only in
 * mode 0, and grow works only in mode 1; calling a method in the wrong mode fails the cast with
 * ClassCastException.
 */
package app.grid;

public class BitGrid {
    public Object cells;

    public int width;
    public int height;
    public final int mode;

    public BitGrid(int maxX, int maxY) {
        mode = 0;
        this.cells = new byte[maxY][maxX];
        this.width = maxX;
        this.height = maxY;
    }

    public BitGrid() {
        mode = 1;
        this.cells = new Object[16];
    }

    // Doubles the backing array and moves the wrapped elements so that they start at index 0
    public void grow() {
        Object oldArray = cells;
        int oldArrayY = ((Object[]) oldArray).length;
        Object newArray = new Object[oldArrayY << 1];
        // In mode 1, width serves as the head index. With 16 slots and head 5, old[5..16) fills
        // new[0..11) and old[0..5) fills new[11..16); the head then resets to 0 and height becomes
        // 16.
        kotlin.collections.ArraysKt.copyInto((Object[]) oldArray, (Object[]) newArray, 0, width, ((Object[]) oldArray).length);
        kotlin.collections.ArraysKt.copyInto((Object[]) cells, (Object[]) newArray, ((Object[]) oldArray).length - width, 0, width);
        cells = newArray;
        width = 0;
        height = oldArrayY;
    }
    public byte getCell(int x, int y) {
        return ((byte[][]) cells)[y][x];
    }

    /**
     * The byte cast keeps only the low 8 bits of val.
     */
    public void setCell(int x, int y, int val) {
        ((byte[][]) cells)[y][x] = (byte) val;
    }

    public void setBit(int pixel, int row, boolean on){
        ((byte[][]) cells)[row][pixel] = (byte) (on ? 1 : 0);
    }

    @Override
    public String toString() {
        switch (mode) {
            default:
                return super.toString();
            case 0:
                // Cells holding 0 or 1 print as " 0" or " 1", and any other value prints as two
                // spaces, with one line per row.
                StringBuilder sb = new StringBuilder(2 * width * height + 2);
                for (int i = 0; i < height; i++) {
                    byte[] bytes = ((byte[][]) cells)[i];
                    for (int j = 0; j < width; j++) {
                        switch (bytes[j]) {
                            default:
                                sb.append("  ");
                                break;
                            case 0:
                                sb.append(" 0");
                                break;
                            case 1:
                                sb.append(" 1");
                                break;
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
        }
    }
}
