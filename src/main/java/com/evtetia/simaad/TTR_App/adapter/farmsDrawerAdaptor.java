/*
 * Supplies a list view with one row per Farms entry. getView inflates the farm item layout, writes
 * the farm code, herd code and herd name into its text views, and alternates the row background by
 * position.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class farmsDrawerAdaptor extends BaseAdapter {

    //---------------------------------------------------------------------------------Variable-Of-Class
    private Context context;
    /**
     * Stored as given, not copied; getCount returns its size, so the list must be non-null before
     * the list view asks for rows.
     */
    private List<Farms> LFarmsDrawer;

    //-------------------------------------------------------------------------------------Constructor
    public farmsDrawerAdaptor(Context context, List<Farms> LFarmsDrawer) {

        this.context = context;
        this.LFarmsDrawer = LFarmsDrawer;
    }

    //----------------------------------------------------------------------------------------Override
    @Override
    public int getCount() {
        return LFarmsDrawer.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id, so ids do not stay the same across insertions or
        // removals.
        return position;
    }

    /**
     * A new row is inflated on each call with attachToRoot false, since the list view adds the
     * returned view to parent itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Getting layoutinflater object
        LayoutInflater inflater = LayoutInflater.from(context);

        //Inflating the layout activity_farms_item
        View rowView = inflater.inflate(R.layout.activity_farms_item, parent, false);

        //Getting current data of the list
        Farms iLProfileDrawer = LFarmsDrawer.get(position);

        // Getting components of newListItem
        TextView txt_FarmCode        =   (TextView)rowView.findViewById(R.id.txt_FarmCode);
        TextView txt_HeardCode          =   (TextView)rowView.findViewById(R.id.txt_HeardCode);
        TextView txt_HeardName               =   (TextView)rowView.findViewById(R.id.txt_HeardName);

        //Setting value to each component
        txt_FarmCode.setText(iLProfileDrawer.getFarmcode());
        txt_HeardCode.setText(iLProfileDrawer.getHeardcode());
        txt_HeardName.setText(iLProfileDrawer.getHeardname());

        //Setting Background
        if((position%2)== 1){
            // Rows alternate colours: positions 1, 3 and 5 leave remainder 1 and get
            // colorListview, while 0, 2 and 4 get colorListviewAlternative.
            rowView.setBackgroundResource(R.color.colorListview);
        }else {
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
