/*
 * Shows one comment in a list: topic title, author name, local time, rank coloured by its value,
 * the HTML body and a circular avatar. Tapping the row or the body opens PostActivity, passing the
 * comment's topic id as "id" and its post id as "postID". Each call to bind replaces the click
 * listeners, so a recycled holder opens only the comment it currently shows.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.PostActivity;

public class CommentProfileViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.postTitle)
    TextView title;

    @BindView(R.id.postBody)
    TextView body;
    @BindView(R.id.auchorImg)
    ImageView auchorImg;
    @BindView(R.id.auchorName)
    TextView auchorName;
    @BindView(R.id.postTimeTxt)
    TextView postTime;
    @BindView(R.id.postRank)
    TextView postRank;
    @BindView(R.id.item)
    LinearLayout root;

    public CommentProfileViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bind(Comment comment){
        title.setText(comment.getTopicTitle());
        auchorName.setText(comment.getAuthorName());
        // The local date is converted once from the added timestamp and stored on the model, so
        // this bind changes the Comment it receives and later binds of the same object skip the
        // conversion.
        if(comment.getLocalDate()==null) //TODO: is this neccessary??
            comment.setLocalDate(TimeUtil.gmttoLocalDate(comment.getAdded()));
        postTime.setText(TimeUtil.returnLocalTimeComment(comment.getLocalDate()));
        postRank.setText(comment.getRank());
        // getRank() must parse as an int; a null or non-numeric rank throws NumberFormatException
        // here, after the rank text has already been set.
        int rank = Integer.valueOf(comment.getRank());
        // Ranks of -10 or below get the dislike colour, 10 or above get green, and -9 to 9 get
        // gray; for example, -10 is dislike, 9 is gray and 10 is green.
        if(rank<=-10)
            postRank.setTextColor(itemView.getContext().getResources().getColor(R.color.colorDislike));
        else if(rank>=10)
            postRank.setTextColor(itemView.getContext().getResources().getColor(R.color.colorGreen));
        else
            postRank.setTextColor(itemView.getContext().getResources().getColor(R.color.colorGray));

        Utils.setTextViewHTML(body, comment.getPost());
        GlideApp.with(itemView)
                .load(comment.getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(auchorImg);
        // The same listener goes on the body as well as the root, so a tap on either opens the
        // post.
        View.OnClickListener listener = v-> itemView.getContext().startActivity(
                new Intent(itemView.getContext(), PostActivity.class)
                        .putExtra("id", comment.getTopicId())
                        .putExtra("postID", comment.getPostId())
        );
        root.setOnClickListener(listener);
        body.setOnClickListener(listener);
    }
}
