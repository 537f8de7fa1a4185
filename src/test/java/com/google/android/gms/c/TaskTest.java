/*
 * Tests TaskImpl's completion rules using an executor that only queues work. listen attaches one
 * success and one failure callback, each appending a labelled string to calls. Queued callbacks
 * run only when run() drains the queue. This lets each test check that nothing ran before run(),
 * and which callbacks ran and in what order. The tests cover success, failure, a second
 * completion, a null exception, and reading a result before completion.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.tasks.RuntimeExecutionException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskTest {

    /**
     * Holds one entry per callback, in the order the callbacks ran.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Runnable> queued = new ArrayList<>();
    /** Runs nothing until run() is called, so the tests see that callbacks go through it. */
    private final Executor executor = queued::add;

    private void run() {
        // Iterating over a copy avoids a ConcurrentModificationException if a runnable adds to
        // queued while the loop runs.
        for (Runnable runnable : new ArrayList<>(queued)) {
            runnable.run();
        }
        // Clearing the queue means a later run() with nothing new queued runs nothing, which the
        // second run() in the success test relies on.
        queued.clear();
    }

    private void listen(TaskImpl<String> task, String name) {
        task.addOnSuccessListener(executor, result -> calls.add(name + " success " + result));
        task.addFailureListener(executor, () -> calls.add(name + " failure"));
    }

    @Test
    public void resultReachesSuccessListenersBeforeAndAfter() {
        TaskImpl<String> task = new TaskImpl<>();
        listen(task, "before");
        task.setResult("done");
        listen(task, "after");
        // setResult must hand callbacks to the executor rather than call them directly, so nothing
        // has run yet.
        assertTrue(calls.isEmpty());
        run();
        assertEquals(List.of("before success done", "after success done"), calls);
        run();
        // Still two entries after a second run(): each listener fired exactly once.
        assertEquals(2, calls.size());
        assertTrue(task.isComplete());
        assertTrue(task.isSuccessful());
        assertEquals("done", task.getResult());
    }

    @Test
    public void exceptionReachesFailureCallbacksAndResultReadThrows() {
        TaskImpl<String> task = new TaskImpl<>();
        Exception failure = new Exception("boom");
        listen(task, "before");
        task.setException(failure);
        listen(task, "after");
        run();
        assertEquals(List.of("before failure", "after failure"), calls);
        assertFalse(task.isSuccessful());
        assertSame(failure, task.getException());
        try {
            // getResult on a failed task throws RuntimeExecutionException whose cause is the same
            // exception instance that getException returns.
            task.getResult();
            fail();
        } catch (RuntimeExecutionException wrapped) {
            assertSame(failure, wrapped.getCause());
        }
    }

    @Test
    public void completesOnce() {
        TaskImpl<String> task = new TaskImpl<>();
        // After the task completes, a second completion of either kind throws
        // IllegalStateException and leaves the first result in place.
        task.setResult("first");
        try {
            task.setException(new Exception("second"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
        assertEquals("first", task.getResult());
        try {
            // A null exception is rejected with NullPointerException before the task can complete.
            new TaskImpl<String>().setException(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Exception must not be null", e.getMessage());
        }
    }

    @Test
    public void resultReadBeforeCompletionThrows() {
        try {
            new TaskImpl<String>().getResult();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is not yet complete", e.getMessage());
        }
    }
}
