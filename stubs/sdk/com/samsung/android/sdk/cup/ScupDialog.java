/*
 * Stand-in for the watch SDK's ScupDialog (no registry serves that SDK): it holds the widgets shown
 * on the watch, sends their commands over the watch link and hands the commands that the watch
 * sends back to the widget they are meant for.
 */
package com.samsung.android.sdk.cup;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScupDialog {

    private static final String TAG = ScupDialog.class.getSimpleName();

    private static int sNextId = 1;

    private final int mId = sNextId++;
    private final Context mContext;
    private final Map<Integer, ScupWidgetBase> mWidgets = new LinkedHashMap<>();
    private int mNextWidgetId = 1;
    private ScupCommunicator mCommunicator;

    private final IcupIPCCallback mCallback = new IcupIPCCallback.Stub() {
        @Override
        public ScupIPCCommand onCommandReceive(ScupIPCCommand command) {
            // The header as ScupCommunicator.packCommand writes it.
            ByteBuffer buffer = ByteBuffer.wrap(command.getData());
            int instanceId = buffer.getInt(4);
            ScupWidgetBase widget = mWidgets.get(instanceId);
            if (buffer.getInt(0) != mId || widget == null) {
                Log.e(TAG, "No widget " + instanceId + " in dialog " + buffer.getInt(0));
            } else {
                widget.onCommand(instanceId, buffer.getInt(8), buffer.get(12), buffer, ScupCommunicator.PARAMS_OFFSET);
            }
            return null;
        }
    };

    public ScupDialog(Context context, IcupIPCInterface link) {
        mContext = context;
        setLink(link);
    }

    /** Sets the watch link up (again): the dialog listens to it, and each widget is recovered on it. */
    public void setLink(IcupIPCInterface link) {
        mCommunicator = null;
        if (link != null) {
            try {
                link.setCallback(mCallback, mContext.getPackageName());
                mCommunicator = new ScupCommunicator(link);
            } catch (RemoteException e) {
                Log.e(TAG, "The watch link failed: " + e);
            }
        }
        for (ScupWidgetBase widget : new ArrayList<>(mWidgets.values())) {
            widget.onRecovery();
        }
    }

    public int getId() {
        return mId;
    }

    Context getContext() {
        return mContext;
    }

    ScupCommunicator getCommunicator() {
        return mCommunicator;
    }

    int addWidget(ScupWidgetBase widget) {
        int id = mNextWidgetId++;
        mWidgets.put(id, widget);
        return id;
    }

    void removeWidget(int instanceId) {
        mWidgets.remove(instanceId);
    }
}
