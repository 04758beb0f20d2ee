/*
 * Finds text regions in an ARGB image. Pixels are first binarized, then each row's runs of
 * foreground pixels are chained into connected blobs. Blobs whose bounding boxes lie within a
 * small gap are merged repeatedly until nothing changes. The result is sorted by area, small blobs
 * lying inside others are dropped, and the rest go to RegionClusterer. MIN_REGION_SIZE is shared
 * static state that each extractRegions call resets. The class can also dump a binarized image to
 * a text file, and it can start an ExtractionThread in dev mode.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import com.dalrino.j2me.AppController;

/**
 * 区域提取器 - 从二值化图像中提取文本区域
 * 使用连通域分析算法识别和合并文本区域
 */
public final class RegionExtractor {
	// 间隙阈值相对区域尺寸的比例
	private static double AREA_MERGE_RATIO = 0.08;
	// 重叠比例阈值，用于决定是否合并区域
	private static double WIDTH_OVERLAP_THRESHOLD = 0.7;
	// 基础间隙阈值
	private static double MAX_GAP_SIZE = 2;
	// 区域尺寸比例阈值
	private static double WIDTH_HEIGHT_RATIO = 5;
	// 小区域判断比例
	private static double SMALL_REGION_RATIO = 1 / WIDTH_HEIGHT_RATIO;
	// 最小区域面积（像素数）
	private static int MIN_REGION_SIZE = 64;
	
	private static boolean debug = false;
	
	/**
	 * 调试输出（不输出任何内容）
	 */
	public static void trace(String msg) {
	}
	/**
	 * Returns the value chosen by the most recent extractRegions call, or 64 before any call.
	 */
	public static int getMinRegionSize() {
		return MIN_REGION_SIZE;
	}
	/**
	 * 从二值化图像中提取文本区域
	 * 算法流程：
	 * 1. 使用行扫描和连通域分析识别初始区域
	 * 2. 根据面积和距离合并区域
	 * 3. 过滤和排序区域
	 * 4. 聚类区域以确定最终文本块
	 */
	public static Vector extractRegions(int[] aa, int w, int h, double ratio) {

		// The minimum size depends on pixel count. For example, 160×120 = 19200 gives 64, while
		// 100×100 = 10000 gives 32.
		if (w * h >= 19200) {
			MIN_REGION_SIZE = 64;
		} else {
			MIN_REGION_SIZE = 32;
		}
		int rrSize = MIN_REGION_SIZE;
		// 将二值化数据转换为整数数组
		int[] cImg = new int[w * h];
		for (int y = 0; y < h; y++) { // 每行、每列
			for (int x = 0; x < w; x++) {
				final int idx = y * w + x;
				// Only pixels exactly equal to 0xFFFFFFFF count as background (0); every other
				// value is foreground (1).
				cImg[idx] = (aa[idx] == 0xFFFFFFFF) ? 0 : 1;
			}
		}

		/* 向量初始化 */

		Vector regionVec = new Vector(); // 存放区域
		// 存放活动区域
		Vector tmpvec = new Vector();
		
		/* 主代码 */
		
		//====================================================================
		// 第一阶段：区域识别（算法的核心）
		//====================================================================

		for (int y = 0; y < h; y++) { // 遍历每一行
			
			// 标记当前是否有正在处理的文本块
			boolean rmFlag = false;
			// 记录文本块的起始x坐标
			int beginX = -1;
			

			// A run starts at the first 1 after a 0. It ends at the first following 0, so the
			// Block spans beginX up to that x.
			for (int i = 0; i < w; i++) { // 分别对每一点进行处理,识别当前行的文本块
				final int curIdx = y * w + i;
				// 找到一个新的文本块起点
				if (!rmFlag && cImg[curIdx] == 1) {
					rmFlag = true;
					beginX = i;
				}
				// 文本块结束
				else if (rmFlag && cImg[curIdx] == 0) { 
					rmFlag = false;
					// 创建新区域
					Block b = new Block(beginX, i, y);

					// 看新的区域是否附着在已有区域上
					BlobShape curAng = null; // 紧挨着的当前区域

					int cntNeighbor = 0; // 看有多少个区域与当前区域相衔接(用于区域合并)
					// The first active blob touching the run absorbs it. Any later touching blob
					// is merged into that first one and removed, and ai-- revisits the index that
					// the removal shifted down.
					for (int ai = 0; ai < tmpvec.size(); ai++) {
						BlobShape ra = (BlobShape) tmpvec.elementAt(ai);
						// 看两个区域是否连在一起
						if (ra.touches(b)) {
							if (curAng == null) {
								curAng = ra;
								// 添加到区域
								curAng.addBlock(b);
								// 成功合并了一个区域
								cntNeighbor++;
							} else {
								// 说明该区域与前两个区域相交，而前两个区域没有相交
								// 那么最后一个区域应该合并到第一个区域上去
								tmpvec.removeElementAt(ai);

								curAng.merge(ra);

								ai--;
							}
						}
					}

					// 如果没有合并到其它区域,那么说它是一个新的区域
					if (cntNeighbor == 0) {
						final BlobShape r = new BlobShape(cImg, w, h);
						// 将新添加的区域承载一个矩形块
						r.addBlock(b);

						// 以便进行合并等等操作
						tmpvec.addElement(r);
					}
					beginX = -1;
				}
			}

			// A run still open at the row's end is closed with end x = w.
			if (rmFlag && beginX != -1) {
				// 如果已经遍历到行尾了,而文本区域还没有结束的话
				// 以行尾为区域结束点
				Block b = new Block(beginX, w, y);
				// 标记是否有区域合并
				BlobShape curAng = null;

				// 是否有邻居
				int cntNeighbor = 0;
				
				// 查看是否当前被找到的区域能和已找到的区域合并
				for (int ai = 0; ai < tmpvec.size(); ai++) {
					BlobShape ra = (BlobShape) tmpvec.elementAt(ai);

					// 看这两个区域能否相连，使之合并
					if (ra.touches(b)) {
						if (curAng == null) {
							curAng = ra;
							curAng.addBlock(b);
							cntNeighbor++;
						} else if (curAng != ra) {
							tmpvec.removeElementAt(ai);
							curAng.merge(ra);
							ai--;
						}
					}
				}

				if (cntNeighbor == 0) {
					final BlobShape r = new BlobShape(cImg, w, h);
					r.addBlock(b);
					tmpvec.addElement(r);
				}
			}

			// 将不再延伸到当前行的区域移入结果
			for (int ai = 0; ai < tmpvec.size(); ai++) {
				BlobShape ra = (BlobShape) tmpvec.elementAt(ai);
				if (!ra.hasRow(y)) {
					tmpvec.removeElementAt(ai);
					regionVec.addElement(ra);
					ai--;
				}
			} 
		} 

		// 如果还有剩下的文本区域
		for (int i = 0; i < tmpvec.size(); i++) {
			regionVec.addElement((BlobShape) tmpvec.elementAt(i));
		}
		tmpvec.removeAllElements();
		trace("before merge1 regionVec.size: " + regionVec.size());
		for (int i = 0; i < regionVec.size(); i++) {
			BlobShape r1 = (BlobShape) regionVec.elementAt(i);

			Rectangle rect1 = r1.getBounds();
			trace("  rect1: " + rect1.left + "," + rect1.top + " - "
					+ rect1.right + "," + rect1.bottom + ", width: "
					+ rect1.width() + ", height: " + rect1.height()
					+ ", ratio: " + ((double) rect1.width() / rect1.height()));
		}

		// 基于矩形块属性的合并
		while (true) { // 循环合并，直到没有要合并的区域为止

			boolean merged = false;
			for (int i = 0; i < regionVec.size() - 1; i++) {
				for (int j = i + 1; j < regionVec.size(); j++) {
					// 两个区域对应的矩形
					BlobShape r1 = (BlobShape) regionVec.elementAt(i); // 第一个与第二个区域（用于合并）
					BlobShape r2 = (BlobShape) regionVec.elementAt(j); // 第一个与第二个区域（用于合并）

					Rectangle rect1 = r1.getBounds();
					Rectangle rect2 = r2.getBounds();

					//两个区域就不合并，如果：
					
					// 一个区域面积不到另一个的一半、宽度或高度相差超过比例阈值、
					// 面积大于最小区域且重叠比例较小
					if ((rect1.area() * 0.5 > rect2.area() && rect1.width() > rect2
							.width()
							* WIDTH_HEIGHT_RATIO)
							&& rect2.area() > rrSize &&
							rect2.overlapRatio(rect1) < WIDTH_OVERLAP_THRESHOLD) {
						
						continue;
					}
					if ((rect1.area() * 0.5 > rect2.area() && rect1.height() > rect2
							.height()
							* WIDTH_HEIGHT_RATIO)
							&& rect2.area() > rrSize &&
							rect2.overlapRatio(rect1) < WIDTH_OVERLAP_THRESHOLD) {
						
						continue;
					}	
					
					if ((rect2.area() * 0.5 > rect1.area() && rect2.width() > rect1
							.width()
							* WIDTH_HEIGHT_RATIO)
							&& rect1.area() > rrSize &&
							rect1.overlapRatio(rect2) < WIDTH_OVERLAP_THRESHOLD) {
						
						continue;
					}
					if ((rect2.area() * 0.5 > rect1.area() && rect2.height() > rect1
							.height()
							* WIDTH_HEIGHT_RATIO)
							&& rect1.area() > rrSize &&
							rect1.overlapRatio(rect2) < WIDTH_OVERLAP_THRESHOLD) {
				
						continue;
					}
					// 或是一个矩形位于另一个之内
					if (rect1.contains(rect2) || rect2.contains(rect1)) {
						continue;
					}
					// 或两个矩形在两个方向上都不重叠
					if (Rectangle.overlapWidth(rect1, rect2) <= 0
							&& Rectangle.overlapHeight(rect1, rect2) <= 0) {
						continue;
					}
					// 计算两个矩形之间的空白（相交或在该方向上重叠时为0）
					double blankW = !rect1.contains(rect2) && !rect2.contains(rect1)
							? rect1.intersects(rect2) ? 0.0
							: rect2.right >= rect1.left && rect2.left <= rect1.right ? 0.0
							: rect2.right < rect1.left ? (double) (rect1.left - rect2.right)
							: rect2.left - rect1.right
							: 0.0; // 横向空白
					double blankH = !rect1.contains(rect2) && !rect2.contains(rect1)
							? rect1.intersects(rect2) ? 0.0
							: rect2.bottom >= rect1.top && rect2.top <= rect1.bottom ? 0.0
							: rect2.bottom < rect1.top ? (double) (rect1.top - rect2.bottom)
							: rect2.top - rect1.bottom
							: 0.0; // 垂直空白
					// The base gap is 2. A box narrower than w/5, or shorter than h/5, raises it
					// to 8% of that dimension. For example, a box 50 tall in an image with h = 300
					// gives 50 < 60, so the threshold becomes 4.0.
					double thresh = MAX_GAP_SIZE;

					// 如果某个矩形的尺寸较小，那么可以调整间隙阈值
					if (rect1.width() < w * SMALL_REGION_RATIO)
						thresh = Math.max(thresh, rect1.width()
								* AREA_MERGE_RATIO);
					if (rect2.width() < w * SMALL_REGION_RATIO)
						thresh = Math.max(thresh, rect2.width()
								* AREA_MERGE_RATIO);

					if (rect1.height() < h * SMALL_REGION_RATIO)
						thresh = Math.max(thresh, rect1.height()
								* AREA_MERGE_RATIO);
					if (rect2.height() < h * SMALL_REGION_RATIO)
						thresh = Math.max(thresh, rect2.height()
								* AREA_MERGE_RATIO);

					// Both gaps must be below the threshold. j-- keeps the scan on the element
					// that slid into the removed slot.
					if (blankW < thresh && blankH < thresh) {

						// 合并
						r1.merge(r2);

						regionVec.removeElementAt(j);
						j--;

						// 重新计算合并后的边界
						r1.getBounds();
						merged = true;
					}
				}
			}

			if (!merged) {
				break;
			}
		}
		/* 排序以后处理 */
		// 按区域面积从大到小排序
		sortByDensity(regionVec);

		// 删除面积小于最小区域且位于另一个区域矩形之内的区域
		for (int i = 0; i < regionVec.size(); i++) {
			for (int j = 0; j < regionVec.size(); j++) {
				if (i == j) {
					continue;
				}
				BlobShape r1 = (BlobShape) regionVec.elementAt(i);
				BlobShape r2 = (BlobShape) regionVec.elementAt(j);

				Rectangle rect1 = r1.getBounds();
				Rectangle rect2 = r2.getBounds();
				if (rect2.area() < MIN_REGION_SIZE && rect1.contains(rect2)) {
					regionVec.removeElementAt(j);
					j--;
				}
			}
		}

		for (int i = 0; i < regionVec.size(); i++) {
			regionVec.elementAt(i);
		}
		// imgSize is the pixel count of the input array, normally w*h.
		int imgSize = aa.length;
		VectorPair newRegions = RegionClusterer.clusterRegions(imgSize, regionVec, ratio);
		// When there is more than one cluster, any cluster covering more than half the image moves
		// to secondList and is left out of the result. For example, with 10000 pixels a box over
		// 5000 is moved.
		if (newRegions.firstList.size() > 1) {
			for (int i = 0; i < newRegions.firstList.size(); i++) {
				BlobShape cur = (BlobShape) newRegions.firstList.elementAt(i);
				Rectangle rect = cur.getBounds();
				if (rect.area() > imgSize * 0.5) {
					newRegions.firstList.removeElementAt(i);
					newRegions.secondList.addElement(cur);
					i--;
				}
			}
		}
		return newRegions.firstList;
	}
	/**
	 * Builds a "year_month_day__h_m_s" stamp without zero padding. The clock is shifted by a fixed
	 * offset and split into whole days plus hours, minutes and seconds. Whole years from 1970 are
	 * subtracted, then month lengths, to find the date.
	 */
	private static String timestamp() {
		long now = System.currentTimeMillis() + 28800000L;
		long tmp = now / 1000;
		int i = (int) (tmp / 3600 / 24);
		int h = (int) (tmp / 3600 % 24);
		int m = (int) (tmp / 60 % 60);
		int s = (int) (tmp % 60);
		int day = 0;
		int month = -1;
		int year = 1970;
		boolean leapyear = false;
		while (true) {
			int k = 365;
			// Gregorian rule: a year divisible by 4 but not 100, or divisible by 400, has 366
			// days.
			if (year % 4 == 0 && (year % 100) != 0) {
				k = 366;
				leapyear = true;
			} else if (year % 400 == 0) {
				k = 366;
				leapyear = true;
			} else {
				leapyear = false;
			}
			i -= k;
			if (i < 0) {
				i += k;
				break;
			}
			year++;
		}
		int[] days = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
				31 };
		// leapyear holds the value for the year where the loop stopped, so February gets 29 days
		// only in that year.
		if (leapyear) {
			days[1]++;
		}
		while (true) {
			month++;
			int k = days[month];
			i -= k;
			if (i < 0) {
				i += k;
				// The remainder is 0-based, so 1 is added to give the day of the month.
				day = i + 1;
				break;
			}
		}
		return new StringBuffer().append(year).append("_").append(month + 1)
				.append("_").append(day).append("__").append(h).append("_")
				.append(m).append("_").append(s).toString();
	}

	/**
	 * Writes ratio on the first line, then each row as its values concatenated without separators
	 * and ended with CRLF. The file root is E:, with an extra folder on Sony Ericsson devices. Any
	 * failure is only reported, and the stream and connection are closed in finally.
	 */
	public static void saveDebugFile(int[] data, int w, int h, double ratio) {
		FileConnection fileConn = null;
		OutputStream fos = null;
		try {
			String root = "E:";
			String fileURL;
			while (true) {
				if (fileConn != null) {
					try {
						fileConn.close();
					} catch (Throwable e) {

					}
				}
				String fileName = new StringBuffer().append(
						"testcase_" + timestamp()+".txt").toString();
				fileURL = new StringBuffer().append("file:///").append(root)
						.append(AppConfig.isSonyEricsson() ? "other/" : "/").append(
								fileName).toString();
				Log.debug(new StringBuffer().append("fileURL: ").append(
						fileURL).toString());
				fileConn = (FileConnection) Connector.open(fileURL,
						Connector.READ_WRITE);

				// The name only has second resolution, so if the file exists the loop keeps
				// reopening until the clock yields a new name. The previous connection is closed
				// at the top of each pass.
				if (fileConn.exists()) {
					continue;
				} else if (!fileConn.exists()) {
					fileConn.create(); // create the file if it doesn't exist
				}
				break;
			}
			fos = fileConn.openOutputStream();
			String data1 = new StringBuffer().append(ratio).append("\r\n").toString();
			for (int y = 0; y < h; y++) {
				String line = "";
				for (int x = 0; x < w; x++) {
					String num = String.valueOf(data[y * w + x]);
					line = new StringBuffer().append(line).append(num).toString();
				}
				line = new StringBuffer().append(line).append("\r\n").toString();
				data1 = new StringBuffer().append(data1).append(line).toString();
			}
			fos.write(data1.getBytes());
		} catch (Throwable ex) {
			Log.report(new StringBuffer().append("saveImage ex: ").append(
					ex.getClass().getName()).append(" ").append(ex.getMessage())
					.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignore) {
				}
			}
			if (fileConn != null) {
				try {
					fileConn.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Binarizes the image the same way extractRegions does. Only in dev mode is the array handed
	 * to a new ExtractionThread; otherwise nothing further happens.
	 */
	public static void startExtraction(int[] aa, int w, int h, double ratio) {
		int[] cImg = new int[w * h];
		for (int y = 0; y < h; y++) { // 每行、每列
			for (int x = 0; x < w; x++) {
				final int idx = y * w + x;
				cImg[idx] = (aa[idx] == 0xFFFFFFFF) ? 0 : 1;
			}
		}
		if (AppController.devMode) {
			ExtractionThread t = new ExtractionThread(cImg, w, h, ratio);
			t.start();
		}
	}
	/**
	 * 按区域面积排序 - 面积越大的区域排在前面
	 */
	private static void sortByDensity(Vector x) {
		// Swap-based selection sort: after each i, the largest remaining box is at position i. It
		// takes O(n²) comparisons, and boxes of equal area have no guaranteed order.
		for (int i = 0; i < x.size() - 1; i++) {
			for (int j = i + 1; j < x.size(); j++) {
				BlobShape r1 = (BlobShape) x.elementAt(i);
				BlobShape r2 = (BlobShape) x.elementAt(j);

				Rectangle rect1 = r1.getBounds();
				Rectangle rect2 = r2.getBounds();
				if (rect1.area() < rect2.area()) {
					x.setElementAt(r1, j);
					x.setElementAt(r2, i);
				}
			}
		}
	}
}
