/*
 * Slides PostActivity's comment bar out when the list scrolls down and back in when it scrolls up.
 */
package ru.galnozo.yaplakal.views;

import androidx.recyclerview.widget.RecyclerView;

class PostScrollListener extends RecyclerView.OnScrollListener {
    final PostActivity host;

    PostScrollListener(PostActivity host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only steps beyond 5 pixels count: dy of 8 hides the bar, -8 shows it, and anything from
        // -5 to 5 leaves it as is.
        boolean isDown = dy > 0;
        if (isDown) {
            if (dy > 5) {
                host.hideView(host.commentView);
            }
        } else if (dy < -5) {
            host.showView(host.commentView);
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
