/*
 * Mutable holder for one value, so code can hand back a result by reference.
 */
package com.pelnotra.musicmedia.dualspace.abs;

public class Value<T> {
    public T val;
}
