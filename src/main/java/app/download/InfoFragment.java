package app.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the stream URLs read from a playlist ("m3u8list") the same way VideoSearchFragment lists
 * the videos it finds.
 */
public class InfoFragment extends VideoSearchFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Copies the playlist under the key the superclass reads, so it must run before
        // super.onCreateView. Arguments must have been set, since getArguments() is null
        // otherwise.
        args.putStringArrayList("try", args.getStringArrayList("m3u8list"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
