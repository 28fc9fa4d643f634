/*
 * Checks that BackgroundTask runs doInBackground on a thread other than the caller and returns its
 * result through waitForResult, then calls execute on the Swing event thread. It also checks that
 * a task cancelled before it starts never does its work.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BackgroundTaskTest {

	/**
	 * Records which thread did the work and whether execute ran on the event thread. The latch
	 * lets the test wait for execute, which may come after waitForResult has returned.
	 */
	static class Probe extends BackgroundTask {
		final CountDownLatch executed = new CountDownLatch(1);
		Thread worker;
		boolean executeOnEventThread;

		@Override
		public Object doInBackground() {
			worker = Thread.currentThread();
			return "done";
		}

		@Override
		public void execute() {
			executeOnEventThread = SwingUtilities.isEventDispatchThread();
			executed.countDown();
		}
	}

	@Test
	void runsTheWorkOffTheCallerThenExecutesOnTheEventThread() throws Exception {
		Probe task = new Probe();
		task.startTask();
		assertEquals("done", task.waitForResult());
		assertTrue(task.executed.await(5, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), task.worker);
		assertTrue(task.executeOnEventThread);
	}

	@Test
	void doesNothingWhenCancelledBeforeItStarts() {
		Probe task = new Probe();
		task.cancelThread();
		task.startThread();
		assertNull(task.waitForResult());
		assertNull(task.worker);
	}
}
