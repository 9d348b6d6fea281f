/*
 * Two-entry submenu screen. Entry 0 opens CategoryScreen and entry 1 opens OptionScreen; each gets
 * this screen as parent and the navState given at construction. Command 0 returns to the parent,
 * and the other command or doAction opens the selected entry.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class MenuScreen extends FrameItem implements ActionListener {

	public MenuScreen(BaseScreen parentScreen, int navState) {
		super(new short[]{71, 134, 53, 130, 53, 158, -2, 71, 168, 75, 54}, null, (byte) 0);
		// navState is only forwarded to the child screens and never read here.
		this.navState = navState;
		this.parentScreen = parentScreen;
	}

	protected final void buildScene(BaseListView bl) {
		short[] label = new short[]{79, 128, 169, 131, 121, -2, 123, 168, 77};
		// Both entries share the same icon and differ only in label and id.
		bl.add(new IndicatorList(0, "/frm/i_su.png", label, this));
		label = new short[]{79, 128, 169, 131, 121, -2, 71, 168, 61};
		bl.add(new IndicatorList(1, "/frm/i_su.png", label, this));
	}

	protected final void createCommands() {
		addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
		addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
	}

	public final void onCommand(MenuEntry command) {
		if (command.getId() == 0) {
			canvas.setScreen(parentScreen);
		} else {
			navigate();
		}
	}

	private void navigate() {
		Bounds item = scene.getSelectedItem();
		// Ids other than 0 and 1 do nothing.
		switch (item.id) {
			case 0:
				canvas.setScreen(new CategoryScreen(this, navState));
				break;
			case 1:
				canvas.setScreen(new OptionScreen(this, navState));
				break;
		}
	}

	public final void doAction(Object arg) {
		navigate();
	}

	private final BaseScreen parentScreen;
	private final int navState;
}
