package unnamed;

import sama.framework.app.BaseScreen;

public abstract class ScreenComponent {
    protected ActionBar menu = null;

    /**
     * The action bar is created lazily; pos 0 goes on the left and any other value on the right.
     */
    public final void addCommand(MenuEntry entry, int pos) {
        if (this.menu == null) {
            // Every subclass must also be a BaseScreen, or this cast throws.
            this.menu = new ActionBar((BaseScreen) this);
        }

        if (pos == 0) {
            this.menu.addLeftCommand(entry);
        } else {
            this.menu.addRightCommand(entry);
        }
    }

    public final void removeCommand(MenuEntry entry, int pos) {
        // Removing also builds the bar if there is none yet.
        if (this.menu == null) {
            this.menu = new ActionBar((BaseScreen) this);
        }
        // The entry is removed from the right side; pos is ignored.
        this.menu.removeRightCommand(entry);
    }

    public final void clearRightCommands() {
        // Needs a menu: before the first addCommand, or after clearMenu, there is none.
        this.menu.clearRightCommands();
    }

    public final void clearMenu() {
        // Dropping the menu makes the next addCommand build a new one; clearRightCommands fails
        // until then.
        this.menu = null;
    }

    public abstract void onCommand(MenuEntry menu);

}
