package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class BudgetList extends RecordStore2 {
   private static int periodType;
   private static int periodId;
   private static BudgetList instance = null;

   private BudgetList(int type, int id) {
      super("Budget", new BudgetItem(-1, -1, -1, -1, -1, -1), true);
      periodType = type;
      periodId = id;
   }

   public static BudgetList getInstance(int type, int id) {
      // There is one shared instance. Asking for another period type or id replaces it, so holders
      // of the old instance see the new static filter.
      if (instance == null || periodType != type || periodId != id) {
         periodId = id;
         periodType = type;
         instance = new BudgetList(type, id);
      }

      return instance;
   }

   // a period id of zero or less matches every entry of the period type; a negative period type matches all entries
   public final Vector filterEntries() {
      Vector entries = new Vector();
      Enumeration records = this.enumerate();

      while(records.hasMoreElements()) {
         BudgetItem transaction = (BudgetItem)records.nextElement();
         // A transaction can match more than one test, but the continue statements ensure it is
         // added only once.
         if (periodId <= 0 && transaction.periodType == periodType) {
            entries.addElement(transaction);
            continue;
         }

         if (transaction.periodType == periodType && transaction.periodId == periodId) {
            entries.addElement(transaction);
            continue;
         }

         if (periodType < 0) {
            entries.addElement(transaction);
         }
      }

      return entries;
   }

   public final BudgetItem mergeByCategory(int accountId) {
      Vector entries = this.filterEntries();
      BudgetItem first = null;
      BudgetItem current = null;
      int extra = 0;

      for(int index = 0; index < entries.size(); ++index) {
         if ((current = (BudgetItem)entries.elementAt(index)).accountId == accountId) {
            if (first == null) {
               first = current;
            } else {
               extra += DurationUnits.convertUnits(current.amount, current.unit);
            }
         }
      }

      // A merged copy is built when later entries add a positive converted amount, and always in
      // the year view, whose remaining budget reads it. The merged copy stores the converted total
      // in the unit field, not in the amount.
      if (first != null && (extra > 0 || periodId <= 0)) {
         int total = extra + DurationUnits.convertUnits(first.amount, first.unit);
         first = new BudgetItem(first.id, first.accountId, first.periodType, first.periodId, first.amount, total);
      }

      return first;
   }

   public final long getRemainingBudget(int accountId) {
      BudgetItem merged;
      // An account with no budget entry reports zero remaining.
      if ((merged = this.mergeByCategory(accountId)) == null) {
         return 0L;
      } else {
         TransactionLedger ledger = TransactionLedger.getInstance();
         // For a specific period, the converted amount is used. Otherwise the unit field, which
         // holds the merged converted total, is used against all periods of the type.
         if (periodId > 0) {
            return DurationUnits.convertUnits(merged.amount, merged.unit) - ledger.totalForMonth(periodType, periodId, accountId);
         } else {
            return merged.unit - ledger.totalForMonth(periodType, 0, accountId);
         }
      }
   }
}
