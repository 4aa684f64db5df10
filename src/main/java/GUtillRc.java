public final class GUtillRc {
    /** Rectangles stored as x, y, w, h */
    public static final int get(int[] rc, int index, int param) {
        return rc[index * 4 + param];
    }
}
