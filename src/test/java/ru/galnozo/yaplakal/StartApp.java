package ru.galnozo.yaplakal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ru.galnozo.yaplakal.views.MainActivity;

/**
 * The start command (see README): the stub server comes up, MainActivity is launched under
 * Robolectric with App as its Application and the URL settings pointed at the server, the splash,
 * session restore and first feed finish, and what the screen shows is printed. A run, not a test:
 * surefire's default includes leave it out.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class StartApp extends ForumTestBase {

    @Test
    public void run() {
        MainActivity main = startMain();
        System.out.println("stub server: " + server.url());
        System.out.println("toolbar: " + text(main, R.id.toolbarTxt));
        ViewGroup rows = main.findViewById(R.id.recycle);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.postTitle);
            if (title instanceof TextView) System.out.println("row: " + ((TextView) title).getText());
        }
    }
}
