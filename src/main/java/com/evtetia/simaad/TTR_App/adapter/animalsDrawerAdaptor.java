/*
 * Shows Animal records as rows with the tag, body number, farm code and heard name. Each getView
 * call inflates a new activity_animals_item row and reads the caller's list by position. Rows
 * alternate between two background colors by position parity.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Animal;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class animalsDrawerAdaptor extends BaseAdapter {


    private Context context;
    private List<Animal> LAnimalsDrawer;

    public animalsDrawerAdaptor(Context context, List<Animal> LAnimalsDrawer){
        this.context=context;
        this.LAnimalsDrawer=LAnimalsDrawer;
    }
    @Override
    public int getCount() {
        return LAnimalsDrawer.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as the item, and getItemId returns it as the id as well.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_animals_item, parent, false);
        Animal mAnimal = LAnimalsDrawer.get(position);
        // The view ids and getter names differ: lva_FarmID shows getFarmcode and lva_HeardID shows
        // getHeardname. Match them here when changing the layout.
        TextView lva_ErTag =rowView.findViewById(R.id.lva_ErTag);
        TextView lva_BodyNumber =rowView.findViewById(R.id.lva_BodyNumber);
        TextView lva_FarmID =rowView.findViewById(R.id.lva_FarmID);
        TextView lva_HeardID =rowView.findViewById(R.id.lva_HeardID);

        lva_ErTag.setText(mAnimal.getErtag());
        lva_BodyNumber.setText(mAnimal.getBodynumber());
        lva_FarmID.setText(mAnimal.getFarmcode());
        lva_HeardID.setText(mAnimal.getHeardname());


        //کنترال کننده برای ایجاد دو رنگ برای ایتم های لیست
        if (position % 2 == 1) {
            rowView.setBackgroundResource(R.color.colorListview);
        }
        else{
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
