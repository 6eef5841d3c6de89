/*
 * Wraps whatever default uncaught-exception handler existed before, so a crash is first handed to
 * CrashReporter and then passed on to the previous handler, if there was one.
 */
package com.pelvara.mc.report;

class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {

    final CrashReporter crashReporter;
    final Thread.UncaughtExceptionHandler defaultHandler;

    ChainedExceptionHandler(CrashReporter crashReporter, Thread.UncaughtExceptionHandler defaultHandler) {
        this.crashReporter = crashReporter;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        crashReporter.report(throwable);
        if (defaultHandler != null){
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

}
