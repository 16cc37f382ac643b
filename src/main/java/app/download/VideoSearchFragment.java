/*
 * Finds MP4 links in a web page inside a dialog. Text typed or pasted by the user goes through
 * extractUrl, and fetchPage downloads the page on PageFetchTask with a mobile user agent. The page
 * text comes back to resultHandler as message 0, which scans it for quoted http…mp4 strings. If
 * the first attempt finds nothing, the page is fetched once more as Desktop; otherwise the handler
 * lists the matches in a RecyclerView or shows a failure toast. The static resumed and
 * resultsPending flags hold results that arrive while the dialog is stopped until onResume. A
 * "try" argument shows a ready-made list without searching.
 */
package app.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaFileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.zennemex.allvideodownload.R;

public class VideoSearchFragment extends DialogFragment {

    public LinearLayout urlGroup;
    public LinearLayout resultsGroup;
    public TextView headerText;
    public Button pasteButton;
    public Button searchButton;
    public Button cancelButton;
    public EditText urlInput;
    public RecyclerView resultsList;

    public Handler resultHandler;
    public ProgressDialog loadingDialog;


    /**
     * Replaced, not appended to, by each scan and by the "try" argument; showResults hands it to a
     * new adapter.
     */
    public ArrayList<String> foundVideos = new ArrayList<>();

    public String searchUrl;
    /**
     * Holds the page text from the latest message 0, which is empty when a read failed.
     */
    public String currentUrl;
    /**
     * The URL as given to fetchPage, before any vimeo rewrite; the desktop retry fetches it again.
     */
    public String pageUrl;

    /**
     * 0 before the desktop retry and 1 while it runs; every final outcome in the handler resets it
     * to 0.
     */
    public int retryCount = 0;

    /**
     * Static, so shared by every instance: set in onStart and cleared in onStop.
     */
    public static boolean resumed = false;
    /**
     * Set when results arrive while resumed is false; onResume shows them and clears it.
     */
    public static boolean resultsPending = false;

    public VideoSearchFragment() {
        // A Handler built without a Looper uses the constructing thread's looper. Messages posted
        // from PageFetchTask's worker thread are therefore handled there, and the views touched
        // here need that to be the UI thread.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        currentUrl = (String) msg.obj;
                        foundVideos.clear();
                        foundVideos = MediaFileUtils.findAll(MediaFileUtils.decodeEscapes(currentUrl), "\"(http([^\"]+)?\\.mp4([^\"]+)?)\"");

                        // nothing found with the mobile user agent: try once more as desktop
                        if (retryCount == 0 && foundVideos.size() == 0) {
                            retryCount = 1;
                            // fetchPage rewrites pageUrl again if it is a vimeo link, so the retry
                            // hits the same player page.
                            fetchPage(pageUrl, "get", MediaFileUtils.userAgent("Desktop"));
                        } else if (foundVideos.size() > 0) {
                            retryCount = 0;
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();

                            // While the dialog is stopped, the results wait behind resultsPending
                            // until onResume.
                            if (resumed)
                                showResults();
                            else
                                resultsPending = true;
                        } else {
                            // Reset here too, so the next search again gets one desktop retry.
                            retryCount = 0;
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry to tell you that we are not able to find your Video. but you can try other URL. ", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart runs before onResume and has already set resumed, so this shows results that
        // came in while the dialog was stopped.
        if (resumed && resultsPending) {
            resultsPending = false;
            showResults();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                // Stretches the dialog to full width; any failure while getting the window is
                // ignored.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
            }
        }
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Hides rather than dismisses the dialog, so the fragment and its results survive the
            // stop.
            dialog.hide();
        }
        resumed = false;
    }

    public void showResults() {
        // Swaps the URL entry views for the results list; it needs the views bound in
        // onCreateView.
        headerText.setText("GOOD NEWS !");

        pasteButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        urlGroup.setVisibility(View.GONE);
        resultsGroup.setVisibility(View.VISIBLE);
        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SearchResultAdapter adapter = new SearchResultAdapter(getActivity(),
                foundVideos);
        resultsList.setAdapter(adapter);
        new SearchResultAdapter(getActivity(), foundVideos).notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mp4searcher_dialog, container,
                false);
        urlInput = rootView.findViewById(R.id.editurltagret);
        pasteButton = rootView.findViewById(R.id.btnpast);
        cancelButton = rootView.findViewById(R.id.btncancel);
        searchButton = rootView.findViewById(R.id.btnsearch);
        urlGroup = rootView.findViewById(R.id.groupurltarget);
        resultsGroup = rootView.findViewById(R.id.grouprecyler);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        headerText = rootView.findViewById(R.id.header);
        resultsList = rootView.findViewById(R.id.my_recycler_Searcher);

        this.urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action; returning false leaves the event unconsumed.
                searchUrl = MediaFileUtils.extractUrl(v.getText().toString());
                if (searchUrl.isEmpty()) {
                    Toast.makeText(getActivity(), "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        loadingDialog.setMessage("Loading");
                        loadingDialog.show();
                        // The loading dialog cannot be cancelled, so only the handler dismisses it
                        // once an outcome arrives.
                        fetchPage(searchUrl, "get", MediaFileUtils.userAgent("mobile"));
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlInput.setText(MediaFileUtils.clipboardText(getActivity()));
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchUrl = MediaFileUtils.extractUrl(urlInput.getText().toString());
                if (searchUrl.isEmpty()) {
                    Toast.makeText(getActivity(), "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        loadingDialog.setMessage("Loading");
                        loadingDialog.show();
                        fetchPage(searchUrl, "get", MediaFileUtils.userAgent("mobile"));
                    } catch (Exception e) {
                    }
                }
            }
        });

        // A "try" argument holding a string list skips searching and shows that list at once; the
        // views are bound above, so showResults can use them.
        Bundle args = getArguments();
        if (args != null && args.containsKey("try")) {
            foundVideos = args.getStringArrayList("try");
            showResults();
        }

        return rootView;
    }

    /**
     * Takes three parameters, in this order: URL, method and user agent. It always returns an
     * empty string, and the page text is posted to resultHandler as message 0 instead.
     */
    public class PageFetchTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            // Lifts StrictMode restrictions for the worker thread doing the network read.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder builder = new StringBuilder("");
            try {
                HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                // The method is upper-cased, so "get" becomes "GET".
                httpUrlConnection.setRequestMethod(params[1].toUpperCase());
                // Both the read and the connect step give up after 15000 ms.
                httpUrlConnection.setReadTimeout(15000);
                httpUrlConnection.setConnectTimeout(15000);
                httpUrlConnection.setRequestProperty("User-Agent", params[2]);
                httpUrlConnection.setUseCaches(false);
                try {
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(httpUrlConnection.getInputStream()));
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Each line is re-joined with "\n", so the page's original line endings
                        // are not kept.
                        builder.append(line + "\n");
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    // The failure is posted once, here, and not again below.
                    resultHandler.obtainMessage(0, "").sendToTarget();
                    return "";
                } finally {
                    httpUrlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            resultHandler.obtainMessage(0, builder.toString()).sendToTarget();
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    public void fetchPage(String pageUrl, String method, String userAgent) {
        this.pageUrl = pageUrl;
        String fetchUrl;
        // vimeo pages are loaded through the embeddable player page
        if (pageUrl.contains("vimeo.com")) {
            String id = MediaFileUtils.extractMatch(pageUrl, "(((?!/).)+)$");
            if (id.contains("?")) {
                id = id.split("\\?")[0];
            }
            fetchUrl = "https://player.vimeo.com/video/" + id + "?title=0&byline=0&portrait=0";
        } else {
            fetchUrl = pageUrl;
        }
        new PageFetchTask().execute(fetchUrl, method, userAgent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar, and touches outside the dialog do not close it, so the dialog
        // closes through Cancel or a dismiss in code.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
