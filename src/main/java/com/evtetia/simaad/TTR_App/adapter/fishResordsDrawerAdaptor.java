/*
 * Supplies a list view with one row per Fish record. getView inflates the fish record item layout
 * and copies eight Fish getter values, from getFId to getmother, into matching text views. It then
 * alternates the row background by position.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Fish;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class fishResordsDrawerAdaptor extends BaseAdapter {

    //---------------------------------------------------------------------------------Variable-Of-Class
    private Context context;
    /**
     * Held by reference; the row count and each row's data come straight from this list when rows
     * are drawn.
     */
    private List<Fish> LFishRecordsDrawer;

    //-------------------------------------------------------------------------------------Constructor
    public fishResordsDrawerAdaptor(Context context, List<Fish> LFishRecordsDrawer) {

        this.context = context;
        this.LFishRecordsDrawer = LFishRecordsDrawer;
    }

    //----------------------------------------------------------------------------------------Override
    @Override
    public int getCount() {
        return LFishRecordsDrawer.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so the id follows the row's place, not the record.
        return position;
    }

    /**
     * The position indexes LFishRecordsDrawer directly, so it must lie between 0 and getCount()
     * minus 1.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Getting layoutinflater object
        LayoutInflater inflater = LayoutInflater.from(context);

        //Inflating the layout activity_fish_records_item
        View rowView = inflater.inflate(R.layout.activity_fish_records_item, parent, false);

        //Getting current data of the list
        Fish iLProfileDrawer = LFishRecordsDrawer.get(position);

        // Getting components of newListItem
        TextView lvm_Id               =   (TextView)rowView.findViewById(R.id.lvm_Id);
        // Each lookup depends on the id existing in activity_fish_records_item; a missing id
        // yields null and the matching setText throws.
        TextView lvm_Serial           =   (TextView)rowView.findViewById(R.id.lvm_Serial);
        TextView lvm_Weight           =   (TextView)rowView.findViewById(R.id.lvm_Weight);
        TextView lvm_Height           =   (TextView)rowView.findViewById(R.id.lvm_Height);
        TextView lvm_Width            =   (TextView)rowView.findViewById(R.id.lvm_Width);
        TextView lvm_Diameter         =   (TextView)rowView.findViewById(R.id.lvm_Diameter);
        TextView lvm_father           =   (TextView)rowView.findViewById(R.id.lvm_father);
        TextView lvm_mother           =   (TextView)rowView.findViewById(R.id.lvm_mother);

        //Setting value to each component
        lvm_Id.setText(iLProfileDrawer.getFId());
        lvm_Serial.setText(iLProfileDrawer.getSerial());
        lvm_Weight.setText(iLProfileDrawer.getWeight());
        // Appending an empty string turns the height value into a String, so setText receives
        // text; diameter below is handled the same way.
        lvm_Height.setText(iLProfileDrawer.getHeight()+"");
        lvm_Width.setText(iLProfileDrawer.getWidth());
        lvm_Diameter.setText(iLProfileDrawer.getDiameter()+"");
        lvm_father.setText(iLProfileDrawer.getfather());
        lvm_mother.setText(iLProfileDrawer.getmother());

        //Setting Background
        if((position%2)== 1){
            // Odd positions get colorListview and even ones colorListviewAlternative; for example,
            // position 7 gives 7%2 = 1.
            rowView.setBackgroundResource(R.color.colorListview);
        }else {
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
