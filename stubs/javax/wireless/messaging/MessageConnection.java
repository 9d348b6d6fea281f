/*
 * Stand-in for the JSR-120 (Wireless Messaging API) type javax.wireless.messaging.MessageConnection.
 * The connection itself is org.microemu.cldc.sms.Connection, which MicroEmulator opens for "sms://".
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    String BINARY_MESSAGE = "binary";

    Message newMessage(String type);

    Message newMessage(String type, String address);

    void send(Message msg) throws IOException;

    Message receive() throws IOException;

    void setMessageListener(MessageListener l) throws IOException;
}
