package com.pelvara.mc.gestureLock;

/**
 * One dot of the 3x3 gesture grid. Cells are shared: of(row, column) always hands out the same
 * object, so drawn patterns compare with List.equals.
 */
public class PatternCell {

    private static final PatternCell[][] CELLS = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new PatternCell(row, column);
            }
        }
    }

    private final int row;
    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static PatternCell of(int row, int column) {
        return CELLS[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * 0 to 8, row by row; this is the number a cell has in a stored pattern.
     */
    public int getIndex() {
        return row * 3 + column;
    }

    @Override
    public String toString() {
        return "(" + row + "," + column + ")";
    }
}
