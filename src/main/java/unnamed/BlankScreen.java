/*
 * An opaque Bounds built from a null array, with zero preferred height and a show() that does
 * nothing.
 */
package unnamed;

public class BlankScreen extends Bounds {
    
    public BlankScreen() {
        super((short[]) null);
        opaque = true;
    }
    
    protected final int getPreferredHeight() {
        return 0;
    }
    
    public final void show() {
    }
}
