/*
 * Holds the buckets for a parent SizeCluster. isAllSingle returns true when no bucket has more
 * than one member, and also when there are no buckets.
 */
package unnamed;

import java.util.Vector;

public final class Partition {
    public SizeCluster parent;
    public Vector buckets = new Vector();

    public Partition(SizeCluster sizeCluster) {
        parent = sizeCluster;
    }

    public final boolean isAllSingle() {
        for (int b = 0; b < buckets.size(); b++) {
            final Bucket bucket = (Bucket) buckets.elementAt(b);
            if (bucket.members.size() > 1) {
                return false; //found a multi
            }
        }
        return true;
    }
}
