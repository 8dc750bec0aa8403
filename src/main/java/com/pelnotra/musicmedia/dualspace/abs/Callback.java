/*
 * Single-method callback that receives one value of type T.
 */
package com.pelnotra.musicmedia.dualspace.abs;

public interface Callback<T> {
    void callback(T val);
}
