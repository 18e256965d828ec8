/*
 * Replacement for the GAIA library, which no registry serves: a GAIA link over Bluetooth RFCOMM.
 * Packets are 0xFF, version 0x01, flags, payload length, vendor id (2 bytes), command id (2 bytes),
 * payload, and a check byte (XOR of all bytes before it) when flags bit 0 is set.
 */
package com.csr.gaia.android.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class GaiaLink {

    /**
     * Messages sent to the receive handler; msg.what is the ordinal.
     */
    public enum Message {
        UNHANDLED, CONNECTED, DISCONNECTED, ERROR;

        public static Message valueOf(int what) {
            return values()[what];
        }
    }

    // GAIA over RFCOMM service record.
    private static final UUID GAIA_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
    private static final int SOF = 0xFF;
    private static final int VERSION = 0x01;
    private static final int FLAG_CHECK = 0x01;
    private static final int HEADER_LENGTH = 8;

    private Handler mReceiveHandler;
    private volatile BluetoothSocket mSocket;

    public void setReceiveHandler(Handler handler) {
        mReceiveHandler = handler;
    }

    /**
     * Connects off the calling thread; CONNECTED or ERROR follows, then one UNHANDLED per packet,
     * and DISCONNECTED when the link closes.
     */
    public void connect(final String address) throws IOException {
        new Thread(new Runnable() {

            @Override
            public void run() {
                BluetoothSocket socket;
                try {
                    socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                            .createRfcommSocketToServiceRecord(GAIA_UUID);
                    socket.connect();
                } catch (IOException e) {
                    send(Message.ERROR, e);
                    return;
                }
                mSocket = socket;
                send(Message.CONNECTED, null);
                try {
                    InputStream in = socket.getInputStream();
                    while (true) {
                        send(Message.UNHANDLED, readPacket(in));
                    }
                } catch (IOException e) {
                    send(Message.DISCONNECTED, null);
                }
            }
        }, "GaiaLink").start();
    }

    public void disconnect() throws IOException {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Writes one packet without a check byte.
     */
    public synchronized void sendCommand(int vendorId, int commandId, int... payload) throws IOException {
        BluetoothSocket socket = mSocket;
        if (socket == null) {
            throw new IOException("GAIA link is not connected");
        }
        byte[] packet = new byte[HEADER_LENGTH + payload.length];
        packet[0] = (byte) SOF;
        packet[1] = VERSION;
        packet[2] = 0;
        packet[3] = (byte) payload.length;
        packet[4] = (byte) (vendorId >> 8);
        packet[5] = (byte) vendorId;
        packet[6] = (byte) (commandId >> 8);
        packet[7] = (byte) commandId;
        for (int i = 0; i < payload.length; i++) {
            packet[HEADER_LENGTH + i] = (byte) payload[i];
        }
        socket.getOutputStream().write(packet);
        socket.getOutputStream().flush();
    }

    private void send(Message message, Object obj) {
        if (mReceiveHandler != null) {
            mReceiveHandler.obtainMessage(message.ordinal(), obj).sendToTarget();
        }
    }

    /**
     * Reads the next packet, skipping bytes before a start of frame.
     */
    static GaiaCommand readPacket(InputStream in) throws IOException {
        while (readByte(in) != SOF) {
        }
        readByte(in); // version
        int flags = readByte(in);
        int length = readByte(in);
        readByte(in); // vendor id
        readByte(in);
        int commandId = (readByte(in) << 8) | readByte(in);
        byte[] payload = new byte[length];
        for (int i = 0; i < length; i++) {
            payload[i] = (byte) readByte(in);
        }
        if ((flags & FLAG_CHECK) != 0) {
            readByte(in); // check byte
        }
        return new GaiaCommand(commandId, payload);
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("GAIA link closed");
        }
        return b;
    }
}
