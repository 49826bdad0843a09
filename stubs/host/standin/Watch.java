/*
 * Stand-in for the watch at the far end of the watch SDK's IPC link: it keeps the commands it is
 * sent, answers features from a small table and sends commands back through the callback it was
 * given.
 */
package standin;

import com.samsung.android.sdk.cup.IcupIPCCallback;
import com.samsung.android.sdk.cup.IcupIPCInterface;
import com.samsung.android.sdk.cup.ScupIPCCommand;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Watch extends IcupIPCInterface.Stub {

    private final List<ScupIPCCommand> mReceived = new ArrayList<>();
    private final Map<String, String> mFeatures = new HashMap<>();
    private IcupIPCCallback mCallback;
    private String mPackageName;

    public Watch() {
        mFeatures.put("model", "watch stand-in");
        mFeatures.put("screen", "432x128");
    }

    @Override
    public void setCallback(IcupIPCCallback callback, String packageName) {
        mCallback = callback;
        mPackageName = packageName;
    }

    /** Gives how many commands the watch holds, or -1 for no command. */
    @Override
    public int sendCommand(ScupIPCCommand command) {
        if (command == null) {
            return -1;
        }
        mReceived.add(command);
        return mReceived.size();
    }

    @Override
    public String getRemoteDeviceFeature(String feature) {
        return mFeatures.get(feature);
    }

    public List<ScupIPCCommand> getReceived() {
        return mReceived;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /** Sends a command to the app that set the callback. */
    public ScupIPCCommand send(ScupIPCCommand command) throws RemoteException {
        return mCallback.onCommandReceive(command);
    }
}
