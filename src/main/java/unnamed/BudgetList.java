package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class BudgetList extends RecordStore2 {
   private static int year;
   private static int month;
   private static BudgetList instance = null;

   private BudgetList(int type, int id) {
      super("Budget", new BudgetItem(-1, -1, -1, -1, -1, -1), true);
      year = type;
      month = id;
   }

   public static BudgetList getInstance(int type, int id) {
      // There is one shared instance. Asking for another period type or id replaces it, so holders
      // of the old instance see the new static filter.
      if (instance == null || year != type || month != id) {
         month = id;
         year = type;
         instance = new BudgetList(type, id);
      }

      return instance;
   }

   // a period id of zero or less matches every entry of the period type; a negative period type matches all entries
   public final Vector filterEntries() {
      Vector entries = new Vector();
      Enumeration records = this.enumerate();

      while(records.hasMoreElements()) {
         BudgetItem entry = (BudgetItem)records.nextElement();
         // An entry can match more than one test, but the continue statements ensure it is
         // added only once.
         if (month <= 0 && entry.year == year) {
            entries.addElement(entry);
            continue;
         }

         if (entry.year == year && entry.month == month) {
            entries.addElement(entry);
            continue;
         }

         if (year < 0) {
            entries.addElement(entry);
         }
      }

      return entries;
   }

   public final BudgetItem mergeByCategory(int groupId) {
      Vector entries = this.filterEntries();
      BudgetItem first = null;
      BudgetItem current = null;
      int extra = 0;

      for(int index = 0; index < entries.size(); ++index) {
         if ((current = (BudgetItem)entries.elementAt(index)).groupId == groupId) {
            if (first == null) {
               first = current;
            } else {
               extra += DurationUnits.convertUnits(current.unitType, current.value);
            }
         }
      }

      // A merged copy is built when later entries add a positive converted amount, and always in
      // the year view, whose remaining budget reads it. The merged copy stores the converted total
      // in the value field, keeping the first entry's unit type.
      if (first != null && (extra > 0 || month <= 0)) {
         int total = extra + DurationUnits.convertUnits(first.unitType, first.value);
         first = new BudgetItem(first.id, first.groupId, first.year, first.month, first.unitType, total);
      }

      return first;
   }

   public final long getRemainingBudget(int groupId) {
      BudgetItem merged;
      // A group with no budget entry reports zero remaining.
      if ((merged = this.mergeByCategory(groupId)) == null) {
         return 0L;
      } else {
         TransactionLedger ledger = TransactionLedger.getInstance();
         // For a specific period, the converted amount is used. Otherwise the value field, which
         // holds the merged converted total, is used against all periods of the type.
         if (month > 0) {
            return DurationUnits.convertUnits(merged.unitType, merged.value) - ledger.totalForMonth(year, month, groupId);
         } else {
            return merged.value - ledger.totalForMonth(year, 0, groupId);
         }
      }
   }
}
