/*
 * Shows one tappable box per Questions entry and turns taps into position callbacks.
 * onBindViewHolder picks each box's drawable from the item's image type. changeImage writes a new
 * type into the list and asks for a rebind, so the caller's answer handling comes back as a
 * redrawn box. The adapter keeps the list reference it was given, so changes made elsewhere appear
 * on the next bind but need their own notify call.
 */
package com.tellara.chirakids.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.chirakids.R;
import com.tellara.chirakids.module.Questions;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsViewHolder> {
    List<Questions> questionsList;
    OnQuestionListener onQuestionListener;
    Context context;

    public QuestionsAdapter(Context context, List<Questions> questionsList, QuestionsAdapter.OnQuestionListener onQuestionListener) {
        this.context = context;
        this.questionsList = questionsList;
        this.onQuestionListener = onQuestionListener;
    }

    @Override
    public QuestionsAdapter.QuestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row gets the same listener, handed to the holder so each holder can report its own
        // clicks.
        return new QuestionsAdapter.QuestionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_box_layout, parent, false), onQuestionListener);
    }

    public interface OnQuestionListener {
        /**
         * Receives the adapter position of the tapped box; the adapter itself changes nothing on a
         * click.
         */
        void OnQuestionClick(int position);
    }

    @Override
    public void onBindViewHolder(QuestionsAdapter.QuestionsViewHolder holder, int position) {
        Questions questions = questionsList.get(position);
        //change the image
        if(questions.getImageType()!=null){
            // Only the exact strings "true" and "false" pick the marked boxes; any other value,
            // null too, gets the plain box.
            if (questions.getImageType().equals("true")) {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.true_box));
            } else if (questions.getImageType().equals("false")) {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.false_box));
            } else {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.box));
            }
        } else {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.box));
        }
    }

    /**
     * pos must be a valid index into questionsList or get throws; notifyItemChanged then reruns
     * onBindViewHolder for that row, e.g. changeImage(2, "true") redraws the third box with
     * true_box.
     */
    public void changeImage(int pos, String imageType) {
        questionsList.get(pos).setImageType(imageType);
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }


    class QuestionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        OnQuestionListener onQuestionListener;

        private QuestionsViewHolder(View itemView, OnQuestionListener onQuestionListener) {
            super(itemView);

            imageView = itemView.findViewById(R.id.box);
            this.onQuestionListener = onQuestionListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is tapped while
            // a layout update is pending, so the listener can receive -1.
            onQuestionListener.OnQuestionClick(getAdapterPosition());
        }
    }
}
