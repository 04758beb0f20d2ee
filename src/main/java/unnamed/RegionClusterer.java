/*
 * Picks out, from a list of blob regions, the ones that form groups of similar size and shape,
 * merging small neighbouring fragments into whole regions along the way. clusterRegions drops
 * oversized regions, then in rounds splits the rest into well-shaped, high-scoring candidates and
 * the others, and hands both to selectRegions, widening the accepted width/height window until the
 * chosen regions cover enough area or the round limit is reached. selectRegions groups candidates
 * into size clusters and, through buildCluster and expandCluster, scans strips across each cluster
 * member for remaining regions that together pass the cluster's size test and the splitter's shape
 * test; absorbGroup turns such a group into one merged region. The remaining-region and cluster
 * vectors are shared and changed in place by all these steps. The returned VectorPair carries the
 * chosen regions, the remaining regions and the clusters.
 */
package unnamed;

import com.dalrino.j2me.RmsHelper;
import java.util.Hashtable;
import java.util.Vector;

/**
 * RegionClusterer clusters extracted blob regions. Regions are filtered by
 * size, partitioned by width/height ratio, grouped into size clusters and
 * iteratively merged using partition evaluation. The ratio window is widened
 * step by step until the chosen regions cover enough area.
 */
public final class RegionClusterer {

    //面积不小于 blobCount*RECTFACTOR 的区域不参与聚类
    private static double RECTFACTOR = 1/2.0;

    //Splitter 的初始比例参数，乘以 AxV 使用
    private static double widthMaybe = 0.775;
    /**
     * Times AxV gives currentClusterMaxThresh; together with heightTop it fixes the widening step.
     */
    private static double widthTop = 1.3;
    private static double heightMaybe = 0.7;
    private static double heightTop = 1.225;

    private static double mergeFactor = 0.8;//相交大于这个度就能合并
    /**
     * The chosen regions must cover more than blobCount times this area to end the widening loop;
     * for blobCount 2000 that means more than 100.
     */
    private static double possibilityFactor = 1 / 20.0;
    /**
     * When false, selectRegions never asks GroupSelector to pick among pending groups, so only
     * groups absorbed inside expandCluster are merged.
     */
    private static boolean refineParts = true;
    private static int PARTMAXLOOPCOUNT = 5; //放宽比例范围的最大次数
    private static double clusterAssignThresh = 0.85;//剩余区域并入尺寸簇的最低相似度
    /**
     * Remaining regions whose ratio lies in [minRatio * this, minRatio) can still be chosen at the
     * end of selectRegions if their score is high enough.
     */
    private static double maxWHRatioOK = 0.8;
    /**
     * Score a slightly too narrow remaining region needs to be chosen; see maxWHRatioOK.
     */
    private static double cluserOKPossibility= 0.90;

    /**
     * Changes unprocessedRegions in place: oversized regions are removed first, and later steps
     * move or merge regions out of it. Returns the VectorPair of the last round run.
     */
    public static VectorPair clusterRegions(int blobCount,Vector unprocessedRegions,double AxV){
        double currentClusterMaxThresh = widthTop * AxV;
        double currentPartsThresh = heightTop * AxV;

        double currentRegionMinThresh = widthMaybe * AxV;
        double currentElementMinThresh = heightMaybe * AxV;

        // Size of each widening step: for AxV = 1 it is (1.3 - 1.225) / 5 = 0.015. The Splitter
        // receives it alongside the four thresholds.
        double stepThresh = (currentClusterMaxThresh-currentPartsThresh)/PARTMAXLOOPCOUNT;
        // Area limit for the first filter: blobCount 1000 gives 500, so any region whose bounding
        // box covers 500 or more is dropped.
        double currentMinSizeThresh = blobCount * RECTFACTOR;
        //初次筛选，去掉面积过大的区域
        for(int j=0;j<unprocessedRegions.size();j++){
            BlobShape rect2 = (BlobShape)unprocessedRegions.elementAt(j);
            Rectangle tempRect = rect2.getBounds();
            double temp = tempRect.area();
            if(temp >= currentMinSizeThresh){
                unprocessedRegions.removeElementAt(j);
                // Step back so the element shifted into slot j by the removal is not skipped.
                j--;
            }
        }
        // One splitter serves all rounds; its minRatio and maxRatio are widened in place at the
        // end of each round, so selectRegions always sees the current window.
        Splitter currentSplitter = new Splitter(currentRegionMinThresh,currentElementMinThresh,currentPartsThresh,currentClusterMaxThresh,stepThresh);

        /**
         * 每轮按当前比例范围选区域，选中区域的有效面积超过
         * blobCount * possibilityFactor 即结束，否则放宽比例范围再试，
         * 最多 PARTMAXLOOPCOUNT 轮。
         */
        VectorPair currentPair = null;
        int loopCount = 0;
        while(true){
            for(int k=0;k<unprocessedRegions.size();k++){
                unprocessedRegions.elementAt(k);
            }
            // A fresh Section each round holds this round's split: children are candidates, items
            // are the rest.
            Section section = new Section(currentSplitter);//按比例和可能性分组
            for(int i=0;i<unprocessedRegions.size();i++){
                BlobShape rect = (BlobShape)unprocessedRegions.elementAt(i);
                Splitter splitter = section.parent;
                boolean goodOrNot = false;
                Rectangle tempRect = rect.getBounds();
                // A region becomes a candidate only if its box reaches the minimum region size,
                // its width/height ratio lies inside the splitter's current window, and its score
                // is at least 0.8; otherwise it goes to items.
                if(tempRect.area() >= RegionExtractor.getMinRegionSize()){
                    double temp;
                    // Example: a 30x40 box gives 0.75, which fails a window starting at 0.775
                    // until widening lowers minRatio.
                    temp = (double)tempRect.width()/tempRect.height();
                    if(temp >= splitter.minRatio && temp <= splitter.maxRatio){
                        double score = rect.score();
                        if(score >= 0.8)
                        {
                            goodOrNot = true;
                            "not thin and possibility good: ".concat(String.valueOf(score));
                        }else
                            "not thin and possibility bad: ".concat(String.valueOf(score));
                    }
                }
                if(goodOrNot){
                    section.children.addElement(rect);
                }else{
                    section.items.addElement(rect);
                }
            }
            // selectRegions may move regions between candidates, items and clusters and absorb
            // merged regions; the pair's second list holds what remains unchosen.
            VectorPair vectorPair = selectRegions(blobCount,unprocessedRegions,section.children, section.items,currentSplitter);
            Vector resultVec = vectorPair.firstList;
            currentPair = vectorPair;
            int score=0;
            if (resultVec!=null && resultVec.size()>0)
            {
                //未被其他区域包含的选中区域的总面积
                score = computeScore(resultVec);
                // For blobCount 1000 the chosen area must exceed 50; an empty chosen list never
                // ends the loop early.
                if(score>blobCount*possibilityFactor)
                	break;
            }
            // Widen the window on both sides by the splitter's baseline before the next round.
            currentSplitter.minRatio = currentSplitter.minRatio - currentSplitter.baseline;
            currentSplitter.maxRatio = currentSplitter.maxRatio + currentSplitter.baseline;
            loopCount++;
            // After PARTMAXLOOPCOUNT rounds the last round's result is kept even if its area is
            // too small.
            if(loopCount >= PARTMAXLOOPCOUNT)
            {
            	break;
            }
        }
        if(currentPair!=null && currentPair.firstList!=null) {
        	// Nested or awkwardly overlapping chosen regions are settled once, on the final
        	// round's result only.
        	resolveConflicts(currentPair.firstList, currentPair.secondList);
        }
        if(currentPair==null)
        	currentPair = new VectorPair(new Vector(0),unprocessedRegions,new Vector(0));

        return currentPair;
    }

    /**
     * Compares each chosen region k with every other chosen region m. If m's box contains k's, k
     * is dropped. If they only intersect and one is under 30% of the other in width or height, k
     * is merged into m, added to arrayList and removed. Example: intersecting widths 10 and 40,
     * where 10 < 12, fold the pair. After a removal, k steps back and the inner loop ends, so the
     * element shifted into slot k is checked next.
     */
    private static void resolveConflicts(Vector firstList,Vector arrayList)
    {
        for(int k=0;k<firstList.size();k++) {
        	for(int m=0;m<firstList.size();m++) {
	        	if(k==m)
	            	continue;
	            BlobShape shape = (BlobShape)firstList.elementAt(k);
	            BlobShape side = (BlobShape)firstList.elementAt(m);
            	Rectangle tempRect1 = shape.getBounds();
            	Rectangle tempRect2 = side.getBounds();
	            if(tempRect2.contains(tempRect1)) {
	            	firstList.removeElementAt(k);
	            	k--;
	            	break;
	            }else if(tempRect2.intersects(tempRect1)) {
	            	boolean isAdd = false;
	            	if(tempRect2.width()<tempRect1.width()*0.3 || tempRect1.width()<tempRect2.width()*0.3 ||
	            	tempRect2.height()<tempRect1.height()*0.3 || tempRect1.height()<tempRect2.height()*0.3)
	            		isAdd = true;
	            	if(isAdd) {
	            		// side keeps its place in firstList and grows to take in shape; shape
	            		// itself moves to the other list.
	            		side.merge(shape);
	            		"merged when conlict good region ".concat(String.valueOf(tempRect2.left)).concat(", ").concat(String.valueOf(tempRect2.top)).concat("-").concat(String.valueOf(tempRect2.right)).concat(",").concat(String.valueOf(tempRect2.bottom));
	            		arrayList.addElement(shape);
		            	firstList.removeElementAt(k);
		            	k--;
		            	break;
	            	}
	            }
        	}



        }

    }

    /**
     * Sums the bounding-box areas of the regions not contained in any other region of the list, so
     * a nested region adds nothing. Example: boxes of area 400 and 100, with the small one inside
     * the large, give 400. Each region is checked against all others, so the cost is quadratic.
     */
    private static int computeScore(Vector arrayList)
    {
        int res = 0;
        for(int k=0;k<arrayList.size();k++)
        {
            BlobShape tempRect1 = (BlobShape)arrayList.elementAt(k);
            Rectangle tempRect = tempRect1.getBounds();
            boolean isAdd = true;
            for(int m=0;m<arrayList.size();m++)
            {
                if(k==m)
                    continue;
                BlobShape tempRect2 = (BlobShape)arrayList.elementAt(m);
                Rectangle next = tempRect2.getBounds();
                if(next.contains(tempRect)){
                    isAdd = false;
                    break;
                }
            }
            if(isAdd)
                res += tempRect.area();
        }
        return res;

    }

    /**
     * 对按比例选出的区域分尺寸簇并反复合并，返回选中区域、剩余区域和尺寸簇。
     */
    private static VectorPair selectRegions(int blobCount,Vector unprocessedRegions, Vector arrayList,Vector arrayList1, Splitter currentSplitter){
    	// With no candidates this round, return empty chosen and cluster lists plus the unchanged
    	// remaining list, so clusterRegions widens the window and retries.
    	if(arrayList.size()==0)
    		return new VectorPair(new Vector(), unprocessedRegions, new Vector());
        for(int k=0;k<arrayList.size();k++) {
        	arrayList.elementAt(k);
        }
        Vector sizeClusterVec = SizeCluster.groupBySize(arrayList);// 按尺寸粗分组

        // Remaining regions close enough in size to a cluster join it and leave arrayList1 before
        // any merging starts.
        assignToClusters(sizeClusterVec,arrayList1);
        // Members of single-region clusters dissolved during the loop; they are added to the
        // result at the end.
        Vector tempSingleRegionVec = new Vector();
        boolean reEvaluateOK = false;
        Vector final_ScoreRegionVec = null;
        /***
         * 反复处理，直到一轮中没有可合并的为止
         */
        do{
            // Each pass rebuilds every cluster. Any absorbed group, dissolved cluster or resolved
            // pending group sets reEvaluateOK and forces another pass, so the loop ends only on a
            // pass that changes none of these.
            reEvaluateOK = false;
            final_ScoreRegionVec = null;
            for(int k=0;k<sizeClusterVec.size();k++) {
                SizeCluster sizeCluster = (SizeCluster)sizeClusterVec.elementAt(k);
                RegionExtractor.log("  sizeCluster: ".concat(String.valueOf(sizeCluster.minWidth)).concat("-").concat(String.valueOf(sizeCluster.maxWidth)).concat(" ").concat(String.valueOf(sizeCluster.minHeight)).concat("-").concat(String.valueOf(sizeCluster.maxHeight)));
                RmsHelper clusterResult = buildCluster(sizeCluster,currentSplitter,sizeClusterVec,arrayList1);
                if(clusterResult!=null) {
                    // canReEvaluate forces another pass; pendingCount and the vector decide below
                    // whether to dissolve the cluster or remember its pending groups.
                    boolean canReEvaluate = clusterResult.hasMobileParams;
                    int pendingCount = clusterResult.maxRecordCount;
                    Vector final_ScoreRegionVec_temp = clusterResult.proxyList;
                    if(canReEvaluate)
                        reEvaluateOK = canReEvaluate;
                    // A cluster that still has one member and produced no pending groups is
                    // dissolved. Its member returns to the remaining regions so other clusters may
                    // take it, and it is remembered for the result.
                    if(sizeCluster.members.size()==1 && pendingCount==0) {//单元素簇移回剩余区域
                        BlobShape shape = (BlobShape)sizeCluster.members.elementAt(0);
                        if(!tempSingleRegionVec.contains(shape))
                            tempSingleRegionVec.addElement(shape);
                        arrayList1.addElement(shape);
                        // Step k back so the next cluster, shifted into this slot, is not skipped.
                        sizeClusterVec.removeElementAt(k);
                        k--;
                        reEvaluateOK = true;
                    }else if(final_ScoreRegionVec_temp!=null) {
                        // Across clusters, keep the pending-group list with the fewest entries.
                        if(final_ScoreRegionVec==null)
                            final_ScoreRegionVec = final_ScoreRegionVec_temp;
                        else if(final_ScoreRegionVec.size()>final_ScoreRegionVec_temp.size())
                            final_ScoreRegionVec = final_ScoreRegionVec_temp;
                    }
                }
            }
            Partition bestPartition;
            // Pending groups are resolved only when a pass changed nothing. GroupSelector picks
            // one partition, which is absorbed into its parent cluster, and the loop runs again.
            if(!reEvaluateOK && final_ScoreRegionVec!=null && refineParts)
            {
            	bestPartition = GroupSelector.select(final_ScoreRegionVec);
                if(bestPartition!=null){
                    absorbGroup(bestPartition, bestPartition.parent, arrayList1, sizeClusterVec);
        			reEvaluateOK = true;
                }
            }
        }while(reEvaluateOK);


        Vector contextItems = collectClusters(sizeClusterVec);//将各尺寸簇的区域合成一个列表

        for(int i = 0; i < tempSingleRegionVec.size(); i++)   // 单元素簇的区域也加入结果
        {
            BlobShape shape = (BlobShape) tempSingleRegionVec.elementAt(i);
            if(!contextItems.contains(shape)){
                contextItems.addElement(shape);
                // Removed from the remaining regions so the same region is not returned as both
                // chosen and unchosen.
                arrayList1.removeElement(shape);
            }
        }

        for(int i=0;i<arrayList1.size();i++) {
        	BlobShape shape = (BlobShape)arrayList1.elementAt(i);
        	Rectangle tempRect = shape.getBounds();
        	double temp = (double)tempRect.width()/tempRect.height();
        	// Takes near misses whose ratio is just under the window and whose score is at least
        	// 0.9. Example: if minRatio is 0.775, ratios from 0.62 up to but not including 0.775
        	// qualify.
        	if(temp >= currentSplitter.minRatio* maxWHRatioOK && temp < currentSplitter.minRatio) {
        		double possibility = shape.score();
        		if(possibility >= cluserOKPossibility)
                {
                    contextItems.addElement(shape);
                    arrayList1.removeElementAt(i);
                    i--;
                }
        	}
        }

        // The chosen list is handed to RegionPostProcessor before it is returned.
        RegionPostProcessor.process(contextItems);
        RegionExtractor.log("chosenRegionVec.size(): ".concat(String.valueOf(contextItems.size())));

        // The cluster vector is returned as the third list, after all merges.
        return new VectorPair(contextItems,arrayList1,sizeClusterVec);
    }

    /**
     * For each remaining region, finds the cluster with the highest similarity, taken as area() of
     * the ScalePair from similarityOf; the strict comparison keeps the first cluster on ties. If
     * that value exceeds clusterAssignThresh, the region joins the cluster and leaves the list.
     * Example: 0.9 joins; 0.85 stays. With no clusters, max stays 0 and nothing moves.
     */
    private static void assignToClusters(Vector sizeClusterVec, Vector arrayList1){
        for(int k=0;k<arrayList1.size();k++){
            double max = 0;
            SizeCluster max_possibility_sizeCluster = null;
            BlobShape shape = (BlobShape)arrayList1.elementAt(k);
            Rectangle tempRect = shape.getBounds();
            for(int j=0;j<sizeClusterVec.size();j++){
                SizeCluster sizeCluster = (SizeCluster)sizeClusterVec.elementAt(j);
                ScalePair scalePair = SizeCluster.similarityOf(sizeCluster,tempRect);
                double possibility = scalePair.area();
                if(max < possibility){
                    max = possibility;
                    max_possibility_sizeCluster = sizeCluster;
                }
            }
            if(max>clusterAssignThresh){
                max_possibility_sizeCluster.add(shape);
                arrayList1.removeElementAt(k);
                // Step back so the next region, shifted into slot k, is still examined.
                k--;
            }
        }

    }

    //对簇内每个区域横向、纵向扩展，尝试合并剩余区域
    private static RmsHelper buildCluster(SizeCluster sizeCluster, Splitter splitter, Vector sizeClusterVec, Vector unprocessedRegions){
        // Works on the caller's remaining list directly; expandCluster removes absorbed regions
        // from it, so later members of this cluster see the shrunken list.
        Vector arrayList1 = unprocessedRegions;
        Rectangle rect3= null;//剩余区域的外接矩形
        // The union of all remaining boxes bounds every strip below. With no remaining regions
        // there is nothing to merge, and null is returned, which selectRegions skips.
        for(int k=0;k<arrayList1.size();k++) {
            BlobShape shape = (BlobShape)arrayList1.elementAt(k);
            Rectangle tempRect1 = shape.getBounds();
            if(rect3==null) {
                rect3 = tempRect1.copy();
            }else {
                rect3 = Rectangle.union(rect3,tempRect1);
            }
        }
        if(rect3==null)
            return null;
        int minWidth = sizeCluster.getLowerWidth();
        int maxWidth = sizeCluster.getUpperWidth();
        int minHeight = sizeCluster.getLowerHeight();
        int maxHeight = sizeCluster.getUpperHeight();
        // Shared by both strips of every member, so a search box already recorded is skipped for
        // the rest of this cluster.
        Vector tempExpandedRectVec = new Vector();
        // One MergeState is carried across all members and both directions: pendingCount and
        // hasFullMerge accumulate, while the bounds are reset from each member's box.
        MergeState mergeState = new MergeState();

        mergeState.pendingCount = 0;
        mergeState.hasFullMerge = false;
        for (int memberIndex = 0; memberIndex < sizeCluster.members.size();memberIndex++)
        {
            BlobShape shape = (BlobShape)sizeCluster.members.elementAt(memberIndex);
            Rectangle tempRect = shape.getBounds();
            int tempRectTop = tempRect.top;
            int tempRectBottom = tempRect.bottom;
            int tempRectLeft = tempRect.left;
            int tempRectRight = tempRect.right;
            mergeState.minWidth = minWidth;
            mergeState.minHeight = minHeight;
            mergeState.maxWidth = maxWidth;//最大宽
            mergeState.maxHeight = maxHeight;//最大高
            mergeState.minTop = tempRectTop;
            mergeState.maxBottom = tempRectBottom;
            mergeState.maxBottom = tempRectBottom;
            mergeState.minLeft = tempRectLeft;//最小左

            mergeState.maxRight = tempRectRight;
            mergeState.pendingGroups = null;
            new Vector();
            // The leftovers' full width at this member's rows. Example: remaining regions spanning
            // x 0..200 and a member at y 40..60 give the strip 0,40 - 200,60.
            Rectangle expandHRectangle = new Rectangle(rect3.left,tempRectTop,rect3.right, tempRectBottom);//横向扩展条
            mergeState.expandHorizontal = true;
            expandCluster(splitter,sizeCluster,sizeClusterVec,unprocessedRegions,tempExpandedRectVec,expandHRectangle,mergeState);
            // This member's columns across the leftovers' full height. minTop and maxBottom may
            // already have been stretched by the horizontal pass.
            Rectangle expandVRectangle = new Rectangle(tempRectLeft,rect3.top,tempRectRight, rect3.bottom);//纵向扩展条
            mergeState.expandHorizontal = false;
            expandCluster(splitter,sizeCluster,sizeClusterVec,unprocessedRegions,tempExpandedRectVec,expandVRectangle,mergeState);

        }
        RmsHelper clusterResult = new RmsHelper(mergeState.hasFullMerge,mergeState.pendingCount,mergeState.pendingGroups);
        return clusterResult;
    }

    /**
     * Finds remaining regions inside the strip or mostly inside it. Then, from each of them in
     * scan order, it tries a search box one cluster-maximum size long; the regions in the box,
     * minus stray small edge pieces, must pass both the size test and the shape test. Passing
     * groups become Partitions. Those for which isAllSingle holds are absorbed into this cluster
     * at once; the others are counted as pending.
     */
    private static void expandCluster(Splitter splitter, SizeCluster sizeCluster,Vector sizeClusterVec, Vector unprocessedRegions, Vector tempExpandedRectVec,Rectangle expandRect, MergeState mergeState){
        Vector expandedRegions = new Vector();
        for(int j=0;j<unprocessedRegions.size();j++)
        {
            BlobShape tempShape = (BlobShape)unprocessedRegions.elementAt(j);

            Rectangle tempRect = tempShape.getBounds();

            if(expandRect.contains(tempRect))
            {
                expandedRegions.addElement(tempShape);
            }else if(expandRect.intersects(tempRect))
            {
                double overlapRatio = tempShape.overlapRatio(expandRect);
                // A partly overlapping region counts when its overlapRatio with the strip is at
                // least 0.8, and it also stretches the merge bounds so later search boxes cover
                // it.
                if(overlapRatio >= mergeFactor)
                {
                    expandedRegions.addElement(tempShape);
                    if(mergeState.minTop > tempRect.top)
                        mergeState.minTop = tempRect.top;
                    if(mergeState.maxBottom < tempRect.bottom)
                        mergeState.maxBottom = tempRect.bottom;
                    if(mergeState.minLeft > tempRect.left)
                        mergeState.minLeft = tempRect.left;
                    if(mergeState.maxRight < tempRect.right)
                        mergeState.maxRight = tempRect.right;
                }
            }
        }
        // Extends the bounds to at least one cluster-maximum height below the strip's top and one
        // cluster-maximum width right of its left edge, so a search box can hold a full-size
        // region.
        mergeState.maxBottom = Math.max(mergeState.maxBottom,expandRect.top + mergeState.maxHeight);
        mergeState.maxRight = Math.max(mergeState.maxRight,expandRect.left + mergeState.maxWidth);
        Vector mergedVec = new Vector();//合并后的合格矩形集合
        Vector subPartGroupVec = new Vector();//合格矩形对应的分组
        Hashtable blackPixelCountHashTable = new Hashtable();//区域 -> Bucket
        // Scan along the strip: left to right for horizontal strips, top to bottom for vertical
        // ones.
        if(mergeState.expandHorizontal)
        {
            sortByLeft(expandedRegions);
        }else
            sortByTop(expandedRegions);
        for(int k=0;k<expandedRegions.size();k++)
        {
            BlobShape tempShape = (BlobShape)expandedRegions.elementAt(k);
            Rectangle tempRect = tempShape.getBounds();
            // Small fragments never start a search box, though they can fall inside one.
            if(tempRect.area()<RegionExtractor.getMinRegionSize())
                continue;
            Rectangle grossExpandedRect;
            if(mergeState.expandHorizontal)
            {
                // Box starting at this region's left, cluster-maximum width wide, spanning the
                // merged vertical range; the +1 extends right and bottom by one.
                grossExpandedRect = new Rectangle(tempRect.left,mergeState.minTop,tempRect.left + mergeState.maxWidth + 1,mergeState.maxBottom + 1);
            }else
            {
                // Box starting at this region's top, cluster-maximum height tall, spanning the
                // merged horizontal range.
                grossExpandedRect = new Rectangle(mergeState.minLeft,tempRect.top,mergeState.maxRight,tempRect.top + mergeState.maxHeight + 1);
            }
            RegionExtractor.log("    rect2: ".concat(String.valueOf(tempRect.left)).concat(",").concat(String.valueOf(tempRect.top)).concat(" - ").concat(String.valueOf(tempRect.right)).concat(",").concat(String.valueOf(tempRect.bottom)));
            RegionExtractor.log("    expandRect: ".concat(String.valueOf(grossExpandedRect.left)).concat(",").concat(String.valueOf(grossExpandedRect.top)).concat(" - ").concat(String.valueOf(grossExpandedRect.right)).concat(",").concat(String.valueOf(grossExpandedRect.bottom)));
            // A box already recorded for this cluster is skipped.
            if(tempExpandedRectVec.indexOf(grossExpandedRect) != -1) {
                RegionExtractor.log("    #### skip tested grossExpandedRect!");
                continue;
            }

            tempExpandedRectVec.addElement(grossExpandedRect);
            // possiblePartVec and shapeRectCollectVec2 are parallel lists: index i in each refers
            // to the same region. Every removal below takes the same index from both to keep them
            // aligned.
            Vector possiblePartVec = new Vector();
        	Vector shapeRectCollectVec2= new Vector();
            for(int i=0;i<unprocessedRegions.size();i++)
            {
                BlobShape tempShape2 = (BlobShape)unprocessedRegions.elementAt(i);
                Rectangle tempRect2 = tempShape2.getBounds();
                // The starting region is included even if it sticks out of the search box.
                if(tempShape == tempShape2||grossExpandedRect.contains(tempRect2))
                {
                    possiblePartVec.addElement(tempShape2);
                    shapeRectCollectVec2.addElement(tempRect2);
                }
            }

            Rectangle mainRect = Rectangle.boundingBox(shapeRectCollectVec2);
            if(mainRect==null)
            	continue;
            // Edge pieces are below-minimum boxes touching the group's right or bottom edge; if
            // several qualify, the last one in list order is kept.
            int possibleIgnoreRight = mainRect.right;
            int possibleIgnoreBottom = mainRect.bottom;
            Rectangle rightRect = null;//贴右边的小矩形
            Rectangle bottomRect = null;//贴底边的小矩形
            for(int i10=0;i10<shapeRectCollectVec2.size();i10++)
            {
            	Rectangle tempShapeRect = (Rectangle)shapeRectCollectVec2.elementAt(i10);
            	if(tempShapeRect.right==possibleIgnoreRight && tempShapeRect.area()<RegionExtractor.getMinRegionSize()){
            		rightRect = tempShapeRect;
            	}
            	if(tempShapeRect.bottom==possibleIgnoreBottom && tempShapeRect.area()<RegionExtractor.getMinRegionSize()){
            		bottomRect = tempShapeRect;
            	}
            }
            if(rightRect!=null)
            {
            	boolean _donotUpdateRight = false;
	            for(int i10=0;i10<shapeRectCollectVec2.size();i10++)
	            {
	            	Rectangle tempShapeRect = (Rectangle)shapeRectCollectVec2.elementAt(i10);
	            	if(tempShapeRect==rightRect)
	            		continue;
	            	// The right piece is dropped only if it stands apart: every other box must end
	            	// at least two pixels left of its left edge. Example: with the piece's left at
	            	// 50, another box ending at 49 keeps it, while one ending at 48 lets it go.
	            	if(tempShapeRect.right>=rightRect.left-1){
	            		_donotUpdateRight = true;
	            		break;
	            	}
	            }
	            if(!_donotUpdateRight)
	            {
	            	int count = shapeRectCollectVec2.indexOf(rightRect);
	            	shapeRectCollectVec2.removeElementAt(count); // remove the dump rect

	            	possiblePartVec.removeElementAt(count);// remove according
	            }
            }

            // The same test runs downward, skipped when the bottom piece is the same box as the
            // right piece.
            if(bottomRect!=null && bottomRect!=rightRect)
            {
            	boolean _donotUpdateBottom = false;
	            for(int i10=0;i10<shapeRectCollectVec2.size();i10++)
	            {
	            	Rectangle tempShapeRect = (Rectangle)shapeRectCollectVec2.elementAt(i10);
	            	if(tempShapeRect==bottomRect)
	            		continue;
	            	if(tempShapeRect.bottom>=bottomRect.top-1){
	            		_donotUpdateBottom = true;
	            		break;
	            	}
	            }
	            if(!_donotUpdateBottom) {
	            	int count = shapeRectCollectVec2.indexOf(bottomRect);
	            	shapeRectCollectVec2.removeElementAt(count);// remove the dump rect
	            	possiblePartVec.removeElementAt(count);//Remove According
	            }

            }
            // The bounding box is recomputed only when an edge piece was found; a null result
            // skips this search box.
            if((rightRect==null && bottomRect==null)||(mainRect = Rectangle.boundingBox(shapeRectCollectVec2))!=null){
        		if(mainRect.area()<RegionExtractor.getMinRegionSize()){//Avoid too small rects
        			continue;
        		}
        		// Any overlap with a current cluster member rejects the group.
        		if(conflictsWithAny(mainRect,sizeClusterVec)) //与已有簇成员相交则放弃
        			continue;
                ScalePair scalePair = SizeCluster.similarityOf(sizeCluster,mainRect);
                // isFullScale gives the size test and goodOrNot from splitter.split gives the
                // shape test.
                boolean sizeMergeOK1 = scalePair.isFullScale();
                ShapeFactory tidyPartition;
                tidyPartition = splitter.split(mainRect,possiblePartVec);
                boolean shapeOK1 = tidyPartition.goodOrNot;
                RegionExtractor.log("      shapeOK1: ".concat(String.valueOf(shapeOK1)));
                RegionExtractor.log("      sizeMergeOK1: ".concat(String.valueOf(sizeMergeOK1)));


                if(sizeMergeOK1 && !shapeOK1){//尺寸合适但形状不合适时，逐个去掉远端的小矩形
                    double ratio = (double)mainRect.width()/mainRect.height();
                    // For a group that is too wide, the boxes starting more than one
                    // cluster-minimum width right of the group's left edge become trimming
                    // candidates, ordered by right edge descending so the farthest comes first.
                    if(ratio>splitter.maxRatio){
                        double splitThresh = mainRect.left + mergeState.minWidth;
                		Vector shouldRemove = new Vector();
                        for(int k0=0;k0<shapeRectCollectVec2.size();k0++)
                        {
                            Rectangle tempRect20 = (Rectangle)shapeRectCollectVec2.elementAt(k0);
                            if(tempRect20.left > splitThresh)
                            {
                                insertSortedByRight(shouldRemove, tempRect20);
                            }
                        }
                        if(shouldRemove.size()>0)
                        {
                            // Each pass drops the farthest candidate while it is below the minimum
                            // region size, then recomputes the box and both tests. It stops at the
                            // first large candidate, when candidates run out, or when both tests
                            // pass.
                            do{
                                if(shouldRemove.size()<=0)
                                    break;
                                Rectangle tempRect0 = (Rectangle)shouldRemove.elementAt(0);
                                if(tempRect0.area()>=RegionExtractor.getMinRegionSize())
                                    break;
                                shouldRemove.removeElementAt(0);
                                int index = shapeRectCollectVec2.indexOf(tempRect0);
                                shapeRectCollectVec2.removeElementAt(index);// remove the dump rect
                                possiblePartVec.removeElementAt(index);
                                mainRect = Rectangle.boundingBox(shapeRectCollectVec2);
                                tidyPartition = splitter.split(mainRect,possiblePartVec);
                                shapeOK1 = tidyPartition.goodOrNot;
                                scalePair = SizeCluster.similarityOf(sizeCluster,mainRect);
                                sizeMergeOK1 = scalePair.isFullScale();
                            }while(!shapeOK1 || !sizeMergeOK1);
                        }
                    }else if(ratio < splitter.minRatio){
                        double splitThresh = mainRect.top + mergeState.minHeight;
                		Vector shouldRemove = new Vector();
                        for(int k0=0;k0<shapeRectCollectVec2.size();k0++)
                        {
                            Rectangle tempRect20 = (Rectangle)shapeRectCollectVec2.elementAt(k0);
                            if(tempRect20.top > splitThresh)
                            {
                                insertSortedByBottom(shouldRemove, tempRect20);
                            }
                        }
                        if(shouldRemove.size()>0)
                        {
                            do{
                                if(shouldRemove.size()<=0)
                                    break;
                                Rectangle tempRect0 = (Rectangle)shouldRemove.elementAt(0);
                                if(tempRect0.area()>=RegionExtractor.getMinRegionSize())
                                    break;
                                shouldRemove.removeElementAt(0);
                                int index = shapeRectCollectVec2.indexOf(tempRect0);
                                shapeRectCollectVec2.removeElementAt(index);// remove the dump rect
                                possiblePartVec.removeElementAt(index);
                                mainRect = Rectangle.boundingBox(shapeRectCollectVec2);
                                tidyPartition = splitter.split(mainRect,possiblePartVec);
                                shapeOK1 = tidyPartition.goodOrNot;
                                scalePair = SizeCluster.similarityOf(sizeCluster,mainRect);
                                sizeMergeOK1 = scalePair.isFullScale();
                            }while(!shapeOK1 || !sizeMergeOK1);
                        }
                    }
                }//(if sizeMergeOK1 && !shapeOK1)
                if(sizeMergeOK1 && shapeOK1)
                {
                	// A group box equal to one already accepted in this call, or inside one, is
                	// not recorded again.
                	if(mergedVec.indexOf(mainRect)==-1) {
                		boolean contains = false;
                    	for(int m=0;m<mergedVec.size();m++) {
                    		Rectangle mergedRect = (Rectangle)mergedVec.elementAt(m);
                    		if(mergedRect.contains(mainRect)) {
                    			contains = true;
                    			break;
                    		}
                    	}
                    	if(!contains) {
                    		RegionExtractor.log("      try to add mergedVec mainRect");
                    		mergedVec.addElement(mainRect);
                            // Each region gets one Bucket per call, shared by every partition that
                            // contains it, and the bucket lists those partitions, so overlapping
                            // groups can be traced from either side.
                            Partition partition = new Partition(sizeCluster);
                            for(int p=0;p<possiblePartVec.size();p++)
                            {
                                BlobShape partShape = (BlobShape)possiblePartVec.elementAt(p);
                                Bucket bucket = null;
                                bucket = (Bucket)blackPixelCountHashTable.get(partShape);
                                if(bucket==null) {
                                  bucket = new Bucket(partShape);
                                  blackPixelCountHashTable.put(partShape,bucket);
                                }
                                if(bucket.partitions.indexOf(partition)==-1)
                                    bucket.partitions.addElement(partition);
                                partition.buckets.addElement(bucket);
                            }
                            subPartGroupVec.addElement(partition);
                    	}
                    }//(if need add)
                }else{
                	String reason = "";
                	if(!shapeOK1) {
                		reason = reason.concat("    goodOrNot: ").concat(String.valueOf(tidyPartition.goodOrNot)).concat("\r\n");
                		reason = reason.concat("    ratioOK: ").concat(String.valueOf(tidyPartition.ratioOK)).concat("\r\n");
                		reason = reason.concat("    ratio: ").concat(String.valueOf(tidyPartition.ratio)).concat("\r\n");
                		reason = reason.concat("    minWHRatio: ").concat(String.valueOf(tidyPartition.minWHRatio)).concat("\r\n");
                		reason = reason.concat("    maxWHRatio: ").concat(String.valueOf(tidyPartition.maxWHRatio)).concat("\r\n");
	    				if(tidyPartition.goodOrNot && tidyPartition.ratioOK) {
	                		reason = reason.concat("    missCount: ").concat(String.valueOf(tidyPartition.missCount)).concat("\r\n");
	                		reason = reason.concat("    quarterRatioMinThresh: ").concat(String.valueOf(tidyPartition.quarterRatioMinThresh)).concat("\r\n");
	                		reason = reason.concat("    quarterRatioMaxThresh: ").concat(String.valueOf(tidyPartition.quarterRatioMaxThresh)).concat("\r\n");
	                		reason = reason.concat("    ratioLT: ").concat(String.valueOf(tidyPartition.ratioLT)).concat("\r\n");
	                		reason = reason.concat("    ratioRT: ").concat(String.valueOf(tidyPartition.ratioRT)).concat("\r\n");
	                		reason = reason.concat("    ratioLB: ").concat(String.valueOf(tidyPartition.ratioLB)).concat("\r\n");
	                		reason = reason.concat("    ratioRB: ").concat(String.valueOf(tidyPartition.ratioRB)).concat("\r\n");
	                		reason = reason.concat("    ratioCenter: ").concat(String.valueOf(tidyPartition.ratioCenter)).concat("\r\n");
	    				}
                	}
                	if(!sizeMergeOK1) {
                		reason = reason.concat("possiblity: ").concat(String.valueOf(scalePair.area())).concat("\r\n");

                		reason = reason.concat("widthCanMerge: ").concat(String.valueOf(scalePair.scaleX)).concat("\r\n");
                		reason = reason.concat("heightCanMerge: ").concat(String.valueOf(scalePair.scaleY)).concat("\r\n");
                	}
	                "not size and shape ok: size: ".concat(String.valueOf(sizeMergeOK1)).concat(", shape: ").concat(String.valueOf(shapeOK1)).concat("\r\n").concat(reason);
                }
        	}
        }//(For-END of rect2 in each mergedRect)
        Vector completeVec = new Vector();
        Vector incompleteVec = new Vector();
        // Groups for which isAllSingle holds are complete and set hasFullMerge; the others add to
        // pendingCount.
        for(int i=0;i<subPartGroupVec.size();i++)
        {
            Partition partition = (Partition)subPartGroupVec.elementAt(i);
            if(partition.isAllSingle())
            {
                completeVec.addElement(partition);
                mergeState.hasFullMerge = true;
            }else
            {
                incompleteVec.addElement(partition);// not stable
                mergeState.pendingCount++;
            }
        }
        // Keep this call's incomplete groups only if there are fewer of them than those already
        // stored.
        if(incompleteVec.size()>0 && (mergeState.pendingGroups==null || mergeState.pendingGroups.size() > incompleteVec.size()))
        	mergeState.pendingGroups = incompleteVec;//not stable
        // Complete groups are merged into this cluster right away, which also removes their
        // regions from the remaining list.
        for(int k=0;k<completeVec.size();k++)
        {
        	Partition partition = (Partition)completeVec.elementAt(k);
            absorbGroup(partition,sizeCluster,unprocessedRegions,sizeClusterVec);
        }
    }

    //将分组中的区域合并为一个区域并加入 topGroup
    private static void absorbGroup(Partition bestPartition,SizeCluster topGroup,Vector unprocessedRegions, Vector sizeClusterVec){
        // Merges every bucket's region into one new region. Then, for each cluster, the scan stops
        // at the first member that either contains the merged box, which blocks adding it, or lies
        // inside it, which removes that member and drops the cluster if it becomes empty. If not
        // blocked, the merged region joins topGroup.
        Vector shapeListInPartition = bestPartition.buckets;
        BlobShape baseRectFrameRect1 = null;
        for(int k=0;k<shapeListInPartition.size();k++){
            Bucket bucket = (Bucket)shapeListInPartition.elementAt(k);
            BlobShape shape = bucket.shape;
            unprocessedRegions.removeElement(shape);
            // A copy of the first bucket's shape absorbs the others and becomes the merged region,
            // so the caller's shapes stay as they are for the next round. The partition must hold
            // at least one bucket, or the getBounds call below fails.
            if(baseRectFrameRect1==null){
                baseRectFrameRect1 = shape.copy();
            }else{
                baseRectFrameRect1.merge(shape);
            }
        }
        Rectangle mergeordEdElementRect = baseRectFrameRect1.getBounds();

        boolean clearBottomThreadsHolds = false;
        for(int i=0;i<sizeClusterVec.size();i++) {
        	SizeCluster clusterOfClusterd = (SizeCluster)sizeClusterVec.elementAt(i);
        	for(int j=0;j<clusterOfClusterd.members.size();j++) {
        		BlobShape shape = (BlobShape)clusterOfClusterd.members.elementAt(j);
            	Rectangle tempRect = shape.getBounds();
            	if(tempRect.contains(mergeordEdElementRect))
            	{
            		clearBottomThreadsHolds = true;
            		break;
            	}else if(mergeordEdElementRect.contains(tempRect)){
            		clusterOfClusterd.members.removeElementAt(j);
            		if(clusterOfClusterd.members.size()==0) {
            			sizeClusterVec.removeElementAt(i);
            			// Step back so the cluster shifted into slot i is still scanned.
            			i--;
            		}
            		break;
            	}
        	}
        }
        // By this point the parts are already merged into the copy and removed from the
        // remaining list, so returning here leaves them out of both the remaining list and every
        // cluster.
        if(clearBottomThreadsHolds)//已被某个簇成员包含则不加入
        	return;

       	topGroup.add(baseRectFrameRect1);
        for(int i=0;i<unprocessedRegions.size();i++) {
        	BlobShape shape= (BlobShape)unprocessedRegions.elementAt(i);
        	Rectangle tempRect = shape.getBounds();
        	// Remaining regions nested either way with the merged box are now covered by it and
        	// are dropped.
        	if(mergeordEdElementRect.contains(tempRect) || tempRect.contains(mergeordEdElementRect)) {
            	unprocessedRegions.removeElementAt(i);// remove the dump rect
        		i--;
        	}
        }


    }

	/**
	 * Sorts in place by top, then by left, comparing each slot with every later one and swapping
	 * when out of order. The cost is quadratic, and getBounds is called on every comparison.
	 */
	private static void sortByTop(Vector arrayList) {
		Rectangle tempRect1, tempRect2;
		BlobShape rect1, rect2;
		for(int k=0;k<arrayList.size()-1;k++)
		{
			for(int m=k+1;m<arrayList.size();m++)
			{
				rect1 = (BlobShape)arrayList.elementAt(k);
				tempRect1 = rect1.getBounds();
				rect2 = (BlobShape)arrayList.elementAt(m);
				tempRect2 = rect2.getBounds();
				if(tempRect1.top>tempRect2.top||
						(tempRect1.top==tempRect2.top && tempRect1.left>tempRect2.left))
				{
					arrayList.setElementAt(rect2,k);
					arrayList.setElementAt(rect1,m);
				}
			}
		}
	}
	/**
	 * Same in-place exchange sort, keyed on left, then top.
	 */
	private static void sortByLeft(Vector arrayList) {
		Rectangle tempRect1, tempRect2;
		BlobShape rect1, rect2;
		for(int k=0;k<arrayList.size()-1;k++)
		{
			for(int m=k+1;m<arrayList.size();m++)
			{
				rect1 = (BlobShape)arrayList.elementAt(k);
				tempRect1 = rect1.getBounds();
				rect2 = (BlobShape)arrayList.elementAt(m);
				tempRect2 = rect2.getBounds();
				if(tempRect1.left>tempRect2.left
					|| (tempRect1.left==tempRect2.left && tempRect1.top>tempRect2.top))
				{
					arrayList.setElementAt(rect2,k);
					arrayList.setElementAt(rect1,m);
				}
			}
		}
	}

	//按 right 从大到小插入
	private static void insertSortedByRight(Vector arrayList, Rectangle rect2) {
		// Keeps the list in descending right-edge order. The new box goes before the first one
		// with a smaller right, so equal edges keep insertion order. Example: rights 90, 70 plus a
		// new 80 give 90, 80, 70.
		boolean added = false;
		for(int k=0;k<arrayList.size();k++)
		{
			Rectangle next=(Rectangle) arrayList.elementAt(k);
		    if (rect2.right>next.right)
		    {
		       arrayList.insertElementAt(rect2,k);
		       added = true;
		       break;
		    }
		}
		if(!added)
		    arrayList.addElement(rect2);
	}
	//按 bottom 从大到小插入
	private static void insertSortedByBottom(Vector arrayList, Rectangle rect2) {
		// Same as the right-edge insert, keyed on bottom.
		boolean added = false;
		for(int k=0;k<arrayList.size();k++)
		{
			Rectangle next=(Rectangle) arrayList.elementAt(k);
		    if (rect2.bottom>next.bottom)
		    {
		       arrayList.insertElementAt(rect2,k);
		       added = true;
		       break;
		    }
		}
		if(!added)
		    arrayList.addElement(rect2);
	}

	/**
	 * Returns true as soon as any member of any cluster has a box intersecting bd; empty clusters
	 * contribute nothing.
	 */
	private static boolean conflictsWithAny(Rectangle bd, Vector sizeClusterVec) {
		for(int i=0;i<sizeClusterVec.size();i++) {
			SizeCluster spd = (SizeCluster)sizeClusterVec.elementAt(i);
			for(int j=0;j<spd.members.size();j++) {
				BlobShape shape = (BlobShape)spd.members.elementAt(j);
				Rectangle tempRect = shape.getBounds();
				if(tempRect.intersects(bd))
					return true;
			}
		}
		return false;
	}
	/**
	 * Flattens the clusters' members into a new list, in cluster order and then member order,
	 * without changing the clusters.
	 */
	private static Vector collectClusters(Vector sizeClusterVec) {
		Vector rt = new Vector();
		for(int i=0;i<sizeClusterVec.size();i++) {
			SizeCluster spn = (SizeCluster)sizeClusterVec.elementAt(i);
			for(int j=0;j<spn.members.size();j++) {
				rt.addElement((BlobShape)spn.members.elementAt(j));
			}
		}
		return rt;
	}
}
