/*
 * Binds a list of ReadTagWIFIActivity.TTR_Report records to list rows. Each row is freshly
 * inflated and its text views are filled with the report's fields and a running test number.
 * getCount returns the size of the list passed to the constructor, and getView reads that same
 * list by position. The list is stored as given, so the caller's list is what gets shown. Rows
 * alternate between two background colors by position parity.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.R;
import com.evtetia.simaad.TTR_App.ReadTagWIFIActivity;

import java.util.List;

public class IRTReportsDrawerAdaptor extends BaseAdapter {

    private Context context;
    private List<ReadTagWIFIActivity.TTR_Report> LTTRReportsDrawer;
    private int fromNumber = 0;

    /**
     * fromNumber is added to each row position to give the displayed test number, so a list that
     * starts partway through the stored reports keeps its numbering.
     */
    public IRTReportsDrawerAdaptor(Context context, List<ReadTagWIFIActivity.TTR_Report> LTTRReportsDrawer, int fromNumber){
        this.context = context;
        this.LTTRReportsDrawer = LTTRReportsDrawer;
        this.fromNumber = fromNumber;
    }
    @Override
    public int getCount() {
        return LTTRReportsDrawer.size();
    }

    /**
     * Returns the position itself as the item, not the report, and getItemId below returns the
     * same index as the id.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not read, so each call inflates a new row. With attachToRoot false,
        // parent only supplies the layout parameters.
        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_irt_records_item, parent, false);
        // ListView asks only for positions below getCount, so position is always a valid index
        // into the list.
        ReadTagWIFIActivity.TTR_Report mTTR_Report = LTTRReportsDrawer.get(position);

        // The variable names follow the report field each view shows, not the view id: lvm_date is
        // bound to lvm_Memory, lvm_sn to lvm_name, lvm_PI to ap_con2, and so on. When changing the
        // layout, match views by id.
        TextView lvm_Id = rowView.findViewById(R.id.lvm_Id);
        TextView lvm_date = rowView.findViewById(R.id.lvm_Memory);
        TextView lvm_time = rowView.findViewById(R.id.lvm_tap);
        TextView lvm_measure_status = rowView.findViewById(R.id.lvm_measure_status);
        TextView lvm_rec_status = rowView.findViewById(R.id.lvm_rec_status);
        TextView lvm_processed = rowView.findViewById(R.id.lvm_processed);
        TextView lvm_volt_set = rowView.findViewById(R.id.lvm_Serial);
        TextView lvm_checksum1 = rowView.findViewById(R.id.lvm_checksum1);
        TextView lvm_sn = rowView.findViewById(R.id.lvm_name);
        TextView lvm_device = rowView.findViewById(R.id.lvm_Loc);
        TextView lvm_site = rowView.findViewById(R.id.lvm_Time);
        TextView lvm_volt_meen = rowView.findViewById(R.id.lvm_manufac);
        TextView lvm_PI = rowView.findViewById(R.id.ap_con2);
        TextView lvm_IR_im = rowView.findViewById(R.id.lvm_vector);
        TextView lvm_IR = rowView.findViewById(R.id.lvm_IR);
        TextView lvm_t1 = rowView.findViewById(R.id.ap_con3);
        TextView lvm_t2 = rowView.findViewById(R.id.read_con1);
        TextView lvm_t3 = rowView.findViewById(R.id.read_con2);
        TextView lvm_DAR = rowView.findViewById(R.id.ap_con1);
        TextView lvm_run_time = rowView.findViewById(R.id.lvm_taps);
        TextView lvm_checksum2 = rowView.findViewById(R.id.lvm_checksum2);

        // Position is zero-based, so with fromNumber 10 the first row shows "Test # 10" and the
        // third shows "Test # 12".
        lvm_Id.setText("Test # " + (fromNumber + position));

        lvm_date.setText(mTTR_Report.date);
        lvm_time.setText(mTTR_Report.time);
        lvm_measure_status.setText(mTTR_Report.measure_status);
        lvm_rec_status.setText(mTTR_Report.rec_status);
        lvm_processed.setText(mTTR_Report.processed);
        // String.valueOf turns these fields into text whatever their type. An int passed straight
        // to setText would select the resource-id overload instead.
        lvm_volt_set.setText(String.valueOf(mTTR_Report.volt_set));
        lvm_checksum2.setText(String.valueOf(mTTR_Report.chrcksum2));
        lvm_checksum1.setText(String.valueOf(mTTR_Report.checksum1));
        lvm_device.setText(mTTR_Report.device);
        lvm_sn.setText(mTTR_Report.sn);
        lvm_site.setText(mTTR_Report.site);
        lvm_volt_meen.setText(String.valueOf(mTTR_Report.volt_meen));
        lvm_PI.setText(mTTR_Report.pi);
        lvm_DAR.setText(mTTR_Report.dar);
        lvm_IR_im.setText(String.valueOf(mTTR_Report.ir_im));
        lvm_t1.setText(String.valueOf(mTTR_Report.t1));
        lvm_t2.setText(String.valueOf(mTTR_Report.t2));
        lvm_t3.setText(String.valueOf(mTTR_Report.t3));
        lvm_run_time.setText(mTTR_Report.run_time);

        //کنترال کننده برای ایجاد دو رنگ برای ایتم های لیست
        if ( position % 2 == 1) {
            rowView.setBackgroundResource(R.color.colorListview);
        }
        else{
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }
        return rowView;
    }
}
