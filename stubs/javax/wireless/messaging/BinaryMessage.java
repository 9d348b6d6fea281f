/*
 * Stand-in for the JSR-120 (Wireless Messaging API) type javax.wireless.messaging.BinaryMessage.
 */
package javax.wireless.messaging;

public interface BinaryMessage extends Message {

    byte[] getPayloadData();

    void setPayloadData(byte[] data);
}
