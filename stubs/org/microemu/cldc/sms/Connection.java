/*
 * Stand-in for the phone's SMS network (a device): MicroEmulator opens every "sms://" URL through a
 * class of this name. A client connection ("sms://+98...") prints what it sends and keeps it in
 * sent; a server connection ("sms://:17000") hands its listener the messages that deliver() queues
 * for its port.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    /** Every message sent through any connection, oldest first. */
    public static final Vector sent = new Vector();

    private static final Vector servers = new Vector();

    private String address;
    private String port;
    private final Vector inbox = new Vector();
    private MessageListener listener;
    private boolean closed;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        address = name.substring("sms://".length());
        if (address.startsWith(":")) {
            port = address.substring(1);
            synchronized (servers) {
                servers.addElement(this);
            }
        }
        return this;
    }

    /**
     * Queues a binary message from sender for the server connection open on port, and tells its
     * listener. Returns false when no connection listens on that port.
     */
    public static boolean deliver(String port, String sender, byte[] payload) {
        Connection target = null;
        synchronized (servers) {
            for (int i = 0; i < servers.size(); i++) {
                Connection c = (Connection) servers.elementAt(i);
                if (port.equals(c.port)) {
                    target = c;
                }
            }
        }
        if (target == null) {
            return false;
        }
        Msg m = new Msg(false);
        m.setAddress("sms://" + sender);
        m.setPayloadData(payload);
        synchronized (target.inbox) {
            target.inbox.addElement(m);
            target.inbox.notifyAll();
        }
        if (target.listener != null) {
            target.listener.notifyIncomingMessage(target);
        }
        return true;
    }

    public Message newMessage(String type) {
        return newMessage(type, port == null ? "sms://" + address : null);
    }

    public Message newMessage(String type, String addr) {
        // Any type other than TEXT_MESSAGE gives a binary message in this stub, whereas JSR-120's
        // newMessage throws IllegalArgumentException for an unknown type.
        Msg m = new Msg(TEXT_MESSAGE.equals(type));
        m.setAddress(addr);
        return m;
    }

    public void send(Message msg) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        if (msg.getAddress() == null) {
            throw new IllegalArgumentException("no address");
        }
        Msg m = (Msg) msg;
        // Nothing reaches a network: send only prints the message and appends it to sent, whereas
        // a real MessageConnection transmits it.
        System.out.println("SMS to " + m.getAddress() + ": " + (m.text ? m.getPayloadText() : new String(m.getPayloadData())));
        sent.addElement(m);
    }

    public Message receive() throws IOException {
        synchronized (inbox) {
            while (inbox.isEmpty()) {
                if (closed) {
                    throw new IOException("connection closed");
                }
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new IOException("interrupted");
                }
            }
            Message m = (Message) inbox.elementAt(0);
            inbox.removeElementAt(0);
            return m;
        }
    }

    public void setMessageListener(MessageListener l) throws IOException {
        listener = l;
    }

    public void close() throws IOException {
        closed = true;
        synchronized (servers) {
            servers.removeElement(this);
        }
        synchronized (inbox) {
            inbox.notifyAll();
        }
    }

    /** A text or binary message. */
    public static final class Msg implements TextMessage, BinaryMessage {
        final boolean text;
        private String addr;
        private String payloadText;
        private byte[] payloadData;

        Msg(boolean text) {
            this.text = text;
        }

        public String getAddress() {
            return addr;
        }

        public void setAddress(String address) {
            addr = address;
        }

        public String getPayloadText() {
            return payloadText;
        }

        public void setPayloadText(String data) {
            payloadText = data;
        }

        public byte[] getPayloadData() {
            return payloadData;
        }

        public void setPayloadData(byte[] data) {
            payloadData = data;
        }
    }
}
