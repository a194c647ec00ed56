/*
 * Pinch gestures go through a ScaleGestureDetector, and each scale step is multiplied into one
 * shared Matrix that is then set as the image matrix.
 */
package CustomViews;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView the user can pinch to zoom. The image is drawn through a matrix that each pinch
 * scales around the fingers' focus point.
 */
public class ZoomableImageView extends AppCompatImageView {

    /**
     * Keeps every pinch so far, because postScale multiplies onto the previous value. For example,
     * pinches of 1.5 and then 2 leave the image at 3 times its size.
     */
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, setImageMatrix would have no effect on how the image is
        // drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true for every event keeps the later events of the same gesture coming to this
        // view.
        return true;
    }
}
