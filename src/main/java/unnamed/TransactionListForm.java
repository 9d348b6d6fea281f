/*
 * Lists one account's transactions for a date range and keeps a running balance. Each row holds a
 * label, date and amount, and for the selected row ColumnListForm shows the two parties, a type
 * label and the balance in its column block. setFilter has to be called before loadItems, which
 * parses fromDate. Group, account and payee names are loaded on first use and cached in vectors
 * for the form's lifetime. Command 0 returns to owner; command 1 opens a detail screen for the
 * selected row, or a DateTimeScreen if its id is negative.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.DateTimeScreen;

public final class TransactionListForm extends ColumnListForm {
	private final BufferedScreen owner;
	private Vector costGroups = null;
	private Vector incomeGroups = null;
	private Vector accounts = null;
	private final int accountId;
	private String fromDate;
	private boolean includeAll;
	private String toDate;
	private Vector records = null;
	private Vector payees = null;

	public TransactionListForm(BufferedScreen parent, int accountId) {
		// The three strings become the left, right and center texts, and the four headers are the
		// four values that rowValues fills in order.
		super(null, null
		, "\u0645\u0628\u0644\u063a", "\u06af\u0631\u0648\u0647", "\u062a\u0627\u0631\u064a\u062e"
		, new String[]{"\u067e\u0631\u062f\u0627\u062e\u062a \u0643\u0646\u0646\u062f\u0647:",
				"\u062f\u0631\u064a\u0627\u0641\u062a \u0643\u0646\u0646\u062f\u0647:", "\u0646\u0648\u0639:",
				"\u0645\u0627\u0646\u062f\u0647:"});
		this.owner = parent;
		this.accountId = accountId;
		costGroups = null;
		incomeGroups = null;
	}

	public final void setFilter(String from, String to, boolean all) {
		fromDate = from;
		toDate = to;
		includeAll = all;
	}

	/**
	 * Computes a running balance from the balance carried in, adjusting it per row. Each
	 * result is stored in tr.balance for column 3. E.g. 1000, then type 0 out 200 gives 800, then
	 * type 1 in 50 gives 850.
	 */
	protected final void loadItems(PagedItemList list) {
		boolean all = includeAll;
		// records is kept so that rowValues can find a row's transaction by id.
		records = TransactionLedger.getInstance().listEntries(accountId, all, fromDate, toDate);
		// The balance carried in from before the from-date: the opening balance plus every entry
		// and cleared cheque up to the day before it.
		PersianDate before = new PersianDate(fromDate);
		// Steps back one day; day 1 of month 1 of year Y becomes the last day of month 12 of year
		// Y-1, with that day taken from daysInMonth.
		if (--before.day < 1) {
			if (--before.month < 1) {
				before.month = 12;
				--before.year;
			}
			before.day = PersianCalendar.daysInMonth(before.year, before.month);
		}
		long balance = TransactionLedger.getInstance().balanceAt(accountId, AccountSource.getInstance().getOpeningBalance(accountId), before);
		for (int i=0; i<records.size(); i++) {
			Transaction tr = (Transaction) records.elementAt(i);
			// Row label by type: 0 and 3 through costGroupName, 1 through incomeGroupName, 2 names
			// the other account with a direction prefix, and any other type is blank.
			addItem(new TimedItem(tr.id, (tr.type == 0) ?
					costGroupName(tr.groupId):
					(tr.type == 1) ? incomeGroupName(tr.groupId)
						: (tr.type == 3) ?
								costGroupName(tr.groupId)
								: (tr.type == 2) ?
										(tr.accountId == accountId) ? "\u0627\u0646.\u0628\u0647 " + accountName(tr.payeeId)
												: "\u0627\u0646.\u0627\u0632 " + accountName(tr.accountId)
										: ""
					, tr.date, tr.amount));
			// When this account is both source and payee of a type 2 transfer, only the first
			// branch applies, so the amount is subtracted once and not added back.
			if ((tr.accountId == accountId) && (tr.type == 0 || tr.type == 2))
				balance-=tr.amount;
			else if ((tr.payeeId == accountId) && (tr.type == 1 || tr.type == 2))
				balance+=tr.amount;
			else if (all && (tr.accountId == accountId) && (tr.type == 3)) {
				balance-=tr.amount;
			}
			// Each transaction keeps the balance after its own effect, which rowValues formats
			// later.
			tr.balance = balance;
		}
	}

	/**
	 * Linear search over the cached payee records; an unknown id gives an empty string.
	 */
	private String payeeName(int payee) {
		if (payees == null)
			payees = PayeeList.getInstance().getAllRecords();
		for (int i=0; i<payees.size(); i++) {
			Note v = (Note) payees.elementAt(i);
			if (v.id == payee)
				return v.text;
		}
		return "";
	}

	/**
	 * Linear search over the cached account items; an unknown id gives an empty string.
	 */
	private String accountName(int account) {
		if (accounts == null)
			accounts = AccountSource.getInstance().getItems();
		for (int i=0; i<accounts.size(); i++) {
			ListItem2 sec = (ListItem2) accounts.elementAt(i);
			if (sec.id == account)
				return sec.text;
		}
		return "";
	}

	/**
	 * Uses the incomeGroups cache, filled from TypeRepository.
	 */
	private String incomeGroupName(int group) {
		if (incomeGroups == null)
			incomeGroups = TypeRepository.getInstance().getAll();
		for (int i=0; i<incomeGroups.size(); i++) {
			NamedEntry ac = (NamedEntry) incomeGroups.elementAt(i);
			if (ac.id == group)
				return ac.name;
		}
		return "";
	}

	/**
	 * Uses the costGroups cache, filled from GroupRepository.
	 */
	private String costGroupName(int group) {
		if (costGroups == null)
			costGroups = GroupRepository.getInstance().getAll();
		for (int i=0; i<costGroups.size(); i++) {
			CostGroupItem gr = (CostGroupItem) costGroups.elementAt(i);
			if (gr.id == group)
				return gr.name;
		}
		return "";
	}

	/* (non-Javadoc)
	 * @see sama.framework.app.BaseScreen#paintContent(javax.microedition.lcdui.Graphics)
	 */
	protected final void paintHeader(Graphics g) {
		// The title is rebuilt on every header paint from the account's current name.
		titleText = ArabicFont2.getInstance().encode("\u0647\u0645\u0647 \u062a\u0631\u0627\u0643\u0646\u0634 \u0647\u0627\u064a " + accountName(accountId));
		super.paintHeader(g);
	}

	protected final void createCommands() {
		addCommand(new MenuEntry(0, DataProvider.instance.readSamples(13)), 0);
		addCommand(new MenuEntry(1, DataProvider.instance.readSamples(1)), 1);
	}

	public final void onCommand(MenuEntry command) {
		if (command.getId() == 0) {
			canvas.setScreen(owner);
			return;
		}
		ListItem2 item = list.getSelectedItem();
		if (item == null)
			return;
		// A non-negative id opens the transaction's detail screen; a negative one opens a
		// DateTimeScreen over a snapshot of this form.
		if (item.id >= 0) {
			canvas.setScreen(new TransactionDetailScreen(this, item.id));
			return;
		}
		short[] date = new short[]{0x00a9, 0x0031, 0x0044, -2, 0x009d, 0x0082, 0x00a9, 0x0053, 0x0042, 0x0078, -2, 0x006b, 0x0032, -2, 0x0091, 0x0054, -2, 0x0099, 0x00a4, 0x009e, -2, 0x0077, 0x0086, 0x003d};
		Image background = (display == null) ? null : display.getCachedImage();
		paintTo(background);
		canvas.setScreen(new DateTimeScreen(background, this, null, true
				, date, null, 110, null).getContent());
	}

	/* (non-Javadoc)
	 * @see unnamed.ColumnListForm#rowValues(unnamed.ListItem2)
	 */
	protected final String[] rowValues(ListItem2 item) {
		// If no transaction matches, all four columns are empty strings.
		Transaction tr = TransactionLedger.findByCode(records, item.id);
		String[] column = new String[4];
		if (tr != null) {
			// Party order depends on the type: 0 shows account then payee, 1 uses payeeName on
			// accountId and accountName on payeeId, 2 shows both as accounts, and 3 shows only the
			// source account.
			if (tr.type == 0) {
				column[0] = accountName(tr.accountId);
				column[1] = payeeName(tr.payeeId);
			}
			else if (tr.type == 1) {
				column[0] = payeeName(tr.accountId);
				column[1] = accountName(tr.payeeId);
			}
			else if (tr.type == 2) {
				column[0] = accountName(tr.accountId);
				column[1] = accountName(tr.payeeId);
			}
			else if (tr.type == 3) {
				column[0] = accountName(tr.accountId);
				column[1] = "";
			}
			column[2] = Transaction.TYPE_LABELS[tr.type];
			// The balance is the running value set in loadItems.
			column[3] = AmountFormatter.formatNumber(tr.balance);
		}
		else {
			column[0] = "";
			column[1] = "";
			column[2] = "";
			column[3] = "";
		}
		return column;
	}

}
