package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ImageTiler - A class for managing and manipulating tiled images in a
 * J2ME-based application.
 * This class provides functionality for drawing and scaling tiled images.
 */
public final class ImageTiler {

	public ImageTiler() {
		new Hashtable();
	}

	/**
	 * Draws a horizontally tiled image with specified start and end coordinates,
	 * width and height of the image.
	 *
	 * @param g      The graphics object.
	 * @param y      The vertical position where the image should be drawn.
	 * @param xs     The horizontal position where the image should start.
	 * @param xe     The horizontal position where the image should end.
	 * @param img    The image to tile.
	 */
	public static void drawHorizontalTiled(Graphics g, int y, int xs, int xe,
			Image img, int lw, int rw) {
		// The left cap is anchored by its left edge at xs and the right cap by its right edge at
		// xe, so the caps stay put whatever the span.
		int w = img.getWidth(), h = img.getHeight();
		if (lw > 0) {
			g.drawRegion(img, 0, 0, lw, h, 0, xs, y, Graphics.LEFT
					| Graphics.TOP);
		}
		if (rw > 0) {
			g.drawRegion(img, w - rw, 0, rw, h, 0, xe, y, Graphics.RIGHT
					| Graphics.TOP);
		}

		// lw + rw must be less than the image width, or the division below fails. Example: w=20,
		// lw=rw=4 gives a 12 px middle; xs=0, xe=50 gives tiledWidth 42, so 3 full tiles (36 px)
		// are drawn.
		int actualWidth = w - lw - rw;
		int tiledWidth = xe - xs - lw - rw;
		int times = tiledWidth / actualWidth;
		int i = 0;
		for (; i < times; i++) {
			g.drawRegion(img, lw, 0, actualWidth, h, 0, xs + lw + i
					* actualWidth, y, Graphics.LEFT | Graphics.TOP);
		}
		// The leftover piece (6 px in the example) is right-anchored at xe - rw, so it butts
		// against the right cap. Its width may be zero when the span divides evenly.
		g.drawRegion(img, lw, 0, tiledWidth - i * actualWidth, h, 0, xe - rw,
				y, Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * Draws a vertically tiled image with specified start and end coordinates,
	 * width and height of the image.
	 *
	 * @param g      The graphics object.
	 * @param x      The horizontal position where the image should be drawn.
	 * @param ys     The vertical position where the image should start.
	 * @param ye     The vertical position where the image should end.
	 * @param img    The image to tile.
	 */
	public static void drawVerticalTiled(Graphics g, int x, int ys, int ye,
			Image img, int lh, int rh) {
		int w = img.getWidth(), h = img.getHeight();
		if (lh > 0) {
			g.drawRegion(img, 0, 0, w, lh, 0, x, ys, Graphics.LEFT
					| Graphics.TOP);
		}
		if (rh > 0) {
			// The bottom cap is drawn by its top edge at ye - rh, so it ends exactly at ye.
			g.drawRegion(img, 0, h - rh, w, rh, 0, x, ye - rh, Graphics.LEFT
					| Graphics.TOP);
		}

		int actualWidth = h - lh - rh;
		int tiledWidth = ye - ys - lh - rh;
		int times = tiledWidth / actualWidth;
		int i = 0;
		for (; i < times; i++) {
			g.drawRegion(img, 0, lh, w, actualWidth, 0, x, ys + lh + i
					* actualWidth, Graphics.LEFT | Graphics.TOP);
		}
		// The remainder is bottom-anchored at ye - rh, so it closes the gap above the bottom cap.
		g.drawRegion(img, 0, lh, w, tiledWidth - i * actualWidth, 0, x, ye - rh,
				Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Scales an image horizontally using the left and right seams.
	 * 
	 * @param width Width to scale in pixels.
	 * @param image The original image.
	 * @param left Left edge seam size in pixels.
	 * @param right Right edge seam size in pixels.
	 * @return The scaled image.
	 */
	public static Image scaleHorizontal(int width, Image image, int left,
			int right) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int newWidth = width;
		int newHeight = image.getHeight();

		// Two full ARGB buffers, for the source and the result, are alive at once here.
		int[] newRgb = new int[newWidth * newHeight];
		int[] imageRgb = new int[image.getWidth() * image.getHeight()];

		image.getRGB(imageRgb, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());

		// Left seam copy
		if (left > 0) {
			copyPixels(newRgb, newWidth, imageWidth, imageRgb, 0, 0, left,
					imageHeight, 0, 0);
		}

		// Right seam copy
		if (right > 0) {
			copyPixels(newRgb, newWidth, imageWidth, imageRgb, imageWidth
					- right, 0, right, imageHeight, newWidth - right, 0);
		}

		// Center fill
		int actualWidth = imageWidth - left - right;
		// Example: a 30 px image with 5 px seams and width 72 gives a 20 px centre, 62 px to fill,
		// and 3 full copies (60 px).
		int tiledWidth = newWidth - left - right;
		int times = tiledWidth / actualWidth;
		int i = 0;
		for (; i < times; i++) {
			copyPixels(newRgb, newWidth, imageWidth, imageRgb, left, 0,
					actualWidth, imageHeight, left + i * actualWidth, 0);
		}
		// Instead of a partial copy, one more full centre copy is placed flush against the right
		// seam and overlaps the last tiles; a span narrower than the centre gets only the centre's
		// last columns.
		int last = Math.min(actualWidth, tiledWidth);
		copyPixels(newRgb, newWidth, imageWidth, imageRgb, left + actualWidth - last, 0,
				last, imageHeight, newWidth - right - last, 0);

		// Passing true keeps the alpha channel of the copied pixels.
		Image scaledImage = Image.createRGBImage(newRgb, newWidth, newHeight,
				true);

		// free up some memory
		System.gc();

		return scaledImage;
	}

	/**
	 * Scales an image vertically using the top and bottom seams.
	 * 
	 * @param height Scale to height in pixels.
	 * @param image The original image.
	 * @param top Top edge seam size in pixels.
	 * @param bottom Bottom edge seam size in pixels.
	 * @return The scaled image.
	 */
	public static Image scaleVertical(int height, Image image, int top,
			int bottom) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int newWidth = image.getWidth();
		int newHeight = height;

		// Source and destination
		int[] newRgb = new int[newWidth * newHeight];
		int[] imageRgb = new int[image.getWidth() * image.getHeight()];

		// Get RGB data
		image.getRGB(imageRgb, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());

		// Top seam copy
		if (top > 0) {
			copyPixels(newRgb, newWidth, imageWidth, imageRgb, 0, 0, newWidth,
					top, 0, 0);
		}

		// Center fill
		int actualHeight = imageHeight - top - bottom;
		int tiledHeight = newHeight - top - bottom;
		int times = tiledHeight / actualHeight;
		int j = 0;
		for (; j < times; j++) {
			copyPixels(newRgb, newWidth, imageWidth, imageRgb, 0, top, newWidth,
					actualHeight, 0, top + j * actualHeight);
		}

		// As in scaleHorizontal, a final full centre copy is placed flush above the bottom seam
		// and may overlap earlier tiles; a band shorter than the centre gets only its last rows.
		int last = Math.min(actualHeight, tiledHeight);
		copyPixels(newRgb, newWidth, imageWidth, imageRgb, 0, top + actualHeight - last, newWidth,
				last, 0, newHeight - bottom - last);

		// Bottom seam copy
		if (bottom > 0) {
			copyPixels(newRgb, newWidth, imageWidth, imageRgb, 0, imageHeight
					- bottom, newWidth, bottom, 0, newHeight - bottom);
		}

		Image scaledImage = Image.createRGBImage(newRgb, newWidth, newHeight,
				true);

		// free up some memory
		System.gc();

		return scaledImage;
	}

	/**
	 * Copies a rectangle of pixels from one array to another, with designated
	 * width and height.
	 *
	 * @param dst      Destination array
	 * @param dw       Width of the destination
	 * @param sw       Width of the source
	 * @param src      Source array
	 * @param sx       Left margin of the source
	 * @param sy       Top margin of the source
	 * @param width    Rectangle width
	 * @param height   Rectangle height
	 * @param dx       Left margin of the destination
	 * @param dy       Top margin of the destination
	 */
	private static void copyPixels(int[] dst, int dw, int sw, int[] src,
			int sx, int sy, int width, int height, int dx, int dy) {
		// The copied width is clipped to the destination width and a negative dx is clamped to 0.
		// Height and the source bounds are not checked, so callers must keep the rectangle inside
		// both arrays.
		int max = Math.min(dw, width);
		if (dx < 0)
			dx = 0;
		for (int x = 0; x < max; x++) {
			for (int y = 0; y < height; y++) {
				dst[(dy + y) * dw + dx + x] = src[(sy + y) * sw + sx + x];
			}
		}
	}
}
