/*
 * Slider slide that ignores its parent's caption and drawable: its bindEventAndShow hook hides the
 * loading bar and always loads the same banner drawable into the image, center cropped.
 */
package garvaza.msolving.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import garvaza.msolving.R;

public class CustomSliderView extends CustomDefaultSliderView {

    public CustomSliderView(Context context) {
        super(context);
    }

    @Override
    protected void bindEventAndShow(View v, ImageView targetImageView) {
        final View progressBar = v.findViewById(R.id.loading_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // getView's own image load is skipped here, because the only constructor leaves the
        // drawable id at -1.
        Glide.with(getContext()).load(R.drawable.banner_1).centerCrop().bitmapTransform(new CenterCrop(getContext())).into(targetImageView);
    }
}
