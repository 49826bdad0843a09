/*
 * Sets a timer on a dialog linked to a Watch to 1:30, starts it and prints each command the watch
 * received, then hand-packs an event as if it came from the watch so the listener prints a time
 * change. Output goes to stdout only.
 */
package com.samsung.android.sdk.cup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Watch;

/**
 * Example: mvn -B -ntp test -Dtest=TimerExample. A timer on a dialog linked to the watch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerExample {

	@Test
	public void run() throws Exception {
		Watch watch = new Watch();
		ScupDialog dialog = new ScupDialog(RuntimeEnvironment.getApplication(), watch);
		ScupTimer timer = new ScupTimer(dialog, ScupTimer.STYLE_TIMER);
		ScupTimer.TimeListener listener = new ScupTimer.TimeListener() {
			@Override
			public void onTimeExpired(ScupTimer timer) {
				System.out.println("Timer expired");
			}

			@Override
			public void onTimeChange(ScupTimer timer, int minute, int second) {
				System.out.println("Timer shows " + minute + ":" + second);
			}
		};
		timer.setTimeListener(listener);
		timer.setTime(1, 30);
		timer.start();
		for (ScupIPCCommand command : watch.getReceived()) {
			System.out.println("Watch received " + Arrays.toString(command.getData()));
		}

		// The event names the dialog and timer by ID and the listener by its hashCode; type byte 2
		// selects a time change, followed by minute 1 and second 29.
		ScupCommunicator event = new ScupCommunicator(null);
		event.packCommand(dialog.getId(), timer.getId(), 20, 2);
		event.packIntParam(listener.hashCode(), true);
		event.packByteParam((byte) 2, true);
		event.packIntParam(1, true);
		event.packIntParam(29, false);
		watch.send(event.takeCommand());
	}
}
