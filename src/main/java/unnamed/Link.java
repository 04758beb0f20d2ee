package unnamed;

import java.util.Vector;

/**
 * Ties a segment to the candidate Groups it joined. members is the same list as groups.
 */
public final class Link {
    public SegmentGroup segment;
    public Vector groups = new Vector();
    public Vector members = groups;

    public Link(SegmentGroup segment) {
        this.segment = segment;
    }
}
