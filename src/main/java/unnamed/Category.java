package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Category extends Record
{
  public static String [] iconPaths = {"/i/ca1", "/i/ca2", "/i/ca3", "/i/ca4", "/i/ca5"};
  
  public String title;
  
  public byte iconIndex;
  
  public Category(int _id, String _title, int _iconIndex)
  {
    super(_id);
    
    title = _title;
    iconIndex = (byte) _iconIndex;
  }

  public final Record read(DataInputStream ds) 
    throws IOException
  {
    // Fields are read in the same order write writes them: id, title, icon index.
    return 
	new Category(ds.readInt(), ListEntry.readString(ds).toString(), ds.readByte());
  }

  public final void write(DataOutputStream ds) 
    throws IOException
  {
    // Layout is int id, then title text, then one byte of icon index; read depends on this
    // order.
    ds.writeInt(id);
    
    ListEntry.writeString(ds, title);
    
    ds.writeByte(iconIndex);
  }

  public final String toString()
  {
    return  "[TODO Category: id:" + id + ", title:" + title + ", iconIndex:" + iconIndex + "]";
  }

  /**
   * Returns this category's items in display order; an empty category gives an empty Vector.
   */
  public final Vector getEntries()
  {
    Vector records = Store.getInstance().getAllRecords();
    
    Vector results = new Vector();

    for(int i = 0, size = records.size(); i < size; i++) 
    {
      Object rec = records.elementAt(i);
      
      if(rec.getClass() == TodoItem.class) 
      {
	TodoItem entry = (TodoItem) rec;
	
	if(entry.categoryId == id) 
	{
	    results.addElement(entry);
	}
      }
    }
    
    sortEntries(results);
    
    return results;
  }

  /**
   * Sorts in place by swapping pairs. Lower status comes first; equal status puts higher priority
   * first; equal priority puts the earlier getDoneDate() first. Status is taken for today only.
   */
  public static void sortEntries(Vector tasks)
  {
    PersianDate day = PersianCalendar.today();
        
    for (int i = 0; i < tasks.size(); i++)
        for (int j = i + 1; j < tasks.size(); j++)
        {
          TodoItem a = ((TodoItem)tasks.elementAt(i));
          TodoItem b = ((TodoItem)tasks.elementAt(j));
          
          int stat1 = a.getStatus(day);
          int stat2 = b.getStatus(day);
          
          // Each pair is compared afresh after a swap, so position i always holds the smallest
          // item seen so far.
          if (stat1 > stat2)
          {
            tasks.setElementAt(b, i);
            tasks.setElementAt(a, j);
          }
          else 
            if (stat1 < stat2)
            {
              continue;
            }
            else
            {
              if(a.priority < b.priority) 
              {
                tasks.setElementAt(b, i);
                tasks.setElementAt(a, j);
              }
              else
                if(a.priority > b.priority) 
                {
                  continue;
                }
                else 
                {
                  if (a.getDoneDate().compareTo(b.getDoneDate()) > 0) 
                  {
                    tasks.setElementAt(b, i);
                    tasks.setElementAt(a, j);
                  }
                }
            }
        }
        //end sort
  }
   
}
