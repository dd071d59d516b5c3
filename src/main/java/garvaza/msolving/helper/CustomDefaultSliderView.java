/*
 * Builds one slide of an image slider from an inflated banner layout. The slide shows a text
 * caption in the app's light typeface and, when a drawable resource id was supplied, an image
 * loaded through Glide with center cropping. getView inflates and fills the layout, then calls
 * bindEventAndShow, which hides the loading bar; subclasses override that hook to change how the
 * image is shown.
 */
package garvaza.msolving.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import garvaza.msolving.AppApplication;
import garvaza.msolving.R;

public class CustomDefaultSliderView extends BaseSliderView {
    /**
     * -1 means no drawable was given, and getView then skips loading the image, so the
     * one-argument constructor shows only the caption, which is empty by default.
     */
    private int drawableImage = -1;
    private String  title1 = "";

    public CustomDefaultSliderView(Context context) {
        super(context);
    }

    public CustomDefaultSliderView(Context context, String title, int drawable){
        super(context);
        this.drawableImage = drawable;
        this.title1 = title;
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_banner_home_new,null);
        ImageView target = v.findViewById(R.id.slider_image);
        TextView tv = v.findViewById(R.id.description);
        tv.setText(title1);
        tv.setTypeface(AppApplication.getInstance().PoppinsLight);
        if (drawableImage != -1) {
            Glide.with(getContext()).load(drawableImage).centerCrop().bitmapTransform(new CenterCrop(getContext())).into(target);
        }
        bindEventAndShow(v,target);
        return v;
    }

    protected void bindEventAndShow(View v, ImageView targetImageView){
        final View progressBar = v.findViewById(R.id.loading_bar);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

    }
}
