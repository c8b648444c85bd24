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
            task.c();
            fail();
        } catch (IllegalStateException expected) {
        }
        task.a("first");
        try {
            task.a("second");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertFalse(task.b("third"));
        assertFalse(task.b(new Exception()));
        assertTrue(task.a());
        assertTrue(task.b());
        assertEquals("first", task.c());
    }

    @Test
    public void failureIsRethrownWrapped() {
        o<String> task = new o<>();
        Exception failure = new Exception("boom");
        assertTrue(task.b(failure));
        assertTrue(task.a());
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
    public void listenersRunOnceOnTheirExecutor() {
        o<String> task = new o<>();
        task.a(executor, completion("before"));
        task.a(executor, success("before"));
        assertTrue(queued.isEmpty());
        task.a("done");
        task.a(executor, completion("after"));
        task.a(executor, success("after"));
        assertTrue(heard.isEmpty());
        for (Runnable command : queued) {
            command.run();
        }
        assertEquals(4, heard.size());
        assertTrue(heard.containsAll(Arrays.asList("before completed", "before got done",
                "after completed", "after got done")));

        o<String> failing = new o<>();
        failing.a(executor, success("failing"));
        failing.a(executor, completion("failing"));
        failing.a(new Exception());
        assertEquals(5, queued.size());
        queued.get(4).run();
        assertEquals("failing completed", heard.get(4));
    }

    private a completion(final String name) {
        return new a() {
            @Override
            public void a(d<?> task) {
                assertTrue(task.a());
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
