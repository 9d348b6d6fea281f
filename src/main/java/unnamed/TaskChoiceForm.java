/*
 * Two-entry menu screen. Entry 0 opens an EditForm titled with that entry's own label glyphs, and
 * entry 1 opens an AudioListScreen; both get this form and frameStyle. Command 0 returns to
 * parent. Any other command, and doAction from either entry, opens the selected entry through
 * openSelected.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class TaskChoiceForm extends FrameItem implements ActionListener {
	private final BaseScreen parent;
	public TaskChoiceForm(BaseScreen parent) {
		super(new short[]{0x00a9, 0x0043, 0x009c, 0x0088, 0x00a8, 0x00a7, -2, 0x0063, 0x0046, 0x004a, 0x0030, 0x00a8, 0x009f, -2, 0x0053, 0x00a8, 0x0083, -2, 0x0083, 0x0041, 0x0081, 0x00a9, 0x0043, 0x003c}, null, (byte)0);
		this.parent = parent;
	}

	protected final void buildScene(BaseListView scene) {
		scene.add( new IndicatorList(0, "/frm/i_notdo.png",
				new short[]{0x0053, 0x00a8, 0x0083, -2, 0x003b, 0x00a8, 0x0033, -2, 0x00a9, 0x0043, 0x0094, 0x00a8, 0x0049, -2, 0x0043, 0x0076, 0x0086, 0x003d}
				, this) );
		scene.add( new IndicatorList(1, "/frm/i_domanage.png",
				new short[]{0x0047, 0x0086, 0x0035, 0x0082, 0x0035, 0x009e, -2, 0x0053, 0x00a8, 0x0083, 0x003b, 0x00a8}
				, this) );
	}

	protected final void createCommands() {
		addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
		addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
	}

	public final void onCommand(MenuEntry command) {
		if (command.getId() == 0)
			canvas.setScreen(parent);
		else
			openSelected();
	}

	private void openSelected() {
		Bounds item = scene.getSelectedItem();
		// Ids other than 0 and 1 open nothing.
		switch (item.id) {
		case 0: 
			// The selected entry's labelGlyphs become the EditForm's title.
			canvas.setScreen(new EditForm(this, item.labelGlyphs, frameStyle));
			break;
		case 1:
			canvas.setScreen(new AudioListScreen(this, frameStyle));
			break;
		}
		
	}

	public final void doAction(Object o) {
		openSelected();
	}
}
