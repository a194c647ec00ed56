/*
 * Compound input for a 15-character tag split over five text fields of 3, 1, 2, 1 and 8
 * characters. Setters cut a string at indexes 3, 4, 6 and 7 into the fields, and GetErTag joins
 * them back. Defaults for the first four fields come from the first stored Sheep record with a
 * 15-character tag whose location, or farm and herd, match what shared preferences hold; otherwise
 * they are fixed values. init must run before any other method, since every field is looked up
 * there, and all three constructors call it.
 */
package CustomViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.R;

import java.util.List;

public class ErTag extends LinearLayout {

    /**
     * Result of the last SetDefault query; only SetDefault writes it.
     */
    List<Sheep> sheep;

    /**
     * Segments in tag order; the fifth is the serial and is the only one handed out directly.
     */
    EditText eTxtAWErTag1,eTxtAWErTag2,eTxtAWErTag3,eTxtAWErTag4,eTxtAWErTag5;
    Button btnReset;

    public ErTag(Context context) {
        super(context);
        init(context);
    }

    public ErTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates er_tag into this view itself, so findViewById on the returned view finds the child
     * fields; the reset button reloads the defaults through SetDefault.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.er_tag, this);
        btnReset = (Button)view.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetDefault(getContext());
            }
        });

        eTxtAWErTag1 = (EditText)view.findViewById(R.id.eTxtAWErTag1);
        eTxtAWErTag2 = (EditText)view.findViewById(R.id.eTxtAWErTag2);
        eTxtAWErTag3 = (EditText)view.findViewById(R.id.eTxtAWErTag3);
        eTxtAWErTag4 = (EditText)view.findViewById(R.id.eTxtAWErTag4);
        eTxtAWErTag5 = (EditText)view.findViewById(R.id.eTxtAWErTag5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only delegates to the superclass; this class adds no state of its own to what is saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    // A full tag is 15 characters: 3 + 1 + 2 + 1 + 8 (serial)
    public void SetErTag(String ErTag){
        // Any other length leaves all fields unchanged. Example: "ABCDEFGHIJKLMNO" gives "ABC",
        // "D", "EF", "G" and "HIJKLMNO".
        if (ErTag.length() == 15) {
            eTxtAWErTag1.setText(ErTag.substring(0, 3));

            eTxtAWErTag2.setText(ErTag.substring(3,4));

            eTxtAWErTag3.setText(ErTag.substring(4,6));

            eTxtAWErTag4.setText(ErTag.substring(6,7));

            eTxtAWErTag5.setText(ErTag.substring(7,15));
        }
    }

    /**
     * Fills the fields as far as a partial tag reaches and clears the rest; lengths 0 to 3 go
     * wholly into the first field. Example: "ABCDE" gives "ABC", "D", "E" and two empty fields.
     */
    public void SetErTag_Manauly(String ErTag){

        if(ErTag.length()<=3){
            eTxtAWErTag1.setText(ErTag);

            eTxtAWErTag2.setText("");

            eTxtAWErTag3.setText("");

            eTxtAWErTag4.setText("");

            eTxtAWErTag5.setText("");

        }else if(ErTag.length()==4){
            eTxtAWErTag1.setText(ErTag.substring(0, 3));

            eTxtAWErTag2.setText(ErTag.substring(3,4));

            eTxtAWErTag3.setText("");

            eTxtAWErTag4.setText("");

            eTxtAWErTag5.setText("");

        }else if(ErTag.length()>4 && ErTag.length()<=6){
            eTxtAWErTag1.setText(ErTag.substring(0, 3));

            eTxtAWErTag2.setText(ErTag.substring(3,4));

            eTxtAWErTag3.setText(ErTag.substring(4,ErTag.length()));

            eTxtAWErTag4.setText("");

            eTxtAWErTag5.setText("");

        }else if(ErTag.length()==7){
            eTxtAWErTag1.setText(ErTag.substring(0, 3));

            eTxtAWErTag2.setText(ErTag.substring(3,4));

            eTxtAWErTag3.setText(ErTag.substring(4,6));

            eTxtAWErTag4.setText(ErTag.substring(6,7));

            eTxtAWErTag5.setText("");

        }else if(ErTag.length()>7) {
            eTxtAWErTag1.setText(ErTag.substring(0, 3));

            eTxtAWErTag2.setText(ErTag.substring(3, 4));

            eTxtAWErTag3.setText(ErTag.substring(4, 6));

            eTxtAWErTag4.setText(ErTag.substring(6, 7));

            eTxtAWErTag5.setText(ErTag.substring(7, ErTag.length()));
        }
    }

    public EditText getSerial_EditText(){
        return  eTxtAWErTag5;
    }

    /**
     * Joins the fields with no separator; a tag set by SetErTag comes back unchanged, and empty
     * fields add nothing.
     */
    public String GetErTag(){
        String ResultErTag = "";

        ResultErTag = ResultErTag + eTxtAWErTag1.getText().toString();

        ResultErTag = ResultErTag +  eTxtAWErTag2.getText().toString();

        ResultErTag = ResultErTag + eTxtAWErTag3.getText().toString();

        ResultErTag = ResultErTag + eTxtAWErTag4.getText().toString();

        ResultErTag = ResultErTag + eTxtAWErTag5.getText().toString();

        return  ResultErTag;
    }

    public String GetErTagSerial(){
        return eTxtAWErTag5.getText().toString();
    }

    /**
     * Location keys missing from preferences read as empty strings and still take part in the
     * query.
     */
    public void SetDefault(Context context){
        final SharedPreferences prefs = context.getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        String City = prefs.getString("City", "");
        String State = prefs.getString("State", "");
        String Town = prefs.getString("Town", "");
        String Section = prefs.getString("Section", "");
        String Village = prefs.getString("Village", "");

        // The length(ertag) = 15 condition keeps the substrings below within range; the serial
        // field is cleared in both branches.
        sheep = Sheep.find(Sheep.class, "(city = ?) and (state = ?) and (town = ?) and (section = ?) and (village = ?) and (length(ertag) = 15)", City,State,Town,Section,Village);
        if(sheep.size()>0){
            String ErTag = sheep.get(0).getErtag();

            eTxtAWErTag1.setText(ErTag.substring(0, 3));

            eTxtAWErTag2.setText(ErTag.substring(3, 4));

            eTxtAWErTag3.setText(ErTag.substring(4, 6));

            eTxtAWErTag4.setText(ErTag.substring(6, 7));

            eTxtAWErTag5.setText("");
        }else{
            // Joined, these fallback parts give the same seven characters that GetDefault_ErTag
            // returns when it finds no record.
            eTxtAWErTag1.setText("364");

            eTxtAWErTag2.setText("0");

            eTxtAWErTag3.setText("23");

            eTxtAWErTag4.setText("1");

            eTxtAWErTag5.setText("");
        }
    }

    /**
     * Makes the serial field focusable before asking for focus, so the request can take effect.
     */
    public void SetErTag_fucus(){
        eTxtAWErTag5.setFocusable(true);
        eTxtAWErTag5.requestFocus();
    }

    public void SetErTag_Enable(boolean val){
        eTxtAWErTag1.setEnabled(val);
        eTxtAWErTag2.setEnabled(val);
        eTxtAWErTag3.setEnabled(val);
        eTxtAWErTag4.setEnabled(val);
        eTxtAWErTag5.setEnabled(val);

    }

    /**
     * Static, so it needs no view; filters by farm code and herd instead of location, and a
     * missing HeardCode reads as 0 and is passed as the string "0".
     */
    public static String GetDefault_ErTag(Context context){
        final SharedPreferences prefs = context.getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        String FarmCode = prefs.getString("FarmCode", "");
        String HeardCode = ""+prefs.getInt("HeardCode", 0);

        List<Sheep> sheep = Sheep.find(Sheep.class, "(farmcode = ?) and (heardcode = ?) and (length(ertag) = 15)",FarmCode, HeardCode);
        if(sheep.size()>0){
            String ErTag = sheep.get(0).getErtag();
            // The first seven characters span exactly the four fields SetDefault fills.
            return ErTag.substring(0,7);
        }else{
            return "3640231";
        }
    }
}
