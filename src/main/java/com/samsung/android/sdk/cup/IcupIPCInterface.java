/*
 * Defines the Binder interface through which a client sends ScupIPCCommand objects to a service,
 * asks it for a feature string, and registers an IcupIPCCallback to receive commands back. Stub is
 * the service side. Its onTransact switches on the transaction code, reads the arguments in the
 * order Proxy wrote them, and calls the matching abstract method. Proxy is the client side that
 * asInterface returns for a remote binder. Each of its methods obtains two parcels, writes the
 * interface token and arguments, makes a synchronous transact, then reads the exception header and
 * any result. Codes 1 to 3 must match on both sides.
 */
package com.samsung.android.sdk.cup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IcupIPCInterface extends IInterface
{

    String getRemoteDeviceFeature(String feature) throws RemoteException;

    int sendCommand(ScupIPCCommand command) throws RemoteException;

    void setCallback(IcupIPCCallback callback, String packageName) throws RemoteException;

    public static abstract class Stub extends Binder implements IcupIPCInterface
    {

        public static IcupIPCInterface asInterface(IBinder binder)
        {
            if(binder == null)
            {
                return null;
            } else
            {
                IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
                // Same local-or-proxy choice as in the callback interface: an in-process Stub is
                // returned directly, and any other binder is wrapped.
                return (iinterface == null || !(iinterface instanceof IcupIPCInterface)) ? new Proxy(binder) : (IcupIPCInterface)iinterface;
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_setCallback:
                data.enforceInterface(DESCRIPTOR);
                // The callback arrives as a strong binder and is turned back into an
                // IcupIPCCallback, normally a Proxy into the caller's process; a null binder
                // yields a null callback. The package name is read second because Proxy writes it
                // second.
                setCallback(com.samsung.android.sdk.cup.IcupIPCCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;

            case TRANSACTION_sendCommand:
                data.enforceInterface(DESCRIPTOR);
                // A 0 flag means Proxy sent no command, so the implementation receives null; the
                // int result follows the no-exception header.
                int result = sendCommand(data.readInt() != 0 ? ScupIPCCommand.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result);
                return true;

            case TRANSACTION_getRemoteDeviceFeature:
                data.enforceInterface(DESCRIPTOR);
                // The feature string may be null both ways, since writeString and readString carry
                // null.
                String feature = getRemoteDeviceFeature(data.readString());
                reply.writeNoException();
                reply.writeString(feature);
                return true;
            }
        }

        private static final String DESCRIPTOR = "com.samsung.android.sdk.cup.IcupIPCInterface";
        /**
         * onTransact and Proxy both dispatch on these numbers, so changing one on only one side
         * sends calls to the wrong method.
         */
        static final int TRANSACTION_getRemoteDeviceFeature = 3;
        static final int TRANSACTION_sendCommand = 2;
        static final int TRANSACTION_setCallback = 1;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements IcupIPCInterface
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public String getRemoteDeviceFeature(String feature) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The token must precede the argument because enforceInterface in onTransact
                    // reads it first.
                    data.writeString(feature);
                    mRemote.transact(TRANSACTION_getRemoteDeviceFeature, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int sendCommand(ScupIPCCommand command) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(command != null)
                    {
                        data.writeInt(1);
                        // The command is written with flags 0, unlike the return-value flag Stub
                        // uses on the reply path.
                        command.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_sendCommand, data, reply, 0);
                    reply.readException();
                    // The int is whatever the service's sendCommand returned; its meaning is set
                    // by that implementation.
                    return reply.readInt();
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setCallback(IcupIPCCallback callback, String packageName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent; a local Stub goes as itself, so the
                    // service can call back into this process.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_setCallback, data, reply, 0);
                    // There is no return value, but readException still rethrows an exception the
                    // service reported.
                    reply.readException();
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Binder of the remote service, returned by asBinder so the proxy can be passed on or
             * wrapped again.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder)
            {
                mRemote = iBinder;
            }
        }
    }

}
