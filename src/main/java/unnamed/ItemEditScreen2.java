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
  protected MenuEntry buttonA;
  protected MenuEntry buttonB;
  protected MenuEntry buttonC;
  protected MenuEntry buttonD;
  
  protected Vector items;
    
  private BaseScreen appHost;
  
  public ItemEditScreen2(BaseScreen appHost, PersianDate date)
  {
    // The same short-array form as the other titles, read through the glyph tables.
    super(new short [] {49, 168, 135, 175, 65, 131, 51, -2, 59, 168}, date, (byte) 0);
    this.appHost = appHost;
  }

  public ItemEditScreen2(short [] title, PersianDate date)
  {
      super(title, date, (byte) 0);
      this.appHost = null;
  }

  /**
   * items keeps the same order as the list rows; a row's selectedRow is its index in items.
   */
  protected void loadItems(PagedItemList list)
  {
    setSelectable(true);
    
    if(list.size() > 0) 
    {
      list.clearItems();
    }
    
    ListRenderer rowStyle = 
    list.getRowStyle();
    
    items = Store.getInstance().findItems(style);
    if(items != null)
    {
      for(int i = 0; i < items.size(); i++) 
      {
        Reminder record = (Reminder) items.elementAt(i);
        
        ListItem2 item = new ListItem2(i, record.getIconPath(), rowStyle.encode(record.getSubject()), null);
        
        // Rows for repeating reminders get the repeat icon.
        if(record.repeatType > 0) 
        {
  	item.setIconPath("/i/i_re.bin");
        }
        
        addItem(item);
      }
    }
    
    updateButtons();
  }

  protected void buildMenu()
  {
    super.buildMenu();
    
    short [] title1 = new short [] {
      49, 168, 135, 175, 65, 131, 51, -2,
      149, 134, 49, 134
    };
    
    short [] title2 = new short [] {
      141, 132, 93
    };
    
    short [] title3 = new short [] {
      65, 49, 130, 169, 49, 120
    };
    
    short [] title4 = new short [] {};
    
    buttonA = new MenuEntry(2, title1);
    buttonB = new MenuEntry(3, title2);
    buttonC = new MenuEntry(4, title3);
    buttonD = new MenuEntry(5, title4);
  }

  /**
   * The soft key is buttonC (id 4, edit) when there are rows, otherwise buttonD (id 5).
   */
  protected void updateButtons()
  {
      super.updateButtons();
      
      this.addCommand(buttonA, 1);
      
      if(list.size() > 0) 
      {
	this.addCommand(buttonC, 1);
	this.addCommand(buttonB, 1);
        
	this.setSoftCommand(buttonC);
      }
      else 
      {
	this.setSoftCommand(buttonD);
      }
  }

  public final boolean onKeyPressed(int key, boolean arrowDown)
  {
    if(super.onKeyPressed(key, arrowDown))
    {
	return true;
    } 
    else 
    {
      // Key -8 asks for confirmation before deleting the selected row, and only when there is a
      // row.
      if(key == -8 && list.size() > 0) 
      {
	clearSelection();	
	Image image = (display == null 
		? null : display.getImage());

	setIconImage(image);
	
	appCanvas.setScreen(new ActionScreen(image, this, this, false).create());
      }

      return false;
    }
  }

  public void onAction(MenuEntry item)
  {
    switch(item.getId()) 
    {
      case 1:
	appCanvas.setScreen(this.appHost);
      break;
      
      case 2:
	
	appCanvas.setScreen(new NewReminderScreen(this, style));
      break;

      case 3:
	
	Image image = (display ==
	  null ? null : display.getImage());

	setIconImage(image);
	
	appCanvas.setScreen(new ActionScreen(image, this, this, false).create());
      break;
      
      case 4:
	
	// The editor gets a copy that keeps the original id, so the stored record stays unchanged
	// until onItemSelected saves it.
	Reminder record = (Reminder) items.elementAt(list.getSelectedItem().selectedRow);
        
	Reminder copy = (Reminder) record.copy();
        
	copy.id = record.id;
        
	appCanvas.setScreen(
            new ReminderEditScreen(this, record.type, style, copy, false, true));
      break;
      
      case 5:
	
	// The empty soft key acts like key -7.
	onKeyPressed(-7, false);
      break;

    }
  }

  public void doAction(Object data)
  {
      deleteSelected();
  }

  /**
   * The reminder is looked up before removeSelectedItem, while selectedRow still points at it.
   */
  protected void deleteSelected()
  {
    resetSelection();
    
    Reminder entry = (Reminder) items.
    elementAt(list.getSelectedItem().selectedRow);
    
    Store store = Store.getInstance();
    
    store.remove(entry);
    
    list.removeSelectedItem();
    
    reloadItems();
    layoutButtons();
    updateLabels();
    
    if(!Application.hasLowMemory) {
	list.refresh();
    }
    
    refresh();
  }

  public void onItemSelected(Reminder entry)
  {
    // An entry with id -1 is added as new and the screen goes back to the list.
    if(entry.id == -1) 
    {
      removeItem(entry);
      return;
    }
    
    Reminder event = (Reminder) items.
    elementAt(list.getSelectedItem().selectedRow);
    
    Store store = Store.getInstance();
    
    // A reminder that repeats, or one changing from single to repeating, is removed and added
    // again; otherwise it is replaced where it is.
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
      store.replace(event, entry);
    }
    
    // Type 9 only redoes the button layout and leaves the row as it is.
    if(entry.type == 9) 
    {
      layoutButtons();
      
      return;
    }
    
    ListItem2 listItem = list.getSelectedItem();
    
    if(entry.repeatType > 0) 
    {
        listItem.setIconPath(RecordStorage.getStorePath("/i/i_re.bin"));
    }
    else 
    {
      listItem.setIconPath(null);
    }
    
    String subject = entry.getSubject();
    
    listItem.setText(new StringBuffer(subject));
    
    if(!Application.hasLowMemory) {
      list.refresh();
    }
  }

  public void removeItem(Reminder entry)
  {
      Store.getInstance().add(entry);
      exitToList();
  }
}
