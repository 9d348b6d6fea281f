/*
 * Hosts the editing form for a Reminder. The reminder builds its own components onto the list
 * view, and the screen adds a back command plus, when requiresSource is set, a confirm command.
 * Confirming launches MainScreen when Store.activated is already true. Otherwise it syncs the form
 * into the reminder, validates transaction fields, hands the reminder to the owner listener and
 * returns to the owner screen, which must also be a BaseScreen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseScreen;

public final class ActivationScreen extends FrameItem
{
    private final Reminder order;
    private final boolean requiresAmount;
    public final ItemSelectionListener owner;

    private final boolean requiresSource;

    public ActivationScreen(ItemSelectionListener owner, int type, PersianDate date, Reminder order, boolean requiresAmount, boolean requiresSource)
    {
        super(Reminder.LABEL_DATA[type], date, (byte) 0);
        this.owner = owner;
        
        this.requiresAmount = requiresAmount;
        this.requiresSource = requiresSource;

        // With no reminder passed in, a fresh one of the given type and date is created, so order
        // is never null afterwards.
        if (order == null)
            order = Reminder.create(type, date);
        this.order = order;
    }

    protected final void buildScene(BaseListView canvas)
    {
        // Passes null as the filler when no display is attached.
        Image filler = display == null ? null : display.overlayImage;
        order.init(this, canvas, this.requiresAmount, filler, frameStyle);
    }

    protected final void createCommands()
    {
    	short[] caption2 = {0x00A9, 0x0043, 0x0072, 0x0082, 0x00A9, 0x005D};
    	short[] caption3 = {0x009D, 0x00A8, 0x0031, 0x0030, 0x0086};
    	
		this.leftCommand = new MenuEntry(1, caption2);
		addCommand(this.leftCommand, 0);
        
		// Without requiresSource only the back command exists, so the owner's onItemSelected is
		// never reached from this screen.
		if (requiresSource)
		{
			addCommand(new MenuEntry(2, caption3), 1);
		}
    }

    public final void onCommand(MenuEntry command)
    {
        switch (command.getId())
        {
            case 1:
            {
                // The owner listener is cast to BaseScreen, so it must be a screen as well, or a
                // ClassCastException is thrown.
                canvas.setScreen((BaseScreen) owner);
                break;
            }
            case 2:
            {
            	if (Store.activated) {
            		MainScreen.launch(this);
            		break;
            	}

                showLoadingBox();
                	if(!Store.activated)
                	{
                		boolean valid = true;
                		
                		// Copies the field values into the reminder before validation reads amount
                		// and accountId.
                		order.syncFromComponents();
                		if (order instanceof TransactionScreen)
                		{
                			TransactionScreen buyOrder = (TransactionScreen) order;
                			
                            // An amount of zero or an accountId of -1 shows a dialog and keeps the
                            // user on the form.
                            if (buyOrder.amount == 0L)
                            {
    	                    	showDialog("\u0644\u0637\u0641\u0627 \u0645\u0628\u0644\u063a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
    	                    	valid = false;
                            }
                            else if (buyOrder.accountId == -1)
                            {
    	                    	showDialog("\u0644\u0637\u0641\u0627 \u0645\u0646\u0628\u0639 \u0645\u0627\u0644\u06cc \u0631\u0627 \u0645\u0634\u062e\u0635 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
    	                    	valid = false;
                            }
                		}

                		if (valid)
                		{
                            // The owner receives the reminder before the screen switches back to
                            // it.
                            owner.onItemSelected(this.order);
                            canvas.setScreen((BaseScreen) owner);
                		}
                	}
                	else{
                		MainScreen.launch(this);
                		break;
                	}
            }
        }
    }
}
