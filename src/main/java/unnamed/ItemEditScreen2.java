/*
 * Lists the reminders stored for formDate and lets the user add, edit or delete them. Each row's
 * id is the reminder's index in items, and edit, delete and onItemSelected read
 * getSelectedItem().id to find the reminder again. Deletion is confirmed through an ActionScreen
 * whose listener is this screen, and doAction calls deleteSelected. Edits come back through
 * onItemSelected, which writes the change to Store and updates the selected row in place.
 * updateButtons rebuilds the commands after each change, so edit and delete are offered only while
 * rows exist.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionListener;
import sama.framework.app.ActionScreen;
import sama.framework.app.Application;
import sama.framework.app.BaseScreen;
import sama.framework.app.RecordStorage;

public class ItemEditScreen2 extends LabelledItem 
implements ItemSelectionListener, ActionListener
{
  protected MenuEntry newCommand;
  protected MenuEntry deleteCommand;
  protected MenuEntry editCommand;
  protected MenuEntry blankCommand;
  
  protected Vector items;
    
  private BaseScreen appHost;
  
  public ItemEditScreen2(BaseScreen appHost, PersianDate date)
  {
    super(new short [] {49, 168, 135, 175, 65, 131, 51, -2, 59, 168}, date, (byte) 0);
    this.appHost = appHost;
  }

  public ItemEditScreen2(short [] title, PersianDate date)
  {
      super(title, date, (byte) 0);
      this.appHost = null;
  }

  protected void loadItems(PagedItemList list)
  {
    setSelectable(true);
    
    if(list.itemCount() > 0) 
    {
      list.clearItems();
    }
    
    ListRenderer rowStyle = 
    list.getRowFont();
    
    // When findItems returns null no rows are added.
    items = Store.getInstance().findItems(formDate);
    if(items != null)
    {
      for(int i = 0; i < items.size(); i++) 
      {
        Reminder record = (Reminder) items.elementAt(i);
        
        // The row id is the index i, not the record id, so items must stay as loaded for later
        // lookups to hit the right reminder.
        ListItem2 item = new ListItem2(i, record.getIconPath(), rowStyle.encode(record.getSubject()), null);
        
        if(record.repeatType > 0) 
        {
  	item.setIconPath("/i/i_re.bin");
        }
        
        addItem(item);
      }
    }
    
    updateButtons();
  }

  protected void createCommands()
  {
    super.createCommands();
    
    short [] newLabel = new short [] {
      49, 168, 135, 175, 65, 131, 51, -2,
      149, 134, 49, 134
    };
    
    short [] deleteLabel = new short [] {
      141, 132, 93
    };
    
    short [] editLabel = new short [] {
      65, 49, 130, 169, 49, 120
    };
    
    short [] blankLabel = new short [] {};
    
    // These ids are the cases onCommand switches on: 2 new, 3 delete, 4 edit, 5 blank.
    newCommand = new MenuEntry(2, newLabel);
    deleteCommand = new MenuEntry(3, deleteLabel);
    editCommand = new MenuEntry(4, editLabel);
    blankCommand = new MenuEntry(5, blankLabel);
  }

  /**
   * The soft key is editCommand (id 4, edit) when there are rows, otherwise blankCommand (id 5).
   */
  protected void updateButtons()
  {
      super.resetCommands();
      
      this.addCommand(newCommand, 1);
      
      if(list.itemCount() > 0) 
      {
	this.addCommand(editCommand, 1);
	this.addCommand(deleteCommand, 1);
        
	this.setOptions(editCommand);
      }
      else 
      {
	this.setOptions(blankCommand);
      }
  }

  public final boolean handleKey(int key, boolean arrowDown)
  {
    if(super.handleKey(key, arrowDown))
    {
	return true;
    } 
    else 
    {
      // Key -8 opens the delete confirmation only when rows exist. The method still returns false
      // after opening it.
      if(key == -8 && list.itemCount() > 0) 
      {
	list.pauseScrolling();	
	Image image = (display == null 
		? null : display.getCachedImage());

	paintTo(image);
	
	canvas.setScreen(new ActionScreen(image, this, this, false).getContent());
      }

      return false;
    }
  }

  public void onCommand(MenuEntry item)
  {
    switch(item.getId()) 
    {
      case 1:
	canvas.setScreen(this.appHost);
      break;
      
      case 2:
	
	canvas.setScreen(new TopicListScreen(this, formDate));
      break;

      case 3:
	
	Image image = (display ==
	  null ? null : display.getCachedImage());

	paintTo(image);
	
	canvas.setScreen(new ActionScreen(image, this, this, false).getContent());
      break;
      
      case 4:
	
	// Editing works on the object returned by record.copy(), given the original's id. The stored
	// reminder is not changed until onItemSelected writes the result.
	Reminder record = (Reminder) items.elementAt(list.getSelectedItem().id);
        
	Reminder copy = (Reminder) record.copy();
        
	copy.id = record.id;
        
	canvas.setScreen(
            new ActivationScreen(this, record.type, formDate, copy, false, true));
      break;
      
      case 5:
	
	// The blank soft key is passed on as key -7 through handleKey.
	handleKey(-7, false);
      break;

    }
  }

  public void doAction(Object data)
  {
      deleteSelected();
  }

  /**
   * The reminder is looked up before the list is reloaded, while the selected row still points at
   * it.
   */
  protected void deleteSelected()
  {
    list.pauseScrolling();
    
    Reminder entry = (Reminder) items.
    elementAt(list.getSelectedItem().id);
    
    Store store = Store.getInstance();
    
    store.remove(entry);
    
    // updateButtons runs after the reload, so deleting the last row also removes the edit and
    // delete commands.
    reloadItems();
    updateButtons();
    
    if(!Application.hasLowMemory) {
	list.repaint();
    }
    
    refresh();
  }

  public void onItemSelected(Reminder entry)
  {
    // An id of -1 marks a new reminder, which is added and the list reloaded instead of replacing
    // the selected row.
    if(entry.id == -1) 
    {
      addNewItem(entry);
      return;
    }
    
    Reminder event = (Reminder) items.
    elementAt(list.getSelectedItem().id);
    
    Store store = Store.getInstance();
    
    // A repeating original is removed and the new entry added. A single original that becomes
    // repeating is removed as a single and the entry added. Otherwise the stored reminder is
    // updated in place.
    if(event.repeatType > 0) 
    {
      store.removeRepeating(event);
      store.add(entry);
    }
    else if(event.repeatType == 0 && entry.repeatType > 0) 
    {
      store.removeSingle(event);
      store.add(entry);
    }
    else 
    {
      store.update(event, entry);
    }
    
    // For type 9 the selected row's icon and title are left unchanged.
    if(entry.type == 9) 
    {
      updateButtons();
      
      return;
    }
    
    ListItem2 listItem = list.getSelectedItem();
    
    if(entry.repeatType > 0) 
    {
        listItem.setIconPath("/i/i_re.bin");
    }
    else 
    {
      listItem.setIconPath(entry.getIconPath());
    }
    
    String subject = entry.getSubject();
    
    listItem.setTitle(new StringBuffer(subject));
    
    if(!Application.hasLowMemory) {
      list.repaint();
    }
  }

  public void addNewItem(Reminder entry)
  {
      Store.getInstance().add(entry);
      reloadItems();
  }
}
