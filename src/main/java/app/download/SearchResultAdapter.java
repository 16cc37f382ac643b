/*
 * Lists found media URLs in a RecyclerView and opens a download dialog for the one the user taps.
 * The adapter holds the caller's URL list, and each row shows that URL's file name, extension and
 * zero-based index. A row's remove button deletes its URL from the list. Tapping a card unescapes
 * the URL through a JSON parse and passes it to startDownload, which packs it into the arguments
 * of a VideoInfoDialog and shows that dialog, retrying once before falling back to a toast.
 */
package app.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.media.MediaFileUtils;

import com.zennemex.allvideodownload.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's own list, so removals made here also change
     * the caller's list.
     */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * Displayed titles are cut to this many characters.
     */
    public int maxTitleLength = 17;
    public Activity activity;

    /**
     * An empty URL is accepted only when fromWeb is "addnewdownload". The dialog receives the URL,
     * an empty id, the source tag, the size and the extension through its argument bundle.
     */
    public void startDownload(final String url, final String fromWeb, final Long size, final String extension, final FragmentActivity fragmentActivity) {
        if (url.isEmpty() && !fromWeb.equals("addnewdownload")) {
            return;
        }
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        final VideoInfoDialog videoInfoDialog = new VideoInfoDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("webadress", url);
        bundle.putString("id", "");
        bundle.putString("fromWeb", fromWeb);
        bundle.putLong("size", size);
        bundle.putString("extension", extension);
        videoInfoDialog.setArguments(bundle);


        try {
            videoInfoDialog.show(fragmentManager, "fragment_downloader");
        } catch (Exception ex) {


            // If the first show throws, an empty transaction is committed and the show is tried
            // once more. A second failure only shows a toast.
            try {
                fragmentManager.beginTransaction().commit();
                videoInfoDialog.show(fragmentManager, "fragment_downloader");

            } catch (Exception ex2) {
                Toast.makeText(fragmentActivity, "something going wrong. please try again!", Toast.LENGTH_LONG).show();

            }

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;
        String shownUrl;
        // Stored URLs may still carry the JSON-escaped form `.mp4\/`. For display it becomes
        // `.mp4`, so `a.mp4\/` is shown as `a.mp4`.
        if (urls.get(position).contains(".mp4\\/")) {
            shownUrl = urls.get(position).replace(".mp4\\/", ".mp4");
        } else {
            shownUrl = this.urls.get(position);
        }
        // Example: a 22-character name such as `summer_beach_video.mp4` is shown as its first 17
        // characters, `summer_beach_vide`. Shorter names are shown whole.
        searchViewHolder.titleView.setText(MediaFileUtils.fileNameOf(shownUrl).length() > maxTitleLength ? MediaFileUtils.fileNameOf(shownUrl).substring(0, maxTitleLength) : MediaFileUtils.fileNameOf(shownUrl));
        searchViewHolder.formatView.setText(MediaFileUtils.extensionOf(shownUrl));
        searchViewHolder.numberView.setText(String.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_mp4searcher_adapter, viewGroup, false));
    }

    public SearchResultAdapter(Activity activity, ArrayList<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * A single listener serves both the card and the remove button, and it tells them apart by
     * view id.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView numberView;
        public TextView titleView;
        public TextView formatView;
        public LinearLayout removeButton;
        public CardView cardView;
        /**
         * Set on every click to the id of the view that was clicked.
         */
        public int lastClickedId;

        @Override
        public void onClick(View view) {
            int id = view.getId();
            this.lastClickedId = id;

            if (id == R.id.remove) {
                urls.remove(this.getAdapterPosition());
                SearchResultAdapter.this.notifyItemRemoved(this.getAdapterPosition());
            } else if (id == R.id.card_view) {
                try {
                    // If the activity is not a FragmentActivity, the cast throws. The catch below
                    // then shows the toast.
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // parsing through JSON turns escaped "\/" sequences back into "/"
                    JSONObject json = new JSONObject("{\"video\" : \"" + urls.get(getAdapterPosition()) + "\"}");

                    // After unescaping, `a.mp4\/` reads `a.mp4/`, and every `.mp4/` becomes
                    // `.mp4`. A URL containing a double quote breaks the JSON text, and that case
                    // also ends in the toast.
                    String videoUrl = json.getString("video").contains(".mp4/") ? json.getString("video").replace(".mp4/", ".mp4") : json.getString("video");

                    // A placeholder size of 1 and an empty extension are passed. With an empty
                    // source tag, an empty URL makes startDownload return without showing
                    // anything.
                    startDownload(videoUrl, "", 1L, "", fragmentActivity);
                } catch (Exception e) {
                    Toast.makeText(activity, "something going wrong. please try again!", Toast.LENGTH_LONG).show();

                }
            }
        }

        public SearchViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.number);
            titleView = view.findViewById(R.id.title);
            formatView = view.findViewById(R.id.format);

            removeButton = view.findViewById(R.id.remove);
            cardView = view.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            removeButton.setOnClickListener(this);
        }
    }
}
