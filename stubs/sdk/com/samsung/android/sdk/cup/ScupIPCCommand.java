/*
 * Stand-in for the watch SDK's ScupIPCCommand (no registry serves that SDK): one command's bytes,
 * as ScupCommunicator packs them, carried across the IPC link as a Parcelable.
 */
package com.samsung.android.sdk.cup;

import android.os.Parcel;
import android.os.Parcelable;

public class ScupIPCCommand implements Parcelable {

    public static final Creator<ScupIPCCommand> CREATOR = new Creator<ScupIPCCommand>() {
        @Override
        public ScupIPCCommand createFromParcel(Parcel source) {
            return new ScupIPCCommand(source.createByteArray());
        }

        @Override
        public ScupIPCCommand[] newArray(int size) {
            return new ScupIPCCommand[size];
        }
    };

    private final byte[] mData;

    public ScupIPCCommand(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mData);
    }
}
