package app.media;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text, URL and media-file helpers shared by the browser, the download dialogs and the file list.
 */
public final class MediaFileUtils {
    /**
     * Matched against the end of a lowercased path, so entries must stay lowercase and keep their
     * dot.
     */
    private static final String[] VIDEO = {".mp4", ".mkv", ".mov", ".avi", ".3gp", ".webm", ".flv", ".m4v", ".wmv"};
    private static final String[] AUDIO = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".flac"};
    private static final String[] IMAGE = {".gif", ".jpg", ".jpeg", ".png", ".webp", ".bmp"};
    /**
     * Sent for the "desktop" kind only; MOBILE_AGENT serves every other kind.
     */
    private static final String DESKTOP_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36";
    private static final String MOBILE_AGENT = "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.99 Mobile Safari/537.36";

    private MediaFileUtils() {
    }

    /** Group 1 of the first match of regex in text, "" when there is none. */
    public static String extractMatch(String text, String regex) {
        // The regex is compiled on each call and needs a group 1, or group(1) throws.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** Group 1 of every match of regex in text, in order. */
    public static ArrayList<String> findAll(String text, String regex) {
        ArrayList<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    /** Page text with the \\uXXXX and &amp; escapes that pages put in embedded URLs undone. */
    public static String decodeEscapes(String text) {
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (matcher.find()) {
            // Four hex digits always fit one char, so the cast loses nothing.
            String character = String.valueOf((char) Integer.parseInt(matcher.group(1), 16));
            // Quoted so a decoded $ or backslash is inserted literally, not read as a group
            // reference.
            matcher.appendReplacement(decoded, Matcher.quoteReplacement(character));
        }
        matcher.appendTail(decoded);
        return decoded.toString().replace("&amp;", "&");
    }

    /** A desktop browser's User-Agent for "Desktop", else a mobile browser's. */
    public static String userAgent(String kind) {
        // Any kind other than "desktop", in any letter case, gets the mobile agent; a null kind
        // throws.
        return kind.equalsIgnoreCase("desktop") ? DESKTOP_AGENT : MOBILE_AGENT;
    }

    /** The URI lines of an M3U8 playlist, relative ones as they stand. */
    public static ArrayList<String> parseUrls(String playlist) {
        ArrayList<String> urls = new ArrayList<>();
        if (playlist == null) {
            return urls;
        }
        // Splits on \n only; the trim drops the \r of CRLF lines. Tag and comment lines start with
        // # and are skipped.
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                urls.add(line);
            }
        }
        return urls;
    }

    /** True for a direct http(s) link to a video file; false for pages and playlists. */
    public static boolean isUrl(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        return (lower.startsWith("http://") || lower.startsWith("https://")) && isVideo(stripQuery(lower));
    }

    /** "." and the extension for a MIME type, or null when it has none. */
    public static String parseExtension(String mime) {
        // Null for an unknown type; "video/mp4" gives ".mp4".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        return extension == null ? null : "." + extension;
    }

    /** The first http(s) URL in the text, "" when there is none. */
    public static String extractUrl(String text) {
        // Stops at whitespace, quotes and angle brackets, so a URL inside an HTML attribute ends
        // at its closing quote.
        return extractMatch(text, "(https?://[^\\s\"'<>]+)");
    }

    /** Text shared to the app, URL-decoded. */
    public static String decodeSharedText(String text) {
        try {
            // '+' becomes a space. A malformed % escape throws, and the text is then kept as it
            // came.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The file extension of a URL or path with its dot, "" when it has none. */
    public static String extensionOf(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The last path segment of a URL or path without its extension, "" when there is none. */
    public static String fileNameOf(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** A new file name made from the current date and time. */
    public static String defaultFileName() {
        // Locale.US keeps the digits ASCII on any device. With one-second resolution, two names
        // made in the same second are equal.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The text of the primary clip, "" when there is none. */
    public static String clipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // No clip or an empty clip gives ""; otherwise only the first item is read.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        return text == null ? "" : text.toString();
    }

    /** Opens a file or URL in an outside player. */
    public static void openMedia(String pathOrUrl, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(pathOrUrl, activity), "video/*");
        // Lets the chosen player read a content URI handed out by the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without a matching app, startActivity throws; that case becomes a toast.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    /** Offers the file to other apps. */
    public static void share(String path, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(path, activity));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static boolean isVideo(String path) {
        return endsWithAny(path, VIDEO);
    }

    public static boolean isAudio(String path) {
        return endsWithAny(path, AUDIO);
    }

    /** True for any image file, GIFs included. */
    public static boolean isGif(String path) {
        return endsWithAny(path, IMAGE);
    }

    public static boolean isPdf(String path) {
        return endsWithAny(path, new String[]{".pdf"});
    }

    /** Moves the file into dir, replacing a file of the same name there when replace is set. */
    public static boolean moveFile(File file, File dir, boolean replace) {
        File target = new File(dir, file.getName());
        // With replace unset, an existing target wins and nothing moves. With it set, renameTo or
        // the copy overwrites the target.
        if (target.exists() && !replace) {
            return false;
        }
        if (file.renameTo(target)) {
            return true;
        }
        // renameTo fails across storage volumes: copy, then delete the original
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end; with a non-empty buffer it never gives 0, so > 0 stops
            // exactly there.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy keeps the original and returns false; a partial target may be left in
            // place.
            return false;
        }
        // The result is that of the delete, so false here means the file now exists in both
        // places.
        return file.delete();
    }

    /** Drops a file that is gone from the media store. */
    public static void removeFromMedia(File file, Context context) {
        try {
            // Matches the row by absolute path in the DATA column, so pass the path the file had
            // when it was indexed.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /** Asks the media scanner to index a file, or the files of a folder. */
    public static void scanMedia(File fileOrDir, Context context) {
        // listFiles gives null for an unreadable folder, and then nothing is scanned. Only direct
        // children are listed, not subfolders.
        File[] files = fileOrDir.isDirectory() ? fileOrDir.listFiles() : new File[]{fileOrDir};
        if (files == null) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Asynchronous; the null MIME types and callback leave type detection to the scanner and
        // report nothing back.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /** Posts a notification that opens the given activity. */
    public static void showNotification(String title, String text, int icon, Context context, Class<?> activityClass) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification shares channel "start" and id 1, so a new one replaces the last.
        String channelId = "start";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8; re-creating an existing channel updates its name to
            // this title.
            manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE exists from API 23 and is required from Android 12; below 23 no flag is
        // passed.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activityClass),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        manager.notify(1, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    private static Uri uriOf(String pathOrUrl, Context context) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return Uri.parse(pathOrUrl);
        }
        // The authority must match the app's declared FileProvider, and the file must lie in one
        // of its paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pathOrUrl));
    }

    private static String stripQuery(String url) {
        // Everything from the first ? or # on is cut: "a/v.mp4?x#y" gives "a/v.mp4".
        return url.split("[?#]")[0];
    }

    private static String lastSegment(String url) {
        String path = stripQuery(url);
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            // only the path counts, not the host
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "" : path.substring(slash);
        }
        // lastIndexOf gives -1 when there is no slash, so the whole string is then the segment.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean endsWithAny(String path, String[] extensions) {
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
