/*
 * Defines a form field that shows a title, an optional icon and the text of the chosen option. It
 * opens an ItemPickerScreen over the current screen when activated by key -5, or by a tap while
 * the field is active. The choice is held as an id plus its text, and setSelection replaces both.
 * layoutBounds must run before painting, because it sets the icon offset, the text margin and the
 * label font, which comes from the static TextField.primaryFont that the first laid-out item
 * initialises for all others.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.RecordStorage;

public class ListItem extends Bounds
{
	private String selectedText;
	private Image icon;
	private Image triangleImage;
	private int textMargin;
	private int iconOffset;

	private int selectedValue;
	private final Vector options;
	private boolean decorated;

	// Rendering resources.
	private ListRenderer labelFont;

	/**
	 * Constructor
	 * 
	 * @param iconPath
	 * @param title
	 * @param options
	 * @param selectedValue
	 */
	public ListItem(String iconPath, short[] title, Vector options, int selectedValue)
	{
		super(title);
		
		this.options = options;
		this.selectedValue = selectedValue;
		
		// A negative selectedValue leaves selectedText null; otherwise the option whose id matches
		// supplies the text, and if several match, the last one wins.
		if (this.selectedValue >= 0)
		{
			for (int i = 0; i < this.options.size(); i++)
			{
				ListItem2 option = (ListItem2) this.options.elementAt(i);

				if (option.id == this.selectedValue)
					this.selectedText = option.text;
			}
		}

		// Load images.
		if (iconPath != null && Application.hasLowMemory == false)
		{
			this.icon = IconCache.loadImage(iconPath, true);
		}

	}

	public final void paintScrolled(Graphics g, int y, int offsetX)
	{
		// The y set here stays; only the x shift by offsetX is undone after painting.
		bounds.y = y;
		bounds.x -= offsetX;
		paintScreen(g);
		bounds.x += offsetX;
	}

	public void paintScreen(Graphics g)
	{
		// Draw the icon, if any.
		if (icon != null)
		{
			g.drawImage(icon, bounds.x + bounds.width - iconOffset, bounds.y + iconOffset, Graphics.TOP | Graphics.RIGHT);
		}

		if (labelGlyphs != null)
		{
			// Falls back to getPreviousEntryAt when layoutBounds has not provided a font; screen
			// mode 3 always uses that renderer.
			ListRenderer font = this.labelFont == null ? DataProvider.getPreviousEntryAt (TextField.labelColor) : this.labelFont;

			if (DataProvider.screenMode == 3)
				font = DataProvider.getPreviousEntryAt (TextField.labelColor);

			int textWidth = font.drawRightAligned(g, bounds.y + iconOffset, bounds.x + bounds.width - textMargin, labelGlyphs);

			// The triangle is placed left of the label using the width returned when the label was
			// drawn; its image is loaded on first use and then kept.
			if (isActive())
			{
				Image triangle = triangleImage;

				if (triangleImage == null)
				{
					triangle = ImageLoader.loadImage("/components/lookup/se.bin");
					triangleImage = triangle;
				}

				g.drawImage(triangle, bounds.right() - textMargin - textWidth, bounds.y + iconOffset, Graphics.TOP | Graphics.RIGHT);
			}
		}

		// Populate the clipping region to draw the selected text with.
		ClipManager clip = new ClipManager(g);
		ListRenderer font = TextField.primaryFont == null ? DataProvider.getPreviousEntryAt (TextField.labelColor) : TextField.primaryFont;

		if (DataProvider.screenMode == 3)
			font = DataProvider.getPreviousEntryAt (TextField.labelColor);

		// Clips the selected text to the area below the label, so text longer than the row is cut
		// off.
		clip.setClipRect(bounds.x + iconOffset, bounds.y + font.height + iconOffset, bounds.right() - iconOffset, bounds.height);

		// Draw the selected text.
		if (selectedText != null && selectedText.length() > 0)
		{
			font.drawRightAligned(g, bounds.y + font.height + iconOffset, bounds.x + bounds.width - textMargin, font.encode(selectedText));
		}

		clip.restoreClip();

		// The decorated form ends with the bottom separator line.
		if (decorated && !Application.hasLowMemory && Icons.overlayImage != null)
		{
			g.drawImage(Icons.overlayImage, bounds.x + bounds.width / 2, bounds.bottom() - 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Field form inside a form list; it also draws the bottom separator.
	 */
	public ListItem(BaseListView parent, String iconPath, short[] title, Vector options, int selectedValue)
	{
		this(iconPath, title, options, selectedValue);
		this.decorated = true;
	}

	public final boolean onKeyPressed(int keyCode, boolean repeated)
	{
		if (keyCode == -5)
		{
			ItemPickerScreen selectList = new ItemPickerScreen ((BufferedScreen) AppCanvas.getScreen (), this, this.options, this.selectedValue);
			Application.appViewer.setScreen (selectList);
			return true;
		}
		else
			return super.onKeyPressed(keyCode, repeated);
	}

	public final boolean onPointerPressed(int x, int y)
	{
		// Presses are never consumed here; opening the picker waits for the release.
		return false;
	}

	public final int getSelectedValue()
	{
		return this.selectedValue;
	}

	public final void layoutBounds(int x, int width)
	{
		super.layoutBounds(x, width);

		iconOffset = 3;

		// primaryFont is only chosen while it is still null, and on low-memory devices only when
		// the screen is wider than 300 pixels. RecordStorage.mode 1 starts from getEntryBefore and
		// other modes start from getEntryAfter, and screen modes 3 and 2 override either choice.
		if ( (! Application.hasLowMemory || (Application.hasLowMemory && AppCanvas.getScreenWidth() > 300))  &&  TextField.primaryFont == null)
		{
			if (RecordStorage.mode == 1)
			{
				TextField.primaryFont = DataProvider.getEntryBefore(TextField.labelColor);		
				
				if (DataProvider.screenMode == 3)
					TextField.primaryFont = DataProvider.getPreviousEntryAt (TextField.labelColor);
				else if	(DataProvider.screenMode == 2)
					TextField.primaryFont = SmallFontFactory.create (TextField.labelColor);
			}		
			else
			{
				TextField.primaryFont = DataProvider.getEntryAfter(TextField.labelColor);
				
				if (DataProvider.screenMode == 3)
					TextField.primaryFont = DataProvider.getPreviousEntryAt (TextField.labelColor);
				else if	(DataProvider.screenMode == 2)
					TextField.primaryFont = SmallFontFactory.create (TextField.labelColor);				
			}
		}

		this.labelFont = TextField.primaryFont;

		// With iconOffset 3, the margin is 9 pixels without an icon, or 29 with a 20-pixel-wide
		// icon.
		textMargin = (icon == null ? iconOffset * 3 : iconOffset * 3 + icon.getWidth());
	}

	public final boolean onPointerReleased(int x, int y)
	{
		if (isActive())
		{
			ItemPickerScreen selectList = new ItemPickerScreen ((BufferedScreen) AppCanvas.getScreen (), this, this.options, this.selectedValue);
			Application.appViewer.setScreen (selectList);
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * No check against the options list is made, so the caller must supply a matching id and text.
	 */
	public final void setSelection(int value, String title)
	{
		this.selectedValue = value;
		this.selectedText = title;
	}

}
