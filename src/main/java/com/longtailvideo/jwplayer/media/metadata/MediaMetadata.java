/*
 * Holds one set of media properties (video bitrate, size, frame rate and dropped frames; audio
 * channels, sampling rate, bitrate, mime type and language) plus a list of ID3 frames, and
 * converts it to and from JSON. Instances are made only through the nested Builder, whose defaults
 * of -1 and "" mark unknown values. parse fills a Builder from an object with "video", "audio" and
 * "id3" sections. toJson writes the same keys and frame type tags back, and toString returns its
 * text.
 */
package com.longtailvideo.jwplayer.media.metadata;

import android.util.Base64;
import android.util.Log;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaMetadata implements JsonConvertible {
    /**
     * Numeric fields hold -1 and string fields hold "" when a value was not known, following the
     * Builder defaults.
     */
    private final int audioBitrate;
    private final int channelCount;
    private final String audioId;
    private final String audioMimeType;
    private final int samplingRate;
    private int droppedFrames;
    private final float frameRate;
    private final int height;
    private final List<Id3Frame> metadataEntries;
    private final String language;
    private final int videoBitrate;
    private final String videoId;
    private final String videoMimeType;
    private final int width;

    /**
     * Returns null when the "video", "audio" or "id3" section is missing or has the wrong JSON
     * type, or when an id3 entry lacks a required key. Optional scalar fields inside the sections
     * fall back to -1 or "" instead.
     */
    public static MediaMetadata parse(JSONObject jsonObject) {
        float frameRate;
        Builder builder = new Builder();
        try {
            JSONObject video = jsonObject.getJSONObject("video");
            builder.setVideoBitrate(video.optInt("bitrate", -1));
            builder.setVideoMimeType(video.optString("mimeType"));
            // optDouble returns NaN when the key is absent or not numeric, and NaN is mapped to
            // the -1 sentinel used elsewhere. For example, a missing frameRate yields -1.0f, while
            // 29.97 is narrowed to the float 29.97f.
            double optDouble = video.optDouble("frameRate");
            if (Double.isNaN(optDouble)) {
                frameRate = -1.0f;
            } else {
                frameRate = (float) video.optDouble("frameRate");
            }
            builder.setFrameRate(frameRate);
            builder.setDroppedFrames(video.optInt("droppedFrames", -1));
            builder.setVideoId(video.optString("id"));
            builder.setWidth(video.optInt("width", -1));
            builder.setHeight(video.optInt("height", -1));
            JSONObject audio = jsonObject.getJSONObject("audio");
            builder.setChannelCount(audio.optInt("channels", -1));
            builder.setAudioBitrate(audio.optInt("bitrate", -1));
            builder.setSamplingRate(audio.optInt("samplingRate", -1));
            builder.setAudioMimeType(audio.optString("mimeType"));
            builder.setAudioId(audio.optString("id"));
            builder.setLanguage(audio.optString("language"));
            // This list is handed to the builder by reference and becomes the built instance's
            // frame list.
            List<Id3Frame> frames = new ArrayList<>();
            JSONArray id3Array = jsonObject.getJSONArray("id3");
            for (int i = 0; i < id3Array.length(); i++) {
                JSONObject entry = id3Array.getJSONObject(i);
                // The type tag picks the frame class and must match the tags toJson writes: TIF,
                // PRIV, GEOB or BYTE_ARRAY. Every key read below uses getString, so a missing key
                // aborts the whole parse.
                String type = entry.getString("type");
                switch (type) {
                    case "TIF":
                        String description = entry.getString("description");
                        String value = entry.getString("value");
                        String id = entry.getString("id");
                        // The constructor takes id first, then description, then value, which
                        // differs from the order the keys are read above.
                        TextInformationFrame textFrame = new TextInformationFrame(id, description, value);
                        frames.add(textFrame);
                        break;
                    case "PRIV":
                        // Invalid Base64 throws IllegalArgumentException, which the JSONException
                        // handler does not catch.
                        PrivFrame privFrame = new PrivFrame(entry.getString("owner"), Base64.decode(entry.getString("privateData"), Base64.DEFAULT));
                        frames.add(privFrame);
                        break;
                    case "GEOB":
                        // Arguments go mime type, filename, description, then the decoded bytes.
                        // The data is decoded with the same DEFAULT flag that toJson encodes with.
                        GeobFrame geobFrame = new GeobFrame(entry.getString("mimeType"), entry.getString("filename"), entry.getString("description"), Base64.decode(entry.getString("data"), Base64.DEFAULT));
                        frames.add(geobFrame);
                        break;
                    case "BYTE_ARRAY":
                        BinaryFrame byteArrayFrame = new BinaryFrame(entry.getString("id"), Base64.decode(entry.getString("data"), Base64.DEFAULT));
                        frames.add(byteArrayFrame);
                        break;
                    // An unrecognised tag is logged and the entry dropped, so one unknown frame
                    // does not fail the parse.
                    default:
                        Log.e("Metadata", "Unsupported metadata type: " + type);
                        break;
                }
            }
            builder.setMetadataEntries(frames);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return builder.build();
    }

    /**
     * Writes every scalar field, including the -1 and "" sentinels, so absent values parse back to
     * the same sentinels.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject video = new JSONObject();
            video.put("bitrate", this.videoBitrate);
            video.put("mimeType", this.videoMimeType);
            // The float is widened to double, so 29.97f is written as about 29.96999931.
            // JSONObject rejects NaN and infinity by throwing, and the catch then returns json
            // before any section has been added, so a NaN frame rate yields an empty object.
            video.put("frameRate", this.frameRate);
            video.put("id", this.videoId);
            video.put("droppedFrames", this.droppedFrames);
            video.put("width", this.width);
            video.put("height", this.height);
            json.put("video", video);
            JSONObject audio = new JSONObject();
            audio.put("channels", this.channelCount);
            audio.put("samplingRate", this.samplingRate);
            audio.put("bitrate", this.audioBitrate);
            audio.put("mimeType", this.audioMimeType);
            audio.put("id", this.audioId);
            audio.put("language", this.language);
            json.put("audio", audio);
            JSONArray id3Array = new JSONArray();
            // Each frame is matched against the four classes parse can create, in this order, and
            // tagged so that parse picks the same branch on the way back. Binary fields are
            // Base64-encoded as parse expects.
            for (Id3Frame entry : this.metadataEntries) {
                if (entry instanceof TextInformationFrame) {
                    JSONObject textJson = new JSONObject();
                    TextInformationFrame textFrame = (TextInformationFrame) entry;
                    textJson.put("type", "TIF");
                    textJson.put("id", textFrame.id);
                    textJson.put("description", textFrame.description);
                    textJson.put("value", textFrame.value);
                    id3Array.put(textJson);
                } else if (entry instanceof PrivFrame) {
                    JSONObject privJson = new JSONObject();
                    PrivFrame privFrame = (PrivFrame) entry;
                    privJson.put("type", "PRIV");
                    privJson.put("owner", privFrame.owner);
                    // Encoding with DEFAULT inserts line breaks in long output; parse decodes with
                    // the same flag, which accepts them.
                    privJson.put("privateData", Base64.encodeToString(privFrame.privateData, Base64.DEFAULT));
                    id3Array.put(privJson);
                } else if (entry instanceof GeobFrame) {
                    JSONObject geobJson = new JSONObject();
                    GeobFrame geobFrame = (GeobFrame) entry;
                    geobJson.put("type", "GEOB");
                    geobJson.put("mimeType", geobFrame.mimeType);
                    geobJson.put("filename", geobFrame.filename);
                    geobJson.put("description", geobFrame.description);
                    geobJson.put("data", Base64.encodeToString(geobFrame.data, Base64.DEFAULT));
                    id3Array.put(geobJson);
                } else if (entry instanceof BinaryFrame) {
                    JSONObject byteArrayJson = new JSONObject();
                    BinaryFrame byteArrayFrame = (BinaryFrame) entry;
                    byteArrayJson.put("type", "BYTE_ARRAY");
                    byteArrayJson.put("id", byteArrayFrame.id);
                    byteArrayJson.put("data", Base64.encodeToString(byteArrayFrame.data, Base64.DEFAULT));
                    id3Array.put(byteArrayJson);
                } else {
                    Log.e("Metadata", "Unsupported metadata type: " + entry.getClass());
                }
            }
            json.put("id3", id3Array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final int getAudioBitrate() {
        return this.audioBitrate;
    }

    public final int getChannelCount() {
        return this.channelCount;
    }

    public final String getAudioId() {
        return this.audioId;
    }

    public final String getAudioMimeType() {
        return this.audioMimeType;
    }

    public final int getSamplingRate() {
        return this.samplingRate;
    }

    public final int getDroppedFrames() {
        return this.droppedFrames;
    }

    public final float getFrameRate() {
        return this.frameRate;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Returns the held list itself, the same object passed to setMetadataEntries, so changes made
     * through it are visible to this instance and to any Builder sharing it.
     */
    public final List<Id3Frame> getMetadataEntries() {
        return this.metadataEntries;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final int getVideoBitrate() {
        return this.videoBitrate;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getVideoMimeType() {
        return this.videoMimeType;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public final String toString() {
        // Builds a fresh JSON object on every call.
        return toJson().toString();
    }

    /**
     * Copies each builder field once, so later builder changes do not affect this instance except
     * through the shared frame list.
     */
    private MediaMetadata(Builder builder) {
        this.videoBitrate = builder.videoBitrate;
        this.frameRate = builder.frameRate;
        this.height = builder.height;
        this.width = builder.width;
        this.videoId = builder.videoId;
        this.videoMimeType = builder.videoMimeType;
        this.droppedFrames = builder.droppedFrames;
        this.channelCount = builder.channelCount;
        this.samplingRate = builder.samplingRate;
        this.audioBitrate = builder.audioBitrate;
        this.audioId = builder.audioId;
        this.language = builder.language;
        this.audioMimeType = builder.audioMimeType;
        this.metadataEntries = builder.metadataEntries;
    }

    /**
     * Collects field values through chained setters. build may be called repeatedly, and each call
     * returns a new instance with the current values.
     */
    public static class Builder {
        private int audioBitrate;
        private int channelCount;
        private String audioId;
        private String audioMimeType;
        private int samplingRate;
        private int droppedFrames;
        private float frameRate;
        private int height;
        private List<Id3Frame> metadataEntries;
        private String language;
        private int videoBitrate;
        private String videoId;
        private String videoMimeType;
        private int width;

        /**
         * Starts every numeric field at -1 and every string at "", the same values parse uses for
         * absent keys, and gives a new empty frame list.
         */
        public Builder() {
            this.videoBitrate = -1;
            this.audioBitrate = -1;
            this.frameRate = -1.0f;
            this.height = -1;
            this.width = -1;
            this.videoId = "";
            this.videoMimeType = "";
            this.droppedFrames = -1;
            this.channelCount = -1;
            this.samplingRate = -1;
            this.audioId = "";
            this.language = "";
            this.audioMimeType = "";
            this.metadataEntries = new ArrayList<>();
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setAudioId(String audioId) {
            this.audioId = audioId;
            return this;
        }

        public Builder setAudioMimeType(String audioMimeType) {
            this.audioMimeType = audioMimeType;
            return this;
        }

        public Builder setSamplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }

        /**
         * Instances built from the same Builder share its frame list object.
         */
        public MediaMetadata build() {
            return new MediaMetadata(this);
        }

        public Builder setDroppedFrames(int droppedFrames) {
            this.droppedFrames = droppedFrames;
            return this;
        }

        public Builder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Stores the reference without copying, so the caller's later changes to the list show
         * through.
         */
        public Builder setMetadataEntries(List<Id3Frame> metadataEntries) {
            this.metadataEntries = metadataEntries;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        /**
         * Starts from an existing instance's values so that a modified copy can be built. The
         * frame list is shared with that instance, not copied.
         */
        public Builder(MediaMetadata mediaMetadata) {
            this.videoBitrate = mediaMetadata.getVideoBitrate();
            this.frameRate = mediaMetadata.getFrameRate();
            this.height = mediaMetadata.getHeight();
            this.width = mediaMetadata.getWidth();
            this.videoId = mediaMetadata.getVideoId();
            this.videoMimeType = mediaMetadata.getVideoMimeType();
            this.droppedFrames = mediaMetadata.getDroppedFrames();
            this.channelCount = mediaMetadata.getChannelCount();
            this.samplingRate = mediaMetadata.getSamplingRate();
            this.audioId = mediaMetadata.getAudioId();
            this.audioBitrate = mediaMetadata.getAudioBitrate();
            this.language = mediaMetadata.getLanguage();
            this.audioMimeType = mediaMetadata.getAudioMimeType();
            this.metadataEntries = mediaMetadata.getMetadataEntries();
        }
    }
}
