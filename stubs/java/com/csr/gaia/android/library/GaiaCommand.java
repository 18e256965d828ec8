/*
 * Replacement for the GAIA library, which no registry serves: one GAIA packet received from the
 * headset.
 */
package com.csr.gaia.android.library;

public class GaiaCommand {

    // Set in the command id of a reply (acknowledgement) to that command.
    static final int ACK_MASK = 0x8000;

    private final int mCommandId;
    private final byte[] mPayload;

    GaiaCommand(int commandId, byte[] payload) {
        mCommandId = commandId;
        mPayload = payload;
    }

    /**
     * The command id without the acknowledgement bit.
     */
    public int getCommand() {
        return mCommandId & ~ACK_MASK;
    }

    public boolean isAcknowledgement() {
        return (mCommandId & ACK_MASK) != 0;
    }

    /**
     * The status that payload byte 0 of a reply carries, or null for an empty payload or an
     * unknown code.
     */
    public Gaia.Status getStatus() {
        Gaia.Status[] statuses = Gaia.Status.values();
        if (mPayload.length == 0 || mPayload[0] < 0 || mPayload[0] >= statuses.length) {
            return null;
        }
        return statuses[mPayload[0]];
    }

    /**
     * Payload byte i; byte 0 of a reply is its status.
     */
    public byte getByte(int i) {
        return mPayload[i];
    }
}
