/*
 * Lists queued downloads by their DownloadManager ids and shows each one's live progress. Every
 * bind stops the row's earlier ProgressUpdater and starts a new thread for the row's id, which
 * writes title, path, size and percent into the holder's views. downloadIds is shared with those
 * pollers: a poller drops its id when its download ends, and the remove button cancels the
 * download, drops the id at the row's position and notifies the list. Both paths also take an
 * entry out of MainActivity.downloadQueue.
 */
package app.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.allvideodownload.MainActivity;
import com.zennemex.allvideodownload.R;

import java.util.ArrayList;

public class DownloadQueueAdapter extends RecyclerView.Adapter {


    public Activity activity;

    /**
     * Row i shows download downloadIds.get(i); the remove button and finished pollers both edit
     * this list, so positions shift as rows leave.
     */
    public ArrayList<Long> downloadIds;

    /**
     * ProgressUpdater cuts longer titles to their first 19 characters, so a 25-character title
     * shows only its first 19.
     */
    public int titleMaxLength = 19;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        try {
            Long downloadId = downloadIds.get(position);

            // A new thread starts on every bind; the row's previous poller stops, so each row has
            // one.
            if (holder.poller != null) {
                holder.poller.stopped = true;
            }
            holder.poller = new ProgressUpdater(this, activity, downloadId, position, holder.titleView, holder.pathView,
                    holder.sizeView, holder.percentView, holder.progressBar);
            new Thread(holder.poller).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.recycler_queue_adapter, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView, pathView, sizeView, percentView;


        public LinearLayout removeButton;

        public ProgressBar progressBar;

        /** The poller that writes this row's progress. */
        public ProgressUpdater poller;

        public ViewHolder(View view) {
            super(view);

            this.titleView = view.findViewById(R.id.title);
            this.pathView = view.findViewById(R.id.path);
            this.sizeView = view.findViewById(R.id.megabyte);
            this.percentView = view.findViewById(R.id.percentage);
            this.progressBar = view.findViewById(R.id.progress);

            removeButton = view.findViewById(R.id.remover);
            removeButton.setOnClickListener(this);

            // Max 100 matches the 0 to 100 percent that the poller passes to setProgress.
            this.progressBar.setProgress(0);
            this.progressBar.setMax(100);


        }

        public void onClick(View view) {
            int id = view.getId();
            if (R.id.remover == id) {
                try {
                    // Read once: after notifyItemRemoved the holder no longer has a position.
                    int position = getAdapterPosition();
                    ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(
                            downloadIds.get(position).longValue());
                    downloadIds.remove(position);
                    DownloadQueueAdapter.this.notifyItemRemoved(position);
                    DownloadQueueAdapter.this.notifyItemRangeChanged(position, DownloadQueueAdapter.this.downloadIds.size());
                    // position is an int, so this removes downloadQueue's entry at that index
                    // rather than by id value.
                    MainActivity.downloadQueue.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public DownloadQueueAdapter(Activity activity, ArrayList<Long> downloadIds) {
        this.downloadIds = downloadIds;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return downloadIds.size();
    }
}
