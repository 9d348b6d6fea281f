/*
 * Stand-in for the JSR-120 (Wireless Messaging API) type javax.wireless.messaging.Message, which no
 * served package holds and MicroEmulator lacks. Called members only.
 */
package javax.wireless.messaging;

public interface Message {

    String getAddress();

    void setAddress(String address);
}
