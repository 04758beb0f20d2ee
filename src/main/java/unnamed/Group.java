package unnamed;

import java.util.Vector;

/**
 * A candidate character built from segments of one cluster. Each segment is held through its
 * Link, which lists every candidate the segment belongs to.
 */
public final class Group {
    public Cluster cluster;
    public Vector links = new Vector();

    public Group(Cluster cluster) {
        this.cluster = cluster;
    }

    /**
     * True when no member segment is shared with another candidate.
     */
    public final boolean isComplete() {
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link) links.elementAt(i);
            if (link.groups.size() > 1) {
                return false;
            }
        }
        return true;
    }
}
