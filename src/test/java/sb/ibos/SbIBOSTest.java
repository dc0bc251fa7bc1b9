/*
 * Tests the request queue behind SbIBOS.getIBOS(): callbacks registered through registerCallBack
 * run on the request thread, not the caller's, one at a time and in the order registered. The
 * second test forces the gap between the thread finding its queue empty and starting to wait, by
 * replacing the thread's vecRequests with a Vector whose size() blocks at that moment. It then
 * checks that a request queued inside that gap still runs. Latches with timeouts keep both tests
 * from hanging when callbacks never run.
 */
package sb.ibos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import sb.util.SbStringList;

/**
 * The request queue: callbacks registered with SbIBOS.getIBOS() run on the request thread, one at
 * a time, in order.
 */
public class SbIBOSTest {

    @Test
    public void callbacksRunOnRequestThreadOneAtATimeInOrder() throws Exception {
        final Vector vecSeen = new Vector();
        final Vector vecThreads = new Vector();
        // Index 0 counts callbacks running now and index 1 the most seen at once; both change only
        // while holding the lock on the array.
        final int[] aiRunning = new int[2]; // now, most at once
        final CountDownLatch done = new CountDownLatch(5);
        SbIBOSRequestImpl impl = new SbIBOSRequestImpl() {
            public void ibosResults(boolean bSuccess, int iRequestType, String sRequestTag,
                    Vector vecParams, SbStringList hslResults) {
                synchronized (aiRunning) {
                    // The increment and the maximum are taken under one lock, so a second callback
                    // entering before the first leaves would raise index 1 to 2.
                    aiRunning[1] = Math.max(aiRunning[1], ++aiRunning[0]);
                }
                try {
                    // Sleeping lengthens each callback so that any overlap between them would be
                    // caught.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
                vecSeen.add(sRequestTag + "=" + vecParams.elementAt(0));
                vecThreads.add(Thread.currentThread());
                synchronized (aiRunning) {
                    aiRunning[0]--;
                }
                done.countDown();
            }
        };
        for (int i = 0; i < 5; i++) {
            Vector vecParams = new Vector();
            vecParams.add("p" + i);
            SbIBOS.getIBOS().registerCallBack(impl, "tag" + i, vecParams);
        }
        // Waits up to ten seconds for all five callbacks to count down.
        assertTrue("callbacks did not all run", done.await(10, TimeUnit.SECONDS));

        assertEquals("[tag0=p0, tag1=p1, tag2=p2, tag3=p3, tag4=p4]", vecSeen.toString());
        // A maximum of 1 means no two callbacks ever ran at the same time.
        assertEquals("callbacks overlapped", 1, aiRunning[1]);
        // The first callback did not run on the test thread, and the loop below checks that all
        // five ran on that same thread.
        assertNotSame(Thread.currentThread(), vecThreads.elementAt(0));
        for (int i = 1; i < 5; i++)
            assertEquals(vecThreads.elementAt(0), vecThreads.elementAt(i));
    }

    /**
     * A request queued just after the thread has found its queue empty, before it waits, must
     * still run and not wait for the next request. The queue holds the thread in that gap.
     */
    @Test
    public void requestQueuedAsThreadGoesIdleStillRuns() throws Exception {
        final CountDownLatch idle = new CountDownLatch(1);
        final CountDownLatch queued = new CountDownLatch(1);
        // Two runs are expected: "first" and "second".
        final CountDownLatch ran = new CountDownLatch(2);
        SbIBOSRequestImpl impl = new SbIBOSRequestImpl() {
            public void ibosResults(boolean bSuccess, int iRequestType, String sRequestTag,
                    Vector vecParams, SbStringList hslResults) {
                ran.countDown();
            }
        };
        SbIBOSBase ibos = SbIBOS.getIBOS();
        SbIBOSRequestThread thread = ibos.hirt;
        // let the thread reach its wait before the queue is swapped
        while (thread.getState() != Thread.State.WAITING)
            Thread.sleep(5);
        thread.vecRequests = new Vector() {
            public int size() {
                int iSize = super.size();
                // Only the first call that sees an empty queue counts idle down and blocks; once
                // idle is zero, size() just returns the size.
                if (iSize == 0 && idle.getCount() > 0) {
                    idle.countDown();
                    try {
                        queued.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
                return iSize;
            }
        };
        // "first" wakes the thread; after running it, the thread calls size(), gets 0 and is held
        // there, which counts idle down.
        ibos.registerCallBack(impl, "first", null);
        assertTrue(idle.await(5, TimeUnit.SECONDS));
        // Registered while the thread is held in size(), after it has seen an empty queue but
        // before it has begun to wait.
        ibos.registerCallBack(impl, "second", null);
        // Releases the thread from the size() call it is held in.
        queued.countDown();

        // Both callbacks must run within three seconds; if the thread went on to wait despite the
        // queued "second", ran would stay at one.
        assertTrue("the second request was left waiting", ran.await(3, TimeUnit.SECONDS));
    }
}
