/*
 * Tests ScupTimer and ScupDialog through a Watch, which records each command sent to it and can
 * send commands back. Tests read the last received command's code byte and int parameters, inject
 * listener events packed with ScupCommunicator, and relink the dialog to make it resend the
 * timer's settings and state. The last test checks the IPC interfaces both in process and through
 * a Binder proxy.
 */
package com.samsung.android.sdk.cup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class WatchSdkTest {

	/**
	 * Shared by every Listener instance, so the tests see all callbacks in the order they arrived.
	 */
	private final List<String> heard = new ArrayList<>();
	private Watch watch;
	private ScupDialog dialog;
	private ScupTimer timer;

	private class Listener implements ScupTimer.TimeListener {
		@Override
		public void onTimeExpired(ScupTimer timer) {
			heard.add("expired");
		}

		@Override
		public void onTimeChange(ScupTimer timer, int minute, int second) {
			heard.add(minute + ":" + second);
		}
	}

	@Before
	public void setUp() {
		watch = new Watch();
		dialog = new ScupDialog(RuntimeEnvironment.getApplication(), watch);
		timer = new ScupTimer(dialog, ScupTimer.STYLE_TIMER);
	}

	private ScupIPCCommand last() {
		return watch.getReceived().get(watch.getReceived().size() - 1);
	}

	/**
	 * Byte 12 of the command data is what the tests compare with the expected command codes.
	 */
	private static int func(ScupIPCCommand command) {
		return command.getData()[12];
	}

	/** The int parameters of a command that has only ints. */
	private static String ints(ScupIPCCommand command) {
		ByteBuffer buffer = ByteBuffer.wrap(command.getData());
		StringBuilder values = new StringBuilder();
		// Each int parameter takes 5 bytes, a type byte then a big-endian int, so offsets step by
		// 5 from PARAMS_OFFSET; any non-int parameter fails the assert.
		for (int offset = ScupCommunicator.PARAMS_OFFSET; offset < buffer.limit(); offset += 5) {
			assertEquals(ScupCommunicator.TYPE_INT, buffer.get(offset));
			values.append(values.length() == 0 ? "" : ",").append(buffer.getInt(offset + 1));
		}
		return values.toString();
	}

	/** The current minute, second and state, as the recovery command carries them. */
	private String recovered() {
		// Relinking makes the dialog resend its state; the last command must be code 23, whose
		// ints are minute, second and state.
		dialog.setLink(watch);
		assertEquals(23, func(last()));
		return ints(last());
	}

	/** The watch sends the timer a listener event: 1 expired, 2 time change with minute and second. */
	private void event(ScupTimer.TimeListener listener, int type, int... time) throws RemoteException {
		ScupCommunicator event = new ScupCommunicator(null);
		event.packCommand(dialog.getId(), timer.getId(), 20, 2);
		// The listener is named by its hashCode, and eventsReachOnlyTheCurrentListener shows that
		// events naming a replaced listener are dropped.
		event.packIntParam(listener.hashCode(), true);
		event.packByteParam((byte) type, true);
		for (int value : time) {
			event.packIntParam(value, true);
		}
		watch.send(event.takeCommand());
	}

	@Test
	public void styleAndTimeAreChecked() {
		try {
			// Style 3 and a negative minute are both rejected with IllegalArgumentException.
			new ScupTimer(dialog, 3);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			timer.setTime(-1, 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		timer.setTime(1, 30);
		assertEquals(17, func(last()));
		// setTime sends code 17 with the minute and second as its only two ints.
		assertEquals("1,30", ints(last()));
	}

	@Test
	public void startPausesStopAndResetSendTheirCommands() throws Exception {
		timer.setTime(1, 30);
		Listener listener = new Listener();
		timer.setTimeListener(listener);
		assertEquals(22, func(last()));
		timer.start();
		assertEquals(19, func(last()));
		event(listener, 2, 0, 45);
		assertEquals("[0:45]", heard.toString());
		// After start and a 0:45 event, recovery reports 0,45 with state 1; a second start moves
		// the state to 2, and reset brings back the set 1:30 with state 0.
		assertEquals("0,45,1", recovered());
		timer.start();
		assertEquals("0,45,2", recovered());
		timer.stop();
		assertEquals(20, func(last()));
		timer.reset();
		assertEquals(21, func(last()));
		assertEquals("1,30,0", recovered());
	}

	@Test
	public void eventsReachOnlyTheCurrentListener() throws Exception {
		Listener first = new Listener();
		timer.setTimeListener(first);
		event(first, 1);
		assertEquals("[expired]", heard.toString());
		timer.setTimeListener(new Listener());
		// Once the listener is replaced, events naming the first one reach nobody, so heard keeps
		// only the first expiry.
		event(first, 2, 0, 10);
		event(first, 1);
		assertEquals("[expired]", heard.toString());
	}

	@Test
	public void recoverySendsSettingsThenState() {
		timer.setTimeListener(new Listener());
		int before = watch.getReceived().size();
		dialog.setLink(watch);
		List<Integer> funcs = new ArrayList<>();
		for (ScupIPCCommand command : watch.getReceived().subList(before, watch.getReceived().size())) {
			funcs.add(func(command));
		}
		// Recovery sends codes 1, 16, 18, 17, 24, 25 twice, 22 and finally 23, the state command
		// that recovered() relies on coming last.
		assertEquals("[1, 16, 18, 17, 24, 25, 25, 22, 23]", funcs.toString());
	}

	/**
	 * Forwards every transaction to the local Binder while carrying no local interface, so
	 * asInterface has to build a proxy and calls go through Parcel marshalling.
	 */
	private static Binder remote(final Binder local) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void ipcInProcessAndAcrossABinder() throws Exception {
		// Given the Watch itself asInterface returns it unchanged; given the forwarding Binder it
		// returns a proxy instead.
		assertSame(watch, IcupIPCInterface.Stub.asInterface(watch));
		IcupIPCInterface proxy = IcupIPCInterface.Stub.asInterface(remote(watch));
		assertFalse(proxy instanceof Watch);
		IcupIPCCallback.Stub callback = new IcupIPCCallback.Stub() {
			@Override
			public ScupIPCCommand onCommandReceive(ScupIPCCommand command) {
				// Replies with a one-byte command holding the length of the data it got, and with
				// null for null.
				return command == null ? null : new ScupIPCCommand(new byte[] { (byte) command.getData().length });
			}
		};
		proxy.setCallback(callback, "app");
		assertEquals("app", watch.getPackageName());
		// watch.send passes the command to the callback set through the proxy and returns its
		// reply.
		assertArrayEquals(new byte[] { 3 }, watch.send(new ScupIPCCommand(new byte[] { 1, 2, 3 })).getData());

		int held = watch.getReceived().size();
		// sendCommand returns the number of commands received after adding this one, and -1 for
		// null.
		assertEquals(held + 1, proxy.sendCommand(new ScupIPCCommand(new byte[] { 4, 5 })));
		assertArrayEquals(new byte[] { 4, 5 }, last().getData());
		assertEquals(-1, proxy.sendCommand(null));
		// Only the model feature is known; any other name gives null.
		assertEquals("watch stand-in", proxy.getRemoteDeviceFeature("model"));
		assertNull(proxy.getRemoteDeviceFeature("nfc"));

		IcupIPCCallback remoteCallback = IcupIPCCallback.Stub.asInterface(remote(callback));
		assertFalse(remoteCallback instanceof IcupIPCCallback.Stub);
		// The callback also works through a proxy, and null makes the round trip as null.
		assertArrayEquals(new byte[] { 2 }, remoteCallback.onCommandReceive(new ScupIPCCommand(new byte[] { 7, 8 })).getData());
		assertNull(remoteCallback.onCommandReceive(null));
	}
}
