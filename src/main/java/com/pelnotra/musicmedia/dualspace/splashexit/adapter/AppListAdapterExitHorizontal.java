package com.pelnotra.musicmedia.dualspace.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * RecyclerView adapter that lays out each AppList as a name and an icon in the
 * ad_list_appstore_back_horizontal row and opens the item's URL on tap. Rows are inflated in
 * onCreateViewHolder, the text and image are filled per position in onBindViewHolder, and each
 * holder installs its click listener once.
 */
public class AppListAdapterExitHorizontal extends RecyclerView.Adapter<AppListAdapterExitHorizontal.AppListViewHolder> {

    /**
     * The constructor replaces this list; a null argument would make getItemCount throw.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Holds only the most recently inflated row and is not read elsewhere in this class.
     */
    View view;

    public AppListAdapterExitHorizontal(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.ad_list_appstore_back_horizontal, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());

        // Asynchronous icon load with the launcher icon as a placeholder and center-crop scaling.
        Glide.with(context).asBitmap().load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        FrameLayout card_view;
        ImageView ivApp;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName = itemView.findViewById(R.id.txtName);
            // Needed for marquee scrolling to start if the layout sets marquee ellipsizing.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            // The cast here is to FrameLayout, so the layout's rl_explore_app_single_main view
            // must be a FrameLayout or a subclass.
            card_view = itemView.findViewById(R.id.rl_explore_app_single_main);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition is evaluated on each click, so it matches whatever
                        // item this recycled holder shows now.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        // Shown when no installed app can handle the URL, instead of letting the
                        // exception escape.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
