/*
 * Caches loaded images by name in one static Hashtable shared by the whole application, so
 * repeated requests return the same Image. A failed load stores nothing, so it is retried on each
 * call and returns null.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

public final  class IconCache {

    private static Hashtable   cache = new Hashtable();

    public static Image loadIcon(final String iconName) {
        if (IconCache.cache.get(iconName) != null) {
            return (Image) IconCache.cache.get(iconName);
        }
        try {
            // Loads "/icons/<name>.png" through RecordStorage.getStorePath; an IOException is
            // swallowed and the lookup below then returns null.
            final Image icon = Image.createImage(RecordStorage.getStorePath("/icons/" + iconName + ".png"));
            IconCache.cache.put(iconName, icon);
        } catch (IOException ex) {
        }
        return (Image) IconCache.cache.get(iconName);
    }

    public static Image loadImage(final String imageName, final boolean sticky) {
        if (IconCache.cache.get(imageName) != null) {
            return (Image) IconCache.cache.get(imageName);
        }
        // A bare name (the editors' "i_su.png", "i_pr.png") is one of the form icons under /frm/.
        final Image icon = ImageLoader.loadImage(imageName.startsWith("/") ? imageName : "/frm/" + imageName);
        // The cache key is the name as passed, so "x.png" and "/frm/x.png" are kept as two
        // separate entries.
        if (icon != null) IconCache.cache.put(imageName, icon);
        return (Image) IconCache.cache.get(imageName);
    }

}
