/*
 * Tests task o with an executor that only queues commands, so each test decides when listener code
 * runs and can count what was handed over. They check that a task completes once, that failures
 * surface wrapped, and which listeners reach the executor and when.
 */
package com.google.android.gms.b;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class oTest {
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * Runs nothing itself: every command waits in queued until a test runs it by hand.
     */
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            queued.add(command);
        }
    };
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void completesOnceWithResult() {
        o<String> task = new o<>();
        try {
            task.getResult();
            // Asking for the result before completion must throw IllegalStateException.
            fail();
        } catch (IllegalStateException expected) {
        }
        task.setResult("first");
        try {
            task.setResult("second");
            fail();
        } catch (IllegalStateException expected) {
        }
        // Once the task has completed, the try variants report false and leave the first result in
        // place.
        assertFalse(task.trySetResult("third"));
        assertFalse(task.trySetException(new Exception()));
        assertTrue(task.isComplete());
        assertTrue(task.isSuccessful());
        assertEquals("first", task.getResult());
    }

    @Test
    public void failureIsRethrownWrapped() {
        o<String> task = new o<>();
        Exception failure = new Exception("boom");
        assertTrue(task.trySetException(failure));
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertSame(failure, task.getException());
        try {
            task.getResult();
            fail();
        } catch (RuntimeExecutionException wrapped) {
            // The wrapper's cause is the very exception passed in, not a copy.
            assertSame(failure, wrapped.getCause());
        }
    }

    @Test
    public void listenersRunOnceOnTheirExecutor() {
        o<String> task = new o<>();
        task.addOnCompleteListener(executor, completion("before"));
        task.addOnSuccessListener(executor, success("before"));
        // Listeners added before completion are held by the task and not handed to the executor
        // yet.
        assertTrue(queued.isEmpty());
        task.setResult("done");
        task.addOnCompleteListener(executor, completion("after"));
        task.addOnSuccessListener(executor, success("after"));
        // All four commands are queued by now, including the two added after completion, but none
        // has run.
        assertTrue(heard.isEmpty());
        for (Runnable command : queued) {
            command.run();
        }
        assertEquals(4, heard.size());
        // containsAll checks membership only, since the order of the queued commands is not
        // asserted.
        assertTrue(heard.containsAll(Arrays.asList("before completed", "before got done",
                "after completed", "after got done")));

        o<String> failing = new o<>();
        failing.addOnSuccessListener(executor, success("failing"));
        failing.addOnCompleteListener(executor, completion("failing"));
        failing.setException(new Exception());
        // A failed task hands nothing over for the success listener, so only the completion
        // command joins the queue, at index 4.
        assertEquals(5, queued.size());
        queued.get(4).run();
        assertEquals("failing completed", heard.get(4));
    }

    private OnCompleteListener completion(final String name) {
        return new OnCompleteListener() {
            @Override
            public void onComplete(Task<?> task) {
                assertTrue(task.isComplete());
                heard.add(name + " completed");
            }
        };
    }

    private OnSuccessListener<String> success(final String name) {
        return new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String result) {
                heard.add(name + " got " + result);
            }
        };
    }
}
