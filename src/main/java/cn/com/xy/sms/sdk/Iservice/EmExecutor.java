package cn.com.xy.sms.sdk.Iservice;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Periodic work of the engine.
 */
public class EmExecutor {
	private static ScheduledExecutorService period = null;

	/**
	 * Starts, once, a daemon thread that checks keyscene.rst for updates every 30 s.
	 */
	public static synchronized void periodExe() {
		if (period != null) {
			return;
		}
		period = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "xy-period");
				t.setDaemon(true);
				return t;
			}
		});
		period.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				FileDataManager.checkUpdate(ParseKeyScene.DATA_TYPE, ParseKeyScene.DATA_FILE);
			}
		}, 30, 30, java.util.concurrent.TimeUnit.SECONDS);
	}
}
