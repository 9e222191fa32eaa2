/*
 * Launches MainActivity as a guest and checks that the feed list shows the stub server's welcome
 * topic, printing all row texts on failure.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import ru.galnozo.yaplakal.views.MainActivity;

public class StartTest extends ForumTestBase {

    @Test
    public void guestStartShowsTheServersFeed() {
        MainActivity main = startMain();
        List<String> rows = texts(main.findViewById(R.id.recycle));
        assertTrue(rows.toString(), rows.contains("Добро пожаловать на форум"));
    }
}
