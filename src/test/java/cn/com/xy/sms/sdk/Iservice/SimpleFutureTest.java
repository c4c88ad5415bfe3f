/*
 * Checks SimpleFuture's lifecycle: fun runs on the thread that runs the future, and a timed get
 * returns null until fun ends. A finished future ignores further run calls, and reset clears the
 * result so the future can run again.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SimpleFutureTest {

	@Test
	public void runOnAThreadGetAndRunAgainAfterReset() throws Exception {
		// The latch holds fun back so the 100 ms get expires first, and runs counts each
		// execution.
		final CountDownLatch go = new CountDownLatch(1);
		final AtomicInteger runs = new AtomicInteger();
		SimpleFuture<Integer> f = new SimpleFuture<Integer>() {
			@Override
			protected Integer fun() {
				try {
					go.await();
				} catch (InterruptedException e) {
				}
				return runs.incrementAndGet();
			}
		};
		Thread first = new Thread(f);
		first.start();
		// not finished within the timeout
		assertNull(f.get(100));
		go.countDown();
		assertEquals(Integer.valueOf(1), f.get());
		assertTrue(f.isNt());
		// a finished future does not run again until reset
		f.run();
		assertEquals(1, runs.get());
		// reset once the first run has ended
		first.join();
		f.reset();
		// After reset the first result is cleared, so a short get returns null until the second
		// thread finishes with 2.
		assertNull(f.get(10));
		new Thread(f).start();
		assertEquals(Integer.valueOf(2), f.get(5000));
	}
}
