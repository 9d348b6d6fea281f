/*
 * Shows a two-row choice screen, with row ids 0 and 1, and a scrolling block of text below the
 * rows. Issuing the single command writes Settings.memoryMode from the highlighted row: 0 for the
 * first row and 1 for the second. It then saves the settings and hands control to
 * SplashPage.nextPage(). Because nextPage() returns this page while memoryMode is -1, storing
 * either value here is what lets startup move past it.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

import unnamed.ArabicFont2;
import unnamed.LabelledItem;
import unnamed.ListItem2;
import unnamed.MainScreen;
import unnamed.MenuEntry;
import unnamed.PagedItemList;
import unnamed.Rect;
import unnamed.ScrollList;
import unnamed.Settings;

public final class ChoicePage extends LabelledItem {

	private static short[] labelData = {
		157, 66, 102, 48, 70, 168, 159, -2,
		169, 65, 75, 48, 60 
	};

	public ChoicePage() {
		super(labelData, null, (byte) 0);
	}

	protected final void loadItems(PagedItemList list) {
		
		final short[] txt0 = { 
			141, 168, 75, 158, -2, 79, 130, 169, 91, 48, 82, 50
		};
		final short[] txt1 = { 
			79, 130, 169, 91, 48, 84, -2, 123, 168, 135, 61
		};
		final short[] explanation = {
				135, 131, -2, 115, 64, 131, 157, 48, 82, 60, -2, 83, 60, -2, 79, 64, 119, 50, -2, 119, 70, 168,
				-2, 59, 66, 78, 168, 73, -2, 169, 149, 130, 169, 51, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131, -2,
				135, 131, -2, 141, 168, 75, 158, -2, 79, 130, 169, 91, 48, 82, 50, 22, -2, 161, 48, 94, 168, 73, -2,
				137, 106, 168, -2, 71, 50, -2, 135, 59, 134, -2, 65, -2, 137, 168, 131, 151, -2, 71, 50, -2, 119, 64,
				135, -2, 169, 129, -2, 79, 128, 49, 66, 60, -2, 18, 141, 168, 75, 158, -2, 123, 168, 135, 61, 17, -2,
				169, 123, 156, 90, 168, 135, 61, -2, 67, 70, 168, 49, 48, 134, -2, 30, -2, 165, 130, 169, 51, -2, 157,
				94, 48, 48, 130, -2, 65, 111, 98, 48, 158, -2, 169, 129, 141, 168, 75, 158, -2, 79, 130, 169, 91, 48,
				82, 50, -2, 165, 60, -2, 123, 168, 135, 61, -2, 65, -2, 165, 168, 75, 98, 82, 124, 22, -2, 165, 168, 49,
				134, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131, -2, 131, 169, -2, 165, 60, -2, 107, 64, 131, -2, 83,
				168, 71, 76, -2, 169, 129, -2, 131, 65, 51, -2, 79, 64, 119, 50, -2, 161, 168, 85, -2, 83, 130, 135, 61,
				-2, 65, -2, 135, 65, 165, 168, 131, 61, -2, 67, 114, 166, -2, 83, 66, 48, 134, 23
		};

		ArabicFont2 font = ArabicFont2.getInstance();
		Graphics g = getGraphics();

		// Row ids 0 and 1 are the values onCommand switches on, so they must stay in step with its
		// cases.
		ListItem2 item0 = new ListItem2(0, txt0);
		ListItem2 item1 = new ListItem2(1, txt1);
		list.markChanged(true);
		addItem(item0);
		addItem(item1);

		// The text area starts below the two rows. With a rowHeight of 20, h is 5 + 40 = 45, so
		// the scroll list begins 45 pixels lower and is 45 pixels shorter.
		Rect bounds = new Rect(super.getContentRect());
		int h = 5 + this.list.rowHeight * 2;
		bounds.y += h;
		bounds.height -= h;		

		contentView = new ScrollList(g, bounds, explanation, font, 0xe1e1e1, true, null);
	}

	/**
	 * Content sits 5 pixels below the superclass rectangle. loadItems reads super.getContentRect()
	 * directly and adds its own 5.
	 */
	protected final Rect getContentRect() {
		Rect bounds = new Rect(super.getContentRect());
		bounds.y += 5;
		return bounds;
	}

	public final void paint() {
		super.paint();
		// The scroll list only exists after loadItems has run, so until then painting skips it.
		if (contentView != null)
			contentView.paintContent(false);
	}

	private ScrollList contentView;

	/**
	 * The same label is used for the command registered at slot 1 and for a separate entry set as
	 * the options menu.
	 */
	protected final void createCommands() {
		final short[] cmdLabel = { 169, 67, 156, 136, 168, 167 };
		MenuEntry cmd0 = new MenuEntry(1, cmdLabel);
		addCommand(cmd0, 1);
		setOptions(new MenuEntry(1, cmdLabel));
	}

	public final void onCommand(MenuEntry cmd) {
		Settings setting = Settings.getInstance();
		// Branches on the highlighted row's id, not on the command passed in, so every command
		// acts on the current selection.
		switch (list.getSelectedItem().id) {
		case 0:
			// Row 0 clears the low-memory flag and builds the shared MainScreen only if none
			// exists yet.
			reloadItems();
			setting.memoryMode = 0;
			Application.hasLowMemory = false;
			if (Application.mainScreen == null)
				Application.mainScreen = new MainScreen();
			break;
		case 1:
			setting.memoryMode = 1;
			break;
		}
		// Settings are saved before leaving, so nextPage() sees that memoryMode is no longer -1
		// and does not return here.
		setting.save();
		canvas.setScreen(SplashPage.nextPage());
	}
 
}
