// Stand-in for androidx.emoji's EmojiCompat (the artifact is not served here). It hands on to
// androidx.emoji2's EmojiCompat.
package androidx.emoji.text;

public final class EmojiCompat {

    private EmojiCompat() {
    }

    /** Starts loading the emoji font the config names, as androidx.emoji2 does. */
    public static void init(Config config) {
        androidx.emoji2.text.EmojiCompat.init(config.emoji2Config);
    }

    /** Wraps the emoji2 config that init hands on. */
    public abstract static class Config {

        final androidx.emoji2.text.EmojiCompat.Config emoji2Config;

        protected Config(androidx.emoji2.text.EmojiCompat.Config emoji2Config) {
            this.emoji2Config = emoji2Config;
        }
    }
}
