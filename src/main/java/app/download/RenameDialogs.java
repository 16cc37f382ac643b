/*
 * Builds a dialog whose text field holds a file's name without its extension, and on confirm
 * renames the file in its own folder to the typed name plus the old extension. The path travels in
 * the fragment arguments from newInstance to onCreateDialog. After a successful rename, every
 * fragment of the parent fragment manager that implements RenameListener is asked to refresh; a
 * failed rename shows a toast instead.
 */
package app.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Dialog that renames a downloaded file in its folder, keeping its extension, then asks the
 * screens that list files to refresh.
 */
public class RenameDialogs extends DialogFragment {

    /** Implemented by a screen that lists files and must show a renamed file. */
    public interface RenameListener {
        /**
         * Called once for each listening fragment, after the file on disk already has its new
         * name.
         */
        void onRefresh();
    }

    /**
     * The path is kept in the arguments so it is still there when the dialog is recreated.
     */
    public static RenameDialogs newInstance(String path) {
        RenameDialogs dialog = new RenameDialogs();
        Bundle args = new Bundle();
        args.putString("path", path);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final File file = new File(getArguments().getString("path"));
        String name = file.getName();
        // The last dot splits name from extension: "a.b.mp4" shows "a.b" in the field and keeps
        // ".mp4", while a name with no dot keeps no extension.
        int dot = name.lastIndexOf(".");
        final String extension = dot < 0 ? "" : name.substring(dot);
        final EditText nameEdit = new EditText(getActivity());
        nameEdit.setText(dot < 0 ? name : name.substring(0, dot));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Rename")
                .setView(nameEdit)
                .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        rename(file, nameEdit.getText().toString().trim(), extension);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public void rename(File file, String newName, String extension) {
        // An empty name changes nothing.
        if (newName.isEmpty()) {
            return;
        }
        // The new file stays in the same parent folder, and no listener is told anything when
        // renameTo returns false.
        if (!file.renameTo(new File(file.getParentFile(), newName + extension))) {
            Toast.makeText(getActivity(), "Sorry, this file can't be renamed.", Toast.LENGTH_LONG).show();
            return;
        }
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof RenameListener) {
                ((RenameListener) fragment).onRefresh();
            }
        }
    }
}
