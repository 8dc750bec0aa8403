/*
 * Unchecked exception that wraps any Throwable as its cause, so callers need not declare it.
 */
package com.pelnotra.musicmedia.dualspace.abs.reflect;

public class ReflectException  extends RuntimeException  {
    private static final long serialVersionUID = 663038727503637969L;

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
