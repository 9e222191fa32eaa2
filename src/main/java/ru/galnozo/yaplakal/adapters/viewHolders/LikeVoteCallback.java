/*
 * Handles the server's reply to an upvote on a post, mirroring the dislike path. A successful
 * reply writes the new rank and a "1" vote into the Topic shared with the holder, refreshes the
 * holder's rank view, and, when the context is a BaseActivity, sets RESULT_OK with that topic in
 * the "topic" extra. Unsuccessful replies show the parsed server message, or the generic loading
 * error when parsing fails or yields nothing. Network failures leave the topic untouched and show
 * the generic error.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.models.VoiteResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;

class LikeVoteCallback implements Callback<VoiteResult> {
    final PostViewHolder holder;
    final Topic topic;

    LikeVoteCallback(PostViewHolder holder, Topic topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onFailure(Call<VoiteResult> call, Throwable t) {
        Toast.makeText(holder.itemView.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<VoiteResult> call, Response<VoiteResult> response) {
        if (response.isSuccessful()) {
            // A successful reply is assumed to have a body. getPostRank is turned into text
            // because Topic keeps its rank as a String, which updateRank later parses back to an
            // int.
            topic.setRank(String.valueOf(response.body().getPostRank()));
            // Because the vote is "1", updateRank colours the like button and removes both
            // listeners. This blocks any further vote on the row.
            topic.setUserVoted("1");
            holder.updateRank(topic);
            if (holder.itemView.getContext() instanceof BaseActivity)
                ((BaseActivity) holder.itemView.getContext()).setResult(Activity.RESULT_OK, new Intent().putExtra("topic", topic));
        } else
            try {
                String message = ApiErrorParcer.getMessage(response.errorBody().string());
                // A missing message is turned into an IOException, so it shares the fallback toast
                // with a failed read of the error body.
                if (message == null)
                    throw new IOException("Error response not constante field message");
                Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(holder.itemView.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
    }
}
