package com.elrimex.ciber.quehoraesen;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds a context and an empty map. clear has no body, so calling it changes nothing.
 */
public class ViewCache {
    HashMap cache;
    Context context;

    public ViewCache(Context context){
        cache = new HashMap();
        this.context = context;
    }

    public void clear() {

    }
}
