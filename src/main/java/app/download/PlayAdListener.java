/*
 * Receives the interstitial callbacks for one long press on a card, and carries that press's
 * holder, item and progress dialog. A loaded ad closes the dialog and shows the fragment's current
 * interstitialAd. A failed load closes the dialog and opens the action popup with
 * ErrorPopupMenuListener, and dismissing a shown ad opens it with DismissPopupMenuListener. Both
 * popups are anchored to the holder's card and read video and holder from this object.
 */
package app.download;

import android.app.Dialog;

import androidx.appcompat.widget.PopupMenu;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.zennemex.allvideodownload.R;

public class PlayAdListener implements InterstitialAdListener {
    public final VideoItem video;
    public final VideoListFragment.VideoAdapter.VideoViewHolder holder;
    public final Dialog dialog;

    public PlayAdListener(VideoListFragment.VideoAdapter.VideoViewHolder holder, VideoItem video, Dialog dialog) {
        this.holder = holder;
        this.video = video;
        this.dialog = dialog;
    }

    public void onAdLoaded(Ad ad) {
        dialog.dismiss();
        holder.getAdapter().getFragment().interstitialAd.show();
    }

    public void onError(Ad ad, AdError adError) {
        dialog.dismiss();
        PopupMenu popup = new PopupMenu(holder.getAdapter().activity, holder.cardView);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new ErrorPopupMenuListener(this));
        popup.show();
    }

    public void onAdClicked(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        PopupMenu popup = new PopupMenu(holder.getAdapter().activity, holder.cardView);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new DismissPopupMenuListener(this));
        popup.show();
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {

    }
}
