/*
 * Hides the host view's bottom bar while a RecyclerView scrolls down and shows it again while it
 * scrolls up, judged from each scroll event's vertical delta.
 */
package ru.galnozo.yaplakal.adapters.util;

import androidx.recyclerview.widget.RecyclerView;

import ru.galnozo.yaplakal.interfaces.MainActivityInterface;

// otslezhivanie skrola dlya skrytiya nizhnego menyu

public class FooterHideScroll extends RecyclerView.OnScrollListener {
    private MainActivityInterface.View main = null;
    private static final int MINIMUM = 10;

    public FooterHideScroll(MainActivityInterface.View main) {
        this.main = main;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (main != null){
            // Only steps larger than MINIMUM act, so a dy of 5 or -5 leaves the bar as it is,
            // while 11 hides it and -11 shows it.
            if (dy > 0) {
                if (dy > MINIMUM)
                    main.hideBottmomBar();
            } else if (dy < -MINIMUM)
                main.showBottmomBar();
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
