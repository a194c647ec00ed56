/*
 * Supplies a list view with one row per Milk record. getView inflates the milk record item layout
 * and copies eight Milk getter values, from getErtag to getProteinpercent, into matching text
 * views. It then alternates the row background by position.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Milk;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class milkResordsDrawerAdaptor extends BaseAdapter {

    //---------------------------------------------------------------------------------Variable-Of-Class
    private Context context;
    /**
     * Stored as passed in; getCount and getView read it on every call, so it must stay non-null
     * while the adapter is in use.
     */
    private List<Milk> LMilkRecordsDrawer;

    //-------------------------------------------------------------------------------------Constructor
    public milkResordsDrawerAdaptor(Context context, List<Milk> LMilkRecordsDrawer) {

        this.context = context;
        this.LMilkRecordsDrawer = LMilkRecordsDrawer;
    }

    //----------------------------------------------------------------------------------------Override
    @Override
    public int getCount() {
        return LMilkRecordsDrawer.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not identify a Milk record once the list order
        // changes.
        return position;
    }

    /**
     * Inflates a new row on each call against parent with attachToRoot false, leaving attachment
     * to the list view; position must be within the list or get throws.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Getting layoutinflater object
        LayoutInflater inflater = LayoutInflater.from(context);

        //Inflating the layout activity_milk_records_item
        View rowView = inflater.inflate(R.layout.activity_milk_records_item, parent, false);

        //Getting current data of the list
        Milk iLProfileDrawer = LMilkRecordsDrawer.get(position);

        // Getting components of newListItem
        TextView lvm_ErTag               =   (TextView)rowView.findViewById(R.id.lvm_ErTag);
        // These ids must exist in activity_milk_records_item, otherwise findViewById returns null
        // and the later setText call throws.
        TextView lvm_BodyNumber          =   (TextView)rowView.findViewById(R.id.lvm_BodyNumber);
        TextView lvm_mTime               =   (TextView)rowView.findViewById(R.id.lvm_mTime);
        TextView lvm_mTurn               =   (TextView)rowView.findViewById(R.id.lvm_mTurn);
        TextView lvm_mValue              =   (TextView)rowView.findViewById(R.id.lvm_mValue);
        TextView lvm_MUnit               =   (TextView)rowView.findViewById(R.id.lvm_MUnit);
        TextView lvm_FatPercent          =   (TextView)rowView.findViewById(R.id.lvm_FatPercent);
        TextView lvm_ProteinPercent      =   (TextView)rowView.findViewById(R.id.lvm_ProteinPercent);

        //Setting value to each component
        lvm_ErTag.setText(iLProfileDrawer.getErtag());
        lvm_BodyNumber.setText(iLProfileDrawer.getBodynumber());
        lvm_mTime.setText(iLProfileDrawer.getMtime());
        // The empty-string concatenation converts the turn value to a String so setText gets text,
        // e.g. 2 becomes "2"; the unit line works the same way.
        lvm_mTurn.setText(iLProfileDrawer.getMturn()+"");
        lvm_mValue.setText(iLProfileDrawer.getMvalue());
        lvm_MUnit.setText(iLProfileDrawer.getMunit()+"");
        lvm_FatPercent.setText(iLProfileDrawer.getFatpercent());
        lvm_ProteinPercent.setText(iLProfileDrawer.getProteinpercent());

        //Setting Background
        if((position%2)== 1){
            // Odd positions get colorListview and even ones colorListviewAlternative: position 2
            // gives 2%2 = 0, so it takes the alternative colour.
            rowView.setBackgroundResource(R.color.colorListview);
        }else {
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
