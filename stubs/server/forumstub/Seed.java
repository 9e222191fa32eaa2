/*
 * Seed of the stub server (forumstub.ForumServer). Stands in for the forum's own data: users with
 * passwords, categories, topics in several categories and dates with comments and votes, a closed
 * topic, a topic with an image served by the stub, one with a video-service clip link, a comment
 * with a gif, a picture and a YouTube link, a dialog, the rules and about pages, and the clip that
 * the video service serves.
 */
package forumstub;

import forumstub.ForumServer.Topic;
import forumstub.ForumServer.User;

final class Seed {
    private Seed() { }

    static void load(ForumServer s) {
        long now = System.currentTimeMillis(), min = 60_000L, hour = 60 * min, day = 24 * hour;
        User ivan = s.addUser("ivan", "ivanpass", "ivan@mail.example", true, now - 500 * day);
        User maria = s.addUser("maria", "mariapass", "maria@mail.example", true, now - 300 * day);
        User petr = s.addUser("petr", "petrpass", "petr@mail.example", false, now - 2 * day);
        ivan.mobile = "+79990000001";
        ivan.mobileOk = true;
        ivan.place = "Москва";
        ivan.status = "Читаю";
        ivan.birthday = "1990-05-01";

        s.addCategory("1", "Общее", "Новости", "Новости", true, 0x1976d2);
        s.addCategory("2", "Общее", "Юмор", "Шутки", true, 0xfbc02d);
        s.addCategory("4", "Общее", "Видео", "Клипы", true, 0xd32f2f);
        s.addCategory("3", "Хаос", "Инкубатор", "Темы новых пользователей", true, 0x388e3c);
        s.addCategory("5", "Разное", "Объявления", "Только чтение", false, 0x616161);

        Topic welcome = s.addTopic(ivan, "1", "Добро пожаловать на форум", "Обсуждаем всё.\nПишите!", now - 3 * hour);
        for (int i = 1; i <= 15; i++) s.addComment(welcome, i % 2 == 0 ? ivan : maria, "Комментарий номер " + i, null, now - 3 * hour + i * 5 * min);
        s.addComment(welcome, ivan, "Согласен с этим", welcome.comments.get(2).id, now - hour);
        welcome.comments.get(0).votes.put(ivan.id, 1);
        welcome.comments.get(1).votes.put(maria.id, -1);

        Topic picture = s.addTopic(maria, "2", "Смешная картинка", "Квадрат", now - day - 2 * hour);
        String img = s.storeFile("picture.png", "image/png", ForumServer.png(320, 240, 0xff9800));
        s.addAttach(picture.first, "image/png", img, img, "320x240");
        s.addComment(picture, ivan, "Отлично!", null, now - day);
        s.addComment(picture, petr, "Не смешно", null, now - day + 10 * min);

        s.addClip("demo1", "Демо-клип", 640, 360, now - 5 * day);
        Topic clip = s.addTopic(ivan, "4", "Клип дня", "Клип со звуком", now - 3 * day);
        s.addAttach(clip.first, "video", s.clipLink("demo1"), s.url() + "media/demo1/frame_med.png", "640x360");
        s.addComment(clip, maria, "Классный клип", null, now - 2 * day);

        Topic closed = s.addTopic(maria, "1", "Закрытая тема", "Обсуждение закрыто", now - 10 * day);
        closed.closed = true;
        s.addComment(closed, ivan, "Жаль, что закрыли", null, now - 10 * day + hour);
        s.addComment(closed, maria, "Так решили", null, now - 10 * day + 2 * hour);

        Topic incubator = s.addTopic(petr, "3", "Первая тема в инкубаторе", "Я новенький", now - 40 * day);
        Topic old = s.addTopic(maria, "2", "Старая шутка", "Прошлогодняя шутка", now - 400 * day);
        ForumServer.Post beard = s.addComment(old, ivan, "Бородатая", null, now - 399 * day);
        String gif = s.storeFile("beard.gif", "image/gif", ForumServer.image(200, 150, 0x795548, "gif"));
        s.addAttach(beard, "image/gif", gif, gif, "200x150");
        s.addAttach(beard, "image/png", img, img, "320x240");
        s.addAttach(beard, "video", "https://www.youtube.com/embed/forumDemo01", null, "640x360");

        // views, then votes as {voter, value}: ranks welcome 2, picture 1, clip -1, closed 2, incubator 0, old 2
        int[] views = {120, 80, 45, 300, 7, 999};
        User[][] voters = {{maria, petr}, {ivan}, {maria}, {ivan, petr}, {}, {ivan, petr}};
        Topic[] all = {welcome, picture, clip, closed, incubator, old};
        for (int i = 0; i < all.length; i++) {
            all[i].views = views[i];
            for (User u : voters[i]) all[i].first.votes.put(u.id, all[i] == clip ? -1 : 1);
        }
        ivan.favourites.add(picture.id);

        s.addMessage(maria, ivan, "Привет! Как дела?", now - 2 * day, true);
        s.addMessage(ivan, maria, "Привет, всё хорошо", now - 2 * day + 10 * min, true);
        s.addMessage(maria, ivan, "Посмотри мою новую тему", now - 30 * min, false);

        s.rules = "<h3>Правила форума</h3><p>1. Уважайте собеседников.</p><p>2. Не публикуйте рекламу.</p>";
        s.about = "<h3>О приложении</h3><p>Клиент форума для Android.</p>";
    }
}
