/*
 * Robolectric tests for the video player SDK: its config, its JSON models and its ExoPlayer
 * provider. The first two tests build models, write them to JSON and read the JSON back, checking
 * the keys that come out. The third wires an ExoPlayerProvider to a session subclass, to a
 * FakePlayer that records calls instead of playing, and to a Reporter that records events in the
 * shared reported list. Its assertions compare those recorded strings, so their exact text is part
 * of the test.
 */
package com.longtailvideo.jwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.config.SkinConfig;
import com.longtailvideo.jwplayer.core.EventReporter;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.host.PlayerHost;
import com.longtailvideo.jwplayer.media.metadata.MediaMetadata;
import com.longtailvideo.jwplayer.media.playlist.MediaSource;
import com.longtailvideo.jwplayer.media.playlist.MediaType;
import com.longtailvideo.jwplayer.media.playlist.PlaylistItem;
import com.longtailvideo.jwplayer.player.PlayerInstance;
import com.longtailvideo.jwplayer.player.PlayerSession;
import com.longtailvideo.jwplayer.provider.ExoPlayerProvider;
import com.longtailvideo.jwplayer.vast.AdBreak;
import com.longtailvideo.jwplayer.vast.AdClient;
import com.longtailvideo.jwplayer.vast.UrlAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {
    /**
     * Robolectric's application, needed to build the ExoPlayer and track selector behind
     * FakePlayer.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared log of session and reporter callbacks. The provider test asserts on its entries and
     * on their order.
     */
    private final List<String> reported = new ArrayList<>();

    @Test
    public void configWithAdPlaylistAndSkinGivesThePlayersJson() throws Exception {
        // The tag URL is expected back as advertising.schedule, and the skip text as skiptext.
        UrlAd ad = new UrlAd(AdClient.VAST, "https://ads.example/vast.xml");
        ad.setSkipText("Skip");
        MediaSource source = new MediaSource("https://news.example/v.m3u8");
        source.setType(MediaType.HLS);
        PlaylistItem item = new PlaylistItem();
        item.setSources(Collections.singletonList(source));
        PlayerConfig config = new PlayerConfig.Builder()
                .setSkin(new SkinConfig.Builder().setName("mondo").setUrl("file:///android_asset/player.css").build())
                .setAutostart(true).setPlaylist(Collections.singletonList(item)).setAdvertising(ad).setMute(true).build();

        // Goes through the copy constructor too: the copy's toString must be JSON carrying every
        // field set on the builder.
        JSONObject json = new JSONObject(new PlayerConfig(config).toString());
        JSONObject advertising = json.getJSONObject("advertising");
        assertEquals("https://ads.example/vast.xml", advertising.getString("schedule"));
        assertEquals("Skip", advertising.getString("skiptext"));
        // The one playlist item's one source; its HLS type is expected in lower case.
        JSONObject jsonSource = json.getJSONArray("playlist").getJSONObject(0).getJSONArray("sources").getJSONObject(0);
        assertEquals("https://news.example/v.m3u8", jsonSource.getString("file"));
        assertEquals("hls", jsonSource.getString("type"));
        assertEquals("mondo", json.getJSONObject("skin").getString("name"));
        assertTrue(json.getBoolean("mute"));
        assertTrue(json.getBoolean("autostart"));
    }

    @Test
    public void adBreaksAndMetadataRoundTripThroughJson() throws Exception {
        // vmap arrives as a JSON string held inside a string. After fromJson and toJson it must be
        // an object, so getJSONObject on it succeeds.
        JSONObject given = new JSONObject("{\"type\":\"linear\",\"offset\":\"pre\",\"vmap\":\"{\\\"breakid\\\":\\\"b1\\\",\\\"timeoffset\\\":\\\"start\\\"}\"}");
        JSONObject written = AdBreak.fromJson(given).toJson();
        assertEquals("b1", written.getJSONObject("vmap").getString("breakid"));
        // A second round trip must give identical text, so the written form is stable.
        assertEquals(written.toString(), AdBreak.fromJson(written).toJson().toString());
        // Of the two entries only one must survive. The first has an empty vmap and no type or
        // offset.
        assertEquals(1, AdBreak.listFromJson(new JSONArray("[{\"vmap\":\"{}\"}, " + given + "]")).size());

        // The id3 list holds a TIF text frame and an entry of type X. Only one entry is expected
        // back, a TextInformationFrame holding the value.
        MediaMetadata metadata = MediaMetadata.parse(new JSONObject("{\"video\":{\"width\":1280},\"audio\":{\"language\":\"en\"},"
                + "\"id3\":[{\"type\":\"TIF\",\"id\":\"TIT2\",\"description\":\"\",\"value\":\"Vijesti\"},{\"type\":\"X\"}]}"));
        TextInformationFrame frame = (TextInformationFrame) metadata.getMetadataEntries().get(0);
        assertEquals("Vijesti", frame.value);
        assertEquals(1, metadata.getMetadataEntries().size());
        // Width 1280 must survive toJson followed by parse.
        assertEquals(1280, MediaMetadata.parse(metadata.toJson()).getWidth());
        // A video object with no fields yields null rather than an empty metadata object.
        assertNull(MediaMetadata.parse(new JSONObject("{\"video\":{}}")));

        // An ad with an empty tag list and no custom parameters is read and written.
        JSONObject ad = com.longtailvideo.jwplayer.vast.VastAd.fromJson(new JSONObject("{\"tag\":[],\"custParams\":{}}")).toJson();
        // The JSON is the failure message, so a failure shows what was written. The empty tag list
        // must not be written out.
        assertTrue(ad.toString(), !ad.has("tag"));
    }

    @Test
    public void providerDrivesThePlayerAndReportsItsStatesAndTracks() {
        FakePlayer player = new FakePlayer();
        // Records prepare's URL, times and params, then attaches the fake player at once in place
        // of a real one.
        PlayerSession session = new PlayerSession(context) {
            private ExoPlayerProvider provider;

            @Override
            public void setProvider(ExoPlayerProvider provider) {
                this.provider = provider;
            }

            @Override
            public void prepare(String url, boolean autoStart, long startMs, boolean resetPosition, int clipStartMs, Map<String, String> params, float rate) {
                reported.add("prepare " + url + " " + startMs + " " + clipStartMs + " " + params);
                provider.attachPlayer(player);
            }
        };
        // Only onLoadStart is recorded; error and ready events are ignored. The other
        // collaborators are passed as null.
        ExoPlayerProvider provider = new ExoPlayerProvider(new Handler(Looper.getMainLooper()), session, new PlayerHost(),
                new PlayerConfig.Builder().build(), null, new ExoPlayerProvider.PlayerEvents() {
                    public void onError(Exception e) {
                    }

                    public void onReady() {
                    }

                    public void onLoadStart() {
                        reported.add("load start");
                    }
                }, null);
        // The Reporter gets the provider's events and appends them to reported.
        provider.setController(new Reporter());

        provider.load("p1", "//news.example/v.mp4", "{\"starttime\":2,\"httpheaders\":{\"Referer\":\"app\"}}", null, "{}", false, 5f, true, 1f);
        assertEquals("prepare http://news.example/v.mp4 5000 2000 {Referer=app}", reported.get(0));
        // Runs the tasks queued on the main looper, so whatever load posted has happened before
        // play.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        provider.play();
        provider.seek(10f);
        provider.pause();
        // seek(10f) is expected as seekTo(10000), and the expected list includes a second play
        // true between the seek and the pause.
        assertEquals(Arrays.asList("play true", "seek 10000", "play true", "play false"), player.calls);

        // In ExoPlayer, 3, 2 and 4 are STATE_READY, STATE_BUFFERING and STATE_ENDED. Becoming
        // ready while set to play is what should publish the track lists below.
        provider.onPlayerStateChanged(true, 3);
        // Levels start with an Auto entry whose fields are -1, followed by the video formats with
        // the highest bitrate first. FakePlayer lists 360p before 720p, and 2000000 is shown as
        // 2000 kbps with 720p taken from height 720.
        assertTrue(reported.contains("levels [{\"label\":\"Auto\",\"bitrate\":-1,\"height\":-1,\"width\":-1},{\"label\":\"720p (2000 kbps)\",\"bitrate\":2000000,\"height\":720,\"width\":1280},"
                + "{\"label\":\"360p (500 kbps)\",\"bitrate\":500000,\"height\":360,\"width\":640}]"));
        // The one audio format, with groupid taken from the mime after "audio/". Its current index
        // is 0, from getSelectedTrack.
        assertTrue(reported.contains("audio [{\"name\":\"a1\",\"language\":\"en\",\"groupid\":\"mp4a-latm\",\"defaulttrack\":true,\"autoselect\":true}] 0"));
        // t2, whose language is "unknown", is left out. t3 is the selected text format (index 2),
        // so it is marked default and the current index is 1, its place in the shortened list.
        assertTrue(reported.contains("captions [{\"kind\":\"captions\",\"label\":\"t1\",\"default\":false},{\"kind\":\"captions\",\"label\":\"t3\",\"default\":true}] 1"));
        // Level 1 is the first after Auto, which is 720p, held at video format index 1. The
        // expected call is therefore select 0 1: kind 0, index 1.
        provider.setCurrentQuality(1);
        assertEquals("select 0 1", player.calls.get(player.calls.size() - 1));
        provider.onPlayerStateChanged(true, 2);
        provider.onPlayerStateChanged(false, 4);
        // Takes the entries from the first "seeked 0.0" on and keeps those starting with "s" or
        // equal to "loaded", which drops the track lists. The seek and load must come first,
        // followed by the three states in order.
        assertEquals(Arrays.asList("seeked 0.0", "loaded", "state PLAYING", "state BUFFERING", "state COMPLETE"),
                reported.subList(reported.indexOf("seeked 0.0"), reported.size()).stream().filter(s -> s.startsWith("s") || s.equals("loaded")).collect(java.util.stream.Collectors.toList()));

        // A live item loaded over the playing one opens its own stream on play.
        provider.load("p1", "https://news.example/live.m3u8", "{}", null, null, true, -1f, false, 1f);
        // Play must run a fresh prepare for the live URL. The -1 start passes through unchanged,
        // and the empty JSON gives clip start 0 and no params.
        provider.play();
        assertTrue(reported.contains("prepare https://news.example/live.m3u8 -1 0 {}"));
    }

    /**
     * Builds a Format with only the fields these assertions depend on; -1 stands for a value the
     * format does not carry.
     */
    private static Format format(String id, String language, String mime, int width, int height, int bitrate) {
        return new Format.Builder().setId(id).setLanguage(language).setSampleMimeType(mime).setWidth(width).setHeight(height)
                .setPeakBitrate(bitrate).build();
    }

    /**
     * A real PlayerInstance over a real ExoPlayer, with its track queries and playback calls
     * overridden so nothing plays and each call is recorded.
     */
    private class FakePlayer extends PlayerInstance {
        final List<String> calls = new ArrayList<>();

        FakePlayer() {
            super(new SimpleExoPlayer.Builder(context).build(), new DefaultTrackSelector(context));
        }

        @Override
        public List<Format> getFormats(int kind) {
            // Kind 0 is video, 1 is audio and any other kind is text, which matches the levels,
            // audio and captions lists expected above.
            if (kind == 0) {
                return Arrays.asList(format("v1", null, "video/avc", 640, 360, 500000), format("v2", null, "video/avc", 1280, 720, 2000000));
            } else if (kind == 1) {
                return Collections.singletonList(format("a1", "en", "audio/mp4a-latm", -1, -1, 128000));
            }
            return Arrays.asList(format("t1", "bs", "text/vtt", -1, -1, -1), format("t2", "unknown", "text/vtt", -1, -1, -1),
                    format("t3", "en", "text/vtt", -1, -1, -1));
        }

        @Override
        public int getSelectedTrack(int kind) {
            // For text the selected track is the third format, t3; for video and audio it is the
            // first.
            return kind == 2 ? 2 : 0;
        }

        @Override
        public void selectTrack(int kind, int index) {
            calls.add("select " + kind + " " + index);
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            calls.add("play " + playWhenReady);
        }

        @Override
        public void seekTo(int positionMs) {
            calls.add("seek " + positionMs);
        }

        @Override
        public long getCurrentPosition() {
            // Always 0, which is why a seek is reported as "seeked 0.0".
            return 0;
        }
    }

    /**
     * Records only the events the test asserts on. The other callbacks do nothing, and getConfig
     * returns null.
     */
    private class Reporter implements EventReporter {
        public void onPlayerAttached() {
            reported.add("attached");
        }

        public void onPlaybackRateChanged(String providerId, float rate) {
        }

        public void onDurationChanged(String providerId, float duration) {
        }

        public void setStarted(boolean started) {
        }

        public void onLoaded(String providerId) {
            reported.add("loaded");
        }

        public void onSeeked(String providerId, double position) {
            reported.add("seeked " + position);
        }

        public void onStateChanged(String providerId, PlayerState state) {
            reported.add("state " + state);
        }

        public void onError(String providerId, Exception exception) {
        }

        public void onQualityLevels(String providerId, String levelsJson) {
            reported.add("levels " + levelsJson);
        }

        public void onAudioTracks(String providerId, String tracksJson, int currentTrack) {
            reported.add("audio " + tracksJson + " " + currentTrack);
        }

        public void onCaptionTracks(String providerId, String tracksJson, int currentTrack) {
            reported.add("captions " + tracksJson + " " + currentTrack);
        }

        public void showControls() {
        }

        public PlayerConfig getConfig() {
            return null;
        }

        public void setControls(boolean controls) {
        }
    }
}
