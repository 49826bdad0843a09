/*
 * Stand-in for the watch SDK's ScupWidgetBase (no registry serves that SDK): a widget of a
 * ScupDialog, created on the watch when it is made and again on recovery, removed by destroy.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.util.Arrays;

public abstract class ScupWidgetBase {

    static final byte FUNC_CREATE = 1;
    static final byte FUNC_DESTROY = 2;

    private final ScupDialog mDialog;
    private final int mId;

    ScupWidgetBase(ScupDialog dialog, int classId) {
        mDialog = dialog;
        mId = dialog.addWidget(this);
        sendVoidCommand(classId, FUNC_CREATE);
    }

    public int getId() {
        return mId;
    }

    int getDialogId() {
        return mDialog.getId();
    }

    /** null while the dialog has no link to the watch. */
    ScupCommunicator getCommunicator() {
        return mDialog.getCommunicator();
    }

    Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(mDialog.getContext().getResources(), resId);
    }

    /** The same id for images of the same size and pixels; 0 for none. */
    long getBitmapId(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return 31L * (31L * width + height) + Arrays.hashCode(pixels);
    }

    abstract int getClassId();

    /** Handles a command from the watch; gives the offset after the parameters it read. */
    abstract int onCommand(int instanceId, int classId, int cmdId, ByteBuffer buffer, int offset);

    /** The link is set up again: the widget is created on the watch again. */
    void onRecovery() {
        sendVoidCommand(getClassId(), FUNC_CREATE);
    }

    public void destroy() {
        sendVoidCommand(getClassId(), FUNC_DESTROY);
        mDialog.removeWidget(mId);
    }

    private void sendVoidCommand(int classId, byte funcId) {
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), mId, classId, funcId);
            communicator.packVoidParam();
            communicator.send();
        }
    }
}
