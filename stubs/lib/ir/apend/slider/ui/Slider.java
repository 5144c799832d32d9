/*
 * Stand-in for the slider library's view (ir.apend:slider), which no registry serves here: shows
 * the slides' images side by side in a row the user scrolls.
 */
package ir.apend.slider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ir.apend.slider.model.Slide;

public class Slider extends HorizontalScrollView {

    private final LinearLayout row;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlides(List<Slide> slides) {
        int width = getResources().getDisplayMetrics().widthPixels;
        for (Slide slide : slides) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            Picasso.get().load(slide.getImageUrl()).into(image);
        }
    }
}
