package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppSettings;
import sama.framework.app.Application;

public class ListItem extends BaseScreen2
{
	private String selectedText;
	private Image leftIcon;
	private Image rightIcon;
	private int textMargin;
	private int iconOffset;

	private int selectedValue;
	private final Vector options;

	// Rendering resources.
	private ListRenderer entry;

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
		
		if (this.selectedValue >= 0)
		{
			for (int i = 0; i < this.options.size(); i++)
			{
				ColumnSelector option = (ColumnSelector) this.options.elementAt(i);

				if (option.id == this.selectedValue)
					this.selectedText = option.text;
			}
		}

		// Load images.
		if (iconPath != null && Application.hasLowMemory == false)
		{
			this.leftIcon = ImageLoader2.load(iconPath);
		}

	}

	public final void paintAt(Graphics g, int y, int offsetX)
	{
		bounds.y = y;
		bounds.x -= offsetX;
		paint(g);
		bounds.x += offsetX;
	}

	protected void paint(Graphics g)
	{
		// Draw the icon, if any.
		if (leftIcon != null)
		{
			g.drawImage(leftIcon, bounds.x + bounds.width - iconOffset, bounds.y + iconOffset, Graphics.TOP | Graphics.RIGHT);
		}

		if (overlayImage != null)
		{
			ListRenderer entry = this.entry == null ? DataProvider.getPreviousEntryAt (TextField.fontIndex) : this.entry;

			if (DataProvider.screenMode == 3)
				entry = PixelFontFactory.create (TextField.fontIndex);

			int textWidth = entry.drawBorder(g, bounds.y + iconOffset, bounds.x + bounds.width - textMargin, overlayImage);

			if (isSelected())
			{
				Image triangle = rightIcon;

				if (rightIcon == null)
				{
					triangle = ImageLoader.loadImage("/components/lookup/se.bin");
					rightIcon = triangle;
				}

				g.drawImage(triangle, bounds.right() - textMargin - textWidth, bounds.y + iconOffset, Graphics.TOP | Graphics.RIGHT);
			}
		}

		// Populate the clipping region to draw the selected text with.
		ClipManager clip = new ClipManager(g);
		ListRenderer entry = TextField.primaryFont == null ? DataProvider.getPreviousEntryAt (TextField.fontIndex) : TextField.primaryFont;

		if (DataProvider.screenMode == 3)
			entry = PixelFontFactory.create (TextField.fontIndex);

		clip.setClipRect(bounds.x + iconOffset, bounds.y + entry.height + iconOffset, bounds.right() - iconOffset, bounds.height);

		// Draw the selected text.
		if (selectedText != null && selectedText.length() > 0)
		{
			entry.drawBorder(g, bounds.y + entry.height + iconOffset, bounds.x + bounds.width - textMargin, entry.encode(selectedText));
		}

		clip.restoreClip();
	}

	public final boolean onKeyPressed(int keyCode, boolean repeated)
	{
		if (keyCode == -5)
		{
			GameScreen selectList = new GameScreen ((BufferedScreen) AppCanvas.getScreen (), this, this.options, this.selectedValue);
			Application.appViewer.setScreen (selectList);
			return true;
		}
		else
			return super.onKeyPressed(keyCode, repeated);
	}

	public final boolean onPointerPressed(int x, int y)
	{
		return false;
	}

	public final int getSelectedValue()
	{
		return this.selectedValue;
	}

	public final void onLayout(int width, int height)
	{
		super.onLayout(width, height);

		iconOffset = 3;

		if ( (! Application.hasLowMemory || (Application.hasLowMemory && AppCanvas.getScreenWidth() > 300))  &&  TextField.primaryFont == null)
		{
			if (AppSettings.mode == 1)
			{
				TextField.primaryFont = DataProvider.getEntryBefore(TextField.fontIndex);		
				
				if (DataProvider.screenMode == 3)
					TextField.primaryFont = PixelFontFactory.create (TextField.fontIndex);
				else if	(DataProvider.screenMode == 2)
					TextField.primaryFont = SmallFontFactory.create (TextField.fontIndex);
			}		
			else
			{
				TextField.primaryFont = DataProvider.getEntryAfter(TextField.fontIndex);
				
				if (DataProvider.screenMode == 3)
					TextField.primaryFont = PixelFontFactory.create (TextField.fontIndex);
				else if	(DataProvider.screenMode == 2)
					TextField.primaryFont = SmallFontFactory.create (TextField.fontIndex);				
			}
		}

		this.entry = TextField.primaryFont;

		textMargin = (leftIcon == null ? iconOffset * 3 : iconOffset * 3 + leftIcon.getWidth());
	}

	public final boolean onPointerReleased(int x, int y)
	{
		if (isSelected())
		{
			GameScreen selectList = new GameScreen ((BufferedScreen) AppCanvas.getScreen (), this, this.options, this.selectedValue);
			Application.appViewer.setScreen (selectList);
			return true;
		}
		
		return false;
	}
	
	
	public final void setSelection(int value, String title)
	{
		this.selectedValue = value;
		this.selectedText = title;
	}

}
