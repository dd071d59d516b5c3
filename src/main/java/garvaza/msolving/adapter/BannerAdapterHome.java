/*
 * Drives a swipeable banner carousel with one page per entry of imgUrls. For each page,
 * instantiateItem inflates the banner layout, shows the matching first title, loads the image
 * through Glide with centre cropping, and hides the second title. All three lists are read at the
 * same position, so both title lists must be at least as long as imgUrls, since getCount takes its
 * size from imgUrls. Pages are added to and removed from the container directly and matched by
 * identity, and no state is saved.
 */
package garvaza.msolving.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import garvaza.msolving.AppApplication;
import garvaza.msolving.R;

import java.util.List;

public class BannerAdapterHome extends PagerAdapter {

    public static final String TAG = BannerAdapterHome.class.getSimpleName();

    private Activity activity;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Read at the same position as imgUrls, so a shorter list throws IndexOutOfBoundsException
     * when that page is built.
     */
    private List<String> title1List;
    private List<String> title2List;

    /**
     * Holds integer resource values handed straight to Glide, and its size is the page count.
     */
    private List<Integer> imgUrls;

    public BannerAdapterHome(Activity activity, List<Integer> imgUrls, List<String> title1List, List<String> title2List){
        this.activity = activity;
        this.imgUrls = imgUrls;
        this.title1List = title1List;
        this.title2List = title2List;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {

        // Inflating with a null root means the layout params declared on the layout's root element
        // are not applied.
        View vi = inflater.inflate(R.layout.list_item_banner_home, null);

        final ImageView img_carousel;
        final TextView title1Txt;
        final TextView title2Txt;

        img_carousel = vi.findViewById(R.id.img_carousel);
        title1Txt = vi.findViewById(R.id.title1Txt);
        title2Txt = vi.findViewById(R.id.title2Txt);

        title1Txt.setTypeface(AppApplication.getInstance().PoppinsSemiBold);
        title2Txt.setTypeface(AppApplication.getInstance().PoppinsLight);

        // The page goes in at index 0 and is attached before its text and image are filled in.
        collection.addView(vi, 0);

        title1Txt.setText(title1List.get(position));
        title2Txt.setText(title2List.get(position));
        // The second title gets its text but is then hidden with GONE, so only the first title
        // shows.
        title2Txt.setVisibility(View.GONE);

        Glide
                .with(activity)
                .load(imgUrls.get(position))
                .centerCrop()
                .bitmapTransform(new CenterCrop(activity))
                .into(img_carousel);

        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        return vi;


    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves nothing to restore, matching the empty restoreState.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }





}
