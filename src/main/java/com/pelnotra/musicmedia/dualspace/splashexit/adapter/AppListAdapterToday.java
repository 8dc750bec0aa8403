/*
 * Grid adapter that shows each AppList with its name, icon, a blinking download view and a star
 * rating drawn at random. getView inflates a row only when no recycled view is offered. It looks
 * up the child views once and stores them in a ViewHolder tag, so reused rows just rebind text,
 * image and rating.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;

import java.util.ArrayList;
import java.util.Random;

public class AppListAdapterToday extends BaseAdapter{

    /**
     * The constructor replaces this list; getCount and getItem read it directly, so it must be
     * non-null.
     */
    ArrayList<AppList> appLists=new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    private float rating;

    public AppListAdapterToday(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int i) {
        return appLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means no recycled row is available. Otherwise the holder stored in the tag
        // is reused, avoiding repeated findViewById and animation loading.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root drops the layout_* attributes of the row's root element,
            // so the grid's default params apply.
            view = inflater.inflate(R.layout.ad_list_appstore_today, null);

            holder = new ViewHolder();
            holder.txtAppName = view.findViewById(R.id.txtName);
            holder.myRatingBar = view.findViewById(R.id.myRatingBar);
            holder.ivApp = view.findViewById(R.id.imgLogo);
            holder.lldownload=view.findViewById(R.id.download);
            // load the animation
            Animation animBlink = AnimationUtils.loadAnimation(context.getApplicationContext(),
                    R.anim.ad_blink);
            // Attached only when a row is first inflated, not when it is reused for another
            // position.
            holder.lldownload.setAnimation(animBlink);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtAppName.setText(appLists.get(i).getAppName());

        // Glide replaces any pending load on the same ImageView, so a recycled row ends up showing
        // this item's icon.
        Glide.with(context).asBitmap().load(appLists.get(i).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.ivApp);

        // A new rating is drawn on every getView call: nextInt(3)+1 yields 1, 2 or 3, which map to
        // 4, 4.5 and 5 stars. The same app can therefore show a different value after scrolling.
        // rating only carries the value to setRating.
        Random r = new Random();
        int ratingLevel = r.nextInt(3) + 1;

        if(ratingLevel == 1){
             rating = 4f;
        }else if(ratingLevel == 2){
            rating = 4.5f;
        }else{
            rating = 5f;
        }
        holder.myRatingBar.setRating(rating);
        return view;
    }

    /**
     * Static so it holds no reference to the adapter; it only caches the row's child views.
     */
    static class ViewHolder {
        private TextView txtAppName;
        private SimpleRatingBar myRatingBar;
        private ImageView ivApp;
        private LinearLayout lldownload;
    }
}
