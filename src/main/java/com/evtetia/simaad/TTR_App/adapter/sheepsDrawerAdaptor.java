/*
 * Supplies a list view with one row per Sheep entry. getView inflates the sheep item layout and
 * copies eight Sheep getter values, from getErtag to getVillage, into matching text views. It then
 * alternates the row background by position.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class sheepsDrawerAdaptor extends BaseAdapter {

    //---------------------------------------------------------------------------------Variable-Of-Class
    private Context context;
    /**
     * Held by reference, not copied; getCount returns its size, so an empty list shows no rows and
     * a null one makes getCount throw.
     */
    private List<Sheep> LSheepsDrawer;

    //-------------------------------------------------------------------------------------Constructor
    public sheepsDrawerAdaptor(Context context, List<Sheep> LSheepsDrawer) {

        this.context = context;
        this.LSheepsDrawer = LSheepsDrawer;
    }

    //----------------------------------------------------------------------------------------Override
    @Override
    public int getCount() {
        return LSheepsDrawer.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they shift whenever entries are added or removed ahead of a
        // row.
        return position;
    }

    /**
     * Builds a new row on each call; inflating with parent and attachToRoot false gives it
     * parent's layout params while the list view does the attaching.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Getting layoutinflater object
        LayoutInflater inflater = LayoutInflater.from(context);

        //Inflating the layout activity_sheeps_item
        View rowView = inflater.inflate(R.layout.activity_sheeps_item, parent, false);

        //Getting current data of the list
        Sheep iLProfileDrawer = LSheepsDrawer.get(position);

        // Getting components of newListItem
        TextView lva_ErTag            =   (TextView)rowView.findViewById(R.id.lva_ErTag);
        // Each id must exist in activity_sheeps_item; a missing one makes findViewById return null
        // and the matching setText throw.
        TextView lva_Brithweight      =   (TextView)rowView.findViewById(R.id.lva_Brithweight);
        TextView lva_Race             =   (TextView)rowView.findViewById(R.id.lva_Race);
        TextView lva_State            =   (TextView)rowView.findViewById(R.id.lva_State);
        TextView lva_City             =   (TextView)rowView.findViewById(R.id.lva_City);
        TextView lva_Section          =   (TextView)rowView.findViewById(R.id.lva_Section);
        TextView lva_Town             =   (TextView)rowView.findViewById(R.id.lva_Town);
        TextView lva_Village          =   (TextView)rowView.findViewById(R.id.lva_Village);


        //Setting value to each component
        lva_ErTag.setText(iLProfileDrawer.getErtag());
        // Each value goes to setText exactly as its getter returns it, with no empty-string or
        // String.valueOf conversion as in the other adapters.
        lva_Brithweight.setText(iLProfileDrawer.getBrithweight());
        lva_Race.setText(iLProfileDrawer.getRace());
        lva_State.setText(iLProfileDrawer.getState());
        lva_City.setText(iLProfileDrawer.getCity());
        lva_Section.setText(iLProfileDrawer.getSection());
        lva_Town.setText(iLProfileDrawer.getTown());
        lva_Village.setText(iLProfileDrawer.getVillage());

        //Setting Background
        if((position%2)== 1){
            // Odd positions get colorListview and even ones colorListviewAlternative: position 5
            // gives 5%2 = 1.
            rowView.setBackgroundResource(R.color.colorListview);
        }else {
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
