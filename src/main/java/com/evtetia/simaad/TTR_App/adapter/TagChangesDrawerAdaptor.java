/*
 * Lists TagChange records as rows showing the body number, the time, the older and newer tag, and
 * a description. Each getView call inflates a new activity_tag_changes_item row and reads the
 * caller's list by position. Rows alternate between two background colors by position parity.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.TagChange;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class TagChangesDrawerAdaptor extends BaseAdapter {


    private Context context;
    private List<TagChange> LTagChangesDrawer;

    public TagChangesDrawerAdaptor(Context context, List<TagChange> LTagChangesDrawer){
        this.context=context;
        this.LTagChangesDrawer=LTagChangesDrawer;
    }
    @Override
    public int getCount() {
        return LTagChangesDrawer.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index rather than the TagChange, and getItemId returns the same index as the
        // id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not used, so each call creates a fresh row. Parent only provides the
        // layout parameters because attachToRoot is false.
        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_tag_changes_item, parent, false);
        TagChange mTagChange = LTagChangesDrawer.get(position);
        TextView lvtc_BodyNumber =rowView.findViewById(R.id.lvtc_BodyNumber);
        TextView lvtc_ttime =rowView.findViewById(R.id.lvtc_ttime);
        TextView lvtc_oldertag =rowView.findViewById(R.id.lvtc_oldertag);
        TextView lvtc_newertag =rowView.findViewById(R.id.lvtc_newertag);
        TextView lvtc_Description =rowView.findViewById(R.id.lvtc_Description);

        lvtc_BodyNumber.setText(mTagChange.getBodynumber());
        lvtc_ttime.setText(mTagChange.getTtime());
        lvtc_oldertag.setText(mTagChange.getOldertag());
        // Only the newer tag goes through String.valueOf, which converts it to text whatever its
        // type. The other values are passed to setText as returned.
        lvtc_newertag.setText(String.valueOf(mTagChange.getNewertag()));
        lvtc_Description.setText(mTagChange.getDescription());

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
