/*
 * Supplies a list view with one row per Chats entry. getCount reports the list size. getView
 * inflates a message row, copies author, date-time and message into its text views, then shades
 * the row by its position.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Chats;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class chatsDrawerAdaptor extends BaseAdapter {

    //---------------------------------------------------------------------------------Variable-Of-Class
    private Context context;
    /**
     * Kept by reference, so later edits to the caller's list appear once rows are redrawn; a null
     * list makes getCount throw.
     */
    private List<Chats> LChatsDrawer;

    //-------------------------------------------------------------------------------------Constructor
    public chatsDrawerAdaptor(Context context, List<Chats> LChatsDrawer) {

        this.context = context;
        this.LChatsDrawer = LChatsDrawer;
    }

    //----------------------------------------------------------------------------------------Override
    @Override
    public int getCount() {
        return LChatsDrawer.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id shifts when entries are added or removed before
        // it.
        return position;
    }

    /**
     * Each call inflates a fresh row against parent without attaching it, so the list view can
     * attach it with the proper layout params.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Getting layoutinflater object
        LayoutInflater inflater = LayoutInflater.from(context);

        //Inflating the layout activity_chat_message
        View rowView = inflater.inflate(R.layout.activity_chat_message, parent, false);

        //Getting current data of the list
        Chats iLProfileDrawer = LChatsDrawer.get(position);

        // Getting components of newListItem
        TextView Txtauthor        =   (TextView)rowView.findViewById(R.id.Txtauthor);
        TextView TxtDatetime         =   (TextView)rowView.findViewById(R.id.TxtDatetime);
        TextView Txtmessage               =   (TextView)rowView.findViewById(R.id.Txtmessage);

        //Setting value to each component
        Txtauthor.setText(iLProfileDrawer.getAuthor());
        TxtDatetime.setText(iLProfileDrawer.getDatetime());
        Txtmessage.setText(iLProfileDrawer.getMessage());


        //Setting Background
        if((position%2)== 1){
            // Odd positions use colorListview and even ones the alternative colour: position 3
            // gives 3%2 = 1, position 0 gives 0.
            rowView.setBackgroundResource(R.color.colorListview);
        }else {
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }

        return rowView;
    }
}
