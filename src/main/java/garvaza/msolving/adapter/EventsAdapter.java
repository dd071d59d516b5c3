/*
 * Binds a list of Events to a RecyclerView with three row kinds: a null entry shows a loading
 * spinner, an entry flagged as an advert shows a drawable looked up by name, and any other entry
 * shows a timeline row with time, title and optional speaker. A scroll listener added in the
 * constructor calls onLoadMore once the last visible position comes within visibleThreshold of the
 * item count. It then sets isLoading, which blocks further calls until setLoaded is called.
 * Tapping a row that has a speaker opens DetailTimeline with the event fields in a Bundle, and
 * tapping the speaker image opens a dialog showing the photo.
 */
package garvaza.msolving.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import garvaza.msolving.AppApplication;
import garvaza.msolving.DetailTimeline;
import garvaza.msolving.R;
import garvaza.msolving.helper.CropCircleTransformation;
import garvaza.msolving.listener.OnLoadMoreListener;
import garvaza.msolving.model.Events;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = EventsAdapter.class.getSimpleName();

    private AppCompatActivity activity;
    private List<Events> eventsList;

    /**
     * getItemViewType returns one of these three values, and onCreateViewHolder picks the layout
     * and holder class from it.
     */
    private final int VIEW_TYPE_DEFAULT = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_ADS = 2;

    private int WidthScreen, HeightScreen;

    /**
     * Both are refreshed on every scroll event and only read inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Example: with 30 items, a last visible position of 20 triggers a load because 30 <= 20 + 10,
     * while position 19 does not because 30 <= 29 is false.
     */
    private int visibleThreshold = 10;

    RecyclerView RV;

    private OnLoadMoreListener mOnLoadMoreListener;

    public EventsAdapter(AppCompatActivity activity, List<Events> eventsList, RecyclerView recyclerView){
        this.activity = activity;
        this.eventsList = eventsList;
        this.RV = recyclerView;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast assumes the RecyclerView uses a LinearLayoutManager (or a subclass);
                // any other manager throws ClassCastException on the first scroll.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) RV.getLayoutManager();

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so the trigger stays
                    // disarmed until setLoaded is called.
                    isLoading = true;
                }

            }

        });

        //Get Screen Size
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WidthScreen = size.x;
        HeightScreen = size.y;
    }

    @Override
    public int getItemViewType(int position) {
        Events events = eventsList.get(position);
        // The null check comes first so getIsAdv is never called on a placeholder entry; a null
        // entry becomes the loading row.
        return events == null ? VIEW_TYPE_LOADING : events.getIsAdv() ? VIEW_TYPE_ADS : VIEW_TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // It stays null only for a view type outside the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        if(viewType == VIEW_TYPE_DEFAULT){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_event, parent, false);
            holder = new DefaultHolder(view);

        }else if(viewType == VIEW_TYPE_LOADING){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }else if(viewType == VIEW_TYPE_ADS){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
            holder = new Separator(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof DefaultHolder) {
            final DefaultHolder defaultHolder = (DefaultHolder) holder;
            final Events events = eventsList.get(position);

            if (events != null) {
                final String title = events.getTitle();
                final String description = events.getDescription();
                final String time = events.getTime();
                final String date = events.getDate();
                final String speaker = events.getSpeaker();
                final String speakerId = events.getSpeakerId();
                final String speakerPosition = events.getSpeakerPosition();
                final String speakerDescription = events.getSpeakerDescription();
                final String ampm = events.getAmpm();
                final String speakerImgUrl = events.getSpeakerImageUrl();
                final boolean spacerFull = events.getSpacerFull();
                final boolean tbc = events.isTbc();

                defaultHolder.timeTxt.setText(time);
                defaultHolder.titleTxt.setText(title);
                defaultHolder.amPmTxt.setText(ampm);
                defaultHolder.titleTxt.setTypeface(AppApplication.getInstance().PoppinsRegular);
                defaultHolder.timeTxt.setTypeface(AppApplication.getInstance().PoppinsSemiBold);
                defaultHolder.speakerTxt.setTypeface(AppApplication.getInstance().PoppinsLight);
                defaultHolder.amPmTxt.setTypeface(AppApplication.getInstance().PoppinsLight);

                // An empty speaker or the literal text "null" counts as no speaker; a Java null
                // here would throw NullPointerException.
                if (speaker.isEmpty() || speaker.equals("null")) {
                    defaultHolder.speakerTxt.setVisibility(View.GONE);
                    defaultHolder.speakerTxt.setText("");

                    // Padding values are in pixels, giving the title 15 px of bottom space when no
                    // speaker line follows it.
                    defaultHolder.titleTxt.setPadding(0, 0, 0, 15);
                    defaultHolder.speakerImg.setVisibility(View.GONE);
                    // The empty listener replaces any listener a recycled holder kept from a
                    // speaker row, so tapping this row does nothing.
                    defaultHolder.itemCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else {
                    defaultHolder.speakerTxt.setVisibility(View.VISIBLE);
                    defaultHolder.speakerImg.setVisibility(View.VISIBLE);

                    if(tbc){
                        // Only the suffix is coloured red. For example, with speaker "Ann" (length
                        // 3) the text is 19 characters, and the span runs from index 3 to 19,
                        // covering " (To Be Confirm)".
                        String textShow = speaker + " (To Be Confirm)";

                        SpannableString wordtoSpan = new SpannableString(textShow);
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), speaker.length(), textShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        defaultHolder.speakerTxt.setText(wordtoSpan);
                    }else {
                        defaultHolder.speakerTxt.setText(speaker);
                    }

                    // speakerImgUrl must be non-null here, since isEmpty is called on it.
                    if (!speakerImgUrl.isEmpty()) {

                        // Centre crop runs first, then the circle crop, so the avatar is a filled
                        // circle.
                        Glide
                                .with(activity)
                                .load(speakerImgUrl)
                                .centerCrop()
                                .bitmapTransform(new CenterCrop(activity), new CropCircleTransformation(activity))
                                .into(defaultHolder.speakerImg);

                        defaultHolder.speakerImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogProfil(speaker, speakerImgUrl, false);
                            }
                        });
                    } else {
                        Glide
                                .with(activity)
                                .load(R.mipmap.ic_launcher)
                                .centerCrop()
                                .bitmapTransform(new CenterCrop(activity), new CropCircleTransformation(activity))
                                .into(defaultHolder.speakerImg);
                        // Clearing the listener stops a recycled holder from still opening the
                        // dialog of a speaker it showed before.
                        defaultHolder.speakerImg.setOnClickListener(null);
                        defaultHolder.speakerImg.setClickable(false);
                    }

                    defaultHolder.itemCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("description", description);
                            // The date is reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy
                            // hh:mm a" for the detail screen.
                            bundle.putString("eventTimelineDate", AppApplication.getInstance().convertDate(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a"));
                            bundle.putString("speakerId", speakerId);
                            bundle.putString("speakerName", speaker);
                            bundle.putString("speakerPosition", speakerPosition);
                            bundle.putString("speakerPhoto", speakerImgUrl);
                            bundle.putString("speakerDescription", speakerDescription);

                            // The slide animation is applied right after startActivity so it
                            // replaces the default transition for that launch.
                            activity.startActivity(new Intent(activity, DetailTimeline.class).putExtras(bundle));
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        }
                    });
                }

                // Every branch sets the visibility of all five views, so a recycled holder never
                // keeps the layout of its previous row.
                if (spacerFull) {

                    defaultHolder.timeTxt.setVisibility(View.VISIBLE);
                    defaultHolder.amPmTxt.setVisibility(View.VISIBLE);
                    defaultHolder.spacerViewFull.setVisibility(View.VISIBLE);
                    defaultHolder.spacerViewLeft.setVisibility(View.GONE);
                    defaultHolder.spacerViewRight.setVisibility(View.GONE);


                } else {
                    // INVISIBLE rather than GONE keeps the space of the time column, so titles
                    // stay aligned with rows that show a time.
                    defaultHolder.timeTxt.setVisibility(View.INVISIBLE);
                    defaultHolder.amPmTxt.setVisibility(View.INVISIBLE);
                    defaultHolder.spacerViewFull.setVisibility(View.GONE);
                    defaultHolder.spacerViewLeft.setVisibility(View.VISIBLE);
                    defaultHolder.spacerViewRight.setVisibility(View.VISIBLE);


                }

            }

        }else if(holder instanceof LoadingViewHolder){
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }else if(holder instanceof Separator){

            Separator separator = (Separator) holder;
            Events events = eventsList.get(position);

            if(events != null){

                String url = events.getAdsImgUrl();
                // The advert field holds a drawable resource name, not a URL; getIdentifier
                // returns 0 when no drawable has that name.
                int urlLoad = activity.getResources().getIdentifier(url, "drawable", activity.getPackageName());


                Glide
                        .with(activity)
                        .load(urlLoad)
                        .centerCrop()
                        .into(separator.imgAds);
            }

        }
    }

    /**
     * The listener is called from the scroll listener set up in the constructor each time the
     * threshold is reached while not loading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called after each load ends, and after any null loading placeholder is handled, or
     * no further onLoadMore will fire.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return eventsList == null ? 0 : eventsList.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of a timeline row, looked up once so binding does not search the layout
     * again.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder{

        public LinearLayout itemCardView;
        public TextView timeTxt, titleTxt, speakerTxt, amPmTxt;
        public ImageView speakerImg;
        public View spacerViewFull, spacerViewLeft, spacerViewRight;

        public DefaultHolder(View view){
            super(view);

            itemCardView = view.findViewById(R.id.itemCardView);

            timeTxt = view.findViewById(R.id.timeTxt);
            titleTxt = view.findViewById(R.id.titleTxt);
            speakerTxt = view.findViewById(R.id.speakerTxt);
            amPmTxt = view.findViewById(R.id.amPmTxt);

            speakerImg = view.findViewById(R.id.speakerImg);

            spacerViewFull = view.findViewById(R.id.spacerViewFull);
            spacerViewLeft = view.findViewById(R.id.spacerViewLeft);
            spacerViewRight = view.findViewById(R.id.spacerViewRight);

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for advert rows, created for VIEW_TYPE_ADS.
     */
    public class Separator extends RecyclerView.ViewHolder {

        public ImageView imgAds;

        public Separator(View itemView) {
            super(itemView);

            imgAds = itemView.findViewById(R.id.imgAds);
        }

    }

    /**
     * Builds a dialog that can be closed with back, a touch outside it, or the close image. It
     * shows the speaker photo with centre cropping and the name in upper case under the light
     * font.
     */
    private void showDialogProfil(String title, String avatarUrl, Boolean status){
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_dialog_style);
        dialog.setContentView(R.layout.speaker_image);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView headerTxt = dialog.findViewById(R.id.headerTxt);
        ImageView avatar = dialog.findViewById(R.id.avatarSpeaker);
        ImageView closeLyt = dialog.findViewById(R.id.closeImg);

        Glide
                .with(activity)
                .load(avatarUrl)
                .centerCrop()
                .into(avatar);

        headerTxt.setText(title.toUpperCase());

        closeLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        headerTxt.setTypeface(AppApplication.getInstance().RobotoLight);

        dialog.show();
    }


}
