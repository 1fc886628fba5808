package com.renralin.thirdsdk.org.conscrypt;

/**
 * Alters the functionality of an existing session.
 */
interface SessionDecorator extends ConscryptSession {
    /**
     * Returns the session whose behaviour this decorator alters; a decorator wraps exactly one
     * underlying session.
     */
    ConscryptSession getDelegate();
}
