/*
 * Stand-in for the watch SDK's ScupCommunicator (no registry serves that SDK). A command is a
 * header (dialog id, instance id and class id as ints, then the function id as a byte) followed by
 * its parameters, each led by a type tag. Numbers are big-endian, as a ByteBuffer reads them.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ScupCommunicator {

    private static final String TAG = ScupCommunicator.class.getSimpleName();

    /** Where the first parameter of a command starts. */
    static final int PARAMS_OFFSET = 13;

    static final byte TYPE_VOID = 0;
    static final byte TYPE_BYTE = 1;
    static final byte TYPE_BITMAP_ARRAY = 2;
    static final byte TYPE_INT = 3;

    private final IcupIPCInterface mLink;
    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

    public ScupCommunicator(IcupIPCInterface link) {
        mLink = link;
    }

    /** Starts a command, dropping whatever was packed and not sent. */
    public void packCommand(int dialogId, int instanceId, int classId, int funcId) {
        mBytes.reset();
        writeInt(dialogId);
        writeInt(instanceId);
        writeInt(classId);
        mBytes.write(funcId);
    }

    public void packVoidParam() {
        mBytes.write(TYPE_VOID);
    }

    /** hasNext is the caller's hint that more parameters follow; each parameter carries its own tag. */
    public void packIntParam(int value, boolean hasNext) {
        mBytes.write(TYPE_INT);
        writeInt(value);
    }

    public void packByteParam(byte value, boolean hasNext) {
        mBytes.write(TYPE_BYTE);
        mBytes.write(value);
    }

    /** Each image goes as its id, then its length and PNG bytes; a missing image has length 0. */
    public void packBitmapArrayParam(int[] ids, Bitmap[] images, boolean hasNext) {
        mBytes.write(TYPE_BITMAP_ARRAY);
        writeInt(images.length);
        for (int i = 0; i < images.length; i++) {
            writeInt(ids[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            if (images[i] != null) {
                images[i].compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            writeInt(png.size());
            mBytes.write(png.toByteArray(), 0, png.size());
        }
    }

    /** Gives the packed command and starts afresh. */
    public ScupIPCCommand takeCommand() {
        ScupIPCCommand command = new ScupIPCCommand(mBytes.toByteArray());
        mBytes.reset();
        return command;
    }

    public void send() {
        try {
            mLink.sendCommand(takeCommand());
        } catch (RemoteException e) {
            Log.e(TAG, "The watch link failed: " + e);
        }
    }

    public static int unpackDataType(ByteBuffer buffer, int offset) {
        return buffer.get(offset);
    }

    public static int unpackIntParam(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset);
    }

    public static byte unpackByteParam(ByteBuffer buffer, int offset) {
        return buffer.get(offset);
    }

    private void writeInt(int value) {
        mBytes.write(value >>> 24);
        mBytes.write(value >>> 16);
        mBytes.write(value >>> 8);
        mBytes.write(value);
    }
}
