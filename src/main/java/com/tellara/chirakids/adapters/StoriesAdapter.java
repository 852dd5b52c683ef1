/*
 * Lists story covers and opens StoryActivity for the tapped story, with a shared-element animation
 * from its cover. onBindViewHolder loads each cover with Glide, tags the image with the story id
 * as its transition name, and attaches a click handler that passes the story's image, id and name
 * to the new activity as extras. One timestamp on the adapter throttles clicks across all rows.
 */
package com.tellara.chirakids.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rishabhharit.roundedimageview.RoundedImageView;
import com.tellara.chirakids.R;
import com.tellara.chirakids.activities.StoryActivity;
import com.tellara.chirakids.module.Stories;

import java.util.List;

public class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.StoriesViewHolder> {
    Context context;
    List<Stories> storiesList;
    /**
     * Elapsed realtime of the last accepted click, shared by every row, so tapping a different
     * story within the same second is ignored too.
     */
    private long mLastClickTime = 0;

    public StoriesAdapter(Context context, List<Stories> storiesList) {
        this.context = context;
        this.storiesList = storiesList;
    }

    @Override
    public StoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stories__custom_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(StoriesViewHolder holder, int position) {
        final Stories stories = storiesList.get(position);
        // dontTransform shows the cover without Glide transformations, and DiskCacheStrategy.ALL
        // keeps it in Glide's disk cache so a rebind on scroll can load it from disk.
        Glide.with(context).load(stories.getStory_image()).dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        ViewCompat.setTransitionName(holder.imageView, stories.getStory_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(context, StoryActivity.class);
                intent.putExtra("storyImg", stories.getStory_image());
                intent.putExtra("storyID", stories.getStory_id());
                intent.putExtra("storyName", stories.getStory_name());
                // The cast throws ClassCastException unless the adapter was built with an Activity
                // context, which the scene transition needs.
                Activity activity = (Activity) context;
                // The tapped cover is paired with StoryActivity.transName, and the started
                // activity's view must carry that name for the shared animation to run.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(holder.imageView, StoryActivity.transName));
                ActivityCompat.startActivity(context, intent, options.toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return storiesList.size();
    }


    class StoriesViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;


        private StoriesViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.storyImage);
        }

    }
}
