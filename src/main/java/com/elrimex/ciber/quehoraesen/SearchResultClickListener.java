/*
 * Click handler for the search result list. It first shows the loading text in the remote-time
 * message view, then passes the Sitio at the clicked position to loadPlace.
 */
package com.elrimex.ciber.quehoraesen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final List results;

    SearchResultClickListener(MainActivity act, List results){
        this.activity=act;
        this.results=results;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = activity.findViewById(R.id.mensajes_horaremota);
        tv.setText(activity.getString(R.string.cargando));

        // The list must hold Sitio objects in the same order as the adapter rows, or the cast or
        // position lookup fails.
        Sitio sitio = (Sitio) results.get(position);
        activity.loadPlace(sitio);
    }
}
