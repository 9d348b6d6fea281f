/*
 * Provides one shared bitmap font that draws from a single PNG strip. It also creates tinted
 * copies of that image, keyed by size. Both constructors give the base class the same width table
 * and character string. Size 0 uses the PNG as loaded; any other size is made once through
 * tintImage and then served from a static cache.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SmallFontFactory extends FontBase {

    private int charWidths[] = {
            1, 10, 19, 29, 39, 49, 57, 69, 79, 82, 90, 99, 
            106, 118, 129, 139, 149, 160, 170, 179, 189, 197, 207, 221, 
            230, 239, 247, 255, 263, 270, 278, 285, 290, 297, 305, 309, 
            314, 320, 323, 335, 343, 350, 359, 366, 371, 378, 382, 389, 
            397, 407, 414, 420, 428, 434, 443, 451, 459, 466, 474, 482, 
            490, 498, 506, 510, 514, 517, 531, 539, 547, 560, 569, 574, 
            579, 583, 588, 596, 602, 607, 611, 615, 620, 623, 627, 630, 
            634, 639, 646, 655
    };

    /**
     * Parallel to charWidths; both are handed to the base class by each constructor.
     */
    private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}\222\224:;.,/?=";

    private static Image fontImage = null;

    private static Hashtable scaledCache;

    private static SmallFontFactory instance = null;

    public SmallFontFactory() {
        widthTable = charWidths;
        charsetString = charset;
    }

    public SmallFontFactory(int minWidthToScroll) {
        super(minWidthToScroll);
        widthTable = charWidths;
        charsetString = charset;
    }

    public static SmallFontFactory getInstance() {
        if (instance == null) {
            instance = new SmallFontFactory();
            // getInstance sets size 0 only when it creates the instance; later calls keep whatever
            // size was last set.
            instance.setSize(0);
        }
        return instance;
    }

    public static SmallFontFactory forSize(int size) {
        if (instance == null) {
            instance = new SmallFontFactory();
        }
        // The size is set on the single shared instance on every call, so it also changes the size
        // for any caller still holding it.
        instance.setSize(size);
        return instance;
    }

    /** The name TextLayout uses for forSize. */
    public static SmallFontFactory forFont(int size) {
        return forSize(size);
    }

    private static Image loadFontImage() throws IOException {
        if (fontImage == null) {
            // Loaded on first use. If loading throws, the field stays null and the next call tries
            // again.
            fontImage = Image.createImage("/a/fonts/en14.png");
        }
        return fontImage;
    }

    protected final Image getScaledImage(int size) throws IOException {
        // Size 0 returns the untinted PNG and never goes into the cache.
        if (size == 0) {
            return loadFontImage();
        }
        if (scaledCache == null) {
            scaledCache = new Hashtable();
        }
        // currentImage is set both here and on a miss, so it always holds the image this call
        // returns.
        currentImage = (Image) scaledCache.get(new Integer(size));
        if (currentImage != null) {
            return currentImage;
        }
        // On a cache miss, the tinted copy is built from the base PNG and cached under the same
        // size key.
        currentImage = tintImage(loadFontImage(), size);
        scaledCache.put(new Integer(size), currentImage);
        return currentImage;
    }
}
