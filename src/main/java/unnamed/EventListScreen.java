/*
 * Shows every record from the BankTypeList store as a list row and lets the user go back, add,
 * edit or delete one through menu commands. loadItems fills entries and the rows in the same
 * order, so a row's position is also its index in entries, which selectedEntry depends on.
 * Deleting takes two steps: onCommand case 4 opens an ActionScreen with this screen as its
 * listener, and doAction then removes the record from the store and its row from the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.BaseScreen;

public final class EventListScreen extends LabelledItem
implements ActionListener
{
  private final BaseScreen returnScreen;
  
  private Vector entries;

  public EventListScreen(BaseScreen returnScreen, short [] title)
  {
    super(title, null, (byte) 0);
    this.returnScreen = returnScreen;
  }

  protected final void loadItems(PagedItemList list)
  {
    // The rows are added in the order of this Vector, so row i and entries.elementAt(i) are the
    // same record.
    entries = BankTypeList.getInstance().getAllRecords();
    
    for(int i = 0, size = entries.size(); i < size; i++) 
    {
      NamedEntry item = (NamedEntry) entries.elementAt(i);
      
      addItem(new ListItem2(item.id, item.name));
    }
  }

  protected final void createCommands()
  {
    addCommand(
    new MenuEntry(1, 
    DataProvider.instance.readSamples(13)), 
    0);
    
    addCommand(
    new MenuEntry(0, 
    DataProvider.instance.readSamples(12)), 
    1);
    
    addCommand(
    new MenuEntry(2, 
    DataProvider.instance.readSamples(85)), 
    1);
    
    addCommand(
    new MenuEntry(3, 
    DataProvider.instance.readSamples(42)), 
    1);
    
    addCommand(
    new MenuEntry(4, 
    DataProvider.instance.readSamples(20)), 
    1);
    
    // The options soft key carries id 3, which onCommand handles as editing the selected entry.
    setOptions(
    new MenuEntry(3, null));
  }

  public final void onCommand(MenuEntry item)
  {
    NamedEntry entry = selectedEntry();
    
    switch(item.getId()) 
    {
	    
      case 1:
	canvas.setScreen(returnScreen);
      break;
	    
      case 2:
	canvas.setScreen(new NameEditScreen(this, null));
      break;
      
      case 3:
	if(entry != null) 
	{
	  canvas.setScreen(new NameEditScreen(this, entry));
	}
      break;
      
      case 4:
	if(entry != null) 
	{
	  Image image = display == null 
		? null : display.getCachedImage();
          
	  paintTo(image);
          
	  // Only enabled entries reach the confirmation screen; for any other entry the dialog is
	  // shown and nothing is removed.
	  if(entry.isEnabled()) 
	  {
	    ActionScreen actionScreen = 
		new ActionScreen(image, this, this, 110, false);
          
	    canvas.setScreen(actionScreen.getContent());
	  }
	  else 
	  {
	    showDialog(
                "\u0628\u0647 \u062f\u0644\u064a\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0634\u062f\u0646 \u0642\u0627\u0628\u0644 \u062d\u0630\u0641 \u0646\u0645\u064a \u0628\u0627\u0634\u062f.");
	  }
	}
      break;
    }
  }

  private NamedEntry selectedEntry()
  {
    // Returns null on an empty list; otherwise the selected row index is used directly as an index
    // into entries.
    if(list.itemCount() == 0) return null;
    
    return  (NamedEntry) entries.elementAt(list.selectedIndex);
  }

  public final void doAction(Object data)
  {
    NamedEntry entry = selectedEntry();
    
    BankTypeList store = BankTypeList.getInstance();
    
    store.remove(entry);
    
    list.removeItem(list.getSelectedItem());
    
    list.relayout();
    reloadItems();
  }

}
