/*
 * Top-level menu screen. buildScene fills the list with eight icon entries, each tagged with an
 * id, and navigate opens the screen that matches the selected entry's id. Command 0 returns to the
 * screen given at construction. Any other command, and doAction, opens the current selection.
 * onItemSelected stores a Reminder: it adds the reminder when its id is -1 and updates it
 * otherwise.
 */
package unnamed;

import sama.framework.app.ActionListener;
import sama.framework.app.BaseScreen;

public final class HomeMenuScreen extends FrameItem implements ItemSelectionListener, ActionListener {

	public HomeMenuScreen(BaseScreen returnScreen) {
		// The glyph array is the screen title handed to FrameItem.
		super(new short[]{71, 134, 53, 130, 53, 158, -2, 71, 168, 75, 54}, null, (byte) 0);
		this.returnScreen = returnScreen;
	}

	protected final void buildScene(BaseListView scene) {
		short[] suLabel = new short[]{149, 134, 53, 134};
		short[] rpLabel = new short[]{79, 128, 169, 131, 121, -2, 71, 64, 149, 64, 135, 51, -2, 71, 66, 168, 165, 100, -2, 71, 168, 75, 50};
		short[] tranLabel = new short[]{157, 130, 169, 83, 66, 120, -2, 59, 168};
		short[] queueLabel = new short[]{75, 52, 122, 158, -2, 59, 128, 53, 66, 60, -2, 59, 168, 55, -2, 135, 131, -2, 115, 92};
		short[] subsLabel = new short[]{71, 134, 53, 130, 53, 158, -2, 53, 168, 131, 169, 67, 60, -2, 19, 165, 64, 135, 149, 60, 20};
		short[] checLabel = new short[]{145, 84, -2, 59, 168};
		short[] checsLabel = new short[]{123, 130, 131, 123, 52, 134, -2, 145, 84, -2, 59, 168};
		short[] bdefLabel = new short[]{169, 107, 74, 168, 99, 168, 159, -2, 161, 168, 53, 60};
		// Display order follows insertion and differs from id order (0, 1, 5, 3, 4, 2, 6, 7).
		// Because navigate dispatches on id, reordering these lines moves entries without changing
		// where they lead.
		scene.add(new IndicatorList(0, "/frm/i_su.png", suLabel, this));
		scene.add(new IndicatorList(1, "/frm/i_rp.png", rpLabel, this));
		scene.add(new IndicatorList(5, "/frm/i_chec.png", checLabel, this));
		scene.add(new IndicatorList(3, "/frm/i_queuelist.png", queueLabel, this));
		scene.add(new IndicatorList(4, "/frm/i_subs.png", subsLabel, this));
		scene.add(new IndicatorList(2, "/frm/i_tran.png", tranLabel, this));
		scene.add(new IndicatorList(6, "/frm/i_checs.png", checsLabel, this));
		scene.add(new IndicatorList(7, "/frm/i_bdef.png", bdefLabel, this));
	}

	protected final void createCommands() {
		// Command 0 goes into slot 0 and command 1 into slot 1. onCommand treats only id 0
		// specially.
		addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
		addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
	}

	public final void onCommand(MenuEntry entry) {
		if (entry.getId() == 0) {
			canvas.setScreen(returnScreen);
			return;
		}
		// Any command other than 0 opens the selected entry.
		navigate();
	}

	private void navigate() {
		// Reads the scene's current selection. An id not listed below leaves the screen unchanged.
		Bounds item = scene.getSelectedItem();
		switch (item.id) {
			case 0: {
				canvas.setScreen(new PaymentMenuScreen(this));
				break;
			}
			case 1: {
				canvas.setScreen(new ResourceListScreen(this));
				break;
			}
			case 5: {
				// Entries 5, 4, 2 and 7 pass the selected entry's label glyphs on to the next
				// screen.
				canvas.setScreen(new ImportScreen(this, item.labelGlyphs));
				break;
			}
			case 3: {
				canvas.setScreen(new TransactionListScreen(this));
				break;
			}
			case 4: {
				canvas.setScreen(new ReportScreen(this, item.labelGlyphs));
				break;
			}
			case 2: {
				canvas.setScreen(new MainMenuScreen4(this, item.labelGlyphs));
				break;
			}
			case 6: {
				canvas.setScreen(new ChequeListScreen(this));
				break;
			}
			case 7: {
				canvas.setScreen(new MenuScreen2(this, item.labelGlyphs));
				break;
			}
		}
	}

	public final void onItemSelected(Reminder r) {
		// An id of -1 means the reminder is not yet stored, so it is added. Otherwise update is
		// called with r as both arguments.
		if (r.id == -1) {
			Store.getInstance().add((Record) r);
		} else {
			Store.getInstance().update(r, r);
		}
	}

	public final void doAction(Object arg) {
		// Activating an entry directly has the same effect as command 1.
		navigate();
	}

	public final void call() {
	}

	private final BaseScreen returnScreen;
}
