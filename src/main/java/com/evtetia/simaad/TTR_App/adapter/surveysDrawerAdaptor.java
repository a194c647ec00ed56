/*
 * Supplies a list view with one row per Survey entry. getView inflates the survey item layout and
 * fills five text views from getErtag, getBodynumber, getStime, getStatustype and getDescription.
 * It then alternates the row background by position.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Survey;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class surveysDrawerAdaptor extends BaseAdapter {

    //---------------------------------------------------------------------------------Variable-Of-Class
    private Context context;
    /**
     * Stored as passed in; row count and contents are read from it on demand, so it must be
     * non-null while the list view is showing.
     */
    private List<Survey> LSurveysDrawer;

    //-------------------------------------------------------------------------------------Constructor
    public surveysDrawerAdaptor(Context context, List<Survey> LSurveysDrawer) {

        this.context = context;
        this.LSurveysDrawer = LSurveysDrawer;
    }

    //----------------------------------------------------------------------------------------Override
    @Override
    public int getCount() {
        return LSurveysDrawer.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it tracks the row's place rather than a Survey entry.
        return position;
    }

    /**
     * Inflates a fresh row on each call with attachToRoot false so the list view attaches it;
     * position must lie within 0 to getCount() minus 1.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Getting layoutinflater object
        LayoutInflater inflater = LayoutInflater.from(context);

        //Inflating the layout activity_surveys_item
        View rowView = inflater.inflate(R.layout.activity_surveys_item, parent, false);

        //Getting current data of the list
        Survey iLProfileDrawer = LSurveysDrawer.get(position);

        // Getting components of newListItem
        TextView lvs_ErTag               =   (TextView)rowView.findViewById(R.id.lvs_ErTag);
        TextView lvs_BodyNumber          =   (TextView)rowView.findViewById(R.id.lvs_BodyNumber);
        TextView lvs_sTime               =   (TextView)rowView.findViewById(R.id.lvs_sTime);
        TextView lvs_StatusType          =   (TextView)rowView.findViewById(R.id.lvs_StatusType);
        TextView lvs_Description         =   (TextView)rowView.findViewById(R.id.lvs_Description);


        //Setting value to each component
        lvs_ErTag.setText(iLProfileDrawer.getErtag());
        lvs_BodyNumber.setText(iLProfileDrawer.getBodynumber());
        lvs_sTime.setText(iLProfileDrawer.getStime());
        // String.valueOf turns the status type into text before setText; a value of 3, for
        // example, becomes "3".
        lvs_StatusType.setText(String.valueOf(iLProfileDrawer.getStatustype()));
        lvs_Description.setText(iLProfileDrawer.getDescription());


        //Setting Background
        if((position%2)== 1){
            // Odd positions get colorListview and even ones colorListviewAlternative: position 4
            // gives 4%2 = 0, the alternative colour.
            rowView.setBackgroundResource(R.color.colorListview);
        }else {
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
