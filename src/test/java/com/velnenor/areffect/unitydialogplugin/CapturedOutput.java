package com.velnenor.areffect.unitydialogplugin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * Collects what the Unity and analytics stand-ins write to standard output during a test.
 */
class CapturedOutput extends ExternalResource {
    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    private PrintStream mOriginal;

    @Override
    protected void before() {
        mOriginal = System.out;
        System.setOut(new PrintStream(mBytes, true));
    }

    @Override
    protected void after() {
        System.setOut(mOriginal);
    }

    String text() {
        return mBytes.toString();
    }
}
