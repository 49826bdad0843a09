/*
 * Keeps one shared Observable, created on the first getIntance call; newMessage pushes the read
 * flag to every registered observer.
 */
package com.meldaren.messagenoteedge.control;

import java.util.Observable;

public class MyObserver extends Observable {

	public static MyObserver instance = null;

	public static MyObserver getIntance() {
		if (instance == null) {
			instance = new MyObserver();
		}
		return instance;
	}

	public void newMessage(boolean read) {
		// Observable.notifyObservers sends nothing unless the changed flag is set first.
		setChanged();
		notifyObservers(read);
	}

}
