package app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import b.b.q.p0;

import com.zennemex.allvideodownload.Gifanimate_act;
import com.zennemex.allvideodownload.R;
import com.zennemex.allvideodownload.Recyclerview;

import java.io.File;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import app.media.MediaFileUtils;

/**
 * Menu actions after the interstitial is dismissed. Each action works on the item captured at
 * long-press time, not on the holder's current field.
 */
public class DismissPopupMenuListener implements p0.b_2 {
    public final PlayAdListener listener;

    public DismissPopupMenuListener(PlayAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_play) {
            // GIFs open in the animation screen. Every other type goes to the external player
            // helper. The match is case-sensitive.
            if (listener.video.path.endsWith(".gif")) {
                Intent intent = new Intent(listener.holder.getAdapter().activity, Gifanimate_act.class);
                intent.putExtra("gif", listener.video.path);
                listener.holder.getAdapter().activity.startActivity(intent);
            } else {
                MediaFileUtils.play(listener.video.path, listener.holder.getAdapter().activity);
            }
        } else if (item.getItemId() == R.id.menu_rename) {
            b.k.a.j manager = ((b.k.a.e_2)listener.holder.getAdapter().activity).f();
            b.k.a.c_2 dialog = RenameDialogs.newInstance(listener.video.path);
            dialog.c(false);
            dialog.a(manager, "fragment_alert");
        } else if (item.getItemId() == R.id.menu_movefile) {
            Intent intent = new Intent(listener.holder.getAdapter().activity, DirectoryChooserActivity.class);
            e.a.a.a.a_2.b_2 builder = (e.a.a.a.a_2.b_2) e.a.a.a.b_2.d();
            builder.b = "newfile";
            builder.a.set(0);
            builder.b(true);
            builder.a(true);
            intent.putExtra("config", builder.a());
            // The source path goes through a static field, and the destination comes back under
            // request code 34.
            Recyclerview.moveFilePath = listener.video.path;
            listener.holder.getAdapter().activity.startActivityForResult(intent, 34);
        } else if (item.getItemId() == R.id.menu_share) {
            MediaFileUtils.share(listener.video.path, listener.holder.getAdapter().activity);
        } else if (item.getItemId() == R.id.menu_delete) {
            listener.holder.getAdapter().currentFile = new File(listener.video.path); //video is current item
            if (listener.holder.getAdapter().currentFile.exists()) {
                if (listener.holder.getAdapter().currentFile.delete()) {
                    try {
                        listener.holder.getAdapter().activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Build.VERSION.SDK_INT >= 24 ? FileProvider.a(
                                listener.holder.getAdapter().activity,
                                listener.holder.getAdapter().activity.getApplicationContext().getPackageName() + ".provider", listener.holder.getAdapter().currentFile) : Uri.fromFile(listener.holder.getAdapter().currentFile)));
                    } catch (Exception exception) {
                        exception.getStackTrace();
                    }
                    // The removal uses the holder's position at menu-click time, which can differ
                    // from the long-pressed item if the list changed meanwhile.
                    listener.holder.getAdapter().videos.remove(listener.holder.c());
                    listener.holder.getAdapter().c(listener.holder.c());
                    listener.holder.getAdapter().a(listener.holder.c(), listener.holder.getAdapter().videos.size());
                }
            }
        }
        return true;
    }
}
