package com.longtailvideo.jwplayer.util;

import com.longtailvideo.jwplayer.config.LogoConfig;
import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlist.PlaylistItem;
import com.longtailvideo.jwplayer.text.track.TextTrack;

import java.util.List;

public final class UrlInterceptor {
    private static String addInterceptPrefix(String str) {
        if (str != null && !str.startsWith("http://") && !str.startsWith("https://") && !str.startsWith("//")) {
            return "https://intercept.jw/".concat(String.valueOf(str));
        }
        return str;
    }

    private static void rewriteSourceUrls(LogoConfig logo) {
        logo.setFile(addInterceptPrefix(logo.getFile()));
        logo.setLink(addInterceptPrefix(logo.getLink()));
    }

    public static void prepareItem(PlayerConfig config) {
        config.setImage(addInterceptPrefix(config.getImage()));
        if (config.getLogo() != null) {
            rewriteSourceUrls(config.getLogo());
        }
        addInterceptToItems(config.getPlaylist());
    }

    /**
     * Only the item image and its track files are stripped. The item and each track must be
     * non-null.
     */
    public static void stripPlaylistItemUrls(PlaylistItem item) {
        item.setImage(stripInterceptPrefix(item.getImage()));
        List<TextTrack> tracks = item.getTracks();
        if (tracks != null) {
            stripAdSourceUrls(tracks);
        }
    }

    public static void stripAdSourceUrls(List<TextTrack> adSources) {
        for (TextTrack track : adSources) {
            track.setFile(stripInterceptPrefix(track.getFile()));
        }
    }

    private static String stripInterceptPrefix(String str) {
        if (str != null && str.startsWith("https://intercept.jw/")) {
            return str.substring(21);
        }
        return str;
    }

    private static void addInterceptToItem(PlaylistItem item) {
        item.setImage(addInterceptPrefix(item.getImage()));
        List<TextTrack> tracks = item.getTracks();
        if (tracks != null) {
            addInterceptToAdSources(tracks);
        }
    }

    private static void addInterceptToItems(List<PlaylistItem> playlist) {
        // A null playlist is skipped, but items inside it must be non-null.
        if (playlist == null) {
            return;
        }
        for (PlaylistItem item : playlist) {
            addInterceptToItem(item);
        }
    }

    private static void addInterceptToAdSources(List<TextTrack> adSources) {
        for (TextTrack track : adSources) {
            track.setFile(addInterceptPrefix(track.getFile()));
        }
    }
}
