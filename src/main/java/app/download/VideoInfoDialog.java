/*
 * Shows a dialog where the user can copy or paste a video address, choose a save folder, stream
 * the video or queue it with the system DownloadManager. The arguments bundle supplies the
 * address, a source type, an id, a size and an extension; the source type picks the header and
 * which buttons show. The folder lookup, chooser, stream and download actions are each wrapped in
 * a Runnable and handed to a new PermissionRequest with code 6282 that replaces the field, and
 * onRequestPermissionsResult runs the onGranted runnable of whatever request the field then holds.
 * A queued download's id goes into MainActivity.downloadQueue, and the dialog closes.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.media.MediaFileUtils;
import app.download.permission.PermissionRequest;

import com.zennemex.allvideodownload.MainActivity;
import com.zennemex.allvideodownload.R;
import com.zennemex.allvideodownload.VideoPlayer;

import java.io.File;
import java.util.Locale;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class VideoInfoDialog extends DialogFragment {
    public Button streamButton;
    public Button cancelButton, pasteButton, downloadButton, directoryButton, copyButton;
    public EditText webAddressEdit, saveAsEdit;
    public TextView headerView, formatView, downloadDirView;
    /**
     * videoUrl starts empty and is replaced by the argument and later by the address field;
     * savePath is the file the stream button opens when fileDownloaded is true.
     */
    public String videoUrl = "", sourceType, videoId, fileName, extension, folderName, saveDirectory,
            savePath;
    public boolean fileDownloaded = false;
    /**
     * Read with Bundle.getLong, so a missing "size" key gives 0, which keeps the extension label
     * in the format view.
     */
    public Long fileSize;
    public SharedPreferences prefs;

    /**
     * Holds the most recent request; each action replaces it, so a permission result runs the
     * runnable of the last action asked for.
     */
    public PermissionRequest permissionRequest;


    @Override
    public void onStart() {
        // setLayout runs after super.onStart, once the dialog window exists, and stretches it to
        // the full screen width with the height fitting the content.
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            try {
                // A failure is ignored, so the dialog keeps its default size.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment returns the view and the dialog attaches it.
        View rootView = inflater.inflate(R.layout.mp4video_info_dialog, container, false);
        try {
            // The keyboard does not pop up when the dialog opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.i("keyboards", e.getMessage());
        }

        cancelButton = rootView.findViewById(R.id.btncancel);

        copyButton = rootView.findViewById(R.id.btncopy);
        pasteButton = rootView.findViewById(R.id.btnpast);

        directoryButton = rootView.findViewById(R.id.btndir);
        streamButton = rootView.findViewById(R.id.btnstream);
        downloadButton = rootView.findViewById(R.id.btndownload);

        webAddressEdit = rootView.findViewById(R.id.editwebadress);
        saveAsEdit = rootView.findViewById(R.id.editsaveas);

        formatView = rootView.findViewById(R.id.format);
        downloadDirView = rootView.findViewById(R.id.btndirdownload);

        headerView = rootView.findViewById(R.id.header);

        // getArguments must not be null, and "fromWeb" must be present, since sourceType is
        // dereferenced below without a check.
        Bundle args = getArguments();
        videoUrl = args.getString("webadress");
        sourceType = args.getString("fromWeb");
        videoId = args.getString("id");
        fileSize = args.getLong("size");
        extension = args.getString("extension");
        webAddressEdit.setText(videoUrl);
        saveAsEdit.setText(MediaFileUtils.defaultFileName());
        // The negated test copies the field into videoUrl only when videoUrl is empty and the
        // field holds text.
        if (!(webAddressEdit.getText() == null || !videoUrl.isEmpty() || webAddressEdit.getText().toString().isEmpty())) {
            videoUrl = webAddressEdit.getText().toString();
        }
        // Shows the extension MediaFileUtils finds in the URL; for webview sources a size above 10
        // bytes replaces it below.
        formatView.setText(MediaFileUtils.extensionOf(videoUrl));

        // Three cases: "webview" hides the folder and stream buttons and shows the public
        // Downloads folder, "addnewdownload" shows paste instead of copy, and anything else shows
        // copy and stream.
        if (sourceType.equals("webview")) {
            headerView.setText(getResources().getString(R.string.dialog_title));
            directoryButton.setVisibility(View.GONE);
            streamButton.setVisibility(View.GONE);
            try {
                // Webview downloads are always written to this public Downloads folder by the
                // download runnable, in both the first try and the retry, so this is the path the
                // row shows.
                downloadDirView.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
            } catch (Exception e) {

            }
            downloadDirView.setVisibility(View.VISIBLE);
            // Sizes of 10 bytes or less keep the extension label. Under 1,000,000 the value is
            // divided by 1000 and shown in Kb, so 500 becomes "0.5Kb" and 50,000 "50.0Kb". Larger
            // values are divided by 1,000,000 and shown in MB, so 2,500,000 becomes "2.5MB".
            if (fileSize > 10) {
                formatView.setText("" + (fileSize < 1000000 ? String.format(Locale.ENGLISH, "%.1f", ((float) fileSize) / 1000) + "Kb" : String.format(Locale.ENGLISH, "%.1f", ((float) fileSize) / 1000000) + "MB"));
            }
        } else if (sourceType.equals("addnewdownload")) {
            headerView.setText(getResources().getString(R.string.dialog_title3));
            copyButton.setVisibility(View.GONE);
            pasteButton.setVisibility(View.VISIBLE);
            streamButton.setVisibility(View.GONE);
        } else {
            headerView.setText(getResources().getString(R.string.dialog_title));
            copyButton.setVisibility(View.VISIBLE);
            pasteButton.setVisibility(View.GONE);
            streamButton.setVisibility(View.VISIBLE);
        }
        // Every source other than webview gets the folder button and has the video id appended to
        // the header text.
        if (!sourceType.equals("webview")) {
            directoryButton.setVisibility(View.VISIBLE);
            headerView.setText(headerView.getText().toString() + this.videoId);
        }
        folderName = getResources().getString(R.string.foldername);
        prefs = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        directoryButton.setText(getResources().getString(R.string.dialog_subtitle2));
        // On opening, once permission is granted, the save folder is resolved: a pref still at
        // "DEFAULT" is replaced by a folder named by R.string.foldername under external storage,
        // created if absent and saved to the pref; otherwise the stored path is used. Either way
        // it is shown on the folder button.
        permissionRequest = new PermissionRequest(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new Runnable() {
                    @Override
                    public void run() {
                        if (prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
                            saveDirectory = Environment.getExternalStorageDirectory() + File.separator + folderName;
                            if (!new File(saveDirectory).exists()) {
                                // mkdir makes only the last level of the path.
                                new File(saveDirectory).mkdir();
                            }
                            try {
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putString(getResources().getString(R.string.pref_dir), saveDirectory);
                                edit.apply();
                            } catch (Exception ignored) {
                            }
                        } else {
                            saveDirectory = prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
                        }
                        directoryButton.setText(saveDirectory);
                    }
                }, 6282);

        permissionRequest.request(getActivity());

        copyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // get Activity for class context
                Activity activity = getActivity();

                // obtain text box
                String address = webAddressEdit.getText().toString();

                // obtain clip board manager
                ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText("text label", address);
                clipboard.setPrimaryClip(clip);

            } // close onclick


        });
        pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Replaces the address field with MediaFileUtils.clipboardText; the download
                // button reads the field again, so the pasted address is what gets queued.
                webAddressEdit.setText(MediaFileUtils.clipboardText(getActivity()));// send text from clip board box to our edit text
            }
        });

        // close of paste button

        directoryButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The chooser suggests a new folder named by R.string.foldername, lets the
                        // user rename it and accepts read-only folders; its result returns to
                        // onActivityResult under code 8729.
                        Intent intent = new Intent(getActivity(), DirectoryChooserActivity.class);
                        DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
                        builder.newDirectoryName(getResources().getString(R.string.foldername));
                        builder.allowNewDirectoryNameModification(true);
                        builder.allowReadOnlyDirectory(true);
                        intent.putExtra("config", builder.build());
                        // startActivityForResult needs the fragment attached; when detached the
                        // runnable throws instead of starting the chooser.
                        if (isAdded()) {
                            startActivityForResult(intent, 8729);
                            return;
                        }
                        throw new IllegalStateException("Fragment " + VideoInfoDialog.this + " not attached to Activity");

                    }
                };
                // Replacing the field makes onRequestPermissionsResult run this chooser runnable
                // rather than the one set up on opening.
                permissionRequest = new PermissionRequest(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        runnable,
                        6282);
                permissionRequest.request(getActivity());
            }
        });
        // cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getDialog().dismiss();

            }
        });
        // stream button
        streamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // A known downloaded file at savePath opens directly; otherwise the URL
                        // goes to VideoPlayer as "vid" with the save-as text as "name", and if
                        // starting it throws, the URL is opened through MediaFileUtils instead.
                        if (fileDownloaded) {
                            MediaFileUtils.openMedia(savePath, getActivity());
                        } else {
                            try {
                                Intent intent = new Intent(getActivity(), VideoPlayer.class);
                                intent.putExtra("vid", videoUrl);
                                intent.putExtra("name", saveAsEdit.getText().toString());
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                MediaFileUtils.openMedia(videoUrl, getActivity());
                            }
                        }

                    }
                };
                permissionRequest = new PermissionRequest(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        runnable,
                        6282);
                permissionRequest.request(getActivity());
            }
        });
        // download button
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A non-empty address field wins over the address from the arguments, so an edited
                // or pasted address is the one downloaded.
                if (!(webAddressEdit.getText() == null || webAddressEdit.getText().toString().isEmpty())) {
                    videoUrl = webAddressEdit.getText().toString();
                    Log.e("mainactivity", "come 293");
                }
                // A URL that is empty or in which extractUrl finds nothing only shows a toast; no
                // permission is asked and the dialog stays open.
                if (videoUrl.isEmpty() || MediaFileUtils.extractUrl(videoUrl).isEmpty()) {
                    Toast.makeText(getActivity(), "Please Add URL to Start Download!", Toast.LENGTH_SHORT).show();
                    Log.e("mp4downloader", "come 298");
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("mp4downloader", "come 304 runnable");
                            // An empty save-as field takes the name MediaFileUtils reads from the
                            // URL, falling back to a default name; a typed name has dots turned
                            // into underscores, so "my.clip" becomes "my_clip" and cannot carry
                            // its own extension. Either way R.string.file_name is put in front.
                            if (saveAsEdit.getText().toString().isEmpty()) {
                                fileName = MediaFileUtils.fileNameOf(videoUrl);
                                if (fileName.isEmpty()) {
                                    fileName = MediaFileUtils.defaultFileName();
                                }
                            } else {
                                fileName = saveAsEdit.getText().toString().replace(".", "_");
                            }
                            fileName = getActivity().getString(R.string.file_name) + fileName;
                            prefs = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit;
                            // Resolves the folder from the pref again, so a folder picked in the
                            // chooser after opening is used; "DEFAULT" gets the external-storage
                            // folder, saved for next time.
                            if (prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
                                saveDirectory = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
                                edit = prefs.edit();
                                edit.putString(getResources().getString(R.string.pref_dir), saveDirectory);
                                edit.apply();
                            } else {
                                saveDirectory = prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
                            }
                            // Only a missing folder is created, and mkdir makes only the last path
                            // level.
                            if (!new File(saveDirectory).exists()) {
                                new File(saveDirectory).mkdir();
                            }
                            // With folder D, name N and URL extension E, savePath is D, a
                            // separator, then N and E; it is the destination only on the pre-N
                            // branch below, and the stream button uses it when fileDownloaded is
                            // set.
                            savePath = saveDirectory + File.separator + fileName + MediaFileUtils.extensionOf(videoUrl);
                            Log.e("mp4downloader", "come 92 path = " + savePath);
                            try {
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
                                // Webview sources and Android N and later both write to the public
                                // Downloads folder as the file name plus the given extension, or
                                // the URL's extension when the given one is empty; only older
                                // versions write to savePath through a file URI. A null extension
                                // throws here and goes to the retry.
                                if (sourceType.equals("webview")) {
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + (extension.isEmpty() ? MediaFileUtils.extensionOf(videoUrl) : extension));
                                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    request.setDestinationUri(Uri.fromFile(new File(savePath)));
                                } else {
                                    Log.e("mp4downloader", "come 106 path = " + savePath);
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + (extension.isEmpty() ? MediaFileUtils.extensionOf(videoUrl) : extension));
                                }
                                request.allowScanningByMediaScanner();
                                // The same pref also decides whether the download is listed in the
                                // system Downloads UI.
                                if (prefs.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true)) {
                                    request.setVisibleInDownloadsUi(true);
                                    // The notification follows the notification preference,
                                    // which defaults to true.
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                } else {
                                    request.setVisibleInDownloadsUi(false);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                                }
                                // This title is what ProgressUpdater reads back from COLUMN_TITLE
                                // and cuts to the adapter's titleMaxLength.
                                request.setTitle(fileName + MediaFileUtils.extensionOf(videoUrl));
                                // enqueue returns the id DownloadManager uses for this download;
                                // the queue adapter and its pollers later remove entries from
                                // MainActivity.downloadQueue.
                                long downloadReference = ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                                MainActivity.downloadQueue.add(Long.valueOf(downloadReference));

                                Toast.makeText(getActivity(), "Download started ...", Toast.LENGTH_SHORT).show();

                            } catch (Exception ex) {
                                // The retry uses a default file name and, for non-webview sources,
                                // a file URI in saveDirectory. A second failure is told to the
                                // user.
                                try {
                                    Log.e("mp4downloader", "exception 110 = " + ex.getMessage());
                                    // The retry's savePath uses a default name, but a webview
                                    // retry still writes to Downloads under fileName, so only the
                                    // file URI branch takes up the new name.
                                    savePath = saveDirectory + File.separator + MediaFileUtils.defaultFileName() + MediaFileUtils.extensionOf(videoUrl);
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
                                    if (sourceType.equals("webview")) {
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + (extension.isEmpty() ? MediaFileUtils.extensionOf(videoUrl) : extension));
                                    } else {
                                        request.setDestinationUri(Uri.fromFile(new File(savePath)));
                                    }

                                    request.allowScanningByMediaScanner();
                                    if (prefs.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true)) {
                                        request.setVisibleInDownloadsUi(true);
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    } else {
                                        request.setVisibleInDownloadsUi(false);
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                                    }
                                    request.setTitle(fileName + MediaFileUtils.extensionOf(videoUrl));
                                    long downloadReference = ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                                    MainActivity.downloadQueue.add(Long.valueOf(downloadReference));

                                    Toast.makeText(getActivity(), "Download started ...", Toast.LENGTH_LONG).show();
                                } catch (Exception ex1) {
                                    Toast.makeText(getActivity(), "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                                }
                            }
                            // The dialog closes after either attempt, whether or not anything was
                            // queued; a failure has been told by then.
                            getDialog().dismiss();
                        }
                    };
                    Log.e("a.java", " 323232323232323232323223 check permission = ");
                    permissionRequest = new PermissionRequest(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            runnable,
                            6282);
                    permissionRequest.request(getActivity());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 6282, the one every request here uses, is handled; other codes are ignored.
        if (requestCode == 6282) {
            // Only the first result is checked because each request asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Runs the onGranted runnable of the request currently in the field, which is the
                // last one made; the toast shows whether or not that runnable is null.
                Runnable runnable = permissionRequest.onGranted;
                if (runnable != null) {
                    runnable.run();
                }
                Toast.makeText(getActivity(), "The Application has been granted Successful.", Toast.LENGTH_SHORT).show();
            } else {
                // A refusal is handed to the current request's onDenied along with the activity.
                permissionRequest.onDenied(getActivity());
            }
        }
    }

    // Result of the directory chooser started with request code 8729
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen directory is stored under the folder pref, which stops the "DEFAULT" branch from
        // running later.
        if (requestCode == 8729 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            // The path arrives in the "selected_dir" extra and is also shown on the folder button
            // at once.
            SharedPreferences.Editor edit = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit();
            edit.putString(getResources().getString(R.string.pref_dir), data.getStringExtra("selected_dir"));
            edit.apply();
            directoryButton.setText(data.getStringExtra("selected_dir"));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        try {
            // FEATURE_NO_TITLE has to be requested before content is set, which is why this
            // happens while the dialog is being created.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception unused) {
        }
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
