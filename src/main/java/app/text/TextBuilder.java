package app.text;

/**
 * Small helpers for building log and URL text.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    /** A builder that starts with the given text, for appending more. */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** The given parts joined in order. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
