package com.velralix.android.csw.ui.selfview.lockview;

/**
 * One dot of the 3x3 pattern grid. There is one instance per dot, so cells compare by identity.
 */
public class Cell {

    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new Cell(row, column);
            }
        }
    }

    final int row;
    final int column;

    private Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    static Cell of(int row, int column) {
        return CELLS[row][column];
    }
}
