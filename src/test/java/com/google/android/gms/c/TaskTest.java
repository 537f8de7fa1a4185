package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Runnable> queued = new ArrayList<>();
    /** Runs nothing until run() is called, so the tests see that callbacks go through it. */
    private final Executor executor = queued::add;

    private void run() {
        for (Runnable runnable : new ArrayList<>(queued)) {
            runnable.run();
        }
        queued.clear();
    }

    private void listen(o<String> task, String name) {
        task.a(executor, (OnSuccessListener<String>) result -> calls.add(name + " success " + result));
        task.a(executor, (a) () -> calls.add(name + " failure"));
    }

    @Test
    public void resultReachesSuccessListenersBeforeAndAfter() {
        o<String> task = new o<>();
        listen(task, "before");
        task.a("done");
        listen(task, "after");
        assertTrue(calls.isEmpty());
        run();
        assertEquals(List.of("before success done", "after success done"), calls);
        run();
        assertEquals(2, calls.size());
        assertTrue(task.a());
        assertTrue(task.b());
        assertEquals("done", task.c());
    }

    @Test
    public void exceptionReachesFailureCallbacksAndResultReadThrows() {
        o<String> task = new o<>();
        Exception failure = new Exception("boom");
        listen(task, "before");
        task.a(failure);
        listen(task, "after");
        run();
        assertEquals(List.of("before failure", "after failure"), calls);
        assertFalse(task.b());
        assertSame(failure, task.d());
        try {
            task.c();
            fail();
        } catch (RuntimeExecutionException wrapped) {
            assertSame(failure, wrapped.getCause());
        }
    }

    @Test
    public void completesOnce() {
        o<String> task = new o<>();
        task.a("first");
        try {
            task.a(new Exception("second"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
        assertEquals("first", task.c());
        try {
            new o<String>().a((Exception) null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Exception must not be null", e.getMessage());
        }
    }

    @Test
    public void resultReadBeforeCompletionThrows() {
        try {
            new o<String>().c();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is not yet complete", e.getMessage());
        }
    }
}
