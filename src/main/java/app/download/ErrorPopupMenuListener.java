/*
 * Runs the action picked from the popup that opens when the long-press interstitial fails to load,
 * so the user still reaches the item's actions. Each branch reads the item and holder from the
 * PlayAdListener it was built with, and reaches the activity, the shown list and the full list
 * through the holder's adapter and its fragment. Its actions are the same as
 * DismissPopupMenuListener's, and play opens the file at once: GIFs in Gifanimate_act under the
 * "gif" extra, and other files through MediaFileUtils.openMedia.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.zennemex.allvideodownload.Gifanimate_act;
import com.zennemex.allvideodownload.R;
import com.zennemex.allvideodownload.Recyclerview;

import java.io.File;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import app.media.MediaFileUtils;

public class ErrorPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PlayAdListener listener;

    public ErrorPopupMenuListener(PlayAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_play) {
            // The check is case-sensitive, so "a.GIF" takes the openMedia branch.
            if (listener.video.path.endsWith(".gif")) {
                Intent intent = new Intent(listener.holder.getAdapter().activity, Gifanimate_act.class);
                intent.putExtra("gif", listener.video.path);
                listener.holder.getAdapter().activity.startActivity(intent);
            } else {
                MediaFileUtils.openMedia(listener.video.path, listener.holder.getAdapter().activity);
            }
        } else if (item.getItemId() == R.id.menu_rename) {
            FragmentManager manager = ((FragmentActivity)listener.holder.getAdapter().activity).getSupportFragmentManager();
            DialogFragment dialog = RenameDialogs.newInstance(listener.video.path);
            // Not cancelable, so back presses and outside touches leave it open; only the dialog
            // itself can close it.
            dialog.setCancelable(false);
            dialog.show(manager, "fragment_alert");
        } else if (item.getItemId() == R.id.menu_movefile) {
            Intent intent = new Intent(listener.holder.getAdapter().activity, DirectoryChooserActivity.class);
            DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
            builder.newDirectoryName("newfile");
            builder.allowNewDirectoryNameModification(true);
            builder.allowReadOnlyDirectory(true);
            intent.putExtra("config", builder.build());
            // The chooser intent carries only the config, so the path to move is kept in this
            // static field; starting another move replaces it.
            Recyclerview.moveFilePath = listener.video.path;
            // The activity, not VideoListFragment, starts the chooser, so the result for request
            // code 34 reaches the activity's onActivityResult.
            listener.holder.getAdapter().activity.startActivityForResult(intent, 34);
        } else if (item.getItemId() == R.id.menu_share) {
            MediaFileUtils.share(listener.video.path, listener.holder.getAdapter().activity);
        } else if (item.getItemId() == R.id.menu_delete) {
            // currentFile is the adapter field that onBindViewHolder also overwrites, so it is
            // assigned and read only within this branch.
            listener.holder.getAdapter().currentFile = new File(listener.video.path); //video is current item
            // A missing file or a failed delete leaves both lists unchanged and shows no message.
            if (listener.holder.getAdapter().currentFile.exists()) {
                if (listener.holder.getAdapter().currentFile.delete()) {
                    try {
                        // The scanner takes the file's own path; a failure does not stop the row
                        // from being removed.
                        listener.holder.getAdapter().activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(listener.holder.getAdapter().currentFile)));
                    } catch (Exception exception) {
                        exception.getStackTrace();
                    }
                    // The long-pressed item is found again, since the list may have changed
                    // since the press; it also leaves the full list, which a search may have
                    // filtered into this one.
                    int position = listener.holder.getAdapter().videos.indexOf(listener.video);
                    // remove(Object) matches by VideoItem.equals and does nothing when no element
                    // matches.
                    listener.holder.getAdapter().getFragment().videoItems.remove(listener.video);
                    if (position >= 0) {
                        listener.holder.getAdapter().videos.remove(position);
                        listener.holder.getAdapter().notifyItemRemoved(position);
                        // With 5 rows and position 1, 4 rows remain and rows 1 to 3 are rebound,
                        // so their bound positions stay current.
                        listener.holder.getAdapter().notifyItemRangeChanged(position, listener.holder.getAdapter().videos.size() - position);
                    }
                }
            }
        }
        return true;
    }
}
