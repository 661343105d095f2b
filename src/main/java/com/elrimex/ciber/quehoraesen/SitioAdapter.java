package com.elrimex.ciber.quehoraesen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SitioAdapter extends ArrayAdapter {

    Context context;
    private List items;
    public int position;

    public SitioAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With a null parent, layout parameters from the root of the layout file are not
            // applied.
            view = inflater.inflate(R.layout.cell_sitio, null);
        }
        // The cast fails if the list holds anything other than Sitio.
        Sitio item = (Sitio) items.get(position);
        if (item != null) {
            TextView lblTexto = (TextView) view.findViewById(R.id.lblTexto);
            String texto = "";
            // Joins the non-empty fields, adding the later ones only while fewer than two are shown
            int num_campos = 0;
            // Empty or null fields are skipped. If first is empty, the text starts with a space.
            // For example, a second field of "B" gives " B".
            if (item.first != null && !item.first.toString().equals("")) {
                texto = item.first;
                num_campos++;
            }
            // Second is added whatever first held, so with both set, for example "A" and "B", the
            // text is "A B" and every later field is ignored.
            if (item.second != null && !item.second.toString().equals("")) {
                texto += " " + item.second;
                num_campos++;
            }
            if (num_campos < 2 && item.third != null && !item.third.toString().equals("")) {
                texto += " " + item.third;
                num_campos++;
            }
            if (num_campos < 2 && item.fourth != null && !item.fourth.toString().equals("")) {
                texto += " " + item.fourth;
                num_campos++;
            }
            if (num_campos < 2 && item.fifth != null && !item.fifth.toString().equals("")) {
                texto += " " + item.fifth;
                num_campos++;
            }
            if (num_campos < 2 && item.last != null && !item.last.toString().equals("")) {
                texto += " " + item.last;
                num_campos++;
            }
            lblTexto.setText(texto);
        }
        return view;
    }
}
