/*
 * Binds each StoriesText as one page of a story, showing its text and its page image. The page at
 * each position comes from the list entry at the same index, and Glide loads the page image into
 * the background view.
 */
package com.tellara.chirakids.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tellara.chirakids.R;
import com.tellara.chirakids.module.StoriesText;

import java.util.List;

public class StoryPagesAdapter extends RecyclerView.Adapter<StoryPagesAdapter.StoryPagesViewHolder> {
    Context context;
    Activity activity;
    List<StoriesText> storiesTextArrayList;

    public StoryPagesAdapter(Context context, List<StoriesText> storiesTextArrayList) {
        this.context = context;
        this.storiesTextArrayList = storiesTextArrayList;
    }

    @Override
    public StoryPagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, because RecyclerView attaches the row
        // itself.
        return new StoryPagesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewpager_story_pages, parent, false));

    }

    @Override
    public void onBindViewHolder(final StoryPagesViewHolder holder, int position) {
        StoriesText storiesText = storiesTextArrayList.get(position);
        // The text is set straight from getContent; the image after it is center-cropped to fill
        // the view and cross-faded in as it loads.
        holder.content.setText(storiesText.getContent());
        //load image
        Glide.with(context).load(storiesText.getPage_image()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);


    }

    @Override
    public int getItemCount() {
        // The page count is the list size, so an empty list shows no pages.
        return storiesTextArrayList.size();
    }


    class StoryPagesViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView content;


        private StoryPagesViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.story_background);
            content = itemView.findViewById(R.id.content);

        }

    }
}
