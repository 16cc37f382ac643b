/*
 * Shows local media files as cards, each with a thumbnail, a trimmed title, a size and type
 * badges. From each card the user can play, rename, move, share or delete the file. Binding picks
 * the thumbnail by file type and reads the file size from disk. Tapping the card plays the file in
 * VideoPlayer, while the menu button and a long press on the card open a popup menu of actions.
 * The long-press menu differs only in how it plays: GIFs go to a GIF screen and other files to
 * openMedia. Deleting removes the file from disk, asks the media scanner to rescan it and removes
 * the row.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaFileUtils;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zennemex.allvideodownload.Gifanimate_act;
import com.zennemex.allvideodownload.VideoPlayer;
import com.zennemex.allvideodownload.R;
import com.zennemex.allvideodownload.Recyclerview;

import java.io.File;
import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Index 0 is the menu button and index 1 is the card. The click handlers compare the clicked
     * view's id against these entries.
     */
    public int[] menuAndCardIds = new int[]{R.id.menu, R.id.card_view};
    public ArrayList<VideoItem> items;
    /**
     * Shared between binding and the delete action, and overwritten by each of them.
     */
    public File currentFile;
    public Activity activity;
    public int maxTitleLength = 20;
    /**
     * The size of the file most recently bound, read from disk.
     */
    public Long lastFileLength;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        final VideoItem videoItem = items.get(position);
        currentFile = new File(videoItem.path);

        // A directory returns before any view is set, so this method gives it no title, size or
        // thumbnail.
        if (currentFile.isDirectory()) {
            return;
        }

        // Both badges start hidden, so a recycled holder never keeps another row's badge.
        videoViewHolder.playIcon.setVisibility(View.GONE);
        videoViewHolder.gifIcon.setVisibility(View.GONE);
        // Types are tested in the order video, audio, GIF, PDF, and the first match wins. Any
        // other type leaves the thumbnail unchanged.
        if (MediaFileUtils.isVideo(videoItem.path)) {
            videoViewHolder.playIcon.setVisibility(View.VISIBLE);
            try {
                // Glide draws a frame of the video, with a placeholder image shown while it loads.
                // A load error is ignored.
                Glide.with(activity).load(currentFile).placeholder(R.drawable.thunbails).into(videoViewHolder.thumbnail);
            } catch (Exception e) {
            }

        } else if (MediaFileUtils.isAudio(videoItem.path)) {
            videoViewHolder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
        } else if (MediaFileUtils.isGif(videoItem.path)) {
            // The GIF badge needs a literal `.gif` ending in any case, for example `Anim.GIF`,
            // even when isGif already matched.
            if (videoItem.path.toLowerCase().endsWith(".gif")) {
                videoViewHolder.gifIcon.setVisibility(View.VISIBLE);
            }
            Glide.with(activity).load(currentFile).into(videoViewHolder.thumbnail);
        } else if (MediaFileUtils.isPdf(videoItem.path)) {
            videoViewHolder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
        }

        // Titles over 20 characters are cut to 20, so the extension may stay:
        // `a_very_long_video_name.mp4` becomes `a_very_long_video_na`. Shorter titles lose
        // everything from the last dot, so `clip.mp4` becomes `clip`. Titles with no dot, such as
        // `notes`, are kept whole.
        videoViewHolder.titleView.setText(videoItem.title.length() > maxTitleLength ? videoItem.title.substring(0, maxTitleLength) : videoItem.title.lastIndexOf(".") < 0 ? videoItem.title : videoItem.title.substring(0, videoItem.title.lastIndexOf(".")));
        // A TextView must be selected for marquee scrolling to run if its layout requests marquee.
        videoViewHolder.titleView.setSelected(true);
        try {
            // A missing file reports length 0. The size is formatted as a short, locale-aware
            // string.
            lastFileLength = currentFile.length();
            videoViewHolder.sizeView.setText(Formatter.formatShortFileSize(activity, lastFileLength.longValue()));
        } catch (Exception e) {
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_videos_view, viewGroup, false));
    }

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Tapping the menu button or the card triggers onClick. Only the card reacts to a long press.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView titleView;
        public TextView sizeView;
        public ImageView thumbnail;
        public ImageButton menuButton;
        public CardView cardView;
        public ImageView playIcon ;
        public ImageView gifIcon ;

        @Override
        public void onClick(final View view) {
            // The item is looked up from the holder's current position at the moment of the click.
            final VideoItem videoItem = items.get(this.getAdapterPosition());
            if (menuAndCardIds[0] == view.getId()) {
                // The popup is anchored to the menu button and offers play, rename, move, share
                // and delete.
                PopupMenu popupMenu = new PopupMenu(activity, menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.menu_play) {
                            Intent intent = new Intent(activity, VideoPlayer.class);
                            intent.putExtra("vid", videoItem.path);
                            intent.putExtra("name", videoItem.title);
                            activity.startActivity(intent);
                        } else if (menuItem.getItemId() == R.id.menu_rename) {

                            // Requires the activity to be a FragmentActivity. The rename dialog
                            // cannot be dismissed by tapping outside it.
                            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                            DialogFragment dialog = RenameDialogs.newInstance(videoItem.path);
                            dialog.setCancelable(false);
                            dialog.show(fragmentManager, "fragment_alert");

                        } else if (menuItem.getItemId() == R.id.menu_movefile) {
                            // Opens a directory chooser that can create a folder with a suggested
                            // name of "newfile" and can also pick read-only folders.
                            final Intent chooserIntent = new Intent(activity, DirectoryChooserActivity.class);

                            final DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
                            builder.newDirectoryName("newfile");
                            builder.allowNewDirectoryNameModification(true);
                            builder.allowReadOnlyDirectory(true);

                            chooserIntent.putExtra("config", builder.build());

                            // The file's path is stored in a static field before the chooser
                            // starts. The chooser's result returns to the activity with request
                            // code 34.
                            Recyclerview.moveFilePath = videoItem.path;
                            activity.startActivityForResult(chooserIntent, 34);
                        } else if (menuItem.getItemId() == R.id.menu_share) {
                            MediaFileUtils.share(videoItem.path, activity);
                        } else if (menuItem.getItemId() == R.id.menu_delete) {
                            currentFile = new File(videoItem.path);
                            // The row is removed only when the file existed and was actually
                            // deleted. Otherwise the list stays unchanged.
                            if (currentFile.exists() && currentFile.delete()) {
                                try {
                                    // The scan broadcast lets the media store notice that the file
                                    // is gone.
                                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(currentFile)));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }


                                // The position is read once: after the removal notice the
                                // holder has none. The following rows rebind with their new
                                // positions.
                                int position = getAdapterPosition();
                                items.remove(position);
                                VideoListAdapter.this.notifyItemRemoved(position);
                                // Example: with 5 items, deleting position 1 leaves 4 items, so
                                // rows from position 1 with a count of 3 are marked changed.
                                VideoListAdapter.this.notifyItemRangeChanged(position, items.size() - position);
                            }
                        }
                        // Every menu item counts as handled, including ones that match no branch.
                        return true;
                    }
                });
                popupMenu.show();
            } else if (menuAndCardIds[1] == view.getId()) {
                // A plain tap plays any file type in VideoPlayer, without the GIF handling of the
                // long-press menu.
                Intent intent = new Intent(activity, VideoPlayer.class);
                intent.putExtra("vid", videoItem.path);
                intent.putExtra("name", videoItem.title);
                activity.startActivity(intent);
            }
        }

        /**
         * Offers the same actions as the menu button, but the popup is anchored to the card.
         */
        @Override
        public boolean onLongClick(final View view) {
            final VideoItem videoItem = items.get(this.getAdapterPosition());
            if (menuAndCardIds[1] == view.getId()) {
                PopupMenu popupMenu = new PopupMenu(activity, cardView);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.menu_play) {
                            // Compared in lower case, as in the bind step.
                            if (videoItem.path.toLowerCase().endsWith(".gif")) {
                                // GIFs open in their own screen with the path in the "gif" extra.
                                // All other types go to openMedia.
                                Intent intent = new Intent(activity, Gifanimate_act.class);
                                intent.putExtra("gif", videoItem.path);
                                activity.startActivity(intent);
                            } else {
                                MediaFileUtils.openMedia(videoItem.path, activity);
                            }

                        } else if (menuItem.getItemId() == R.id.menu_rename) {

                            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                            DialogFragment dialog = RenameDialogs.newInstance(videoItem.path);
                            dialog.setCancelable(false);
                            dialog.show(fragmentManager, "fragment_alert");

                        } else if (menuItem.getItemId() == R.id.menu_movefile) {
                            final Intent chooserIntent = new Intent(activity, DirectoryChooserActivity.class);

                            final DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
                            builder.newDirectoryName("newfile");
                            builder.allowNewDirectoryNameModification(true);
                            builder.allowReadOnlyDirectory(true);

                            chooserIntent.putExtra("config", builder.build());

                            Recyclerview.moveFilePath = videoItem.path;
                            activity.startActivityForResult(chooserIntent, 34);
                        } else if (menuItem.getItemId() == R.id.menu_share) {
                            MediaFileUtils.share(videoItem.path, activity);
                        } else if (menuItem.getItemId() == R.id.menu_delete) {
                            currentFile = new File(videoItem.path);
                            if (currentFile.exists() && currentFile.delete()) {
                                try {
                                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(currentFile)));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }

                                // The position is read once, for the same reason as in the tap
                                // menu.
                                int position = getAdapterPosition();
                                items.remove(position);
                                VideoListAdapter.this.notifyItemRemoved(position);
                                VideoListAdapter.this.notifyItemRangeChanged(position, items.size() - position);
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
            // Consumed, so no normal click follows the long press.
            return true;
        }

        /**
         * Both listeners are attached here, so every bound row responds to taps and to long
         * presses.
         */
        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            playIcon = view.findViewById(R.id.iconplayer);
            gifIcon = view.findViewById(R.id.iconplayergif);
            titleView = view.findViewById(R.id.title);
            sizeView = view.findViewById(R.id.size);
            menuButton = view.findViewById(R.id.menu);
            cardView = view.findViewById(R.id.card_view);

            menuButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }
    }
}
