/*
 * Holds screen-size flags, colours, layout values and images shared by views, and lazily provides
 * one off-screen image the size of the screen. Subclasses supply the background colour and load
 * the scroll bar, row and selection images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public abstract class ViewComponent
{
	public boolean largeScreen;
	public boolean smallScreen;
	
	public int textColor;	
	
	public Rect contentRect;
	public int backgroundColor;
	
	// Images.
	public Image overlayImage;
	public Image rowImage;
	public Image backgroundImage;
	public Image wideRowImage;
	public Image selectedImage;
	
	public int headerHeight;
	protected int screenWidth;
	protected int screenHeight;	
	
	
	private Image cachedImage;
	
	
	public abstract int getBackgroundColor ();
	
	/**
	 * Returns null while memory is low, so callers must handle that case; otherwise the image is
	 * created on the first call and reused, keeping the screen size of that moment.
	 */
	public final Image getCachedImage ()
	{
		// Check the memory conditions.
		if (Application.hasLowMemory)
		{
			System.out.println("temp image in low memory!!!");
			return null;
		}
		
		if (cachedImage == null)
		{
			cachedImage = Image.createImage (AppCanvas.getScreenWidth(), AppCanvas.getScreenHeight());
		}
		
		return cachedImage;
	}
	
	public abstract void loadScrollBarImages ();
	
	public abstract void loadRowImages ();
	
	public abstract void loadSelectionImage ();
	
}
