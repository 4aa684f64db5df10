/*
 * Wraps MIDP Graphics drawing in static calls that use one Graphics bound by renderBind, with
 * overloads that take a Graphics directly. A current and a saved clip rectangle are kept in static
 * arrays. Drawing helpers save the clip, narrow it to their target, draw, then restore it, and
 * each new clip is limited to the saved area. Images load either directly or from stored files
 * that lack the PNG header and trailer; getImageCoded adds these back before decoding.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gr2D {
	public final static int X = 0;
	public final static int Y = 1;
	public final static int COORD_LEN = 2;

	// Anchor points
	public final static int ANCHOR_IMG_HCENTER = 1;
	public final static int ANCHOR_IMG_VCENTER = 2;
	public final static int ANCHOR_IMG_LEFT = 4;
	public final static int ANCHOR_IMG_RIGHT = 8;
	public final static int ANCHOR_IMG_TOP = 16;
	public final static int ANCHOR_IMG_BOTTOM = 32;

	// Transformation
	public final static int TRANS_NONE = 0;
	/**
	 * Values equal the Sprite transform constants that drawRegion takes.
	 */
	public final static int TRANS_ROT_90 = 5;
	public final static int TRANS_ROT_180 = 3;
	public final static int TRANS_ROT_270 = 6;
	public final static int TRANS_MIRROR = 2;
	public final static int TRANS_MIRROR_ROT_90 = 7;
	public final static int TRANS_MIRROR_ROT_180 = 1;
	public final static int TRANS_MIRROR_ROT_270 = 4;

	// Graphics
	public static Graphics graphics;

	// Clip area
	private static int[] iArrClipCur = new int[4];
	/**
	 * Both arrays hold x, y, width, height in that order; the saved one bounds each clip set
	 * through setClip(x, y, width, height).
	 */
	private static int[] iArrClipSave = new int[4];

	/**
	 * Resets the current clip record to the whole screen, so GUtillScreen sizes must already be
	 * set.
	 */
	public final static void init() {
		iArrClipCur[0] = 0;
		iArrClipCur[1] = 0;
		iArrClipCur[2] = GUtillScreen.w;
		iArrClipCur[3] = GUtillScreen.h;
	}

	/**
	 * Must be called before any overload without a Graphics argument; after renderRelease those
	 * overloads throw NullPointerException.
	 */
	public final static void renderBind(Graphics g) {
		graphics = g;
	}

	public final static void renderRelease() {
		graphics = null;
	}

	public final static void renderImage(Image image, int x, int y, int anchor) {
		graphics.drawImage(image, x, y, anchor);
	}

	public final static void renderImage(Graphics g, Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	public final static void renderRegion(Image image, int x_src, int y_src, int w, int h, int transform, int x_dest,
			int y_dest, int anchor) {
		graphics.drawRegion(image, x_src, y_src, w, h, transform, x_dest, y_dest, anchor);
	}

	public final static void saveClip() {
		GUtillArray.copy(iArrClipSave, iArrClipCur);
	}

	public final static void restoreClip() {
		setClip(iArrClipSave);
		init();
	}

	public final static void setClip(int[] rc) {
		setClip(rc[0], rc[1], rc[2], rc[3]);
	}

	/**
	 * Устанавливает clipping область для graphics.
	 */
	public final static void setClip(int x, int y, int width, int height) {
		// The graphics gets the clip limited to the saved area, but the current record keeps the
		// unclamped request.
		setClipInSaved(x, y, width, height);
		iArrClipCur[0] = x;
		iArrClipCur[1] = y;
		iArrClipCur[2] = width;
		iArrClipCur[3] = height;
	}

	/**
	 * Устанавливает clipping область для graphics.
	 */
	public final static void setClip(Graphics g, int x, int y, int width, int height) {
		// Clamps to the screen only and ignores the saved area. Example on a 240-wide screen:
		// x=-5, w=20 gives x=0, w=15; x=230, w=20 gives w=10.
		int _x = x;
		int _y = y;
		int _w = width;
		int _h = height;
		if (_x < 0) {
			_w += _x;
			_x = 0;
		}
		if (_x + _w > GUtillScreen.w) {
			_w = GUtillScreen.w - _x;
		}
		if (_y < 0) {
			_h += _y;
			_y = 0;
		}
		if (_y < 0) {
			_y = 0;
		}
		if (_y + _h > GUtillScreen.h) {
			_h = GUtillScreen.h - _y;
		}
		g.setClip(_x, _y, _w, _h);
	}

	// Limits the clip to the saved clip area
	private final static void setClipInSaved(int x, int y, int width, int height) {
		int _x = x;
		int _y = y;
		int _w = width;
		int _h = height;
		// The left edge is raised to the saved x only when that x is nonzero. Example with saved
		// (10,0,100,50) and request (5,20,30,40): x becomes 10 and w becomes 25, the right edge
		// 110 leaves w alone, and bottom 50 cuts h to 30.
		if ((iArrClipSave[0] != 0) && ((_x < (iArrClipSave[0])))) {
			_w -= iArrClipSave[0] - _x;
			_x = iArrClipSave[0];
		}
		int right = iArrClipSave[0] + iArrClipSave[2];
		if (_x + _w > right) {
			_w = right - _x;
		}
		if (_y < 0) {
			_h += _y;
			_y = 0;
		}
		if ((iArrClipSave[1] != 0) && ((_y < (iArrClipSave[1])))) {
			_h -= iArrClipSave[1] - _y;
			_y = iArrClipSave[1];
		}
		int bottom = iArrClipSave[1] + iArrClipSave[3];
		if (_y + _h > bottom) {
			_h = bottom - _y;
		}
		graphics.setClip(_x, _y, _w, _h);
	}

	/**
	 * Рисует закрашенный прямоугольник.
	 */
	public final static void renderRect(int x, int y, int width, int height, int color) {
		// Clipping first keeps the fill inside both the rectangle and the saved area.
		saveClip();
		setClip(x, y, width, height);
		graphics.setColor(color);
		graphics.fillRect(x, y, width, height);
		restoreClip();
	}

	/**
	 * Рисует закрашенный градиентом прямоугольник.
	 *
	 *@param colorTop, colorBottom массивы компонентов цвета RGB.
	 */
	public final static void renderRectGradient(Graphics g, int x, int y, int width, int height, int[] colorTop,
			int[] colorBottom) {
		int count = height;
		int[] step = new int[3];
		step[0] = colorBottom[0] - colorTop[0];
		step[1] = colorBottom[1] - colorTop[1];
		step[2] = colorBottom[2] - colorTop[2];
		int right = x + width;
		// Row i gets top + i*(bottom-top)/height per channel, using a single division. Example:
		// height 4 with red going from 0 to 100 gives 0, 25, 50, 75. A height of 0 or less draws
		// nothing.
		for (int i = 0; i < count; i++) {
			g.setColor((colorTop[0] * count + i * step[0]) / count, (colorTop[1] * count
					+ i * step[1]) / count, (colorTop[2] * count + i * step[2]) / count);
			int top = y + i;
			g.drawLine(x, top, right, top);
		}
	}

	public final static void renderLine(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(color);
		graphics.drawLine(x1, y1, x2, y2);
	}

	public final static Image loadImage(String fileName) {
		Image Img = null;
		// Decodes the file as a complete image, with no header added.
		if (GUtillIo.fileExist(fileName)) {
			try {
				Img = Image.createImage(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Img;
	}

	public final static Image createImage(int w, int h) {
		return Image.createImage(w, h);
	}

	public final static Image createImage(String fileName) {
		if (GUtillIo.fileExist(fileName)) {
			try {
				byte[] imageData = getImageCoded(fileName);
				return createImage(imageData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only when the file is missing or loading threw.
		E.LoadEx += 1000;
		return null;
	}

	public final static Image createImage(byte[] imageData) {
		return Image.createImage(imageData, 0, imageData.length);
	}

	// Rebuilds a PNG from stored data: adds the signature in front and the IEND chunk at the end
	private final static byte[] getImageCoded(String fileName) throws Exception {
		GUtillIo.initRead(fileName);
		GUtillIo.initWrite();
		// Write
		GUtillIo.writeInt(0x89504e47);
		GUtillIo.writeInt(0x0D0A1A0A);
		// Read
		byte[] data = new byte[GUtillIo.getInputSize()];
		GUtillIo.read(data);
		// Write
		GUtillIo.writeArray(data);
		// Zero length field of the IEND chunk, followed by its type and CRC.
		GUtillIo.writeInt(0);
		GUtillIo.writeInt(0x49454E44);
		GUtillIo.writeInt(0xAE426082);
		// Close
		GUtillIo.closeRead();
		GUtillIo.closeWrite();
		return GUtillIo.toByteArray();
	}
}
