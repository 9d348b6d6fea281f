/*
 * Lazily loads and caches the two check-box images, each on its first request. The folder prefix
 * comes from RecordStorage.mode: "/a" when it is 1, "/b" otherwise. A later mode change does not
 * replace images already loaded.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStorage;

/**
 * Check-box images of the tree rows, loaded once from the same files as TodoItem's.
 */
public final class Icons2 {

    private static Image checkedIcon;
    private static Image uncheckedIcon;

    public static Image getCheckedIcon() {
        if (checkedIcon == null) {
            checkedIcon = ImageLoader.loadImage(prefix() + "/i/chbo2.bin");
        }
        return checkedIcon;
    }

    public static Image getUncheckedIcon() {
        if (uncheckedIcon == null) {
            uncheckedIcon = ImageLoader.loadImage(prefix() + "/i/chbo.bin");
        }
        return uncheckedIcon;
    }

    private static String prefix() {
        return RecordStorage.mode == 1 ? "/a" : "/b";
    }
}
