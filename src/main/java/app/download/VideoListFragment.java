/*
 * Lists media files from one download directory in a single-column RecyclerView, with a search
 * filter, per-card action menus and interstitial ads before playback. onCreateView opens the
 * preferences, builds the list and asks for storage permission; the permission's Runnable shows
 * the directory and calls refreshVideoList, which scans it into videoItems, sorts it and installs
 * a new VideoAdapter. Each search keystroke installs another adapter over the matching part of
 * videoItems. VideoViewHolder handles taps, menus and long presses: it loads an ad into the
 * fragment's interstitialAd field, plays the item or opens the actions from the ad's callbacks,
 * and removes deleted items from the shown list and from videoItems.
 */
package app.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zennemex.allvideodownload.VideoPlayer;
import com.zennemex.allvideodownload.R;
import com.zennemex.allvideodownload.Recyclerview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import app.download.permission.PermissionRequest;
import app.media.MediaFileUtils;

public class VideoListFragment extends Fragment implements SearchView.OnQueryTextListener, RenameDialogs.RenameListener {
    /**
     * Shows the current download directory; the permission Runnable and a directory result with
     * request code 8729 set its text.
     */
    public Button dirButton;

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    public RecyclerView recyclerView;
    /**
     * Every file kept by the last scan. Search adapters show filtered copies of it, and each
     * delete branch also removes the deleted item from it.
     */
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Assigned in onCreateView; getDownloadDirectory, and so refreshVideoList, needs it set first.
     */
    public SharedPreferences prefs;
    /**
     * Replaced on every ad request; each onAdLoaded callback shows whatever this field holds when
     * it fires.
     */
    public InterstitialAd interstitialAd;

    /**
     * Needs onCreateView to have run, since it uses prefs and recyclerView. It reads only the top
     * level of the directory, and the new adapter it installs drops any search filter in place.
     */
    public void refreshVideoList() {

        // The list is cleared before it is refilled, so a refresh never leaves duplicates. The
        // search filter in onQueryTextChange reads this same list, so it filters only the last scan.
        videoItems.clear();
        String targetPath = getDownloadDirectory();
        File targetFile = new File(targetPath);
        // listFiles() returns null when the path is not a readable directory, for example when
        // storage permission is denied; the list is then empty.
        File[] files = targetFile.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Log.e("jcjkdsc", "file list size = " + files.length);
        // A file is listed only if its name contains this string, with both lowercased; for
        // example, a string "dl" would match "DL_cat.mp4" but not "cat.mp4".
        String fileNamePrefix = getActivity().getString(R.string.file_name);
        for (File file : files) {
            String filePath = file.getAbsolutePath();
            // This test only picks which entries get logged. Whether an entry is added depends on
            // the four video extensions and the name string below, so other entries that pass here
            // are logged as false.
            if (!file.isDirectory() && MediaFileUtils.isVideo(filePath) || MediaFileUtils.isAudio(filePath) || MediaFileUtils.isGif(filePath) || MediaFileUtils.isPdf(filePath)) {
                Log.e("jcjkdsc", "FILE = " + file.getName());

                // The extension is taken from the last '.' in the absolute path. A name with no
                // dot throws if a dot appears earlier in the path. The comparison ignores case, so
                // "clip.MP4" is listed too.
                if( (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).equalsIgnoreCase(".mp4")
                        ||  file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).equalsIgnoreCase(".mkv")
                        ||  file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).equalsIgnoreCase(".mov")
                        ||  file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).equalsIgnoreCase(".avi"))

                        && file.getName().toLowerCase().contains(fileNamePrefix.toLowerCase())){
                    Log.e("jcjkdsc", "true = " + file.getName());
                    // The item keeps the absolute path, the bare file name as its title, and the
                    // modification time.
                    videoItems.add(new VideoItem(file.getAbsolutePath(), file.getName(), file.lastModified()));
                }else{
                    Log.e("jcjkdsc", "false = " + file.getName());
                }
            }
        }
        // Newest first, by modification time.
        Collections.sort(videoItems, new DescendingComparator((Recyclerview) getActivity()));
        Log.e("jcjkdsc", " " + videoItems);
        // The adapter wraps videoItems itself, not a copy, so a delete through it shrinks the list
        // the search reads.
        RecyclerView.Adapter adapter = new VideoAdapter(getActivity(), videoItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing happens on submit, since filtering already runs on every text change; false leaves
     * the submit to the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Setting this fragment as the query listener sends each text change in the search field
        // to onQueryTextChange.
        menuInflater.inflate(R.menu.menu_recycler, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters by title with both sides lowercased. Given titles "Trip.mp4", "trip2.mkv" and
        // "Home.avi", the query "TRIP" keeps the first two. An empty query keeps every item.
        ArrayList<VideoItem> matches = new ArrayList<VideoItem>();
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).title.toLowerCase().contains(query.toLowerCase())) {
                matches.add(videoItems.get(i));
            }
        }
        // The adapter holds matches, a separate list, so the delete branches also remove a deleted
        // item from videoItems.
        RecyclerView.Adapter adapter = new VideoAdapter(getActivity(), matches);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Returns the directory stored in prefs. When none is stored, or the stored value is the
     * literal "DEFAULT", it falls back to the public Downloads folder and saves that path. The
     * directory is created, with any missing parents, if missing; the result is ignored.
     */
    public String getDownloadDirectory() {
        String path;
        // "DEFAULT" is both the lookup default and a value that may be stored, so a missing key
        // and a stored "DEFAULT" both take the else branch.
        if (!prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            path = prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
            // Once the fallback path is saved, later calls read it back through the first branch.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getResources().getString(R.string.pref_dir), path);
            editor.apply();
        }
        return path;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Marks the fragment as contributing menu items, so onCreateOptionsMenu gets called.
        setHasOptionsMenu(true);

        // attachToRoot is false, so the fragment adds the view itself while the container still
        // supplies the layout params.
        View rootView = layoutInflater.inflate(R.layout.recyclerview, viewGroup, false);

        dirButton = rootView.findViewById(R.id.btndir);

        dirButton.setOnClickListener(new View.OnClickListener() {

                 @Override
            public void onClick(View view) {
            }
        });
        // prefs is assigned before the permission request below, since its Runnable reads it
        // through getDownloadDirectory.
        prefs = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);

        recyclerView = rootView.findViewById(R.id.my_recycler_view);
        // Declares that the RecyclerView's own size doesn't depend on its contents, so item
        // changes don't re-layout the view itself.
        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 123 matches the case handled in onRequestPermissionsResult. The Runnable
        // shows the directory on dirButton and then fills the list from it.
        permissionRequester = new PermissionRequest(perms, new Runnable() {
            @Override
            public void run() {
                dirButton.setText(getDownloadDirectory());
                refreshVideoList();
            }
        }, 123);
        permissionRequester.request(getActivity());

        return rootView;
    }

    public PermissionRequest permissionRequester;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 234 only shows this toast and stops, whatever the result code or data.
        if (requestCode == 234) {
            Toast.makeText(getContext(), "Sorry we can't move file. try Other file!", Toast.LENGTH_LONG).show();
            return;
        }

        // resultCode isn't checked, only that data came back. The "selected_dir" extra is saved
        // under the pref key that getDownloadDirectory reads, so the next scan uses it.
        if (requestCode == 8729 && intent != null) {
            // The same preferences file as prefs, opened again by name.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getResources().getString(R.string.pref_dir), intent.getStringExtra("selected_dir"));
            editor.apply();
            dirButton.setText(intent.getStringExtra("selected_dir"));
            refreshVideoList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // On a denial the system may still ask about, the request is retried after 500 ms;
                // once it won't ask any more, the user is told instead. A grant posts an empty
                // task; the list itself is filled by the requester's Runnable.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 500);

                } else if (shouldShowRequestPermissionRationale(permissionRequester.permissions[0])) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            permissionRequester.retry(getActivity());
                        }
                    }, 500);
                } else {
                    permissionRequester.onDenied(getActivity());
                }
                return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home item is reported as handled, and nothing is done for it; false for every
        // other item lets other handlers take it.
        return menuItem.getItemId() == android.R.id.home;
    }

    @Override
    public void onRefresh() {
        // Rescans the directory, so the list matches the files on disk at the time of the call.
        refreshVideoList();
    }

    /**
     * Shows whichever list it is given, videoItems or a search's matches. Because it is an inner
     * class, it and its holders reach the fragment's videoItems, interstitialAd and methods such
     * as getContext directly.
     */
    public class VideoAdapter extends RecyclerView.Adapter {

        public ArrayList<VideoItem> videos;
        /**
         * Index 0 is the menu button and index 1 the card; onClick and onLongClick compare the
         * clicked view's id against them.
         */
        public int[] popupMenuIds = {R.id.menu, R.id.card_view};
        public Activity activity;
        /**
         * Titles longer than this are cut to this many characters in onBindViewHolder.
         */
        public int maxTitleLength = 20;
        /**
         * Shared by binds and deletes. onBindViewHolder overwrites it for each row, so it holds
         * the last file touched.
         */
        public File currentFile;
        /**
         * Overwritten with each file size as rows are bound.
         */
        public Long previousSize;

        /**
         * Binds one row and handles its taps. A tap on the menu opens the action popup, a tap on
         * the card plays after an ad, and a long press on the card loads an ad whose callbacks
         * open the popup.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageButton menuButton;
            public ImageView thumbnail;
            public TextView titleView, sizeView;
            public CardView cardView;
            public ImageView playIcon;
            public ImageView gifIcon;
            /**
             * Set only by onClick; a long press hands its item to PlayAdListener instead.
             */
            public VideoItem video;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
                playIcon = itemView.findViewById(R.id.iconplayer);
                gifIcon = itemView.findViewById(R.id.iconplayergif);
                titleView = itemView.findViewById(R.id.title);
                sizeView = itemView.findViewById(R.id.size);
                menuButton = itemView.findViewById(R.id.menu);
                cardView = itemView.findViewById(R.id.card_view);
                // Both views take taps, but only the card takes long presses.
                menuButton.setOnClickListener(this);
                cardView.setOnClickListener(this);
                cardView.setOnLongClickListener(this);
            }

            /**
             * Shows a non-cancelable progress dialog, then loads a fresh interstitial. The ad is
             * shown once it loads, and the player starts after it is dismissed; if loading fails,
             * the dialog closes and the player starts at once.
             */
            public final void showAdThenPlay() {

                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_progress);
                ((TextView) dialog.findViewById(R.id.progress_tv)).setText("Showing Ad");
                ((TextView) dialog.findViewById(R.id.progress_tv)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                ((TextView) dialog.findViewById(R.id.progress_tv)).setTextSize(15f);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Since it can't be cancelled, the dialog closes only through onAdLoaded or
                // onError below.
                dialog.setCancelable(false);
                dialog.show();
                // The new ad replaces the fragment's field, which onAdLoaded below shows.
                interstitialAd = new InterstitialAd(getContext(), getString(R.string.FB_INTERSTITIAL));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The player gets the path under "vid" and the title under "name". video
                        // is read when the callback fires, so it is this holder's item as onClick
                        // last set it.
                        Intent intent = new Intent(activity, VideoPlayer.class);
                        intent.putExtra("vid", video.path);
                        intent.putExtra("name", video.title);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On a failed load, playback goes ahead without an ad.
                        dialog.dismiss();
                        Intent intent = new Intent(activity, VideoPlayer.class);
                        intent.putExtra("vid", video.path);
                        intent.putExtra("name", video.title);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        dialog.dismiss();
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                // Loading runs asynchronously; the callbacks above fire when it completes.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }

            /**
             * A long press on the card loads an ad. PlayAdListener then opens the action popup
             * once the ad is dismissed or fails, instead of playing the file. The press is
             * consumed, so no normal click follows it.
             */
            @Override
            public boolean onLongClick(final View v) {
                // The item is taken at press time and handed to PlayAdListener, so a later tap
                // that changes video doesn't affect this popup.
                VideoItem clickedVideo = videos.get(getAdapterPosition());
                // Only cardView registers this listener, so the id matches here; the check ties
                // the ad path to the card.
                if (popupMenuIds[1] == v.getId()) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_progress);
                    ((TextView) dialog.findViewById(R.id.progress_tv)).setText("Showing Ad");
                    ((TextView) dialog.findViewById(R.id.progress_tv)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    ((TextView) dialog.findViewById(R.id.progress_tv)).setTextSize(15f);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    dialog.setCancelable(false);
                    dialog.show();

                    interstitialAd = new InterstitialAd(getContext(), getString(R.string.FB_INTERSTITIAL));
                    // PlayAdListener dismisses this dialog and opens the popup from its callbacks.
                    PlayAdListener listener = new PlayAdListener(this, clickedVideo, dialog);
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
                }
                return true;
            }

            @Override
            public void onClick(final View v) {
                // Stores the clicked item on the holder so the menu and ad callbacks can use it.
                // getAdapterPosition() is the holder's current position.
                video = videos.get(getAdapterPosition());
                // The menu button anchors its popup to itself; a tap on the card takes the last
                // branch and plays after an ad instead.
                if (popupMenuIds[0] == v.getId()) {
                    PopupMenu popup = new PopupMenu(activity, menuButton);
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_play) {
                                // Unlike the long-press popups, play here goes through an ad
                                // first.
                                showAdThenPlay();
                            } else if (item.getItemId() == R.id.menu_rename) {
                                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                                DialogFragment dialog = RenameDialogs.newInstance(video.path);
                                dialog.setCancelable(false);
                                dialog.show(manager, "fragment_alert");
                            } else if (item.getItemId() == R.id.menu_movefile) {
                                Intent intent = new Intent(activity, DirectoryChooserActivity.class);
                                DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
                                builder.newDirectoryName("newfile");
                                builder.allowNewDirectoryNameModification(true);
                                builder.allowReadOnlyDirectory(true);
                                intent.putExtra("config", builder.build());
                                // The chooser intent carries only the config, so the path to move
                                // is kept in this static field; starting another move replaces it.
                                Recyclerview.moveFilePath = video.path;
                                // The activity, not this fragment, starts the chooser, so its
                                // result for code 34 goes to the activity's onActivityResult.
                                activity.startActivityForResult(intent, 34);
                            } else if (item.getItemId() == R.id.menu_share) {
                                MediaFileUtils.share(video.path, activity);
                            } else if (item.getItemId() == R.id.menu_delete) {
                                currentFile = new File(video.path);
                                // A missing file or a failed delete changes nothing and shows no
                                // message.
                                if (currentFile.exists()) {
                                    if (currentFile.delete()) {
                                        try {
                                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(currentFile)));
                                        } catch (Exception exception) {
                                            exception.getStackTrace();
                                        }
                                        // The holder's position is read once, before the removal,
                                        // and used for both notifications. The range update then
                                        // covers every row from that point to the end. The file
                                        // also leaves the full list, which a search may have
                                        // filtered into this one.
                                        int position = getAdapterPosition();
                                        videos.remove(position);
                                        videoItems.remove(video);
                                        VideoAdapter.this.notifyItemRemoved(position);
                                        // With 5 rows and position 1, 4 rows remain and rows 1 to
                                        // 3 are rebound, which updates their bound positions.
                                        VideoAdapter.this.notifyItemRangeChanged(position, videos.size() - position);
                                    }
                                }
                            }
                            return true;
                        }
                    });
                    popup.show();
                } else if (popupMenuIds[1] == v.getId()) {
                    // Tapping the card plays the item after an ad, with no popup.
                    showAdThenPlay();
                }
            }

            /**
             * Lets PlayAdListener and the popup listeners reach the activity, videos and
             * currentFile, and the fragment through getFragment.
             */
            final VideoAdapter getAdapter() {
                return VideoAdapter.this;
            }
        }


        public VideoAdapter(Activity activity, ArrayList<VideoItem> videos) {
            this.videos = videos;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent without attaching, so RecyclerView attaches the row and
            // its layout params fit the list.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_videos_view, viewGroup, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            VideoItem video = videos.get(position);
            // Overwrites the shared currentFile; this row's file is used only within this call.
            currentFile = new File(video.path);
            // Directory entries get no thumbnail, title or size.
            if (!currentFile.isDirectory()) {
                // The first matching type wins, so a path that several checks accept is treated as
                // a video.
                if (MediaFileUtils.isVideo(video.path)) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    try {
                        // Glide draws a frame from the video file into the thumbnail and shows the
                        // placeholder until the frame is ready; exceptions while setting up the
                        // request are ignored.
                        Glide.with(activity).load(currentFile).placeholder(R.drawable.thunbails).into(holder.thumbnail);
                    } catch (Exception e) {
                    }
                } else if (MediaFileUtils.isAudio(video.path)) {
                    holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
                } else if (MediaFileUtils.isGif(video.path)) {

                    // The GIF badge shows only when the lowercased path ends in ".gif".
                    if (video.path.toLowerCase().endsWith(".gif")) {
                        holder.gifIcon.setVisibility(View.VISIBLE);
                    }

                    Glide.with(activity).load(currentFile).into(holder.thumbnail);
                } else if (MediaFileUtils.isPdf(video.path)) {
                    holder.thumbnail.setImageDrawable(ContextCompat.getDrawable( activity, R.drawable.pdf));
                }
                String modifiedTitle;
                // For example, "holiday_video_final_cut.mp4" (27 characters) becomes
                // "holiday_video_final_", while "clip.mp4" loses its extension and shows as
                // "clip".
                if(video.title.length()>maxTitleLength){
                     modifiedTitle= video.title.substring(0,maxTitleLength);
                }else{
                     // Every name refreshVideoList adds ends in a video extension, so for those
                     // lists this branch finds a '.'.
                     modifiedTitle = video.title.substring(0, video.title.lastIndexOf("."));
                }

                holder.titleView.setText(modifiedTitle);
                holder.titleView.setSelected(true);
                try {
                    // File.length() returns 0 for a missing file, so a file removed since the scan
                    // shows a zero size.
                    Long size = previousSize = currentFile.length();
                    holder.sizeView.setText(Formatter.formatShortFileSize(activity, size));
                } catch (Exception e) {

                }
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        /**
         * Lets holders and listeners reach videoItems and interstitialAd.
         */
        final VideoListFragment getFragment() {
            return VideoListFragment.this;
        }
    }



    @Override
    public void onCreate(Bundle bundle) {
        // The menu flag is also set here, before any view exists, so onCreateOptionsMenu can run
        // from the first menu build.
        setHasOptionsMenu(true);
        super.onCreate(bundle);
    }
}
