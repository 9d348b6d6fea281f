/*
 * Single-line numeric input field that keeps its value in text and draws it from glyphs, which
 * charMapper produces. Every change (appendChar, backspace, replaceText and their silent forms)
 * rebuilds glyphs, through encodeText when groupDigits is set or updateGlyphs otherwise. It then
 * repaints on the canvas and on the parent's graphics, except in appendSilently and deleteLast.
 * encodeText and updateGlyphs both call actionHandler, so listeners hear about each change. When
 * numeric is false, text longer than one character is rewritten through getLongValue on each
 * append and glyph update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public class TextInputBox extends TextField 
{
  public boolean groupDigits = false;
  public boolean numeric = false;
  
  public TextInputBox(BaseListView parent, String iconName, short [] prompt, StringBuffer value, boolean groupDigits)
  {
    super(prompt);
    this.parent = parent;
    this.groupDigits = groupDigits;
    
    // charMapper comes from getPreviousEntry in mode 1 and from getNextEntry in any other mode.
    if(RecordStorage.mode == 1)
    {
	charMapper = DataProvider.getPreviousEntry();
    }
    else 
    {
	charMapper = DataProvider.getNextEntry();
    }
    
    if (value != null && value.length() > 0) 
    {
      text.append(value.toString());
      updateGlyphs();
    }
    else 
    {
      text = new StringBuffer();
	updateGlyphs();
    }
    
    // The icon is loaded only when memory is not low; otherwise iconImage is left as it was.
    if(!Application.hasLowMemory) 
    {
      if(iconName != null) 
	{
	    iconImage = IconCache.loadImage(iconName, true);
	}
    }
    
    // With groupDigits the glyphs come from encodeText, which also calls actionHandler and groups
    // the digits.
    if(groupDigits) 
    {
      glyphs = encodeText(text.toString());
    }
  }

  public TextInputBox(short [] strings)
  {
    super(strings);
  }

  /**
   * Notifies actionHandler first, then maps the digit-grouped form of text to glyphs through
   * charMapper.
   */
  protected short [] encodeText(String text) 
  {
    if(actionHandler != null) 
    {
      actionHandler.doAction(this);
    }
    
    StringBuffer sb = new StringBuffer(formatDigits(text));
    
    return  charMapper.encodeBuffer(sb);
  }
  
  protected final String formatDigits(String text)
  {
    if(text.length() <= 3) return text;
    
    return 
	text.substring(text.length() - 3) +
	" \u060c " + formatDigits(text.substring(0, text.length() - 3));
  }

  protected void paintInput(Graphics g)
  {
    paintBackground(g);

    int tWidth = measureText();

    ClipManager saveClip = new ClipManager(g);

    if(Application.hasLowMemory) 
    {
      saveClip.setClipRect(barX - barWidth + 2, barY + 2, barWidth - 3 - 2, lowMemHeight - 4);
    }
    else 
    {
      saveClip.setClipRect(
	  barX - barWidth + 2, barY + 2, barWidth - 3 - 2, barImage.getHeight() - 4);
    }
    
    ListRenderer font = (secondaryFont == null ? DataProvider.getPreviousEntryAt(labelColor) : secondaryFont);

    // Text narrower than the bar minus 20 is drawn from the left edge. Wider text is drawn
    // right-aligned so its end stays visible inside the clip.
    if(tWidth < barWidth - 20) 
    {
      font.drawLeftAligned(g, barY, barX - barWidth + 2 + 3, glyphs);
    }
    else 
    {
      font.drawRightAligned(g, barY, barX - 3, glyphs);
    }
      
    saveClip.restoreClip();
  }

  public final void paintContent(Graphics g, int dx, int dy)
  {
    // The content position is fixed at y 20, with the bar drawn one charMapper line height plus 3
    // below it.
    bounds.y = 20;

    barY = bounds.y + 3 + charMapper.height;

    barStart = barStart;
      
    bounds.x = bounds.x;
    barX = barX;

    int tWidth = measureText();

    ClipManager saveClip = new ClipManager(g);
    
    ListRenderer font = (secondaryFont == null ? DataProvider.getPreviousEntryAt(labelColor) : secondaryFont);
    
    if(Application.hasLowMemory) 
    {
	saveClip.setClipRect(barX - barWidth + 2, barY + 2, barWidth - 3 - 2, lowMemHeight - 4);
    }
    else 
    {
	saveClip.setClipRect(barX - barWidth + 2, barY + 2, barWidth - 3 - 2, font.height);
    }

    if(tWidth < barWidth - 20) 
    {
	font.drawLeftAligned(g, barY, barX - barWidth + 2 + 3, glyphs);
    }
    else 
    {
	font.drawRightAligned(g, barY, barX - 3, glyphs);
    }
      
    saveClip.restoreClip();
    
    bounds.x = bounds.x;
    barX = barX;
      
    barStart = barStart;
  }

  protected void drawCaret(boolean visible)
  {
    if(parent != null) 
    {
    	// Nothing is drawn while the parent view is visible.
    	if(parent.visible) return;
    }
    Graphics g = AppCanvas.getCanvasGraphics();
    int tWidth = measureText();
    int xStart = bounds.x + 20 + tWidth;
    int yStart = barY + charMapper.height - 3;
    if(RecordStorage.mode == 2)
    yStart -= 10;

    if(Application.hasLowMemory) 
    {
	// A hidden caret is drawn in the background colour (dimColor on low memory), which paints over
	// the visible one.
	g.setColor(visible ? 0x5e5e5e : dimColor);
    }
    else 
    {
       g.setColor(visible ? 0x5e5e5e : (this.bgColor));
    }

    // For text too wide to fit, the caret is placed from the bar's right edge, matching the
    // right-aligned drawing.
    if(tWidth >= barWidth - 20) 
    {
	xStart = barX - 4 - tWidth;
    }
      
    g.drawRect(xStart - 7, yStart, 7, 1);
    AppCanvas.flushCanvas();
  }

  public boolean onKeyPressed(int key, boolean held)
  {
    if (disabled) return false;
    // Accepts '0' to '9', since ':' is the character after '9'.
    if (key >= '0' && key < ':') // add digits
    {
	appendChar((char) key);
	AppCanvas.flushCanvas();
      return true;
    }
    else if(key == -8 || key == 42) 
    {
      // A held delete key clears the whole text instead of deleting one character.
      if(held)
      {
        clear();
        paintInput(AppCanvas.getCanvasGraphics());
        return true;
      }
      
      backspace();
      return true;
    }
    else return false;
  }

  public final void resume()
  {
      super.show();
  }

  protected final void updateGlyphs()
  {
      // Rewriting through the long value drops leading zeros, so "007" becomes "7". Text that
      // Long.parseLong rejects becomes "0".
      if (!numeric  && text.length() > 1)
      {
      	  long value = getLongValue();
      	  text = new StringBuffer(String.valueOf(value));
      }

      super.updateGlyphs();
      
      if(actionHandler != null) 
      {
	actionHandler.doAction(this);
      }
  }
  
  public void appendChar(char key)
  {
    text.append(key);

    if (!numeric  && text.length() > 1)
    {
	long value = getLongValue();
	text = new StringBuffer(String.valueOf(value));
    }
    
    if(groupDigits) 
    {
      glyphs = encodeText(text.toString());
    }
    else 
    {
	updateGlyphs();
    }
    
    paintInput(AppCanvas.getCanvasGraphics());
    if(parent != null)	paintInput(parent.getGraphics());
    AppCanvas.flushCanvas();
    cursorChar = '_';
  }

  public void backspace()
  {
    if(text.length() == 0) 
    {
      return;
    }
    
    text.deleteCharAt(text.length() - 1);
    
    if(groupDigits) 
    {
      glyphs = encodeText(text.toString());
    }
    else 
    {
	updateGlyphs();
    }
    
    paintInput(AppCanvas.getCanvasGraphics());
    if(parent != null) paintInput(parent.getGraphics());
    
    AppCanvas.flushCanvas();
    
    if(actionHandler != null) 
    {
      actionHandler.doAction(this);
    }
  }

  public final int getIntValue()
  {
    // Returns 0 for empty or unparseable text.
    try 
    {
      return  Integer.valueOf(text.toString()).intValue();
    }
    catch(Exception ex) 
    {
      return 0;
    }
  }

  public final long getLongValue()
  {
    // Returns 0 for empty text, non-digits or values outside the long range.
    try 
    {
      return  Long.parseLong(text.toString());
    }
    catch(Exception ex) 
    {
      return 0;
    }
  }

  public final void replaceText(StringBuffer text)
  {
    // The field keeps the given buffer itself, so later changes made through the caller's
    // reference show up here.
    this.text = text;
      
    if(groupDigits) 
    {
      glyphs = encodeText(this.text.toString());
    }
    else 
    {
	updateGlyphs();
    }
      
    paintInput(AppCanvas.getCanvasGraphics());
    if(parent != null) paintInput(parent.getGraphics());
    AppCanvas.flushCanvas();
  }

  public boolean onPointerPressed(int mX, int mY)
  {
    return false;
  }

  public final boolean onPointerReleased(int mX, int mY)
  {
    if(disabled) return false;
    
    if(clickable) 
    {
      // A clickable field pauses the current screen and opens a TextInputScreen for this field.
      BaseScreen screen = AppCanvas.getScreen();
      
      screen.onPause();
      Application.showOtherForm(new TextInputScreen(screen, this, 1));
      return true;
    }
    else 
    {
	return false;
    }
  }

  public final void appendSilently(char key)
  {
    // Same steps as appendChar, but with no painting or canvas flush; the caller must redraw.
    text.append(key);

    if (!numeric  && text.length() > 1)
    {
	long value = getLongValue();
	text = new StringBuffer(String.valueOf(value));
    }
    
    if(groupDigits) 
    {
      glyphs = encodeText(text.toString());
    }
    else 
    {
	updateGlyphs();
    }
    
    cursorChar = '_';
  }

  public final void deleteLast()
  {
    if(text.length() == 0) 
    {
      return;
    }
    
    text.deleteCharAt(text.length() - 1);
    
    if(groupDigits) 
    {
      glyphs = encodeText(text.toString());
    }
    else 
    {
	updateGlyphs();
    }
  }

}
