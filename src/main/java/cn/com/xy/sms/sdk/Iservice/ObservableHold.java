/*
 * Keeps the listeners that are told of data file updates. registerForSDK adds one ParseKeyScene
 * only once, and notifyListeners passes the type and file names to each listener in list order.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told of data file updates.
 */
public class ObservableHold {
	/**
	 * The copy-on-write list lets notifyListeners iterate while another thread registers a
	 * listener.
	 */
	static final List<ObserverListener> LISTENERS = new CopyOnWriteArrayList<ObserverListener>();
	private static boolean registered = false;

	/**
	 * Registers the SDK's listeners, once.
	 */
	public static synchronized void registerForSDK() {
		if (!registered) {
			LISTENERS.add(new ParseKeyScene());
			registered = true;
		}
	}

	public static void notifyListeners(String type, List<String> fileNames) {
		for (ObserverListener listener : LISTENERS) {
			listener.onJarOrFilesUpdatedOffline(type, fileNames);
		}
	}
}
