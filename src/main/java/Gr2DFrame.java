/*
 * Loads numbered sheet images plus a table of sub-image rectangles, then draws sub-images by id,
 * one at a time or tiled. init must run first, because every other method indexes its arrays by
 * id. bArrSubImg picks the sheet for an id, and the X, Y, W, H arrays give its source rectangle.
 * Drawing clips to the sub-image size and offsets the whole sheet so only that rectangle shows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gr2DFrame {
	private static Image[] IArrImage;
	private static short[] sArrSubX;
	private static short[] sArrSubY;
	private static short[] sArrSubW;
	private static short[] sArrSubH;
	private static byte[] bArrSubImg;
	private static int iSubCount;

	public final static void init(String name) {
		try {
			short count = 0;
			// count the numbered image files that exist
			StringBuffer result = new StringBuffer(name);
			final int len = name.length();
			result.append(count);
			// Probes name0, name1, and so on until one is missing. Example: with f0 and f1 present
			// and f2 absent, count ends at 2.
			while (GUtillIo.fileExist(result.toString())) {
				count++;
				result.setLength(len);
				result.append(count);
			}
			System.gc();
			IArrImage = new Image[count + 1];
			for (int i = 0; i < count; i++) {
				result.setLength(len);
				result.append(i);
				IArrImage[i] = Gr2D.createImage(result.toString());
			}
			// sub image data
			GUtillIo.initRead(name);
			iSubCount = GUtillIo.readShort();
			sArrSubX = GUtillIo.readShortArray(iSubCount);
			sArrSubY = GUtillIo.readShortArray(iSubCount);
			sArrSubW = GUtillIo.readShortArray(iSubCount);
			sArrSubH = GUtillIo.readShortArray(iSubCount);
			bArrSubImg = GUtillIo.readByteArray(iSubCount);
			GUtillIo.closeRead();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static short getSubImageW(int id) {
		return sArrSubW[id];
	}

	public final static short getSubImageH(int id) {
		return sArrSubH[id];
	}

	public final static void renderSubImage(int id, int x, int y, int anchor) {
		int w = sArrSubW[id];
		int h = sArrSubH[id];
		Gr2D.saveClip();
		Gr2D.setClip(x, y, w, h);
		// Shifting by the sub-image origin puts that origin at (x, y). Example: sub X 32 and x 10
		// draw the sheet at -22.
		Gr2D.renderImage(IArrImage[bArrSubImg[id]],
				x - (sArrSubX[id]), y - (sArrSubY[id]), anchor);
		Gr2D.restoreClip();
	}

	public final static void renderSubImage(Graphics g, int id, int x, int y, int anchor) {
		int w = sArrSubW[id];
		int h = sArrSubH[id];
		Gr2D.setClip(g, x, y, w, h);
		Gr2D.renderImage(g, IArrImage[bArrSubImg[id]],
				x - (sArrSubX[id]), y - (sArrSubY[id]), anchor);
		// Resets the clip to the full screen rather than to an earlier clip.
		Gr2D.setClip(g, 0, 0, GUtillScreen.w, GUtillScreen.h);
	}

	public final static void renderSubImgOnArea(int id, int x, int y, int w, int h, int anchor) {
		final int subW = sArrSubW[id];
		final int subH = sArrSubH[id];
		// Partial tiles are dropped: w 50 with subW 16 draws 3 columns. A zero size throws
		// ArithmeticException.
		final int countW = w / subW;
		final int countH = h / subH;
		int renderx = x, rendery = y;
		for (int i = 0; i < countW; i++) {
			renderx = x + i * subW;
			for (int j = 0; j < countH; j++) {
				rendery = y + j * subH;
				Gr2DFrame.renderSubImage(id, renderx, rendery, anchor);
			}
		}
	}

	public final static void renderSubImgOnArea(Graphics g, int id, int x, int y, int w, int h, int anchor) {
		final int subW = sArrSubW[id];
		final int subH = sArrSubH[id];
		final int countW = w / subW;
		final int countH = h / subH;
		int renderx = x, rendery = y;
		for (int i = 0; i < countW; i++) {
			renderx = x + i * subW;
			for (int j = 0; j < countH; j++) {
				rendery = y + j * subH;
				Gr2DFrame.renderSubImage(g, id, renderx, rendery, anchor);
			}
		}
	}

	public final static void renderSubImgOnCount(int id, int x, int y, int countW, int countH, int anchor) {
		final int subW = sArrSubW[id];
		final int subH = sArrSubH[id];
		int renderx = x, rendery = y;
		for (int i = 0; i < countW; i++) {
			renderx = x + i * subW;
			for (int j = 0; j < countH; j++) {
				rendery = y + j * subH;
				Gr2DFrame.renderSubImage(id, renderx, rendery, anchor);
			}
		}
	}

	public final static void renderSubImgOnCount(Graphics g, int id, int x, int y, int countW, int countH, int anchor) {
		final int subW = sArrSubW[id];
		final int subH = sArrSubH[id];
		int renderx = x, rendery = y;
		for (int i = 0; i < countW; i++) {
			renderx = x + i * subW;
			// the empty number cell gets one extra pixel of spacing per column
			if (id == Constants.SUB_NUMBER_EMPTY) {
				// Example with subW 8: columns start at x, x+9, x+18.
				renderx = renderx + i;
			}
			for (int j = 0; j < countH; j++) {
				rendery = y + j * subH;
				Gr2DFrame.renderSubImage(g, id, renderx, rendery, anchor);
			}
		}
	}
}
