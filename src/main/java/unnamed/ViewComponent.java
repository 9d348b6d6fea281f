package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public abstract class ViewComponent
{
	public boolean focused;
	public boolean enabled;
	
	public int textOffset;	
	
	public Rect kind;
	public int width;
	
	// Images.
	public Image overlayImage;
	public Image icon;
	public Image image;
	public Image background;
	public Image selectedImage;
	
	public int padding;
	protected int marginX;
	protected int marginY;	
	
	
	private Image cachedImage;
	
	
	public abstract int getKind ();
	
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
	
	public abstract void layout ();
	
	public abstract void update ();
	
	public abstract void reset ();
	
}
