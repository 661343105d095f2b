/*
 * Keyboard listener for the search field. The IME search action calls the activity's Buscar with
 * the bdonde button, as a press of it would, and reports the event handled. Other actions return
 * false so default handling continues.
 */
package com.elrimex.ciber.quehoraesen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final MainActivity activity;
    SearchActionListener(MainActivity act){
        this.activity=act;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if(actionId== EditorInfo.IME_ACTION_SEARCH) {
            ImageButton btn = activity.findViewById(R.id.bdonde);
            activity.Buscar(btn);
            handled = true;
        }

        return handled;
    }
}
