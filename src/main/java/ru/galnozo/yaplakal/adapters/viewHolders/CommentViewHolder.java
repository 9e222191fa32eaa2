/*
 * Binds one comment into a list row: avatar, author, local time, rank with a colour band, HTML
 * body, attachment strip and the vote, menu and row tap handlers. bind runs for each new or
 * recycled row and sets the views and listeners for the comment it is given. Voting, reporting,
 * copying and opening profiles are handled here through App.getApi() and activity intents, while
 * edit, delete and quote are passed to the MessageActionListener given to bind. The bound field
 * ties each asynchronous vote answer to the comment that started it.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.AttachRecyclerAdapter;
import ru.galnozo.yaplakal.interfaces.base.MessageActionListener;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.VoiteResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.AttachFullPagerActivity;
import ru.galnozo.yaplakal.views.AuthActivity;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.RegActivity;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.auchorImg)
    ImageView auchorImg;

    @BindView(R.id.dislike)
    ImageView dislike;
    /**
     * The vote handler tells this view from dislike only by its content description being exactly
     * "like".
     */
    @BindView(R.id.like)
    ImageView like;
    @BindView(R.id.actionComment)
    ImageView actionComment;

    @BindView(R.id.auchorName)
    TextView auchorName;
    @BindView(R.id.postTimeTxt)
    TextView postTime;
    @BindView(R.id.postRank)
    TextView postRank;

    @BindView(R.id.commentPost)
    TextView commentPost;
    @BindView(R.id.commentAttach)
    RecyclerView commentAttach;

    @BindView(R.id.rootView)
    LinearLayout root;

    // The comment this row shows now; a vote's answer redraws the row only while it is the same.
    private Comment bound;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; bind reads all of them, so this must run
        // first, and a layout lacking one of the ids fails here rather than during bind.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every listener set below captures this comment, so a tap acts on the comment that was bound
     * when that listener was installed.
     */
    public void bind(Comment comment, MessageActionListener listener) {
        // Set first, so a vote answer still in flight for the previous comment sees the mismatch
        // and leaves this row alone.
        bound = comment;
        GlideApp.with(itemView)
                .load(comment.getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(auchorImg);

        auchorName.setText(comment.getAuthorName());
        // The local date is cached on the comment object, so the conversion from the GMT added
        // value runs only on the first bind of each comment.
        if (comment.getLocalDate() == null) {
            comment.setLocalDate(TimeUtil.gmttoLocalDate(comment.getAdded()));
        }
        postTime.setText(TimeUtil.returnLocalTimeComment(comment.getLocalDate()));

        postRank.setText(comment.getRank());
        // The rank must be integer text; it picks the colour: -10 or lower uses the dislike
        // colour, 10 or higher green, anything between gray. For example "12" is green and "-9"
        // gray.
        int rank = Integer.valueOf(comment.getRank());
        if (rank <= -10)
            postRank.setTextColor(itemView.getContext().getResources().getColor(R.color.colorDislike));
        else if (rank >= 10)
            postRank.setTextColor(itemView.getContext().getResources().getColor(R.color.colorGreen));
        else
            postRank.setTextColor(itemView.getContext().getResources().getColor(R.color.colorGray));

        // An empty body hides the text view; a body containing a quote goes through the
        // quote-aware renderer, any other through the line-break renderer.
        if (!comment.getPost().equals("")) {
            if (comment.getPost().contains("<blockquote>")) {
                String newPost = comment.getPost();
                // Only the first closing quote tag matters: i is where it starts, and each
                // replaceFirst removes the first matching blank-line sequence found from i onward,
                // leaving the text before i untouched. Example:
                // "<blockquote>a</blockquote>\r\n\r\nb" becomes "<blockquote>a</blockquote>b".
                // Each pattern is removed at most once and every cut falls at or after i, so
                // splitting tmp again at the same i stays valid.
                int i = newPost.indexOf("</blockquote>");
                if (i != -1) {
                    String tmp = newPost.substring(0, i) + newPost.substring(i)
                            .replaceFirst("\r\n\r\n", "");
                    tmp = tmp.substring(0, i) + tmp.substring(i)
                            .replaceFirst("\r\n\n", "");
                    tmp = tmp.substring(0, i) + tmp.substring(i)
                            .replaceFirst("\r\n \n", "");
                    newPost = tmp;
                }

                Utils.setTextViewHTMLWithQuotes(commentPost, newPost);
            } else
                Utils.setTextViewHTMLWithLineBreaks(commentPost, comment.getPost());
            commentPost.setVisibility(View.VISIBLE);
        } else
            commentPost.setVisibility(View.GONE);

        // Signed-out users get the same sign-in prompt from both vote buttons, with registration
        // on the negative button and sign-in on the positive one.
        if (App.getCurrentUser() == null) {
            View.OnClickListener askToLogIn = view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                builder.setMessage(R.string.message_auth_voite_warning);
                builder.setNegativeButton(R.string.registration, (dialog, i) ->
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), RegActivity.class)));
                builder.setPositiveButton(R.string.enter, (dialog, i) ->
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), AuthActivity.class)));
                builder.create().show();
            };
            like.setOnClickListener(askToLogIn);
            dislike.setOnClickListener(askToLogIn);
        } else {
            // A user vote of "0" means no vote yet, "1" a like, and any other value is drawn as a
            // dislike; only the "0" case leaves the buttons clickable.
            if (comment.getUserVoted().equals("0")) {
                View.OnClickListener vote = view -> {
                    String result;
                    // One listener serves both buttons, so any view whose description is not
                    // "like" sends -1.
                    if (view.getContentDescription().equals("like"))
                        result = "1";
                    else
                        result = "-1";

                    App.getApi().voite(comment.getPostId(), result).enqueue(new Callback<VoiteResult>() {
                        @Override
                        public void onResponse(Call<VoiteResult> call, Response<VoiteResult> response) {
                            if (response.isSuccessful()) {
                                int res = response.body().getPostRank();
                                // The vote is stored on the comment before the row check, so when
                                // this comment is bound again later it shows as voted even if the
                                // row was recycled meanwhile.
                                comment.setUserVoted(result);
                                // If the row now shows another comment its views must stay
                                // untouched; the returned rank only ever goes to the views, never
                                // onto the comment.
                                if (bound != comment)
                                    return;
                                postRank.setText(String.valueOf(res));
                                if (result.equals("1"))
                                    like.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorLike));
                                else
                                    dislike.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorDislike));
                                // Clearing both listeners makes the vote one-time for this row,
                                // the same state bind sets up for an already-voted comment.
                                like.setOnClickListener(null);
                                dislike.setOnClickListener(null);
                            } else {
                                try {
                                    // The error body is read as text and its message extracted; a
                                    // null message is turned into an IOException so it lands in
                                    // the same generic error toast as a failed read.
                                    String mes = ApiErrorParcer.getMessage(response.errorBody().string());
                                    if (mes == null)
                                        throw new IOException("Error response not constante field message");

                                    Toast.makeText(itemView.getContext(), mes, Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(itemView.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<VoiteResult> call, Throwable t) {
                            // A network failure only shows a toast; the buttons keep their
                            // listener, so the user can tap again.
                            Toast.makeText(itemView.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                };
                // Both icons start dark gray, so a recycled row does not keep the colour of a
                // previous comment's vote.
                like.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorGrayDark));
                dislike.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorGrayDark));
                like.setOnClickListener(vote);
                dislike.setOnClickListener(vote);

            } else if (comment.getUserVoted().equals("1")) {
                like.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorLike));
                dislike.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorGrayDark));
                like.setOnClickListener(null);
                dislike.setOnClickListener(null);
            } else {
                like.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorGrayDark));
                dislike.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorDislike));
                like.setOnClickListener(null);
                dislike.setOnClickListener(null);
            }
        }

        // The menu is rebuilt on each tap from the current sign-in state: copy and copy-link
        // always, edit and remove when the comment is editable, report and quote when the
        // signed-in user is not its author.
        actionComment.setOnClickListener(view -> {
            ArrayList<String> menu = new ArrayList<>();
            menu.add(itemView.getContext().getString(R.string.message_action_copy));
            menu.add(itemView.getContext().getString(R.string.message_action_copy_link));

            if (App.getCurrentUser() != null) {
                if (!comment.getIsEditable().equals("0")) {
                    menu.add(itemView.getContext().getString(R.string.edit_string));
                    menu.add(itemView.getContext().getString(R.string.remove));
                }

                if (!comment.getAuthorId().equals(App.getCurrentUser().getId())) {
                    // This report label is a literal rather than a resource, and the dispatch
                    // below matches the same literal.
                    menu.add("Пожаловаться");
                    menu.add(itemView.getContext().getString(R.string.quote));
                }
            }

            // The choice is dispatched by testing whether the chosen label contains each known
            // label, in the order written; the first match wins.
            Utils.buildArrayDialog(itemView.getContext(), menu, (chosen, which) -> {
                if (chosen.contains(itemView.getContext().getString(R.string.message_action_copy))) {
                    ClipboardManager clipboard = (ClipboardManager)
                            itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw post string, markup included, not the rendered text.
                    ClipData clip = ClipData.newPlainText("", comment.getPost());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(itemView.getContext(),
                            R.string.message_action_copy_done,
                            Toast.LENGTH_SHORT).show();
                } else if (chosen.contains(itemView.getContext().getString(R.string.edit_string))) {
                    listener.edit(comment);
                } else if (chosen.contains(itemView.getContext().getString(R.string.remove))) {
                    listener.delete(comment);
                } else if (chosen.contains(itemView.getContext().getString(R.string.quote))) {
                    listener.answer(comment);
                } else if (chosen.contains("Пожаловаться")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setMessage(itemView.getContext().getString(R.string.send_repost_comment));
                    // The report request goes out only from the confirmation dialog's positive
                    // button; cancel sends nothing.
                    builder.setPositiveButton(itemView.getContext().getString(R.string.send), (dialogInterface, i) ->
                            App.getApi().sendReport(comment.getPostId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful())
                                Toast.makeText(itemView.getContext(), R.string.report_topic, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(itemView.getContext(), R.string.report_topic_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(itemView.getContext(), R.string.report_topic_error, Toast.LENGTH_SHORT).show();
                        }
                    }));
                    builder.setNegativeButton(itemView.getContext().getString(R.string.cancel), null);
                    builder.create().show();
                } else if (chosen.contains(itemView.getContext().getString(R.string.message_action_copy_link))) {
                    ClipboardManager clipboard = (ClipboardManager)
                            itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", comment.getPostUrl());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(itemView.getContext(),
                            R.string.message_action_copy_done,
                            Toast.LENGTH_SHORT).show();
                }
            });
        });

        // A null attachment list hides the strip; a non-null one, even an empty one, shows it with
        // a new adapter built for this comment.
        if (comment.getAttach() != null) {

            commentAttach.setVisibility(View.VISIBLE);
            AttachRecyclerAdapter adapter = new AttachRecyclerAdapter(item -> {
                PostAttach attach = (PostAttach) item;
                // A tapped video opens alone in the full view; other types open the pager over all
                // of this comment's attachments.
                if (attach.getType().contains("video")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attach", attach);
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), AttachFullActivity.class).putExtras(bundle));
                } else {
                    ArrayList<PostAttach> attaches = new ArrayList<>();
                    attaches.addAll(comment.getAttach());

                    if (attaches.size() == 1 && attaches.get(0).getType().contains("video")) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("attach", attaches.get(0));
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), AttachFullActivity.class).putExtras(bundle));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("attaches", attaches);
                        // indexOf relies on PostAttach equality; when the tapped item is not
                        // found, pos is left out of the bundle.
                        int selected = attaches.indexOf(item);
                        if (selected > -1)
                            bundle.putInt("pos", selected);

                        itemView.getContext().startActivity(new Intent(itemView.getContext(), AttachFullPagerActivity.class).putExtras(bundle));
                    }
                }
            });

            // Vertical scrolling is off and nested scrolling disabled, so the attachment list lays
            // out at full height inside the outer list and scroll gestures go to the outer list.
            commentAttach.setLayoutManager(new LinearLayoutManager(itemView.getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter.addItems(comment.getAttach());
            commentAttach.setNestedScrollingEnabled(false);
            commentAttach.setAdapter(adapter);
        } else
            commentAttach.setVisibility(View.GONE);

        // Tapping the row opens the author's profile only for a signed-in user whose account is
        // validated; a validated value of "0" shows a warning instead, and signed-out users get
        // the sign-in prompt.
        root.setOnClickListener(view -> {
            if (App.getCurrentUser() != null) {
                if (App.getCurrentUser().getValidated().equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setMessage(R.string.profile_validate_warning);
                    builder.setNegativeButton(R.string.ok, null);
                    builder.create().show();
                    return;
                }

                itemView.getContext().startActivity(new Intent(itemView.getContext(), ProfileActivity.class).putExtra("id", comment.getAuthorId()));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                builder.setMessage(R.string.message_auth_open_profile);
                builder.setNegativeButton(R.string.registration, (dialog, i) ->
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), RegActivity.class)));
                builder.setPositiveButton(R.string.enter, (dialog, i) ->
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), AuthActivity.class)));
                builder.create().show();

            }
        });
    }
}
