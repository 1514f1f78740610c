/*
 * Wraps an unbounded blocking queue as a mailbox: sendQueue appends, and getNext waits up to its
 * timeout, returning null on timeout or interrupt.
 */
package landaTec;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MyHandler<T> {
    LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

    public void sendQueue(T t) {
        queue.offer(t);
    }

    public T getNext(long timeout, TimeUnit timeUnit) {
        T t = null;
        try {
            t = queue.poll(timeout, timeUnit);
        } catch (InterruptedException e) {
        }
        return t;
    }

}
