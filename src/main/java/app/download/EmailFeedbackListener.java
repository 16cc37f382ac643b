/*
 * Opens a mail app for feedback when the preference it is attached to is tapped, using a mailto:
 * URI whose subject is the owning fragment's app package name, URI-encoded.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

public class EmailFeedbackListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public EmailFeedbackListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + "feedback@mail.example" + "?subject=" + Uri.encode(fragment.getActivity().getPackageName())));
            fragment.startActivity(intent);
        } catch (Exception e) {
            // no mail app available; ignore
        }
        // Returns true so the click counts as handled, even when no mail app opened.
        return true;
    }
}
