/*
 * Welcome screen that shows a fixed glyph block as scrolling text, with a start command and an
 * info command. createContent chooses the text colour and font, then builds a ScrollList over the
 * content rect that gets the display's overlay image when a display exists. onCommand maps id 1 to
 * the application's first page from NegarApp and id 2 to a DuaMenuScreen.
 */
package unnamed;

import app.NegarApp;

public final class StartForm extends BoxedItem {
	private static short[] title = new short[]{
		0x00a9, 0x0073, 0x004a, 0x00a8, 0x008f, -2, 0x009d, 0x00a8,
		0x0083, 0x0031, 0x008a, -2, 0x0057, 0x0046, 0x0082, 0x0033
	};
	private MenuEntry infoCommand;

	public StartForm() {
		super(title, null);
	}

	protected final void createContent() {
		Rect r = getContentRect();

		// Passed unchanged to ScrollList, which draws it with the chosen renderer.
		short[] data =  new short[]{
				83, 168, 131, 165, 130, -2, 71, 140, 156, 130, 73, 21, -4, 165, 168, -2, 157, 64, 149, 60, -2,
				165, 60, -2, 169, 53, 66, 82, 60, -2, 169, 129, -2, 107, 130, 53, 88, -2, 71, 140, 168, 123, 164, 168,
				159, -2, 157, 98, 134, 169, 135, -2, 131, 65, 129, 59, 168, 55, -2, 71, 168, 61, -2, 59, 168, 55, -2,
				87, 70, 130, 55, -2, 131, 169, -2, 67, 70, 54, -2, 157, 64, 169, 69, -2, 135, 87, 52, 88, -2, 71, 140,
				168, 123, 164, 60, -2, 67, 70, 64, 135, 22, -2, 71, 54, -2, 157, 64, 169, 67, 52, 134, -2, 157, 98, 134,
				169, 135, -2, 131, 65, 129, 59, 168, 55, -2, 135, 87, 52, 88, -2, 131, 169, -2, 165, 60, -2, 115, 64,
				131, 159, -2, 135, 123, 156, 54, -2, 65, -2, 53, 168, -2, 165, 60, -2, 115, 64, 131, 159, -2, 137, 64,
				135, 83, 168, 131, -2, 65, 169, 131, 135, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131, -2, 67, 70, 168,
				53, 52, 134, -2, 157, 168, -2, 71, 140, 168, 123, 164, 168, 159, -2, 135, 87, 52, 88, -2, 157, 130, -2,
				119, 64, 67, 134, 23
			};

		// Without a header item the text uses the fixed color 0x00e1e1e1, otherwise the shared
		// CalendarForm.textColor.
		int textColor = (display == null)
				? 0x00e1e1e1 :
				CalendarForm.textColor;
		TextLayout renderer = ArabicFont2.getInstance();
		// Large screens use ArabicFontRenderer; ArabicFont2 is the default.
		if (NegarApp.mainScreen.largeScreen)
			renderer = ArabicFontRenderer.getInstance();
		// The overlay image is passed only when display exists, otherwise null.
		scrollList = new ScrollList(getGraphics(), r, data, renderer, textColor
				, true, (display == null) ? null : display.overlayImage
		);
	}

	protected final void createCommands() {
		short[] startLabel = new short[]{0x00a9, 0x0043, 0x0072, 0x0082, 0x00a9, 0x005d};
		short[] infoLabel = new short[]{0x00a9, 0x0073, 0x004a, 0x00a8, 0x008f};
		leftCommand = new MenuEntry(1, startLabel);
		// Start goes in slot 0 and info in slot 1, matching ids 1 and 2 in onCommand.
		addCommand(leftCommand,0);
		infoCommand = new MenuEntry(2, infoLabel);
		addCommand(infoCommand,1);
	}

	public final void onCommand(MenuEntry entry) {
		switch (entry.getId()) {
		case 2:
		{
			// DuaMenuScreen gets this screen and true.
			canvas.setScreen(new DuaMenuScreen(this, true));
			break;
		}
		case 1:
		{
			// NegarApp.instance is cast to NegarApp to reach getFirstPage.
			canvas.setScreen(((NegarApp) NegarApp.instance).getFirstPage());
			break;
		}
		}
	}
}
