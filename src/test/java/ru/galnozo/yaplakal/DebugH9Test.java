package ru.galnozo.yaplakal;

import androidx.appcompat.widget.SearchView;
import org.junit.Test;
import ru.galnozo.yaplakal.views.MainActivity;

public class DebugH9Test extends ForumTestBase {
    static void vis(String tag, android.app.Activity a) {
        Object vri = a.getWindow().getDecorView().getParent(); if (vri == null) { System.err.println("DBG " + tag + " noroot"); return; }
        try { java.lang.reflect.Field fl = vri.getClass().getDeclaredField("mAppVisible"); fl.setAccessible(true); System.err.println("DBG " + tag + " " + fl.get(vri) + " stopped=" + a.isChangingConfigurations()); for (String f : new String[]{"mHandlingLayoutInLayoutRequest", "mTraversalScheduled", "mLayoutRequested", "mInLayout"}) { java.lang.reflect.Field g = vri.getClass().getDeclaredField(f); g.setAccessible(true); System.err.println("DBG   " + f + "=" + g.get(vri)); } } catch (Exception e) { throw new RuntimeException(e); }
    }
    @Test
    public void users() throws Exception {
        loginAs("ivan", "ivanpass");
        App.updateUser(null);
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).create();
        vis("created", c.get());
        c.start().postCreate(null).resume();
        vis("resumed", c.get());
        c.visible();
        vis("visible", c.get());
        MainActivity main = c.get();
        waitFor(() -> !texts(main.findViewById(R.id.recycle)).isEmpty());
        vis("feed", main);
        click(main.findViewById(R.id.usersDrawerBtn));
        vis("users", main);
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("mar", false);
        vis("query", main);
        for (int k = 0; k < 30; k++) {
            waitFor(() -> true);
            androidx.recyclerview.widget.RecyclerView l = main.findViewById(R.id.recycle);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < l.getChildCount(); i++) b.append(l.getChildAdapterPosition(l.getChildAt(i))).append(":").append(texts(l.getChildAt(i))).append(" ");
            System.err.println("DBGl " + k + " n=" + l.getAdapter().getItemCount() + " pend=" + l.hasPendingAdapterUpdates() + " lr=" + l.isLayoutRequested() + " " + b);
            if (k == 15) l.scrollToPosition(l.getAdapter().getItemCount() - 1);
            if (k == 16 || k == 2) { vis("k" + k, main); try { android.view.Choreographer ch = android.view.Choreographer.getInstance(); for (String f : new String[]{"mFrameScheduled", "mLastFrameTimeNanos", "mCallbacksRunning"}) { java.lang.reflect.Field g = ch.getClass().getDeclaredField(f); g.setAccessible(true); System.err.println("DBG ch " + f + "=" + g.get(ch)); } System.err.println("DBG looper next=" + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime() + " idle=" + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle() + " now=" + android.os.SystemClock.uptimeMillis()); } catch (Exception e) { System.err.println("DBG ch " + e); } }
        }
    }
}
