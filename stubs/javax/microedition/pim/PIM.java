/*
 * Stand-in for the phone's calendar behind the JSR-75 PIM API (a device): javax.microedition.pim.PIM
 * hands out one event list kept in memory for the run. Events are added on commit and removed with
 * removeEvent; items(template) finds the events that match a template.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every list this stub opens shares the one static events Vector, which lasts only for this run,
 * whereas a device keeps committed events in the phone's calendar.
 */
public abstract class PIM {

    public static final int EVENT_LIST = 2;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM() {
    };

    /** The phone calendar's committed events. */
    static final Vector events = new Vector();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != EVENT_LIST) {
            throw new PIMException("list type not supported: " + pimListType);
        }
        return new MemoryEventList(mode);
    }

    private static final class MemoryEventList implements EventList {
        private final int mode;
        private boolean closed;

        MemoryEventList(int mode) {
            this.mode = mode;
        }

        public Event createEvent() {
            return new MemoryEvent(this);
        }

        public boolean isSupportedField(int field) {
            return field == Event.ALARM || field == Event.CLASS || field == Event.END || field == Event.LOCATION
                    || field == Event.START || field == Event.SUMMARY;
        }

        public Enumeration items() throws PIMException {
            return items(null);
        }

        public Enumeration items(PIMItem template) throws PIMException {
            check(READ_ONLY);
            Vector found = new Vector();
            synchronized (events) {
                for (int i = 0; i < events.size(); i++) {
                    MemoryEvent e = (MemoryEvent) events.elementAt(i);
                    if (template == null || e.matches((MemoryEvent) template)) {
                        found.addElement(e);
                    }
                }
            }
            return found.elements();
        }

        public void removeEvent(Event item) throws PIMException {
            check(WRITE_ONLY);
            synchronized (events) {
                if (!events.removeElement(item)) {
                    throw new PIMException("not in list");
                }
            }
        }

        public void close() throws PIMException {
            if (closed) {
                throw new PIMException("list closed");
            }
            closed = true;
        }

        void check(int needed) throws PIMException {
            if (closed) {
                throw new PIMException("list closed");
            }
            if ((mode & needed) == 0) {
                throw new SecurityException("list not opened for this access");
            }
        }
    }

    private static final class MemoryEvent implements Event {
        private final MemoryEventList list;
        private final Hashtable fields = new Hashtable();

        MemoryEvent(MemoryEventList list) {
            this.list = list;
        }

        private void add(int field, Object value) {
            Integer key = new Integer(field);
            Vector values = (Vector) fields.get(key);
            if (values == null) {
                values = new Vector();
                fields.put(key, values);
            }
            values.addElement(value);
        }

        /**
         * The attributes argument is dropped, and field is stored without any check, whereas a
         * JSR-75 item keeps attributes and throws UnsupportedFieldException for a field its list
         * does not support.
         */
        public void addDate(int field, int attributes, long value) {
            add(field, new Long(value));
        }

        public void addString(int field, int attributes, String value) {
            add(field, value);
        }

        public void addInt(int field, int attributes, int value) {
            add(field, new Integer(value));
        }

        public String getString(int field, int index) {
            Vector values = (Vector) fields.get(new Integer(field));
            if (values == null || index >= values.size()) {
                throw new IndexOutOfBoundsException("no value " + index + " in field " + field);
            }
            return (String) values.elementAt(index);
        }

        public void commit() throws PIMException {
            list.check(WRITE_ONLY);
            synchronized (events) {
                if (!events.contains(this)) {
                    // Commit here only adds the item to the shared in-memory Vector and never
                    // writes to a phone calendar.
                    events.addElement(this);
                }
            }
        }

        boolean matches(MemoryEvent template) {
            for (Enumeration keys = template.fields.keys(); keys.hasMoreElements();) {
                Object key = keys.nextElement();
                Vector wanted = (Vector) template.fields.get(key);
                Vector have = (Vector) fields.get(key);
                if (have == null) {
                    return false;
                }
                for (int i = 0; i < wanted.size(); i++) {
                    if (!holds(have, wanted.elementAt(i))) {
                        return false;
                    }
                }
            }
            return true;
        }

        private static boolean holds(Vector have, Object value) {
            for (int i = 0; i < have.size(); i++) {
                Object v = have.elementAt(i);
                if (value instanceof String && v instanceof String) {
                    if (((String) v).toLowerCase().indexOf(((String) value).toLowerCase()) >= 0) {
                        return true;
                    }
                } else if (value.equals(v)) {
                    return true;
                }
            }
            return false;
        }
    }
}
