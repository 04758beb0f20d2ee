/*
 * Picks, from a list of segment groups, the ones whose bounds have an acceptable size and
 * width-to-height ratio, and returns them with the leftover groups and the clusters built along
 * the way. selectRegions drives the work: it drops groups covering half the frame or more, splits
 * the rest into qualified and rejected lists, clusters the qualified ones, and lets
 * buildCandidates and collectRegions scan horizontal and vertical bands around each cluster member
 * for rejected groups that together form a fitting region. absorbGroup merges each accepted
 * combination into one new cluster member, and both the rejected list and the cluster list are
 * changed in place throughout. A round that yields too little chosen area is repeated with a wider
 * ratio range, for at most five rounds, and mergeConflicting then cleans up the final chosen list.
 */
package unnamed;

import com.dalrino.j2me.RmsHelper;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 区域规划器
 *
 * 从候选分段中筛选出满足尺寸与形状要求的区域。
 *
 * 核心流程：
 * 1. 排除面积过大的分段
 * 2. 按面积与宽高比把分段分为合格与被拒两组
 * 3. 将合格分段聚类，并把相似的被拒分段归入聚类
 * 4. 为每个聚类构建候选区域（Group），吸收满足条件的组合
 * 5. 汇总选中分段，结果不足时放宽宽高比范围重试
 * 6. 合并相互冲突的选中分段
 */
public final class RegionPlanner {
    // ===== 内部常量配置 =====

    /** 面积占比上限，面积达到帧面积此比例的分段会被直接排除 */
    private static double countFactor = 0.5D;

    /** 宽高比下界系数 */
    private static double lowerScale = 0.775D;

    /** 宽高比第二级下界系数 */
    private static double midLowerScale = 0.7D;

    /** 宽高比上界系数 */
    private static double upperScale = 1.225D;

    /** 宽高比最大上界系数 */
    private static double maxScale = 1.3D;

    /** 分段与搜索范围的重叠比例阈值（达到此值认为范围包含该分段） */
    private static double overlapThreshold = 0.8D;

    /** 选中区域总面积占帧面积的比例阈值，超过此值则停止迭代 */
    private static double densityThreshold = 0.05D;

    /** 吸收未完成候选组的开关 */
    private static boolean mergeEnabled = true;

    /** 最大迭代次数 */
    private static int maxIterations = 5;

    /** 分段与聚类的相似度阈值（超过此值则认为该分段属于该聚类） */
    private static double containThreshold = 0.85D;

    /** 补选被拒分段时的宽高比下界因子 */
    private static double ratioFactor = 0.8D;

    /** 补选被拒分段时的匹配度阈值 */
    private static double ratioThreshold = 0.9D;


    /**
     * 选取区域的主入口方法
     *
     * @param frameArea 当前帧的面积 (width * height)
     * @param segmentGroups 分段组列表
     * @param minWHRatio 基准宽高比，用于计算宽高比阈值
     * @param metric 未使用
     * @return 选中的区域、被排除的分段以及聚类列表
     */
    public static VectorPair selectRegions(int frameArea, Vector segmentGroups,
                                                double minWHRatio, int metric) {
        // ================================================================
        // 阶段1: 初始化配置和统计
        // ================================================================

        // 计算宽高比阈值范围
        double ratioLow = lowerScale * minWHRatio;
        double ratioLow2 = midLowerScale * minWHRatio;
        double ratioHigh = upperScale * minWHRatio;
        // With minWHRatio 2.0 the four bounds are 1.55, 1.4, 2.45 and 2.6, so ratioStep below is
        // (2.6 - 2.45) / 5 = 0.03. How ScanConfig applies each bound is set by its constructor.
        double ratioHigh2 = maxScale * minWHRatio;

        // 计算每次迭代的比例步长
        double ratioStep = (ratioHigh2 - ratioHigh) / (double) maxIterations;

        // 计算面积上限
        double maxAreaThreshold = (double) frameArea * countFactor;

        // 过滤掉超大分段，直接排除
        Vector remainingGroups = segmentGroups;
        // remainingGroups is the caller's segmentGroups vector itself, so oversized groups are
        // also removed from the caller's list. The i-- re-reads the same index after a removal so
        // the element that slid down is not skipped. With frameArea 10000 the cap is 5000, and a
        // group of exactly 5000 pixels is already removed.
        for (int i = 0; i < remainingGroups.size(); i++) {
            SegmentGroup sg = (SegmentGroup) remainingGroups.elementAt(i);
            Rect bounds = sg.getBounds();
            if ((double) bounds.getArea() >= maxAreaThreshold) {
                remainingGroups.removeElementAt(i);
                i--;
            }
        }

        // 初始化宽高比范围配置
        ScanConfig ctx = new ScanConfig(ratioLow, ratioLow2, ratioHigh, ratioHigh2, ratioStep);

        // result is reassigned in every round before the exit test reads it, so the last round run
        // is the one whose result is returned.
        VectorPair result = null;
        int iteration = 0;

        // ================================================================
        // 主循环: 调整比例范围逐轮试探，直到找到合适的候选区域集合
        // ================================================================
        while (true) {
            // 匹配度计算所用的参数，固定为 -1
            int candidateCount = -1;

            for (int i = 0; i < remainingGroups.size(); i++) {
                remainingGroups.elementAt(i);
            }

            // ----------------------------------------------------------------
            // 阶段2: 按面积和宽高比拆分分段
            // ----------------------------------------------------------------
            SearchState split = new SearchState(ctx);
            // Each round reclassifies every remaining group against the current ctx range, so
            // widening minRatio and maxRatio at the end of a failed round can move groups from
            // unsuitable to suitable.
            for (int i = 0; i < remainingGroups.size(); i++) {
                SegmentGroup sg = (SegmentGroup) remainingGroups.elementAt(i);
                ScanConfig splitConfig = split.config;
                Rect bounds = sg.getBounds();
                boolean suitableByRatio;
                double ratio;
                // A group qualifies only if its area reaches the minimum blob size, its
                // width/height lies in [minRatio, maxRatio] inclusive, and its match score is at
                // least 0.8. Short-circuiting means the ratio is only computed for large enough
                // groups. The width is cast first, so a 30 by 20 box gives 1.5, not 1.
                if (bounds.getArea() >= BlobGrouper.getMinBlobPixels()
                        && (ratio = (double) bounds.getWidth() / bounds.getHeight()) >= splitConfig.minRatio
                        && ratio <= splitConfig.maxRatio) {
                    double possibility = sg.matchScore(candidateCount);
                    if (possibility >= 0.8) {
                        new StringBuffer().append("not thin and possibility good: ").append(possibility).toString();
                        suitableByRatio = true;
                    } else {
                        new StringBuffer().append("not thin and possibility bad: ").append(possibility).toString();
                        suitableByRatio = false;
                    }
                } else {
                    suitableByRatio = false;
                }
                if (suitableByRatio) {
                    split.suitable.addElement(sg);
                } else {
                    split.unsuitable.addElement(sg);
                }
            }

            // Both lists are new in each round. rejectedSegments is then changed by
            // assignToClusters, buildCandidates and the later phases.
            Vector qualifiedSegments = split.suitable;
            Vector rejectedSegments = split.unsuitable;

            // With no qualified group the round chooses nothing, so the exit test below fails and
            // the loop widens the ratio range and tries again.
            if (qualifiedSegments.size() == 0) {
                // 没有符合比例范围的分段
                result = new VectorPair(new Vector(), remainingGroups, new Vector());
            } else {
                for (int i = 0; i < qualifiedSegments.size(); i++) {
                    qualifiedSegments.elementAt(i);
                }

                // ----------------------------------------------------------------
                // 阶段3: 将合格分段聚类
                // ----------------------------------------------------------------
                Vector clusters = Cluster.clusterBySize(qualifiedSegments);

                // 将相似度足够高的被拒分段分配到对应的聚类中
                assignToClusters(clusters, rejectedSegments);

                // ----------------------------------------------------------------
                // 阶段4: 对每个聚类构建候选区域 Group，选择最优组
                //   循环直到没有新的组可选
                // ----------------------------------------------------------------
                Vector selectedGroups = new Vector();
                // foundGroup starts true only so the loop runs once. Each pass resets it and the
                // loop repeats while some cluster produced a complete group, a single-member
                // cluster was taken, or a candidate group was absorbed.
                boolean foundGroup = true; // 标记本轮是否选中了组

                while (foundGroup) {
                    foundGroup = false;
                    Vector candidateGroups = null;

                    // clusters can shrink during this loop, both here and inside buildCandidates
                    // through absorbGroup. The size is therefore re-read on each pass, and i--
                    // follows each removal made at this level.
                    for (int i = 0; i < clusters.size(); i++) {
                        Cluster cluster = (Cluster) clusters.elementAt(i);
                        BlobGrouper.log((new StringBuffer())
                                .append("  sizeCluster: ")
                                .append(cluster.minWidth)
                                .append("-")
                                .append(cluster.maxWidth)
                                .append(" ")
                                .append(cluster.minHeight)
                                .append("-")
                                .append(cluster.maxHeight)
                                .toString());

                        // 构建候选区域集合
                        RmsHelper ps = buildCandidates(cluster, ctx, clusters, rejectedSegments);
                        // buildCandidates returns null only when rejectedSegments is empty,
                        // because it needs their union as the search area. Such a cluster is
                        // skipped for this pass.
                        if (ps == null) {
                            continue;
                        }

                        boolean isComplete = ps.hasMobileParams;             // 是否有完成的组
                        int missingCount = ps.maxRecordCount;           // 未完成的组数
                        Vector possibleGroups = ps.proxyList;   // 未完成的候选组集合

                        // foundGroup is only raised here, never lowered, so one cluster with a
                        // complete group is enough to keep the outer loop going.
                        if (isComplete) {
                            foundGroup = isComplete; // 更新标志
                        }

                        // 如果聚类中只有一个分段且没有未完成的组，直接选中该分段
                        if (cluster.members.size() == 1 && missingCount == 0) {
                            // A cluster left with one member and no incomplete candidate groups is
                            // taken as final. Its member goes to selectedGroups and is also put
                            // back into rejectedSegments, so later clusters can use it in their
                            // searches, and the cluster is dropped. Phase 6 takes it out of
                            // rejectedSegments again when it adds it to the chosen list.
                            SegmentGroup sg = (SegmentGroup) cluster.members.elementAt(0);

                            // 如果还没加入选中列表，加入
                            if (!selectedGroups.contains(sg)) {
                                selectedGroups.addElement(sg);
                            }

                            // 同时加入被拒列表
                            rejectedSegments.addElement(sg);

                            // 移除该聚类
                            clusters.removeElementAt(i);
                            i--;
                            foundGroup = true;
                        } else if (possibleGroups != null) {
                            // 选择数量最少的候选组集合
                            if (candidateGroups == null) {
                                // Across clusters this keeps the incomplete-group list with the
                                // fewest entries. On a tie, the list from the earlier cluster
                                // stays.
                                candidateGroups = possibleGroups;
                            } else if (candidateGroups.size() > possibleGroups.size()) {
                                candidateGroups = possibleGroups;
                            }
                        }
                    }

                    // ----------------------------------------------------------------
                    // 阶段5: 合并策略
                    //   如果当前没选中任何组，尝试吸收可能的候选组
                    // ----------------------------------------------------------------
                    if (!foundGroup && candidateGroups != null && mergeEnabled) {
                        // Absorbing is tried only in a pass where nothing else succeeded, and for
                        // one group per pass. The group is merged into the cluster it was built
                        // for. A null result leaves foundGroup false and ends the outer loop.
                        Group best = JpegQuantTables.findGroupWithOneSharedLink(candidateGroups);
                        if (best != null) {
                            // 吸收找到的组
                            absorbGroup(best, best.cluster, rejectedSegments, clusters);
                            foundGroup = true;
                        }
                    }
                }

                // ----------------------------------------------------------------
                // 阶段6: 聚合选中结果并进一步筛选
                // ----------------------------------------------------------------
                Vector chosenGroups = flattenRegions(clusters);

                // 将之前直接选中的分段也加入
                for (int i = 0; i < selectedGroups.size(); i++) {
                    // Chosen regions are every member still in a cluster plus the directly
                    // selected single-member groups. Those were removed from clusters, so they
                    // reach the list only through this loop.
                    SegmentGroup sg = (SegmentGroup) selectedGroups.elementAt(i);
                    if (!chosenGroups.contains(sg)) {
                        chosenGroups.addElement(sg);
                        rejectedSegments.removeElement(sg);
                    }
                }

                // ----------------------------------------------------------------
                // 阶段7: 从被拒绝的分段中进一步筛选
                //   宽高比略低于下界且匹配度足够的，也加入 chosenGroups
                // ----------------------------------------------------------------
                for (int i = 0; i < rejectedSegments.size(); i++) {
                    // Rejected groups just below the ratio floor get a second chance. With
                    // ctx.minRatio 1.5, a ratio in [1.2, 1.5) together with a match score of at
                    // least 0.9 moves the group to the chosen list. Groups above maxRatio get no
                    // such check.
                    SegmentGroup sg = (SegmentGroup) rejectedSegments.elementAt(i);
                    Rect bounds = sg.getBounds();
                    double ratio = (double) bounds.getWidth() / (double) bounds.getHeight();

                    // 选中条件: 宽高比合适且匹配度足够
                    if (ratio >= ctx.minRatio * ratioFactor &&
                        ratio < ctx.minRatio &&
                        sg.matchScore(candidateCount) >= ratioThreshold) {
                        chosenGroups.addElement(sg);
                        // The removal plus i-- keeps the scan from skipping the element that moves
                        // into slot i.
                        rejectedSegments.removeElementAt(i);
                        i--;
                    }
                }

                // ----------------------------------------------------------------
                // 阶段8: 排序
                // ----------------------------------------------------------------
                ItemListScreen.sortItems(chosenGroups);
                BlobGrouper.log((new StringBuffer())
                        .append("chosenRegionVec.size(): ")
                        .append(chosenGroups.size())
                        .toString());

                // ----------------------------------------------------------------
                // 阶段9: 构建结果
                // ----------------------------------------------------------------
                result = new VectorPair(chosenGroups, rejectedSegments, clusters);
            }

            // ================================================================
            // 判断是否找到合适的结果，或继续放宽范围
            // ================================================================

            // 如果找到了候选区域且总面积足够大，退出主循环
            if (result.chosenRegions != null &&
                result.chosenRegions.size() > 0 &&
                sumUnmatchedSize(result.chosenRegions) > (double) frameArea * densityThreshold) {
                // A round is accepted only when it chose something and the chosen area, as summed
                // by sumUnmatchedSize, exceeds 5% of the frame. For frameArea 10000 that means
                // more than 500 pixels.
                break;
            }

            // ================================================================
            // 扩展范围并重试
            // ================================================================
            ctx.minRatio -= ctx.ratioStep; // 降低下界
            // Each failed round widens the range by ratioStep on both sides. With a step of 0.03,
            // the fifth round tests a range 0.12 wider at each end than the first.
            ctx.maxRatio += ctx.ratioStep; // 提高上界

            iteration++;
            // The counter is checked after widening, so at most maxIterations (5) rounds run. When
            // the last round also fails, its result is returned anyway.
            if (iteration >= maxIterations) {
                break;
            }
        }

        // ================================================================
        // 阶段10: 合并冲突分段并返回结果
        // ================================================================
        if (result != null && result.chosenRegions != null) {
            // mergeConflicting edits both lists in place. Chosen regions nested inside another are
            // simply dropped, while ones merged into another are moved to rejectedRegions.
            mergeConflicting(result.chosenRegions, result.rejectedRegions);
        }

        // 如果没有找到，返回空结果
        if (result == null) {
            result = new VectorPair(new Vector(0), segmentGroups, new Vector(0));
        }

        return result;
    }


    // ================================================================
    // 辅助方法
    // ================================================================

    /**
     * 将分段分配到对应的聚类中
     *
     * 对每个分段，找到与之相似度最高的聚类，
     * 如果相似度超过 containThreshold，则将分段加入该聚类
     */
    private static void assignToClusters(Vector clusters, Vector segments) {
        // For each rejected group this finds the cluster with the highest similarity area.
        // bestOverlap starts at 0 and the comparison is strict, so a cluster is picked only with
        // positive similarity, and ties keep the earlier cluster.
        for (int i = 0; i < segments.size(); i++) {
            double bestOverlap = 0.0D;
            Cluster bestCluster = null;

            SegmentGroup sg = (SegmentGroup) segments.elementAt(i);
            Rect bounds = sg.getBounds();

            // 找到与该分段相似度最高的聚类
            for (int j = 0; j < clusters.size(); j++) {
                Cluster cluster = (Cluster) clusters.elementAt(j);
                Progress progress = Cluster.similarity(cluster, bounds);
                double overlap = progress.area();

                if (bestOverlap < overlap) {
                    bestOverlap = overlap;
                    bestCluster = cluster;
                }
            }

            // 如果相似度高，分配到该聚类
            if (bestOverlap > containThreshold) {
                // bestCluster is non-null here, because bestOverlap can exceed 0.85 only after
                // being set from some cluster. The group leaves segments, which is the caller's
                // rejected list, and i-- keeps the scan aligned.
                bestCluster.addMember(sg);
                segments.removeElementAt(i);
                i--;
            }
        }
    }


    /**
     * 为指定聚类构建候选区域集合
     *
     * 对聚类中每个分段分别在水平和垂直方向上搜索可组成候选区域的分段；
     * segments 为空时返回 null
     */
    private static RmsHelper buildCandidates(Cluster cluster, ScanConfig ctx,
                                               Vector clusters, Vector segments) {
        // 计算 segments 中所有边界框的并集
        Rect combinedBound = null;
        // The search area is the union of all rejected groups' bounds. The first bounds are
        // copied, so combinedBound starts as a Rect separate from the one getBounds returned.
        Vector remainingSegs = segments;
        for (int i = 0; i < remainingSegs.size(); i++) {
            SegmentGroup sg = (SegmentGroup) remainingSegs.elementAt(i);
            Rect bounds = sg.getBounds();
            if (combinedBound == null) {
                combinedBound = bounds.copy();
            } else {
                combinedBound = Rect.union(combinedBound, bounds);
            }
        }

        if (combinedBound == null) {
            return null;
        }

        // 聚类的尺寸范围
        int minWidth = cluster.getWidthLowerBound();
        // These four cluster bounds drive collectRegions: maxWidth and maxHeight set the window
        // extent, and minWidth and minHeight set where trimming starts.
        int maxWidth = cluster.getWidthUpperBound();
        int minHeight = cluster.getHeightLowerBound();
        int maxHeight = cluster.getHeightUpperBound();

        // candidates is shared by every member and both directions, so a window rectangle already
        // tried for this cluster is skipped later, whichever member produced it.
        Vector candidates = new Vector();  // 已生成过的候选范围
        // One MergeState is reused for the whole cluster. foundComplete and missingCount
        // accumulate over all members and both directions, while the bounds below are reset for
        // each member.
        MergeState state = new MergeState();
        state.missingCount = 0;
        state.foundComplete = false;

        // 遍历聚类中的每个分段，构建对应的搜索范围
        for (int i = 0; i < cluster.members.size(); i++) {
            // cluster.members can grow or shrink during this loop, because absorbGroup adds merged
            // groups to this cluster and may remove contained members. size() is re-read, so newly
            // added members are scanned too.
            SegmentGroup sg = (SegmentGroup) cluster.members.elementAt(i);
            Rect bounds = sg.getBounds();

            int sgTop = bounds.top;
            int sgBottom = bounds.bottom;
            int sgLeft = bounds.left;
            int sgRight = bounds.right;

            // 设置状态
            state.minWidth = minWidth;
            state.minHeight = minHeight;
            state.maxWidth = maxWidth;
            state.maxHeight = maxHeight;
            state.top = sgTop;
            state.bottom = sgBottom;
            state.bottom = sgBottom;
            state.left = sgLeft;
            state.right = sgRight;
            // bestIncomplete is cleared for each member, so the list returned at the end comes
            // from the last member's two scans only.
            state.bestIncomplete = null;
            new Vector();

            // 水平方向的搜索范围
            Rect rectA = new Rect(combinedBound.left, sgTop, combinedBound.right, sgBottom);
            // The horizontal band spans the full width of the search area but only this member's
            // rows.
            state.horizontal = true;
            collectRegions(ctx, cluster, clusters, segments, candidates, rectA, state);

            // 垂直方向的搜索范围
            Rect rectB = new Rect(sgLeft, combinedBound.top, sgRight, combinedBound.bottom);
            // The vertical scan keeps any widening of top, bottom, left and right made by the
            // horizontal scan, because state is not reset between the two calls.
            state.horizontal = false;
            collectRegions(ctx, cluster, clusters, segments, candidates, rectB, state);
        }

        // 组织最终的累积结果
        return new RmsHelper(state.foundComplete, state.missingCount,
                state.bestIncomplete);
    }


    /**
     * 在给定范围内收集分段并构建候选区域
     */
    private static void collectRegions(ScanConfig ctx, Cluster cluster,
                                        Vector clusters, Vector segments,
                                        Vector regions, Rect range, MergeState state) {
        // 收集范围内的分段
        Vector innerSegments = new Vector();
        // A rejected group joins the scan if the band fully contains it, or if it crosses the band
        // with an overlap ratio of at least 0.8. Only the second kind widens the state bounds.
        for (int i = 0; i < segments.size(); i++) {
            SegmentGroup sg = (SegmentGroup) segments.elementAt(i);
            Rect bounds = sg.getBounds();

            if (range.contains(bounds)) {
                innerSegments.addElement(sg);
            } else if (range.intersects(bounds)) {
                // 分段与范围相交，检查重叠比例
                double overlapRatio = sg.overlapRatio(range);
                if (overlapRatio >= overlapThreshold) {
                    innerSegments.addElement(sg);

                    // 更新状态中的边界
                    if (state.top > bounds.top) state.top = bounds.top;
                    // The state bounds grow to cover partly overlapping groups, so the windows
                    // built below reach them.
                    if (state.bottom < bounds.bottom) state.bottom = bounds.bottom;
                    if (state.left > bounds.left) state.left = bounds.left;
                    if (state.right < bounds.right) state.right = bounds.right;
                }
            }
        }

        // 调整边界
        state.bottom = Math.max(state.bottom, range.top + state.maxHeight);
        // The region is made at least one cluster maximum in size from the band's origin. With
        // range.top 100 and maxHeight 40, bottom becomes at least 140; right is raised the same
        // way from range.left and maxWidth.
        state.right = Math.max(state.right, range.left + state.maxWidth);

        // regionSizes and mergedMap are local to this scan, so duplicate unions and shared Links
        // are only detected within one band.
        Vector regionSizes = new Vector();  // 已接受的区域边界
        Vector regionGroups = new Vector(); // 组列表
        Hashtable mergedMap = new Hashtable(); // 分段到 Link 的映射

        // 按不同方式排序
        if (state.horizontal) {
            // Horizontal scans visit groups left to right and vertical scans top to bottom, so
            // earlier groups start their windows first.
            sortByLeftTop(innerSegments);
        } else {
            sortByTopLeft(innerSegments);
        }

        // 遍历排序后的分段
        for (int i = 0; i < innerSegments.size(); i++) {
            SegmentGroup sg = (SegmentGroup) innerSegments.elementAt(i);
            Rect sgBounds = sg.getBounds();

            // Small groups never start a window, but they can still fall inside a window started
            // by a larger group.
            if (sgBounds.getArea() < BlobGrouper.getMinBlobPixels()) {
                continue;
            }

            // 根据当前状态构建候选区域 Rect
            Rect candidate;
            // Horizontal windows start at this group's left edge, are maxWidth + 1 wide, and span
            // state.top to state.bottom + 1. Vertical windows start at its top, are maxHeight + 1
            // tall, and span state.left to state.right. With left 50 and maxWidth 40, the window
            // runs from 50 to 91.
            if (state.horizontal) {
                candidate = new Rect(sgBounds.left, state.top,
                        sgBounds.left + state.maxWidth + 1,
                        state.bottom + 1);
            } else {
                candidate = new Rect(state.left, sgBounds.top,
                        state.right,
                        sgBounds.top + state.maxHeight + 1);
            }

            // 检查是否已生成过
            if (regions.indexOf(candidate) != -1) {
                continue;
            }

            // The window is recorded before it is evaluated, so a window that later fails is not
            // tried again for this cluster.
            regions.addElement(candidate);

            // 收集候选区域内的分段
            Vector groupMembers = new Vector();
            Vector memberBounds = new Vector();

            for (int j = 0; j < segments.size(); j++) {
                SegmentGroup other = (SegmentGroup) segments.elementAt(j);
                Rect otherBounds = other.getBounds();
                // The starting group is always a member, even if the window does not contain it.
                // memberBounds and groupMembers are parallel lists, and every removal below drops
                // the same index from both.
                if (sg == other || candidate.contains(otherBounds)) {
                    groupMembers.addElement(other);
                    memberBounds.addElement(otherBounds);
                }
            }

            // 计算成员边界的并集
            Rect unionBounds = Rect.unionOf(memberBounds);
            if (unionBounds == null) {
                continue;
            }

            // 修剪边缘的孤立小分段
            int maxRight = unionBounds.right;
            int maxBottom = unionBounds.bottom;

            Rect isolatedRight = null;
            Rect isolatedBottom = null;

            // This looks for small groups lying on the union's right or bottom edge. If several
            // qualify, the last one in member order is kept.
            for (int j = 0; j < memberBounds.size(); j++) {
                Rect mb = (Rect) memberBounds.elementAt(j);
                if (mb.right == maxRight && mb.getArea() < BlobGrouper.getMinBlobPixels()) {
                    isolatedRight = mb;
                }
                if (mb.bottom == maxBottom && mb.getArea() < BlobGrouper.getMinBlobPixels()) {
                    isolatedBottom = mb;
                }
            }

            // 移除孤立的分段
            if (isolatedRight != null) {
                boolean hasOther = false;
                for (int j = 0; j < memberBounds.size(); j++) {
                    Rect mb = (Rect) memberBounds.elementAt(j);
                    if (mb == isolatedRight) continue;
                    // A small right-edge group is dropped only when no other member reaches within
                    // one pixel of its left edge, meaning it sits beyond a gap. With its left at
                    // 90 and other members ending at 85 at most, it is removed.
                    if (mb.right >= isolatedRight.left - 1) {
                        hasOther = true;
                    }
                }
                if (!hasOther) {
                    int idx = memberBounds.indexOf(isolatedRight);
                    memberBounds.removeElementAt(idx);
                    groupMembers.removeElementAt(idx);
                }
            }

            // Skipped when the same Rect was already the right-edge candidate, so one group is not
            // handled twice.
            if (isolatedBottom != null && isolatedBottom != isolatedRight) {
                boolean hasOther = false;
                for (int j = 0; j < memberBounds.size(); j++) {
                    Rect mb = (Rect) memberBounds.elementAt(j);
                    if (mb == isolatedBottom) continue;
                    if (mb.bottom >= isolatedBottom.top - 1) {
                        hasOther = true;
                        break;
                    }
                }
                if (!hasOther) {
                    int idx = memberBounds.indexOf(isolatedBottom);
                    memberBounds.removeElementAt(idx);
                    groupMembers.removeElementAt(idx);
                }
            }

            // 重新计算修剪后的并集
            if (isolatedRight != null || isolatedBottom != null) {
                // The union is rebuilt after trimming so the size and shape checks below see the
                // trimmed extent.
                unionBounds = Rect.unionOf(memberBounds);
                if (unionBounds == null) {
                    continue;
                }
            }

            // 面积不足则跳过
            if (unionBounds.getArea() < BlobGrouper.getMinBlobPixels()) {
                // A trimmed union below the minimum blob size cannot form a region.
                continue;
            }

            // 检查与其他聚类成员冲突
            if (conflictsWithAny(unionBounds, clusters)) {
                // Any overlap with a member of any cluster, including this one, rejects the
                // window. At the time of the check, a new region therefore never overlaps an
                // existing cluster member.
                continue;
            }

            // 尺寸相似度检查
            Progress progress = Cluster.similarity(cluster, unionBounds);
            // Both the size result and the shape result below must hold for the window to count.
            // When only the shape fails, the trimming that follows tries to repair it.
            boolean progressComplete = progress.isComplete();

            // 形状检查
            ShapeVerdict constraint = ctx.checkShape(unionBounds, groupMembers);
            boolean constraintOk = constraint.goodOrNot;

            // 尺寸满足但形状不满足时，按宽高比裁剪边缘的小分段
            if (progressComplete && !constraintOk) {
                // Shape failed while size was fine. A union wider than maxRatio is trimmed from
                // the right and one narrower than minRatio from the bottom. A ratio inside the
                // range gets no trimming.
                double whRatio = (double) unionBounds.getWidth() / unionBounds.getHeight();

                if (whRatio > ctx.maxRatio) {
                    // 太宽了，需要从右边裁剪
                    double targetRight = unionBounds.left + state.minWidth;

                    // Trim candidates are members starting beyond left + minWidth, ordered by
                    // largest right edge first. With union left 10 and minWidth 30, only members
                    // whose left is above 40 qualify.
                    Vector rightSide = new Vector();
                    for (int j = 0; j < memberBounds.size(); j++) {
                        Rect mb = (Rect) memberBounds.elementAt(j);
                        // Members starting right of unionBounds.left plus the cluster lower width bound
                        // are ordered by right edge, largest first.
                        if (mb.left > targetRight) {
                            insertByRight(rightSide, mb);
                        }
                    }

                    // This drops small members from the far right one by one, rebuilding the union
                    // and both checks after each. It stops once both checks pass, the next
                    // candidate is a full-size group, or the list runs out, so a large group is
                    // never trimmed.
                    if (rightSide.size() > 0) {
                        do {
                            if (rightSide.size() <= 0) {
                                break;
                            }
                            Rect rb = (Rect) rightSide.elementAt(0);
                            if (rb.getArea() >= BlobGrouper.getMinBlobPixels()) {
                                break;
                            }
                            rightSide.removeElementAt(0);
                            int idx = memberBounds.indexOf(rb);
                            memberBounds.removeElementAt(idx);
                            groupMembers.removeElementAt(idx);

                            unionBounds = Rect.unionOf(memberBounds);
                            constraint = ctx.checkShape(unionBounds, groupMembers);
                            constraintOk = constraint.goodOrNot;
                            progress = Cluster.similarity(cluster, unionBounds);
                            progressComplete = progress.isComplete();
                        } while (!constraintOk || !progressComplete);
                    }
                } else if (whRatio < ctx.minRatio) {
                    // 太窄了，需要从底部裁剪
                    double targetBottom = unionBounds.top + state.minHeight;

                    // Same as the right-side trim along the vertical axis: members starting below
                    // top + minHeight, largest bottom first, and only small ones removed.
                    Vector bottomSide = new Vector();
                    for (int j = 0; j < memberBounds.size(); j++) {
                        Rect mb = (Rect) memberBounds.elementAt(j);
                        if (mb.top > targetBottom) {
                            insertByBottom(bottomSide, mb);
                        }
                    }

                    if (bottomSide.size() > 0) {
                        do {
                            if (bottomSide.size() <= 0) {
                                break;
                            }
                            Rect rb = (Rect) bottomSide.elementAt(0);
                            if (rb.getArea() >= BlobGrouper.getMinBlobPixels()) {
                                break;
                            }
                            bottomSide.removeElementAt(0);
                            int idx = memberBounds.indexOf(rb);
                            memberBounds.removeElementAt(idx);
                            groupMembers.removeElementAt(idx);

                            unionBounds = Rect.unionOf(memberBounds);
                            constraint = ctx.checkShape(unionBounds, groupMembers);
                            constraintOk = constraint.goodOrNot;
                            progress = Cluster.similarity(cluster, unionBounds);
                            progressComplete = progress.isComplete();
                        } while (!constraintOk || !progressComplete);
                    }
                }
            }

            // A window counts only if both checks pass after any trimming. Otherwise this branch
            // just assembles the failing check values as text.
            if (!progressComplete || !constraintOk) {
                // 拼接未通过检查的原因（未输出）
                String debugInfo = "";
                if (!constraintOk) {
                    debugInfo += "    goodOrNot: " + constraint.goodOrNot + "\r\n";
                    debugInfo += "    ratioOK: " + constraint.ratioOK + "\r\n";
                    debugInfo += "    ratio: " + constraint.ratio + "\r\n";
                    debugInfo += "    minWHRatio: " + constraint.minWHRatio + "\r\n";
                    debugInfo += "    maxWHRatio: " + constraint.maxWHRatio + "\r\n";

                    if (constraint.goodOrNot && constraint.ratioOK) {
                        debugInfo += "    missCount: " + constraint.missCount + "\r\n";
                        debugInfo += "    quarterRatioMinThresh: " + constraint.quarterRatioMinThresh + "\r\n";
                        debugInfo += "    quarterRatioMaxThresh: " + constraint.quarterRatioMaxThresh + "\r\n";
                        debugInfo += "    ratioLT: " + constraint.ratioLT + "\r\n";
                        debugInfo += "    ratioRT: " + constraint.ratioRT + "\r\n";
                        debugInfo += "    ratioLB: " + constraint.ratioLB + "\r\n";
                        debugInfo += "    ratioRB: " + constraint.ratioRB + "\r\n";
                        debugInfo += "    ratioCenter: " + constraint.ratioCenter + "\r\n";
                    }
                }
                if (!progressComplete) {
                    debugInfo += "possiblity: " + progress.area() + "\r\n";
                    debugInfo += "widthCanMerge: " + progress.widthRatio + "\r\n";
                    debugInfo += "heightCanMerge: " + progress.heightRatio + "\r\n";
                }
                new StringBuffer().append("not size and shape ok: size: ").append(progressComplete)
                        .append(", shape: ").append(constraintOk).append("\r\n").append(debugInfo).toString();
            } else {
                // 该组成功了，加入到候选列表
                Rect unionCheck = unionBounds;

                // A union equal to, or contained in, one accepted earlier in this scan is dropped.
                // A later window that adds nothing beyond an accepted region therefore never
                // becomes a group.
                if (regionSizes.indexOf(unionCheck) == -1) {
                    // 检查是否已被已接受的区域包含
                    boolean duplicate = false;
                    for (int j = 0; j < regionSizes.size(); j++) {
                        Rect r = (Rect) regionSizes.elementAt(j);
                        if (r.contains(unionCheck)) {
                            duplicate = true;
                            break;
                        }
                    }

                    if (!duplicate) {
                        regionSizes.addElement(unionCheck);

                        // Each accepted union becomes a Group tied to this cluster. mergedMap
                        // gives each segment one Link per scan, and that Link lists every group
                        // the segment belongs to, which is how groups sharing a segment are
                        // connected.
                        Group g = new Group(cluster);
                        for (int j = 0; j < groupMembers.size(); j++) {
                            SegmentGroup sg2 = (SegmentGroup) groupMembers.elementAt(j);
                            Link link = (Link) mergedMap.get(sg2);
                            if (link == null) {
                                link = new Link(sg2);
                                mergedMap.put(sg2, link);
                            }
                            if (link.groups.indexOf(g) == -1) {
                                link.groups.addElement(g);
                            }
                            g.links.addElement(link);
                        }

                        regionGroups.addElement(g);
                    }
                }
            }
        }

        // 分类存储结果
        Vector completeGroups = new Vector();
        Vector incompleteGroups = new Vector();

        // Complete groups mark the state and are absorbed below. Incomplete ones are counted in
        // missingCount, which accumulates across all scans of the cluster.
        for (int i = 0; i < regionGroups.size(); i++) {
            Group g = (Group) regionGroups.elementAt(i);
            if (g.isComplete()) {
                completeGroups.addElement(g);
                state.foundComplete = true;
                continue;
            }
            incompleteGroups.addElement(g);
            state.missingCount++;
        }

        // 只有未完成的组存储为最佳候选
        if (incompleteGroups.size() > 0 &&
            (state.bestIncomplete == null || state.bestIncomplete.size() > incompleteGroups.size())) {
            // This scan's incomplete list replaces the stored one only if it is smaller, so the
            // state keeps the list with the fewest incomplete groups since the last per-member
            // reset.
            state.bestIncomplete = incompleteGroups;
        }

        // 吸收完成的组
        for (int i = 0; i < completeGroups.size(); i++) {
            // Each absorb removes its segments from the shared rejected list and may reshape the
            // clusters, so later scans of this cluster search a smaller list.
            Group g = (Group) completeGroups.elementAt(i);
            absorbGroup(g, cluster, segments, clusters);
        }
    }


    /**
     * 检查 bounds 是否与任何聚类的成员相交
     */
    private static boolean conflictsWithAny(Rect bounds, Vector clusters) {
        // Checks every member of every cluster and returns on the first intersection. It gives
        // false for an empty cluster list.
        for (int i = 0; i < clusters.size(); i++) {
            Cluster c = (Cluster) clusters.elementAt(i);
            for (int j = 0; j < c.members.size(); j++) {
                SegmentGroup sg = (SegmentGroup) c.members.elementAt(j);
                Rect cb = sg.getBounds();
                if (cb.intersects(bounds)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 将矩形按右边界从大到小插入到 vector 中
     */
    private static void insertByRight(Vector vec, Rect rect) {
        // Keeps vec ordered by right edge, largest first. A Rect goes before the first element
        // with a smaller right, so equal edges keep insertion order: inserting 40 into [50, 30]
        // gives [50, 40, 30], and another 30 goes to the end.
        boolean inserted = false;
        for (int i = 0; i < vec.size(); i++) {
            Rect r = (Rect) vec.elementAt(i);
            if (rect.right > r.right) {
                vec.insertElementAt(rect, i);
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            vec.addElement(rect);
        }
    }


    /**
     * 将矩形按下边界从大到小插入到 vector 中
     */
    private static void insertByBottom(Vector vec, Rect rect) {
        // Same ordering on the bottom edge, largest first, with ties kept in insertion order.
        boolean inserted = false;
        for (int i = 0; i < vec.size(); i++) {
            Rect r = (Rect) vec.elementAt(i);
            if (rect.bottom > r.bottom) {
                vec.insertElementAt(rect, i);
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            vec.addElement(rect);
        }
    }


    /**
     * 对分段组按左上排序
     *
     * 排序规则: 先按左边坐标，再按顶部坐标
     */
    private static void sortByLeftTop(Vector segments) {
        // In-place exchange sort whose cost grows with the square of the list size. Each slot i
        // ends with the smallest remaining (left, top) pair, and bounds are re-read on each
        // comparison because elements move after swaps.
        for (int i = 0; i < segments.size() - 1; i++) {
            for (int j = i + 1; j < segments.size(); j++) {
                SegmentGroup sgi = (SegmentGroup) segments.elementAt(i);
                Rect boundsi = sgi.getBounds();
                SegmentGroup sgj = (SegmentGroup) segments.elementAt(j);
                Rect boundsj = sgj.getBounds();

                if (boundsi.left > boundsj.left ||
                    (boundsi.left == boundsj.left && boundsi.top > boundsj.top)) {
                    segments.setElementAt(sgj, i);
                    segments.setElementAt(sgi, j);
                }
            }
        }
    }


    /**
     * 对分段组按顶部排序
     *
     * 排序规则: 先按顶部坐标，再按左边坐标
     */
    private static void sortByTopLeft(Vector segments) {
        // Same exchange sort, with top as the primary key and left breaking ties.
        for (int i = 0; i < segments.size() - 1; i++) {
            for (int j = i + 1; j < segments.size(); j++) {
                SegmentGroup sgi = (SegmentGroup) segments.elementAt(i);
                Rect boundsi = sgi.getBounds();
                SegmentGroup sgj = (SegmentGroup) segments.elementAt(j);
                Rect boundsj = sgj.getBounds();

                if (boundsi.top > boundsj.top ||
                    (boundsi.top == boundsj.top && boundsi.left > boundsj.left)) {
                    segments.setElementAt(sgj, i);
                    segments.setElementAt(sgi, j);
                }
            }
        }
    }


    /**
     * 将聚类列表展平为分段列表
     */
    private static Vector flattenRegions(Vector clusters) {
        // Members come out cluster by cluster in stored order; a group held by two clusters would
        // appear twice.
        Vector result = new Vector();
        for (int i = 0; i < clusters.size(); i++) {
            Cluster c = (Cluster) clusters.elementAt(i);
            for (int j = 0; j < c.members.size(); j++) {
                result.addElement(c.members.elementAt(j));
            }
        }
        return result;
    }


    /**
     * 将组中的分段合并为一个分段并加入聚类
     */
    private static void absorbGroup(Group group, Cluster cluster,
                                     Vector segments, Vector clusters) {
        // Merges every segment linked to the group into one new SegmentGroup and places it in
        // cluster, unless an existing cluster member already contains it.
        Vector links = group.links;
        SegmentGroup merged = null;

        // 将组中的所有分段合并到第一个分段的副本中，原分段不变，下一轮仍用原样
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link) links.elementAt(i);
            SegmentGroup sg = link.segment;
            // Every linked segment leaves the rejected list before the containment check, so these
            // segments stay removed even when the merged result is discarded below.
            segments.removeElement(sg);

            if (merged == null) {
                merged = sg.copy();
            } else {
                merged.mergeFrom(sg);
            }
        }

        // The merged bounds drive both the cluster cleanup and the rejected-list cleanup below.
        Rect mergedBounds = merged.getBounds();

        // 检查合并结果是否已被聚类成员包含，或包含聚类成员
        boolean alreadyIncluded = false;
        for (int i = 0; i < clusters.size(); i++) {
            Cluster c = (Cluster) clusters.elementAt(i);
            for (int j = 0; j < c.members.size(); j++) {
                SegmentGroup sg = (SegmentGroup) c.members.elementAt(j);
                Rect bounds = sg.getBounds();

                // If a member already contains the merged bounds, nothing is added. The break
                // leaves only the inner loop, so remaining clusters are still scanned and may
                // still lose contained members.
                if (bounds.contains(mergedBounds)) {
                    alreadyIncluded = true;
                    break;
                }

                // 如果合并后的范围包含此 sg，移除该成员
                if (mergedBounds.contains(bounds)) {
                    // A member lying fully inside the merged bounds is removed. Only the first
                    // such member per cluster is removed, and a cluster left empty is dropped from
                    // the list with i-- so the next cluster is not skipped.
                    c.members.removeElementAt(j);
                    if (c.members.size() == 0) {
                        clusters.removeElementAt(i);
                        i--;
                    }
                    break;
                }
            }
        }

        if (alreadyIncluded) {
            return;
        }

        // 将合并结果加入聚类
        cluster.addMember(merged);

        // 从 segments 中移除被包含或包含此范围的分段
        for (int i = 0; i < segments.size(); i++) {
            SegmentGroup sg = (SegmentGroup) segments.elementAt(i);
            Rect bounds = sg.getBounds();

            // Rejected groups nested inside the merged bounds, or enclosing them, are removed so
            // they cannot be combined again.
            if (mergedBounds.contains(bounds) || bounds.contains(mergedBounds)) {
                segments.removeElementAt(i);
                i--;
            }
        }
    }


    /**
     * 合并冲突的分段(相互重叠的分段)
     *
     * 被其他分段包含的分段直接移除；
     * 两个分段相交且某一边长相差悬殊时，将其合并
     */
    private static void mergeConflicting(Vector segments, Vector result) {
        // Compares every ordered pair of chosen regions. After removing slot i, the code steps i
        // back and leaves the inner loop, so the element now at i is compared from the start.
        for (int i = 0; i < segments.size(); i++) {
            for (int j = 0; j < segments.size(); j++) {
                if (i == j) continue;

                SegmentGroup sgi = (SegmentGroup) segments.elementAt(i);
                SegmentGroup sgj = (SegmentGroup) segments.elementAt(j);
                Rect boundsi = sgi.getBounds();
                Rect boundsj = sgj.getBounds();

                // A region inside another is dropped from the chosen list without being added to
                // result. Of two identical bounds, the one at the lower index is dropped.
                if (boundsj.contains(boundsi)) {
                    // sgj 包含 sgi，从列表移除 sgi
                    segments.removeElementAt(i);
                    i--;
                    break;
                }

                if (boundsj.intersects(boundsi)) {
                    // 相交，检查边长是否相差悬殊
                    boolean shouldMerge = false;

                    // Overlapping regions merge only when some side of one is under 30% of the
                    // same side of the other. Widths 100 and 25 merge, since 25 < 30, while 100
                    // and 40 do not. Overlaps without such a mismatch are left as they are.
                    if (boundsj.getWidth() < boundsi.getWidth() * 0.3D ||
                        boundsi.getWidth() < boundsj.getWidth() * 0.3D ||
                        boundsj.getHeight() < boundsi.getHeight() * 0.3D ||
                        boundsi.getHeight() < boundsj.getHeight() * 0.3D) {
                        shouldMerge = true;
                    }

                    if (shouldMerge) {
                        // 将 sgi 合并到 sgj，并把 sgi 移到 result
                        sgj.mergeFrom(sgi);
                        (new StringBuffer())
                                .append("merged when conlict good region ")
                                .append(boundsj.left)
                                .append(", ")
                                .append(boundsj.top)
                                .append("-")
                                .append(boundsj.right)
                                .append(",")
                                .append(boundsj.bottom)
                                .toString();
                        // sgj has absorbed sgi in place inside the chosen list, and sgi moves to
                        // result, the rejected list.
                        result.addElement(sgi);
                        segments.removeElementAt(i);
                        i--;
                        break;
                    }
                }
            }
        }
    }


    /**
     * 计算与后续分段无包含关系的分段的总面积（最后一个分段不计入）
     */
    private static int sumUnmatchedSize(Vector segments) {
        // Walks all regions but the last. A region nested with any later one, in either direction,
        // adds nothing. The last region is never counted, so a single chosen region sums to 0 and
        // cannot pass the density test. Three unnested regions of 300, 400 and 200 pixels sum to
        // 700.
        int totalSize = 0;
        for (int i = 0; i < segments.size() - 1; i++) {
            SegmentGroup sg = (SegmentGroup) segments.elementAt(i);
            Rect bounds = sg.getBounds();
            boolean hasOverlap = false;

            for (int j = i + 1; j < segments.size(); j++) {
                SegmentGroup other = (SegmentGroup) segments.elementAt(j);
                Rect otherBounds = other.getBounds();

                if (otherBounds.contains(bounds) || bounds.contains(otherBounds)) {
                    hasOverlap = true;
                    break;
                }
            }

            if (!hasOverlap) {
                totalSize += bounds.getArea();
            }
        }
        return totalSize;
    }
}
