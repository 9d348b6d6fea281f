package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text SMS on its own thread, started by the constructor. A failure is only printed.
 * The last two arguments are not used.
 */
public final class SmsSender implements Runnable {
    private final String text;
    private final String number;

    public SmsSender(final String text, final String number, final Object listener, final Object data) {
        this.text = text;
        this.number = number;
        // The constructor starts the thread, so text and number must be assigned before this line.
        new Thread(this).start();
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            // The number goes into the address unchanged and also serves as the message's
            // destination.
            final String address = "sms://" + number;
            conn = (MessageConnection) Connector.open(address);
            final TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE, address);
            message.setPayloadText(text);
            conn.send(message);
        } catch (Throwable e) {
            // Catching Throwable keeps any failure inside this thread.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    // A failed close is ignored.
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
