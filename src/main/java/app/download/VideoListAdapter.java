package app.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.media.file.util.MediaFileUtils;

import b.b.q.p0;

import com.zennemex.allvideodownload.Gifanimate_act;
import com.zennemex.allvideodownload.LocalVideoPlayer_act;
import com.zennemex.allvideodownload.R;
import com.zennemex.allvideodownload.Recyclerview;

import java.io.File;
import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

/**
 * Adapter for downloaded files; each row shows a thumbnail chosen by file type, a shortened title
 * and the file size, with a popup menu for play, rename, move, share and delete.
 */
public class VideoListAdapter extends RecyclerView.g {

    /**
     * Click handlers compare view ids against this pair: index 0 is the menu button, index 1 is
     * the card.
     */
    public int[] menuAndCardIds = new int[]{R.id.menu, R.id.card_view};
    public ArrayList<VideoItem> items;
    public File currentFile;
    public Activity activity;
    public int maxTitleLength = 20;
    /**
     * Overwritten with the real length on every bind, so its starting value is never shown.
     */
    public Long lastFileLength = Long.getLong("122");

    @Override
    public void a(RecyclerView.d0 viewHolder, int position) {
        final VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        final VideoItem videoItem = items.get(position);
        // Kept in a field rather than a local, so the delete action also reassigns it and later
        // binds overwrite it again.
        currentFile = new File(videoItem.path);

        // Directory rows are left unbound, keeping whatever the recycled holder last showed.
        if (currentFile.isDirectory()) {
            return;
        }

        // Only video rows turn the play icon on, and nothing here turns it off, so a recycled
        // holder can keep it.
        if (MediaFileUtils.isVideoFile(videoItem.path)) {
            videoViewHolder.playIcon.setVisibility(View.VISIBLE);
            try {
                ((c.b.a.i) c.b.a.b_2.a(activity).a(currentFile).a(R.drawable.thunbails)).a(videoViewHolder.thumbnail);
            } catch (Exception e) {
            }

        } else if (MediaFileUtils.isAudioFile(videoItem.path)) {
            videoViewHolder.thumbnail.setImageDrawable(b.g.e.a_2.c(activity, R.drawable.music));
        } else if (MediaFileUtils.isImageFile(videoItem.path)) {
            // Compared in lower case so ".GIF" also shows the gif badge.
            if (videoItem.path.toLowerCase().endsWith(".gif")) {
                videoViewHolder.gifIcon.setVisibility(View.VISIBLE);
            }
            c.b.a.b_2.a(activity).a(currentFile).a(videoViewHolder.thumbnail);
        } else if (MediaFileUtils.isPdfFile(videoItem.path)) {
            videoViewHolder.thumbnail.setImageDrawable(b.g.e.a_2.c(activity, R.drawable.pdf));
        }

        // Titles over 20 characters are cut to 20 and keep any extension; shorter ones lose
        // everything from the last dot. Example: "clip.mp4" shows "clip", and a 25-character title
        // shows its first 20 characters.
        videoViewHolder.titleView.setText(videoItem.title.length() > maxTitleLength ? videoItem.title.substring(0, maxTitleLength) : videoItem.title.lastIndexOf(".") < 0 ? videoItem.title : videoItem.title.substring(0, videoItem.title.lastIndexOf(".")));
        // Selected state lets a marquee-style title scroll.
        videoViewHolder.titleView.setSelected(true);
        try {
            // A missing file gives length 0, so the size reads as zero rather than failing.
            lastFileLength = currentFile.length();
            videoViewHolder.sizeView.setText(Formatter.formatShortFileSize(activity, lastFileLength.longValue()));
        } catch (Exception e) {
        }

    }

    @Override
    public RecyclerView.d0 a(ViewGroup viewGroup, int viewType) {
        // Not attached here; RecyclerView attaches the row itself.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_videos_view, viewGroup, false));
    }

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int a() {
        return items.size();
    }

    /**
     * Holds one row's views; the menu button and card share one click handler, and the card alone
     * also has a long-press menu.
     */
    public class VideoViewHolder extends RecyclerView.d0 implements View.OnClickListener, View.OnLongClickListener {
        public TextView titleView;
        public TextView sizeView;
        public ImageView thumbnail;
        public ImageButton menuButton;
        public CardView cardView;
        public ImageView playIcon ;
        public ImageView gifIcon ;

        @Override
        public void onClick(final View view) {
            // Adapter position taken at click time, so it reflects earlier removals.
            final VideoItem videoItem = items.get(this.c());
            if (menuAndCardIds[0] == view.getId()) {
                p0 popupMenu = new p0(activity, menuButton);
                popupMenu.a().inflate(R.menu.popup_menu, popupMenu.b_4);
                popupMenu.d = new p0.b_2() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.menu_play) {
                            Intent intent = new Intent(activity, LocalVideoPlayer_act.class);
                            intent.putExtra("path", videoItem.path);
                            intent.putExtra("name", videoItem.title);
                            activity.startActivity(intent);
                        } else if (menuItem.getItemId() == R.id.menu_rename) {

                            b.k.a.j fragmentManager = ((b.k.a.e_2) activity).f();
                            b.k.a.c_2 dialog = RenameDialogs.newInstance(videoItem.path);
                            dialog.c(false);
                            dialog.a(fragmentManager, "fragment_alert");

                        } else if (menuItem.getItemId() == R.id.menu_movefile) {
                            final Intent chooserIntent = new Intent(activity, DirectoryChooserActivity.class);

                            final e.a.a.a.a_2.b_2 builder = (e.a.a.a.a_2.b_2) e.a.a.a.b_2.d();
                            builder.b = "newfile";
                            builder.a.set(0);
                            builder.b(true);
                            builder.a(true);

                            chooserIntent.putExtra("config", builder.a());

                            // The chosen directory comes back through the activity result with
                            // request code 34; this static field carries the source path to that
                            // handler.
                            Recyclerview.moveFilePath = videoItem.path;
                            activity.startActivityForResult(chooserIntent, 34);
                        } else if (menuItem.getItemId() == R.id.menu_share) {
                            ((MediaFileUtils) null).shareVideo(videoItem.path, activity);
                        } else if (menuItem.getItemId() == R.id.menu_delete) {
                            currentFile = new File(videoItem.path);
                            // The row is removed only if the file existed and the delete
                            // succeeded; otherwise the list is left unchanged.
                            if (currentFile.exists() && currentFile.delete()) {
                                try {
                                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", (Build.VERSION.SDK_INT >= 24) ? FileProvider.a(activity, activity.getApplicationContext().getPackageName() + ".provider", currentFile) : Uri.fromFile(currentFile)));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }


                                // Remove from the list before notifying, then notify the range
                                // after it so the following rows rebind with their new positions.
                                items.remove(c());
                                VideoListAdapter.this.c(c());
                                VideoListAdapter.this.a(c(), items.size());
                            }
                        }
                        return true;
                    }
                };
                popupMenu.b();
            } else if (menuAndCardIds[1] == view.getId()) {
                Intent intent = new Intent(activity, LocalVideoPlayer_act.class);
                intent.putExtra("path", videoItem.path);
                intent.putExtra("name", videoItem.title);
                activity.startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(final View view) {
            final VideoItem videoItem = items.get(this.c());
            // Long press is registered only on the card, so this check always holds for it.
            if (menuAndCardIds[1] == view.getId()) {
                p0 popupMenu = new p0(activity, cardView);
                popupMenu.a().inflate(R.menu.popup_menu, popupMenu.b_4);
                popupMenu.d = new p0.b_2() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.menu_play) {
                            // The GIF check is case-sensitive here, unlike the bind step.
                            if (videoItem.path.endsWith(".gif")) {
                                Intent intent = new Intent(activity, Gifanimate_act.class);
                                intent.putExtra("gif", videoItem.path);
                                activity.startActivity(intent);
                            } else {
                                ((MediaFileUtils) null).openVideo(videoItem.path, activity);
                            }

                        } else if (menuItem.getItemId() == R.id.menu_rename) {

                            b.k.a.j fragmentManager = ((b.k.a.e_2) activity).f();
                            b.k.a.c_2 dialog = RenameDialogs.newInstance(videoItem.path);
                            dialog.c(false);
                            dialog.a(fragmentManager, "fragment_alert");

                        } else if (menuItem.getItemId() == R.id.menu_movefile) {
                            final Intent chooserIntent = new Intent(activity, DirectoryChooserActivity.class);

                            final e.a.a.a.a_2.b_2 builder = (e.a.a.a.a_2.b_2) e.a.a.a.b_2.d();
                            builder.b = "newfile";
                            builder.a.set(0);
                            builder.b(true);
                            builder.a(true);

                            chooserIntent.putExtra("config", builder.a());

                            Recyclerview.moveFilePath = videoItem.path;
                            activity.startActivityForResult(chooserIntent, 34);
                        } else if (menuItem.getItemId() == R.id.menu_share) {
                            ((MediaFileUtils) null).shareVideo(videoItem.path, activity);
                        } else if (menuItem.getItemId() == R.id.menu_delete) {
                            currentFile = new File(videoItem.path);
                            if (currentFile.exists() && currentFile.delete()) {
                                try {
                                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", (Build.VERSION.SDK_INT >= 24) ? FileProvider.a(activity, activity.getApplicationContext().getPackageName() + ".provider", currentFile) : Uri.fromFile(currentFile)));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }

                                items.remove(c());
                                VideoListAdapter.this.c(c());
                                VideoListAdapter.this.a(c(), items.size());
                            }
                        }
                        return true;
                    }
                };
                popupMenu.b();
            }
            // Returning false leaves the event unconsumed, so a normal click may also follow the
            // long press.
            return false;
        }

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imageView);
            playIcon = (ImageView) view.findViewById(R.id.iconplayer);
            gifIcon = (ImageView) view.findViewById(R.id.iconplayergif);
            titleView = (TextView) view.findViewById(R.id.title);
            sizeView = (TextView) view.findViewById(R.id.size);
            menuButton = (ImageButton) view.findViewById(R.id.menu);
            cardView = (CardView) view.findViewById(R.id.card_view);

            menuButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }
    }
}
