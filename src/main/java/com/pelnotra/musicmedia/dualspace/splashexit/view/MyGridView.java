package com.pelnotra.musicmedia.dualspace.splashexit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The GridView of the today apps screen.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
