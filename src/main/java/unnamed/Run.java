package unnamed;

/**
 * A horizontal run of ink pixels on one row: start is the first ink column, end the first
 * empty column after it (exclusive).
 */
public final class Run {
    public int start;
    public int end;
    public int row;

    public Run(int start, int end, int row) {
        this.start = start;
        this.end = end;
        this.row = row;
    }

    public final int length() {
        return end - start;
    }
}
