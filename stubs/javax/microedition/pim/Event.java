/*
 * Stand-in for the JSR-75 PIM type javax.microedition.pim.Event (field ids as the API defines them).
 */
package javax.microedition.pim;

public interface Event extends PIMItem {

    int ALARM = 100;
    int CLASS = 101;
    int END = 102;
    int LOCATION = 103;
    int START = 106;
    int SUMMARY = 107;
}
