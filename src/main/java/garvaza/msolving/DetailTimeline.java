/*
 * Shows one timeline event's title, date, description and speaker details, each read from the
 * launching intent's extras under a fixed string key, and loads the speaker photo into a circular
 * image.
 */
package garvaza.msolving;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import garvaza.msolving.helper.CropCircleTransformation;

/**
 * One timeline event with its speaker, from the bundle that EventsAdapter sends.
 */
public class DetailTimeline extends AppController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_timeline);
        // beforeFilter has to follow setContentView because it looks up the toolbar in the
        // inflated layout and makes it the support action bar. The next lines then set that bar's
        // title.
        beforeFilter(this);

        Bundle bundle = getIntent().getExtras();
        getSupportActionBar().setTitle(bundle.getString("title"));
        ((TextView) findViewById(R.id.titleTxt)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.dateTxt)).setText(bundle.getString("eventTimelineDate"));
        ((TextView) findViewById(R.id.descriptionTxt)).setText(bundle.getString("description"));
        ((TextView) findViewById(R.id.speakerNameTxt)).setText(bundle.getString("speakerName"));
        ((TextView) findViewById(R.id.speakerPositionTxt)).setText(bundle.getString("speakerPosition"));
        ((TextView) findViewById(R.id.speakerDescriptionTxt)).setText(bundle.getString("speakerDescription"));

        // As on the timeline row, a speaker without a photo shows the launcher icon.
        String photo = bundle.getString("speakerPhoto", "");
        // CenterCrop first fills the image view's size, and the circle crop then keeps the largest
        // centred disc of that result. An empty photo string falls back to the bundled launcher
        // icon resource.
        Glide
                .with(this)
                .load(photo.isEmpty() ? R.mipmap.ic_launcher : (Object) photo)
                .bitmapTransform(new CenterCrop(this), new CropCircleTransformation(this))
                .into((ImageView) findViewById(R.id.speakerImg));
    }
}
