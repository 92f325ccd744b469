/*
 * Adds a fixed intercept prefix to relative URLs in player configuration and strips that prefix
 * back off playlist item images and text-track files. prepareItem covers the config image, the
 * logo file and link, and every playlist item's image and track files. The strip methods cover
 * only item images and track files.
 */
package com.longtailvideo.jwplayer.util;

import com.longtailvideo.jwplayer.config.LogoConfig;
import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlist.PlaylistItem;
import com.longtailvideo.jwplayer.text.track.TextTrack;

import java.util.List;

public final class UrlInterceptor {
    private static final String INTERCEPT_PREFIX = "https://intercept.jw/";

    private static String addInterceptPrefix(String url) {
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("//")) {
            return INTERCEPT_PREFIX.concat(url);
        }
        return url;
    }

    private static void addInterceptToLogo(LogoConfig logo) {
        // Both file and link are prefixed; the logo must be non-null, which prepareItem checks.
        logo.setFile(addInterceptPrefix(logo.getFile()));
        logo.setLink(addInterceptPrefix(logo.getLink()));
    }

    public static void prepareItem(PlayerConfig config) {
        config.setImage(addInterceptPrefix(config.getImage()));
        // A null logo is skipped, and a null config image passes through unchanged.
        if (config.getLogo() != null) {
            addInterceptToLogo(config.getLogo());
        }
        addInterceptToItems(config.getPlaylist());
    }

    /**
     * The item must be non-null; null tracks are skipped.
     */
    public static void stripPlaylistItemUrls(PlaylistItem item) {
        item.setImage(stripInterceptPrefix(item.getImage()));
        List<TextTrack> tracks = item.getTracks();
        if (tracks != null) {
            stripTrackUrls(tracks);
        }
    }

    /**
     * The list must be non-null, since this public method does not check it.
     */
    public static void stripTrackUrls(List<TextTrack> tracks) {
        for (TextTrack track : tracks) {
            track.setFile(stripInterceptPrefix(track.getFile()));
        }
    }

    private static String stripInterceptPrefix(String url) {
        if (url != null && url.startsWith(INTERCEPT_PREFIX)) {
            // For example, the prefix plus a.vtt becomes a.vtt; URLs without the prefix are
            // returned as they are.
            return url.substring(INTERCEPT_PREFIX.length());
        }
        return url;
    }

    private static void addInterceptToItem(PlaylistItem item) {
        item.setImage(addInterceptPrefix(item.getImage()));
        List<TextTrack> tracks = item.getTracks();
        if (tracks != null) {
            addInterceptToTracks(tracks);
        }
    }

    private static void addInterceptToItems(List<PlaylistItem> playlist) {
        // A null playlist is tolerated; each element is dereferenced, so null items would throw.
        if (playlist == null) {
            return;
        }
        for (PlaylistItem item : playlist) {
            addInterceptToItem(item);
        }
    }

    private static void addInterceptToTracks(List<TextTrack> tracks) {
        for (TextTrack track : tracks) {
            track.setFile(addInterceptPrefix(track.getFile()));
        }
    }
}
