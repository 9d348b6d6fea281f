/*
 * Stand-in for the JSR-120 (Wireless Messaging API) type javax.wireless.messaging.MessageListener.
 */
package javax.wireless.messaging;

public interface MessageListener {

    void notifyIncomingMessage(MessageConnection conn);
}
