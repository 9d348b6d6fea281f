/*
 * Icon menu with up to three entries, of which the first is added only while Store.activated is
 * false. onCommand picks the target screen by the selected entry's id rather than its position, so
 * hiding entry 0 does not shift the others. Command 0 goes back to backTarget. Command 1 opens the
 * screen for the selected entry. doAction, registered as each entry's listener, passes key code -7
 * to handleKey instead of calling onCommand itself.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;

public final class HomeMenuForm extends FrameItem implements ActionListener {
	private static short[] titleGlyphs = new short[]{0x00a9, 0x0083, 0x009d, 0x00a4, 0x00a8, 0x006d, -2, 0x00a5, 0x00a8, -2, 0x0047, 0x00a8};
	private final BaseScreen backTarget;

	public HomeMenuForm(BaseScreen parent) {
		super(titleGlyphs, null, (byte) 0 );
		// backTarget may be null, and the back command then does nothing.
		backTarget = parent;
	}

	protected final void buildScene(BaseListView surface) {
		short[] updateContent = new short[]{0x0043, 0x0066, 0x0082, -2, 0x007b, 0x0042, 0x0094, 0x0036};
		short[] instruction = new short[]{0x00a9, 0x0083, 0x007b, 0x00a8, 0x004d, -2, 0x00a1, 0x0034, 0x0076, 0x0042, 0x003a, 0x00a8, 0x0087};
		short[] instruction2 = new short[]{0x00a9, 0x0083, 0x009d, 0x00a4, 0x00a8, 0x006d, -2, 0x00a5, 0x00a8, -2, 0x0077, 0x0082, 0x0053, 0x009e};
		
		if (!Store.activated)
			surface.add(new IndicatorList(0, "/frm/i_nazar.png", updateContent, this));
		surface.add(new IndicatorList(1, "/frm/i_pishnahad.png", instruction, this));
		surface.add(new IndicatorList(2, "/frm/i_about.png", instruction2, this));
	}

	protected final void createCommands() {
		addCommand(new MenuEntry(0, new short[]{0x00a5, 0x00a8, 0x0081, 0x004f, 0x0076, 0x009e}), 0);
		addCommand(new MenuEntry(1, new short[]{0x00a9, 0x0043, 0x009c, 0x0088, 0x00a8, 0x00a7}), 1);
		// The options entry reuses id 1, so it behaves like the next command.
		setOptions(new MenuEntry(1, null));
	}

	public final void onCommand(MenuEntry entry) {
		switch (entry.getId()) {
		case 1:// next
		{
			// Ids 0, 1 and 2 match the ids given to the entries in buildScene.
			switch (scene.getSelectedItem().id) {
			case 0:// idea
			{
				canvas.setScreen(new SurveyScreen(this));
				break;
			}
			case 1:// suggestion
			{
				Application.showOtherForm(new SuggestionBox());
				break;
			}
			case 2:// about
			{
				canvas.setScreen(new InfoScreen(this));
				break;
			}
			}
			break;
		}
		case 0:// back
		{
			if (backTarget != null)
				canvas.setScreen(backTarget);
			break;
		}
		}
	}

	/* (non-Javadoc)
	 * @see sama.framework.app.ActionListener#doAction(java.lang.Object)
	 */
	public final void doAction(Object arg) {
		handleKey(-7, false);
	}
	
}
