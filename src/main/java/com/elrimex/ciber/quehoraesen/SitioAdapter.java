/*
 * Fills list rows for Sitio items, each row showing a single text label built from the item's
 * place fields. getView reuses the recycled row when one is passed in and otherwise inflates
 * cell_sitio, then writes a space-separated string of the item's non-empty fields into the label.
 */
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

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.cell_sitio, null);
        }
        // A null item leaves the row's text unchanged, so a recycled row keeps its previous label.
        Sitio item = (Sitio) items.get(position);
        if (item != null) {
            TextView lblTexto = view.findViewById(R.id.lblTexto);
            String texto = "";
            // Joins the non-empty fields, adding the later ones only while fewer than two are shown
            int num_campos = 0;
            if (item.country != null && !item.country.equals("")) {
                texto = item.country;
                num_campos++;
            }
            // Country and locality are added whenever they are non-empty; only the later fields
            // are capped.
            if (item.locality != null && !item.locality.equals("")) {
                // If country is empty, the result begins with a space, for example " Madrid".
                texto += " " + item.locality;
                num_campos++;
            }
            // Example: country "Spain", empty locality and adminArea3, adminArea2 "Madrid": the
            // count reaches 2 there, so adminArea1 is skipped and the text is "Spain Madrid".
            if (num_campos < 2 && item.adminArea3 != null && !item.adminArea3.equals("")) {
                texto += " " + item.adminArea3;
                num_campos++;
            }
            if (num_campos < 2 && item.adminArea2 != null && !item.adminArea2.equals("")) {
                texto += " " + item.adminArea2;
                num_campos++;
            }
            if (num_campos < 2 && item.adminArea1 != null && !item.adminArea1.equals("")) {
                texto += " " + item.adminArea1;
                num_campos++;
            }
            if (num_campos < 2 && item.sublocality != null && !item.sublocality.equals("")) {
                texto += " " + item.sublocality;
                num_campos++;
            }
            lblTexto.setText(texto);
        }
        return view;
    }
}
