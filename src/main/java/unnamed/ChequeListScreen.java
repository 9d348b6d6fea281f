/*
 * Builds a paged list of cheques from ItemFinder and shows, for each row, its kind, status, group,
 * cheque number and payee, taken from the cheque's fields and from cached group and payee lists.
 * The constructor that takes only a return screen queries at once and marks the list as
 * unfiltered. The filtering constructor only stores its criteria, and the query waits until
 * loadItems runs. The cheques vector is replaced on every load, and rowValues and the commands
 * search that vector by row id, so they always work on the latest query.
 */
package unnamed;

import app.NegarApp;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.BaseScreen;

/**
 * Lists cheques that match a kind, status, date range and cheque number filter, and lets the user
 * open or delete them. Without a filter screen it lists cheques due up to today.
 */
public final class ChequeListScreen extends ColumnListForm implements ItemSelectionListener {
	private final BaseScreen returnScreen;

	/**
	 * The group and payee vectors are fetched on first lookup and are never reset, so they are
	 * kept for the life of this screen.
	 */
	private Vector groupsPaid = null;
	private Vector groupsReceived = null;
	private Vector cheques = null;
	private Vector payees = null;
	private final int type;
	private final int status;
	private final String fromDate;
	private final String toDate;
	private final long chequeNumber;
	/**
	 * Picks the header title in paintHeader; it is set to true only by the filtering constructor.
	 */
	private boolean hasFilter = false;

	public ChequeListScreen(BaseScreen returnScreen) {
		super(null, null, "مبلغ", "تاريخ",
				null, new String[] { "نوع:",
						"وضعيت:", "گروه:", "شماره چک:", "طرف حساب:" });
		this.returnScreen = returnScreen;

		this.type = 0;
		this.status = 0;
		this.fromDate = "";
		// The unfiltered list runs from the start up to today's date with type and status 0 and
		// cheque number 0.
		this.toDate = PersianCalendar.today().toString();
		this.chequeNumber = 0;

		cheques = ItemFinder.getInstance().findItems(type, status, fromDate, toDate, chequeNumber);
	}

	/**
	 * Returns 0 until a query has run; with the filtering constructor, cheques stays null until
	 * loadItems is called.
	 */
	public final int getItemCount() {
		if (cheques == null)
			return 0;

		if (cheques.size() <= 0)
			return 0;

		return cheques.size();
	}

	public ChequeListScreen(ImportScreen returnScreen, int type, int status, String fromDate, String toDate, long chequeNumber) {
		super(null, null, "مبلغ", "تاريخ",
				null, new String[] { "نوع:",
						"وضعيت:", "گروه:", "شماره چک:", "طرف حساب:" });
		this.returnScreen = returnScreen;
		this.type = type;
		this.status = status;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.chequeNumber = chequeNumber;
		hasFilter = true;
	}

	@Override
	protected final void loadItems(PagedItemList l) {
		// Every load queries again, so deletes and edits show up. Each row's id is the cheque id,
		// which rowValues and onCommand use to find the cheque again.
		cheques = ItemFinder.getInstance().findItems(type, status, fromDate, toDate, chequeNumber);

		for (int i = 0; i < cheques.size(); i++) {
			TransactionScreen cheque = (TransactionScreen) cheques.elementAt(i);
			TimedItem item = new TimedItem(cheque.id, cheque
					.getDate().toString(),
					String.valueOf(cheque.chequeNumber),
					cheque.amount);
			item.hideLabel(false);
			addItem(item);
		}
	}

	/**
	 * Does a linear search by id over the cached payee list. An unknown code returns an empty
	 * string, so the column shows blank.
	 */
	private String findPayeeName(int code) {
		if (payees == null)
			payees = PayeeList.getInstance().toItems();
		for (int i = 0; i < payees.size(); i++) {
			ListItem2 payee = (ListItem2) payees.elementAt(i);
			if (payee.id == code)
				return payee.text;
		}
		return "";
	}

	/**
	 * Does the same search over the received-cheque groups from TypeRepository.
	 */
	private String findReceivedGroupName(int code) {
		if (groupsReceived == null)
			groupsReceived = TypeRepository.getInstance().getItems();
		for (int i = 0; i < groupsReceived.size(); i++) {
			ListItem2 group = (ListItem2) groupsReceived.elementAt(i);
			if (group.id == code)
				return group.text;
		}
		return "";
	}

	/**
	 * Does the same search over the paid-cheque groups from GroupRepository.
	 */
	private String findPaidGroupName(int code) {
		if (groupsPaid == null)
			groupsPaid = GroupRepository.getInstance().getItems();
		for (int i = 0; i < groupsPaid.size(); i++) {
			ListItem2 group = (ListItem2) groupsPaid.elementAt(i);
			if (group.id == code)
				return group.text;
		}
		return "";
	}

	@Override
	protected final void paintHeader(Graphics g) {
		ArabicFont2 font = ArabicFont2.getInstance();

		// The title is re-encoded on every header paint and depends only on whether the filtering
		// constructor was used.
		if (hasFilter)
			titleText = font.encode("ليست چك ها ");
		else
			titleText = font.encode("چكهايي كه مهلتشان گذشته");

		super.paintHeader(g);
	}

	/**
	 * Commands 0 to 2 are always added; the delete command with id 3 is added only when
	 * returnScreen is not null.
	 */
	protected final void createCommands() {
		addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
		addCommand(new MenuEntry(1, DataProvider.instance.readSamples(12)), 1);
		addCommand(new MenuEntry(2, DataProvider.instance.readSamples(1)), 1);
		if (returnScreen != null)
			addCommand(new MenuEntry(3, DataProvider.instance.readSamples(20)), 1);
	}

	public final void onCommand(MenuEntry command) {
		// Id 0 goes back, id 2 opens the selected cheque, and id 3 removes the selected cheque and
		// reloads the list.
		if (command.getId() == 0) {
			// With no return screen, going back leads to the app's first page.
			if (returnScreen != null)
				canvas.setScreen(returnScreen);
			else
				canvas.setScreen(((NegarApp) NegarApp.instance).getFirstPage());
		} else if (command.getId() == 2) {
			ListItem2 item = list.getSelectedItem();
			if (item != null) {
				Reminder cheque = ItemFinder.findByCode(cheques, item.id);
				// Passes the cheque's own type to the new screen, with this list as the screen to
				// come back to.
				canvas.setScreen(new ActivationScreen(this, cheque.type,
						formDate, cheque, false, true));
			}
		} else if (command.getId() == 3) {
			ListItem2 item = list.getSelectedItem();
			if (item != null) {
				TransactionScreen cheque = ItemFinder
						.findByCode(cheques, item.id);

				// After the cheque is removed from the store, the list is queried again and
				// repainted so the deleted row disappears.
				Store.getInstance().remove(cheque);

				reloadItems();
				refresh();
			}
		}
	}

	@Override
	protected final String[] rowValues(ListItem2 row) {
		// The columns follow the order of the labels given to the constructor: kind, status,
		// group, cheque number, payee. Type 3 is shown as a received cheque with its income group
		// and payee; any other type is shown as paid, with its cost group and payee. If no cheque
		// has the row's id, all five columns are blank.
		TransactionScreen cheque = ItemFinder.findByCode(cheques, row.id);
		String[] columns = new String[5];
		if (cheque != null) {
			columns[3] = String.valueOf(cheque.chequeNumber);
			if (cheque.type == 3) {
				columns[0] = "چك دريافتي";

				// find group
				columns[2] = findReceivedGroupName(cheque.incomeGroupId);

				columns[4] = findPayeeName(cheque.incomePayeeId);
			} else {
				columns[0] = "چك پرداختي";

				// find group
				columns[2] = findPaidGroupName(cheque.costGroupId);

				columns[4] = findPayeeName(cheque.costPayeeId);
			}
			// A status past the end of statusLabels shows a blank status.
			if (cheque.status < TransactionScreen.statusLabels.length)
				columns[1] = TransactionScreen.statusLabels[cheque.status];
			else
				columns[1] = "";
		} else {
			columns[0] = "";
			columns[1] = "";
			columns[2] = "";
			columns[3] = "";
			columns[4] = "";
		}
		return columns;
	}

	public final void onItemSelected(Reminder data) {
		// An id of -1 marks a new record, which is added to the store. Any other id is updated in
		// place, and only that path reloads the list.
		if (data.id == -1)
			Store.getInstance().add((Record) data); else {
			Store.getInstance().update(data, data);
			reloadItems();
		}
	}
}
