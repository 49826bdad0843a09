/*
 * Defines a one-method Binder callback in the Android AIDL pattern: a ScupIPCCommand goes to a
 * receiver, and an optional ScupIPCCommand comes back. A local receiver extends Stub, whose
 * onTransact unpacks each incoming transaction and calls onCommandReceive. A caller in another
 * process uses the Proxy that asInterface returns; it writes the same wire layout and blocks on
 * transact until the reply arrives. Both sides must agree on the interface token, on transaction
 * code 1, and on the int flag (1 present, 0 null) placed before each command.
 */
package com.samsung.android.sdk.cup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IcupIPCCallback extends IInterface
{

    ScupIPCCommand onCommandReceive(ScupIPCCommand command) throws RemoteException;

    public static abstract class Stub extends Binder implements IcupIPCCallback
    {

        public static IcupIPCCallback asInterface(IBinder binder)
        {
            if(binder == null)
            {
                return null;
            } else
            {
                IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
                // When the binder is a local object that attached this descriptor, it is returned
                // as is and calls skip parceling; otherwise it is wrapped in a Proxy.
                return (iinterface == null || !(iinterface instanceof IcupIPCCallback)) ? new Proxy(binder) : (IcupIPCCallback)iinterface;
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            ScupIPCCommand command;
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_onCommandReceive:
                // enforceInterface rejects a parcel whose token differs from DESCRIPTOR, so a
                // transaction meant for another interface never reaches onCommandReceive.
                data.enforceInterface(DESCRIPTOR);
                // The flag Proxy wrote decides whether a command follows; a 0 passes null to the
                // implementation.
                command = onCommandReceive(data.readInt() == 0 ? null : ScupIPCCommand.CREATOR.createFromParcel(data));
                break;
            }
            // The reply mirrors the request: the no-exception header, then flag 1 and the command,
            // or flag 0 alone for a null result.
            reply.writeNoException();
            if(command != null)
            {
                reply.writeInt(1);
                command.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else
            {
                reply.writeInt(0);
            }
            return true;
        }

        private static final String DESCRIPTOR = "com.samsung.android.sdk.cup.IcupIPCCallback";
        static final int TRANSACTION_onCommandReceive = 1;

        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements IcupIPCCallback
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public ScupIPCCommand onCommandReceive(ScupIPCCommand command) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(command != null)
                    {
                        data.writeInt(1);
                        command.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so reply is filled before readException
                    // rethrows any exception the remote side wrote.
                    mRemote.transact(TRANSACTION_onCommandReceive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() == 0 ? null : ScupIPCCommand.CREATOR.createFromParcel(reply);
                } finally
                {
                    // Both parcels go back to the pool even when transact or unparceling throws,
                    // and must not be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            private IBinder mRemote;

            Proxy(IBinder iBinder)
            {
                mRemote = iBinder;
            }
        }
    }

}
