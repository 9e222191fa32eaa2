/*
 * Fills one post row of a RecyclerView: author avatar and name, date, time, category, title, HTML
 * body, and a rank badge. bind fills the row and, for a logged-in user who has not voted, attaches
 * like and dislike listeners. Each listener sends a vote request whose Like/DislikeVoteCallback
 * later calls updateRank on this same holder with the same Topic. updateRank recolours the badge
 * and disarms voting. Tapping the row root opens the author profile through the hosting
 * PostActivity.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.PostActivity;

public class PostViewHolder extends RecyclerView.ViewHolder {

    //INITS *************************************************************************

    @BindView(R.id.postTitle)
    TextView postTitle;
    @BindView(R.id.postTimeTxt)
    TextView postTime;
    @BindView(R.id.postDayTxt)
    TextView postDay;
    @BindView(R.id.postBody)
    TextView postBody;
    @BindView(R.id.auchorName)
    TextView auchorName;
    @BindView(R.id.postRank)
    TextView postRank;
    @BindView(R.id.postCategoryTxt)
    TextView postCategory;
    @BindView(R.id.auchorImg)
    ImageView auchorImg;
    @BindView(R.id.likePost)
    ImageView likePost;
    @BindView(R.id.dislikePost)
    ImageView dislikePost;
    @BindView(R.id.rootView)
    LinearLayout auchor;

    //CONSTRUCTOR *************************************************************************

    public PostViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView. Until this call every view field is null.
        ButterKnife.bind(this, itemView);
    }

    // Shows the rank with a background by its range and locks voting once the user has voted
    final void updateRank(Topic post) {
        // The rank must be a decimal integer string; anything else throws NumberFormatException.
        // For example, "120" falls in the 50..499 branch and gets the green background.
        int rank = Integer.valueOf(post.getRank());
        postRank.setText(post.getRank());
        if (rank <= -100) {
            postRank.setBackgroundResource(R.drawable.raiting_background_very_bad);
        } else if (rank <= -10 && rank >= -99) {
            postRank.setBackgroundResource(R.drawable.raiting_background_red);
        } else if (rank >= -9 && rank <= 49) {
            postRank.setBackgroundResource(R.drawable.raiting_background_gray);
        } else if (rank >= 50 && rank <= 499) {
            postRank.setBackgroundResource(R.drawable.raiting_background_green);
        } else if (rank >= 500 && rank <= 999) {
            postRank.setBackgroundResource(R.drawable.raiting_background_gold);
        } else if (rank >= 1000) {
            postRank.setBackgroundResource(R.drawable.raiting_background_platina);
        } else
            postRank.setBackgroundResource(R.drawable.raiting_background_green);

        // Any value other than "0" counts as voted. "1" tints the like button; any other value,
        // such as "-1", tints the dislike button.
        if (!post.getUserVoted().equals("0")) {
            if (post.getUserVoted().equals("1"))
                likePost.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorLike));
            else
                dislikePost.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorDislike));
            // Removing both listeners stops a second vote from this row after one is recorded,
            // whether it came from bind or from a vote callback.
            likePost.setOnClickListener(null);
            dislikePost.setOnClickListener(null);
        }
    }

    public void bind(final Topic topic) {
        // The avatar is cropped to a circle before it is shown.
        GlideApp.with(itemView.getContext())
                .load(topic.getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(auchorImg);
        auchorName.setText(topic.getAuthorName());
        postDay.setText(TimeUtil.returnLocalDay(topic.getAdded()));
        postTime.setText(TimeUtil.returnLocatTime(topic.getAdded()));
        postCategory.setText(topic.getCatName());
        postTitle.setText(topic.getTitle());
        // updateRank runs before the listeners in bind are set. Listeners set later for an unvoted
        // topic are therefore not cleared by it.
        updateRank(topic);

        // Plain newlines are turned into <br> so that line breaks survive HTML rendering, which
        // would otherwise collapse them into spaces.
        Utils.setTextViewHTML(postBody, topic.getPost().replace("\n", "<br>"));
        // The vote buttons are shown only for a logged-in user, otherwise they keep the visibility
        // set in the layout. They are armed only while that user has not voted.
        if (App.getCurrentUser() != null) {
            likePost.setVisibility(View.VISIBLE);
            dislikePost.setVisibility(View.VISIBLE);
            if (topic.getUserVoted().equals("0")) {
                // Each tap starts a fresh request. The callback gets this holder and the same
                // Topic instance, so its changes show on this row and travel back in the activity
                // result.
                likePost.setOnClickListener(v -> App.getApi().voite(topic.getPostId(), "1").enqueue(new LikeVoteCallback(this, topic)));
                dislikePost.setOnClickListener(v -> App.getApi().voite(topic.getPostId(), "-1").enqueue(new DislikeVoteCallback(this, topic)));
            }

        }

        // The cast requires the row to live inside a PostActivity. In any other context a tap
        // throws ClassCastException.
        auchor.setOnClickListener((view) -> ((PostActivity) itemView.getContext()).openProfile());
    }
}
