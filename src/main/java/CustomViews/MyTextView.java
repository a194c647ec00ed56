/*
 * Material-library text view that, in both constructors, takes its text size from
 * PublicMethods.getTextSize and adds 5 pixels of padding left and right, with none top and bottom.
 */
package CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.rey.material.widget.TextView;

import tools.PublicMethods;

public class MyTextView extends TextView {

    private PublicMethods pm;

    public MyTextView(Context context) {
        super(context);
        pm = new  PublicMethods(context);
        this.setTextSize(pm.getTextSize());
        this.setPadding(5,0,5,0);
    }

    public MyTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        pm = new  PublicMethods(context);
        this.setTextSize(pm.getTextSize());
        this.setPadding(5,0,5,0);
    }

}
