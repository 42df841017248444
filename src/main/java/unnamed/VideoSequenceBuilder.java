package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.media3.effect.Crop;
import androidx.media3.effect.Presentation;
import androidx.media3.effect.ScaleAndRotateTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns video clips into the edited media items of the video sequence: global trim, lengths
 * after speed changes, and each item's clipping, audio steps and video effects. Times are in
 * microseconds.
 */
public final class VideoSequenceBuilder {
    public final Context context;
    // Files written while building (reversed clip renders).
    public final ArrayList tempFiles = new ArrayList();
    public final MediaInfoProvider mediaInfo;
    public List videoEffects = Collections.emptyList();
    public List audioEffects = Collections.emptyList();
    public float rotationDegrees;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public Long trimStart;
    public Long trimEnd;
    public float zoomStart = 1.0f;
    public float zoomEnd = 1.0f;
    public boolean zoomAnimation;
    public float centerOffsetX;
    public float centerOffsetY;
    public float playbackSpeed = 1.0f;
    public ClipBounds cropBounds;
    public List clipConfigs = Collections.emptyList();
    public boolean audioEnabled;
    public boolean normalizeAudio;
    // The clips after the global trim; the clips as given until it runs.
    private List<VideoClip> timelineClips;

    public VideoSequenceBuilder(Context context, List<VideoClip> clips) {
        this.context = context;
        this.timelineClips = clips;
        this.mediaInfo = new MediaInfoProvider(context, 0);
    }

    /**
     * Cuts the joined clips to trimStart..trimEnd, positions on the joined clips as cut (before
     * speed changes), null meaning no cut at that side. Clips wholly outside are dropped and the
     * clips at the edges are shortened; a reversed clip loses the cut from the other end of its
     * source, since it plays backwards. Example: clips of 4 s and 6 s trimmed to 3 s..7 s keep
     * 3 s..4 s of the first and 0 s..3 s of the second.
     */
    public List<VideoClip> applyGlobalTrim(List<VideoClip> clips) {
        if (this.trimStart == null && this.trimEnd == null) {
            this.timelineClips = clips;
            return clips;
        }
        long cutStart = this.trimStart != null ? Math.max(0L, this.trimStart.longValue()) : 0L;
        long cutEnd = this.trimEnd != null ? this.trimEnd.longValue() : Long.MAX_VALUE;
        ArrayList<VideoClip> trimmed = new ArrayList<>();
        long position = 0L;
        for (VideoClip clip : clips) {
            long length = trimmedDuration(clip);
            long clipStart = position;
            long clipEnd = position + length;
            position = clipEnd;
            if (clipEnd <= cutStart || clipStart >= cutEnd) {
                continue;
            }
            long headCut = Math.max(0L, cutStart - clipStart);
            long tailCut = Math.max(0L, clipEnd - cutEnd);
            if (headCut == 0L && tailCut == 0L) {
                trimmed.add(clip);
                continue;
            }
            long sourceStart = clip.start != null ? clip.start.longValue() : 0L;
            long sourceEnd = sourceStart + length;
            if (clip.reverse) {
                sourceStart += tailCut;
                sourceEnd -= headCut;
            } else {
                sourceStart += headCut;
                sourceEnd -= tailCut;
            }
            trimmed.add(VideoClip.copy(clip, null, Long.valueOf(sourceStart), Long.valueOf(sourceEnd), null, null, 65529));
        }
        this.timelineClips = trimmed;
        return trimmed;
    }

    // The clip's source length: to its end, or to the end of its file, less its start.
    public long trimmedDuration(VideoClip clip) {
        long start = clip.start != null ? clip.start.longValue() : 0L;
        long end = clip.end != null ? clip.end.longValue() : this.mediaInfo.durationOf(clip.path);
        return Math.max(0L, end - start);
    }

    // How long the clip lasts in the output, after its speed or speed curve and the global speed.
    public long outputDuration(VideoClip clip) {
        long duration = trimmedDuration(clip);
        if (clip.speedCurve == null) {
            return Timing.scaledDuration(duration, clip.speed, this.playbackSpeed, null);
        }
        return Timing.scaledDuration(SpeedCurves.outputDuration(new TimeStretcher(clip.speedCurve, duration), duration), null, this.playbackSpeed, null);
    }

    // The output length of the clips after the global trim.
    public long totalDuration() {
        long total = 0L;
        for (VideoClip clip : this.timelineClips) {
            total += outputDuration(clip);
        }
        return total;
    }

    // The kind of a transition: null without one (no info or no length), 1 for the transitions
    // that Transitions renders, 0 for the others (cross-fades).
    public static Integer typeOf(ClipTransition info) {
        if (info == null || info.duration <= 0L || info.name == null) {
            return null;
        }
        return Transitions.TRANSITION_NAMES.contains(info.name) ? 1 : 0;
    }

    // The displayed size of the file's first video track, width and height swapped when it is
    // turned a quarter; 0 by 0 when it cannot be read.
    public Dimensions videoSize(String path) {
        try {
            MediaExtractor extractor = MediaExtractorFactory.create(this.context, path);
            try {
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime == null || !mime.startsWith("video/")) {
                        continue;
                    }
                    int width = format.getInteger(MediaFormat.KEY_WIDTH);
                    int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    int rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
                    return rotation % 180 != 0 ? new Dimensions(height, width) : new Dimensions(width, height);
                }
            } finally {
                extractor.release();
            }
        } catch (Exception e) {
            TaggedLog.warn("ProVideoEditor-Renderer", "Failed to read the video size of " + path + ": " + e.getMessage());
        }
        return new Dimensions(0, 0);
    }

    /**
     * The edited media item of a timeline clip: the file clipped to the clip's range; its audio
     * removed when audio is off or the clip is silent, else the shared audio steps followed by
     * its volume and transition fades; the global video effects, then the clip's own, rotation
     * and flips, the crop, and with an output size the frame fitted to it and the image layers
     * drawn at that size.
     */
    public EditedMediaItem buildEditedMediaItem(int index, VideoClip clip, List audioProcessors, AudioTrimSpec trimSpec, KeyValue outputSize) {
        long startUs = clip.start != null ? clip.start.longValue() : 0L;
        long endUs = clip.end != null ? clip.end.longValue() : -1L;
        float volume = clip.volume != null ? clip.volume.floatValue() : 1.0f;
        boolean removeAudio = !this.audioEnabled || volume <= 0.0f;

        ArrayList audio = new ArrayList(audioProcessors);
        if (!removeAudio && (volume != 1.0f || trimSpec != null)) {
            audio.add(new ClipAudioGain(volume, trimSpec));
        }

        ArrayList video = new ArrayList(this.videoEffects);
        video.addAll(clip.effects);
        float rotation = this.rotationDegrees % 360.0f;
        if (rotation != 0.0f || this.flipHorizontal || this.flipVertical) {
            video.add(new ScaleAndRotateTransformation(this.flipHorizontal ? -1.0f : 1.0f, this.flipVertical ? -1.0f : 1.0f, rotation));
        }
        ClipBounds crop = this.cropBounds;
        if (crop != null && (crop.left != null || crop.top != null || crop.right != null || crop.bottom != null)) {
            // Fractions of the frame from its left and top edges, turned into -1..1 coordinates.
            float left = crop.left != null ? crop.left.floatValue() : 0.0f;
            float top = crop.top != null ? crop.top.floatValue() : 0.0f;
            float right = crop.right != null ? crop.right.floatValue() : 1.0f;
            float bottom = crop.bottom != null ? crop.bottom.floatValue() : 1.0f;
            video.add(new Crop(left * 2.0f - 1.0f, right * 2.0f - 1.0f, 1.0f - bottom * 2.0f, 1.0f - top * 2.0f));
        }
        if (outputSize != null) {
            int width = ((Number) outputSize.key).intValue();
            int height = ((Number) outputSize.value).intValue();
            video.add(Presentation.createForWidthAndHeight(width, height));
            LayerRenderer.renderLayersWithDefaults(video, this.clipConfigs, width, height, null, null, 48);
        }

        Object speed = clip.speedCurve != null ? new TimeStretcher(clip.speedCurve, trimmedDuration(clip)) : Float.valueOf((clip.speed != null ? clip.speed.floatValue() : 1.0f) * this.playbackSpeed);
        TaggedLog.info("ProVideoEditor-Renderer", "EditedMediaItem " + index + ": " + clip.path + " [" + startUs + ", " + endUs + "] removeAudio=" + removeAudio);
        return new EditedMediaItem(MediaExtractorFactory.toUri(clip.path).toString(), startUs, endUs, removeAudio, speed, new Effects(audio, video));
    }
}
