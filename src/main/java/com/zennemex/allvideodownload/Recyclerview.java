/*
 * Shows the queued downloads from MainActivity.downloadQueue above a VideoListFragment of saved
 * videos. A move takes two steps: moveFilePath is set first, and a folder chooser answers under
 * request code 34. onActivityResult then moves the file, updates the media store and refreshes the
 * list. Permission results that reach this activity are passed on to its fragments.
 */
package com.zennemex.allvideodownload;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadQueueAdapter;
import app.download.VideoListFragment;
import app.media.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

/**
 * The downloads screen: the download queue above the downloaded videos (VideoListFragment).
 */
public class Recyclerview extends AppCompatActivity {
    /** The file whose move was asked for; the chosen folder comes back under request code 34. */
    public static String moveFilePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        RecyclerView queueList = findViewById(R.id.queue_list);
        queueList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a copy of the queue, so later changes to the shared queue do not reach
        // this list until the screen is built again.
        queueList.setAdapter(new DownloadQueueAdapter(this, new ArrayList<>(MainActivity.downloadQueue)));
        // Only on a first start; after recreation, the fragment manager restores the existing list
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.video_list, new VideoListFragment()).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            File toMove = new File(moveFilePath);
            File toDir = new File(data.getStringExtra("selected_dir"));
            // An empty path means no file was picked for moving, and moveFile with true replaces a
            // file of the same name in the chosen folder.
            if (!moveFilePath.isEmpty() && MediaFileUtils.moveFile(toMove, toDir, true)) {
                Toast.makeText(this, "Moved Successful.", Toast.LENGTH_SHORT).show();
                // The old path is dropped from the media store before the target folder is
                // scanned, so the store does not keep a path that no longer exists.
                MediaFileUtils.removeFromMedia(toMove, this);
                MediaFileUtils.scanMedia(toDir, this);
                ((VideoListFragment) getSupportFragmentManager().findFragmentById(R.id.video_list)).refreshVideoList();
            } else {
                Toast.makeText(this, "Sorry we can't move file. try Other file!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list asked through this activity, so its answer is handed on.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
