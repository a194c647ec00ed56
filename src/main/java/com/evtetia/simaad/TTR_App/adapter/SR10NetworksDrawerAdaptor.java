/*
 * Turns a list of Chats messages into list rows that show the author, the date-time and the
 * message text. Each call to getView inflates a new activity_chat_message row and reads the
 * caller's list by position. Rows alternate between two background colors by position parity.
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

public class SR10NetworksDrawerAdaptor extends BaseAdapter {

    private Context context;
    private List<Chats> LChatsDrawer;

    public SR10NetworksDrawerAdaptor(Context context, List<Chats> LChatsDrawer){
        this.context=context;
        this.LChatsDrawer = LChatsDrawer;
    }

    @Override
    public int getCount() {
        return LChatsDrawer.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the Chats object, and getItemId returns the same index
        // as the id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // convertView is ignored, so every call builds a new row.
        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_chat_message, viewGroup, false);
        Chats mChats = LChatsDrawer.get(i);

        TextView Txtauthor = rowView.findViewById(R.id.Txtauthor);
        TextView TxtDatetime = rowView.findViewById(R.id.TxtDatetime);
        TextView Txtmessage = rowView.findViewById(R.id.Txtmessage);


        Txtauthor.setText(mChats.getAuthor());
        TxtDatetime.setText(mChats.getDatetime());
        Txtmessage.setText(mChats.getMessage());


        //کنترال کننده برای ایجاد دو رنگ برای ایتم های لیست
        if (i % 2 == 1) {
            rowView.setBackgroundResource(R.color.colorListview);
        }
        else{
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }
        return rowView;
    }
}
