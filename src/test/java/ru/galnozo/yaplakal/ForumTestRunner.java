package ru.galnozo.yaplakal;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import forumstub.ForumServer;

/**
 * Robolectric, with a fresh stub server for each test: it starts before the test's App is created,
 * and the URL settings point at it, as the start command does. The server lives outside the
 * sandbox, so tests and the runner share the one instance.
 */
public class ForumTestRunner extends RobolectricTestRunner {
    public static ForumServer server;

    static {
        // Retrofit picks its Android platform (callbacks on the main looper) by this VM name, as it
        // finds on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public ForumTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("forumstub")
                .doNotAcquireClass(ForumTestRunner.class)
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        server = ForumServer.start(0);
        System.setProperty("forum.api.url", server.url());
        System.setProperty("video.api.url", server.url());
        System.setProperty("store.url", server.storeUrl());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        super.finallyAfterTest(method);
        server.stop();
    }
}
