/*
 * Acts as a static front for one shared provider: every static getter forwards to the abstract
 * load methods of the object stored in instance. A subclass must therefore assign instance before
 * any getter is called, or a NullPointerException follows. The returned ListRenderer objects are
 * used elsewhere as fonts.
 */
package unnamed;

public abstract class DataProvider
{
	/**
	 * Read by other classes to choose renderers; ListItem checks the values 3 and 2.
	 */
	public static int screenMode;

	protected boolean ready;

 	public static DataProvider instance;	
	
	
	/**
	 * Reports the ready flag that the subclass sets on the shared instance.
	 */
	public static boolean isReady ()
	{
		return instance.ready;
	}
	
	protected abstract ListRenderer loadEntryBefore (int fontType);
	
	
	protected abstract ListRenderer loadEntryAfter (int fontType);
	
	
	public abstract short[] readSamples (int index);
	
	
	public static ListRenderer getCurrentEntry ()
	{
		return instance.loadCurrent ();	
	}
	
	
	public static ListRenderer getEntryAt (int index)
	{
		return instance.loadAt (index);
	}

	
	public static ListRenderer getPreviousEntry ()
	{
		return instance.loadPrevious ();
	}
	
	
	public static ListRenderer getPreviousEntryAt (int index)
	{
		return instance.loadPreviousAt (index);
	}
	
	
	public static ListRenderer getNextEntry ()
	{
		return instance.loadNext ();
	}
	
	
	public static ListRenderer getNextEntryAt (int index)
	{
		return instance.loadNextAt (index);
	}
	
	public static ListRenderer getLastEntry() {
		return instance.loadLast ();
	}
	
	public static ListRenderer getEntryBefore (int fontType)
	{
		return instance.loadEntryBefore (fontType);
	}
	
	public static ListRenderer getEntryAfter (int fontType)
	{
		return instance.loadEntryAfter (fontType);
	}
	
	protected abstract ListRenderer loadCurrent ();

	
	protected abstract ListRenderer loadAt (int index);

	
	protected abstract ListRenderer loadPrevious ();

	
	protected abstract ListRenderer loadPreviousAt (int index);
	
	
	protected abstract ListRenderer loadNext ();
	
	
	protected abstract ListRenderer loadNextAt (int index);
	
	
	protected abstract ListRenderer loadLast();
	
	
}
