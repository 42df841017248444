/*
 * Turns a CompositionRequest into a Composition by copying the request's settings onto a
 * VideoSequenceBuilder and preparing what it needs: a stereo-normalization decision, pre-rendered
 * reversed clips, cumulative clip end times for offset effects, per-clip transition trim specs and
 * an output size. One EditedMediaItem is built per timeline clip, and together they form the first
 * sequence. Each background audio track is then pre-rendered by an AudioTrackRenderer into a file
 * and added as a further sequence. Files produced by both stages are collected in tempFiles. build
 * returns null when the request has no video clips, or when an audio track speed is rejected and
 * the error call returns.
 */
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.SparseArray;

import java.io.EOFException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/*
 * VideoCompositionBuilder focuses on:
 * - Building the Composition from the request
 * - Resource management (temp files)
 * - High-level orchestration
 *
 * Delegates specialized work to:
 * - VideoSequenceBuilder (video clip processing)
 * - AudioTrackRenderer (audio pre-rendering)
 */
public final class VideoCompositionBuilder {
    public final Context context;
    public final CompositionRequest request;
    /**
     * Both effect lists default to empty. They must be assigned before build runs, because build
     * copies them onto the VideoSequenceBuilder when it starts.
     */
    public List videoEffects = Collections.emptyList();
    public List audioEffects = Collections.emptyList();
    /**
     * build appends reversed-clip files and pre-rendered audio files here. Nothing in this class
     * deletes them, so the list grows across repeated build calls on the same instance.
     */
    public final ArrayList<File> tempFiles;

    public VideoCompositionBuilder(Context context, CompositionRequest request) {
        this.context = context;
        this.request = request;
        // Starts with no temp files; nothing is created until build runs.
        this.tempFiles = new ArrayList<>();
    }

    /**
     * Builds a Composition from the CompositionRequest.
     * Creates an EditedMediaItemSequence for video/image clips and handles background audio mixing.
     */
    public Composition build() {
        ArrayList<File> tempFiles = this.tempFiles;
        Context context = this.context;
        CompositionRequest request = this.request;
        // An empty clip list returns null before any logging, file creation or extraction happens.
        if (request.videoClips.isEmpty()) {
            return null;
        }
        TaggedLog.info("ProVideoEditor-Renderer", "Creating composition with " + request.videoClips.size() + " video clips");
        TaggedLog.info("ProVideoEditor-Renderer", "Audio enabled: " + request.audioEnabled);
        TaggedLog.info("ProVideoEditor-Renderer", "Audio tracks: " + request.audioTracks.size());
        Integer rotation = request.rotation;
        // The rotation value counts quarter turns and is inverted as (4 - rotation) * 90. For
        // example, rotation 1 gives 270, rotation 3 gives 90, and a null rotation counts as 0 and
        // gives 360.
        float rotationDegrees = (4 - (rotation != null ? rotation.intValue() : 0)) * 90.0f;
        // Computed once and reused twice: to force audio normalization and to decide whether
        // background tracks are pre-rendered.
        boolean noAudioTracks = request.audioTracks.isEmpty();
        List<VideoClip> requestClips = request.videoClips;
        // Create VideoSequenceBuilder
        VideoSequenceBuilder videoSequenceBuilder = new VideoSequenceBuilder(context, requestClips);
        // This is the sequence builder's own list, not a copy, so reversed files added during the
        // reverse fallback land there and are merged into this.tempFiles after the video sequence
        // is built.
        ArrayList reversedFiles = videoSequenceBuilder.tempFiles;
        // The builder's MediaInfoProvider supplies the context for channel detection and clip
        // durations, and for file lengths in the reverse fallback.
        MediaInfoProvider mediaInfo = videoSequenceBuilder.mediaInfo;

        // The effect lists are handed over by reference; the video list is later replaced by a
        // merged list that includes an offset effect.
        videoSequenceBuilder.videoEffects = this.videoEffects;
        videoSequenceBuilder.audioEffects = this.audioEffects;
        videoSequenceBuilder.rotationDegrees = rotationDegrees;

        // Copy configuration from request
        videoSequenceBuilder.flipHorizontal = request.flipHorizontal;
        videoSequenceBuilder.flipVertical = request.flipVertical;
        videoSequenceBuilder.trimStart = request.trimStart;
        videoSequenceBuilder.trimEnd = request.trimEnd;

        videoSequenceBuilder.zoomStart = request.zoomStart;
        videoSequenceBuilder.zoomEnd = request.zoomEnd;
        videoSequenceBuilder.zoomAnimation = request.zoomAnimation;

        videoSequenceBuilder.centerOffsetX = request.centerOffsetX;
        videoSequenceBuilder.centerOffsetY = request.centerOffsetY;
        videoSequenceBuilder.playbackSpeed = request.playbackSpeed;
        // Crop edges are packed into a ClipBounds in left, top, right, bottom order.
        videoSequenceBuilder.cropBounds = new ClipBounds(request.cropLeft, request.cropTop, request.cropRight, request.cropBottom);

        // Convert each ClipDescriptor to a ClipConfig for the video builder.
        List<ClipDescriptor> descriptors = request.clipDescriptors;
        // Each descriptor becomes exactly one ClipConfig, in the same order and with every field
        // passed through unchanged; an empty descriptor list yields an empty config list.
        ArrayList<ClipConfig> clipConfigs = new ArrayList<>(IterableUtils.collectionSizeOrDefault(descriptors, 10));
        for (ClipDescriptor descriptor : descriptors) {
            clipConfigs.add(new ClipConfig(descriptor.content,
                    descriptor.trimStart, descriptor.trimEnd, descriptor.loop,
                    descriptor.startTime, descriptor.endTime,
                    descriptor.width, descriptor.height, descriptor.positionX, descriptor.positionY, descriptor.rotation,
                    descriptor.mirrored,
                    descriptor.fadeIn,
                    descriptor.keyframes,
                    descriptor.animateIn,
                    descriptor.animateOut,
                    descriptor.animation,
                    descriptor.effects,
                    descriptor.border,
                    descriptor.shadow,
                    descriptor.mask,
                    descriptor.blend,
                    descriptor.filters));
        }
        // clipConfigs may be replaced below by the single-clip animate-out extension, and its
        // emptiness later decides whether an output size is computed.
        videoSequenceBuilder.clipConfigs = clipConfigs;

        // Set audio enabled flag
        boolean audioEnabled = request.audioEnabled;
        videoSequenceBuilder.audioEnabled = audioEnabled;

        // Determine if we need audio normalization by checking all video clips
        boolean normalizeAudio = false;
        // Channel detection only runs when audio is enabled and there are at least two clips; a
        // single clip cannot have mismatched channel counts.
        if (audioEnabled && requestClips.size() > 1) {
            ArrayList channelCounts = new ArrayList(IterableUtils.collectionSizeOrDefault(requestClips, 10));
            for (VideoClip clip : requestClips) {
                // A clip with volume 0 is not opened at all and is counted as 2 channels, so
                // silent clips never trigger normalization on their own.
                if (!ByteReader.areEqual(clip.volume, 0.0f)) {
                    String path = clip.path;
                    // Dereferencing the path here means a null path throws NullPointerException
                    // outside the try block, so it escapes build instead of being logged.
                    path.getClass();

                    // Extract audio info directly using MediaExtractor
                    Integer channelCount = null;
                    MediaExtractor extractor = null;
                    try {
                        // The extractor is opened per clip and released in the finally block
                        // whether detection succeeds, finds no audio track or throws.
                        extractor = MediaExtractorFactory.create(mediaInfo.context, path);
                        int trackCount = extractor.getTrackCount();
                        int trackIndex = 0;
                        while (true) {
                            if (trackIndex >= trackCount) {
                                break;
                            }
                            MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
                            trackFormat.getClass();
                            // A missing mime type becomes the empty string so the prefix test
                            // simply fails instead of throwing.
                            String mime = trackFormat.getString("mime");
                            if (mime == null) {
                                mime = "";
                            }
                            // Only the first audio track's channel count is used; the loop stops
                            // as soon as one is found.
                            if (StringsKt.startsWith(mime, "audio/", false)) {
                                channelCount = Integer.valueOf(trackFormat.getInteger("channel-count"));
                                TaggedLog.info("ProVideoEditor-Renderer", "File " + path + ": " + channelCount + " audio channels");
                                break;
                            }
                            trackIndex++;
                        }
                    } catch (Exception e) {
                        TaggedLog.error("ProVideoEditor-Renderer", "Failed to detect audio channels for " + path + ": " + e.getMessage());
                        channelCount = null;
                    } finally {
                        if (extractor != null) {
                            extractor.release();
                        }
                    }

                    // Files without an audio track or with a failed detection are recorded as
                    // stereo. For example, clips reading as mono, failed and stereo produce [1, 2,
                    // 2].
                    channelCounts.add(Integer.valueOf(channelCount != null ? channelCount.intValue() : 2));
                } else {
                    channelCounts.add(2);
                }
            }
            // Normalization is needed when the distinct counts number more than one. For example,
            // [1, 2, 2] becomes the set {1, 2} of size 2, so normalization is turned on; [2, 2]
            // gives size 1 and leaves it off.
            if (!channelCounts.isEmpty() && CollectionsKt.toSet(channelCounts).size() > 1) {
                normalizeAudio = true;
            }

            if (normalizeAudio) {
                TaggedLog.info("ProVideoEditor-Renderer", "Audio normalization needed - detected different channel counts: " + channelCounts);
            } else if (!channelCounts.isEmpty()) {
                // Logs the first entry as the shared count, which is valid because every entry is
                // equal in this branch.
                TaggedLog.info("ProVideoEditor-Renderer", "Audio normalization NOT needed - all videos have same channel count: " + ListUtils.headOf(channelCounts));
            }
        }

        // Normalize audio if the clips have different channel counts OR if background audio tracks exist
        normalizeAudio = normalizeAudio || !noAudioTracks;
        // Any background audio track forces normalization, even for a single clip or when all
        // clips share one channel count.
        videoSequenceBuilder.normalizeAudio = normalizeAudio;

        // Build video sequence - pre-process to remove static clips globally
        TaggedLog.info("ProVideoEditor-Renderer", "Building video sequence with " + requestClips.size() + " clips");
        TaggedLog.info("ProVideoEditor-Renderer", "Audio enabled: " + videoSequenceBuilder.audioEnabled);

        // From here on the timeline works on the globally trimmed clips, which may be fewer than
        // the requested clips. Later steps that still read requestClips see the untrimmed list.
        List<VideoClip> timelineClips = videoSequenceBuilder.applyGlobalTrim(requestClips);
        TaggedLog.info("ProVideoEditor-Renderer", "After global trim: " + timelineClips.size() + " clips (was " + requestClips.size() + ")");

        // Fallback for clips with reverse=true: they are pre-rendered here synchronously
        // and handed on as forward clips.
        boolean hasReversed = false;
        // A scan that stops at the first reversed clip, so the expansion below only runs when at
        // least one exists.
        Iterator<VideoClip> it = timelineClips.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (it.next().reverse) {
                hasReversed = true;
                break;
            }
        }
        if (hasReversed) {
            TaggedLog.warn("ProVideoEditor-Renderer", "Reversed clip reached VideoSequenceBuilder \u2014 pre-render fallback engaged (progress will NOT be reported for this stage).");
            // Rebuilds the timeline in order. Forward clips pass through, each reversed clip is
            // replaced by a rendered forward copy or a forward fallback, and invalid ranges are
            // dropped.
            ArrayList expandedClips = new ArrayList();
            for (VideoClip clip : timelineClips) {
                if (!clip.reverse) {
                    expandedClips.add(clip);
                } else {
                    Long start = clip.start;
                    // A missing start means the beginning of the file, and a missing end means the
                    // file's full duration as reported by the MediaInfoProvider.
                    long startValue = start != null ? start.longValue() : 0L;
                    Long end = clip.end;
                    long endValue = end != null ? end.longValue() : mediaInfo.durationOf(clip.path);
                    // An empty or inverted range, such as start 5000 with end 5000, removes the
                    // clip from the timeline entirely instead of adding a fallback.
                    if (endValue <= startValue) {
                        LogText.log("Skipping reversed clip with invalid range: ", clip.path, "ProVideoEditor-Renderer");
                    } else {
                        try {
                            // The reversed render includes audio only when audio is enabled and
                            // the clip volume is above 0, with a null volume counting as 1. It
                            // runs synchronously on the calling thread.
                            ReversedClip reversedClip = ReverseClipRenderer.render(videoSequenceBuilder.context, clip.path, startValue, endValue, videoSequenceBuilder.audioEnabled && (clip.volume != null ? clip.volume.floatValue() : 1.0f) > 0.0f, new ProgressListener(14));
                            // Recorded so the rendered file ends up in this.tempFiles along with
                            // the other temporary outputs.
                            reversedFiles.add(new File(reversedClip.path));
                            if (clip.stabilization != null) {
                                TaggedLog.warn("ProVideoEditor-Renderer", "Stabilization is not supported with reverse yet and is skipped: " + clip.path);
                            }
                            // The copy points at the rendered file and starts at 0. Its end is the
                            // rendered duration when that is positive, and null otherwise. Its
                            // effects are the render's effects followed by the clip's own.
                            VideoClip reversedCopy = VideoClip.copy(clip, reversedClip.path, 0L, reversedClip.duration > 0L ? Long.valueOf(reversedClip.duration) : null, null, CollectionUtils.plus(reversedClip.effects, clip.effects), 40568);
                            expandedClips.add(reversedCopy);
                        } catch (Exception e) {
                            TaggedLog.error("ProVideoEditor-Renderer", "Reverse pre-render failed for " + clip.path + ": " + e.getMessage() + ". Falling back to forward playback.");
                            // On render failure the clip stays in place as a forward copy; any
                            // speed curve it has is replaced by its forward form.
                            expandedClips.add(VideoClip.copy(clip, null, null, null, clip.speedCurve != null ? clip.speedCurve.toForward() : null, null, 65087));
                        }
                    }
                }
            }
            // The expanded list can be shorter than before when invalid reversed ranges were
            // skipped.
            timelineClips = expandedClips;
        }

        TaggedLog.info("ProVideoEditor-Renderer", "After reverse expansion: " + timelineClips.size() + " timeline clips");

        // With exactly one timeline clip, the clip configs' animate-out is extended against that
        // clip's output duration. With several clips the configs are left as they are.
        if (timelineClips.size() == 1) {
            videoSequenceBuilder.clipConfigs = LayerRenderer.extendAnimateOut(
                    videoSequenceBuilder.outputDuration(timelineClips.get(0)),
                    videoSequenceBuilder.clipConfigs);
        }

        // Merge global offset effect into global effects for center-offset zoom handling
        List effects = ChannelMixingKt.mergeOffsetEffect(videoSequenceBuilder.videoEffects, new EffectMaker(18, videoSequenceBuilder));
        // The merged list replaces the builder's video effects, so any offset effect built here is
        // also what the builder applies per item.
        videoSequenceBuilder.videoEffects = effects;

        // Only OffsetEffect entries need clip boundaries; when there are none, duration probing is
        // skipped entirely.
        ArrayList<OffsetEffect> offsetEffects = new ArrayList<>();
        for (Object effect : effects) {
            if (effect instanceof OffsetEffect) {
                offsetEffects.add((OffsetEffect) effect);
            }
        }
        if (!offsetEffects.isEmpty()) {
            // Cumulative end time of every timeline clip
            ArrayList clipEndTimes = new ArrayList(IterableUtils.collectionSizeOrDefault(timelineClips, 10));
            // Running total of output time. Each clip's scaled duration is added, and the running
            // value is recorded as that clip's end time.
            long elapsed = 0L;
            for (VideoClip clip : timelineClips) {
                String path = clip.path;
                path.getClass();
                Context providerContext = mediaInfo.context;
                providerContext.getClass();
                Uri uri = MediaExtractorFactory.toUri(path);
                // A fresh data source is built per clip from the provider context, so nothing is
                // shared between clips' probes.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(providerContext);
                Context factoryContext = dataSourceFactory.context;
                DefaultHttpDataSource baseDataSource = dataSourceFactory.baseDataSourceFactory.createDataSource();
                DefaultDataSource dataSource = new DefaultDataSource(factoryContext, baseDataSource);
                OutputHolder output = new OutputHolder(15);
                // Starts at a sentinel that is mapped to null below, so a clip whose duration is
                // never read falls back to its trimmed duration.
                long duration = -9223372036854775807L;
                Extractor extractor = null;
                boolean durationRead = false;
                try {
                    // The input is opened at position 0; each candidate extractor sniffs it in
                    // turn and the first that matches is kept.
                    DefaultExtractorInput input = ExtractorInputFactory.open(dataSource, uri, 0L);
                    Extractor[] extractors = new DefaultExtractorsFactory().createExtractors(uri, Collections.emptyMap());
                    extractors.getClass();
                    for (Extractor candidate : extractors) {
                        boolean sniffed = false;
                        try {
                            sniffed = candidate.sniff(input);
                            // input.peekBufferPosition is cleared after every sniff attempt, whether the
                            // attempt matched, hit the end of the data or threw. An EOFException counts
                            // as no match.
                            input.peekBufferPosition = 0;
                        } catch (EOFException e) {
                            input.peekBufferPosition = 0;
                        } catch (Throwable t) {
                            input.peekBufferPosition = 0;
                            throw t;
                        }
                        if (sniffed) {
                            extractor = candidate;
                            break;
                        }
                    }
                    // No matching extractor leaves the duration unset; the source is closed here
                    // because durationRead stays false and the shared cleanup below is skipped.
                    if (extractor == null) {
                        TaggedLog.warn("ProVideoEditor-Renderer", "No extractor reads " + path);
                        try {
                            dataSource.close();
                        } catch (Exception e) {
                        }
                    } else {
                        // The OutputHolder receives the seek map once the extractor has read
                        // enough of the file to produce one.
                        extractor.init(output);
                        PositionHolder positionHolder = new PositionHolder();
                        // Read until the seek map is known, reopening the input when the extractor asks to seek
                        while (output.seekMap == null) {
                            // A result of 0 means keep reading from the current input.
                            int result = extractor.read(input, positionHolder);
                            if (result == 0) {
                                continue;
                            }
                            // A result of 1 while the seek map is still missing is handled as a
                            // seek request: the source is closed and reopened at the position the
                            // extractor asked for.
                            if (result == 1 && output.seekMap == null) {
                                dataSource.close();
                                input = ExtractorInputFactory.open(dataSource, uri, positionHolder.position);
                                continue;
                            }
                            // Any other result ends the loop even without a seek map, which is
                            // handled as a missing duration just below.
                            break;
                        }
                        SeekMap seekMap = (SeekMap) output.seekMap;
                        if (seekMap != null) {
                            duration = seekMap.getDurationUs();
                        } else {
                            TaggedLog.warn("ProVideoEditor-Renderer", "No duration in " + path);
                        }
                        // Marks that the extractor and source are still open and must be released
                        // by the success cleanup below.
                        durationRead = true;
                    }
                } catch (Exception e) {
                    TaggedLog.warn("ProVideoEditor-Renderer", "Failed to read the duration of " + path + ": " + e.getMessage());
                    // On failure the extractor is released only if sniffing had chosen one, and
                    // close errors are ignored so the original failure is what gets logged.
                    if (extractor != null) {
                        extractor.release();
                    }
                    try {
                        dataSource.close();
                    } catch (Exception closeError) {
                    }
                } catch (Throwable t) {
                    if (extractor != null) {
                        extractor.release();
                    }
                    try {
                        dataSource.close();
                    } catch (Exception closeError) {
                    }
                    throw t;
                }
                // Success path cleanup, reached only when an extractor was found; the failure
                // paths released everything already.
                if (durationRead) {
                    extractor.release();
                    try {
                        dataSource.close();
                    } catch (Exception e) {
                    }
                }
                Long fileDuration = duration;
                // Both the sentinel and any non-positive duration count as unknown.
                if (duration == -9223372036854775807L || duration <= 0L) {
                    fileDuration = null;
                }
                long available = fileDuration != null ? fileDuration.longValue() : 0L;
                long clipDuration;
                // With no usable file length the clip's own trimmed duration is used instead.
                if (available <= 0L) {
                    clipDuration = videoSequenceBuilder.trimmedDuration(clip);
                } else {
                    // The file length only clamps a requested end time past the end of the file
                    Long end = clip.end;
                    // An end beyond the file is replaced by the file length. For example, with a
                    // file of 10000, start 2000 and end 15000, available stays 10000 and the
                    // duration is 8000.
                    if (end != null) {
                        long endValue = end;
                        if (endValue <= available) {
                            available = endValue;
                        }
                    }
                    Long start = clip.start;
                    // A start past the usable end would be negative, so the result is floored at
                    // 0.
                    clipDuration = available - (start != null ? start.longValue() : 0L);
                    if (clipDuration < 0L) {
                        clipDuration = 0L;
                    }
                }
                SpeedCurve speedCurve = clip.speedCurve;
                // Without a speed curve the duration is scaled by the clip speed and the global
                // playback speed. With a curve, the curve first maps the clip duration to output
                // time, and only the global speed is applied after that.
                elapsed += speedCurve == null
                        ? Timing.scaledDuration(clipDuration, clip.speed, videoSequenceBuilder.playbackSpeed, null)
                        : Timing.scaledDuration(SpeedCurves.outputDuration(new TimeStretcher(speedCurve, videoSequenceBuilder.trimmedDuration(clip)), clipDuration), null, videoSequenceBuilder.playbackSpeed, null);
                // Stores the cumulative end, so entry i is the output time at which clip i ends.
                clipEndTimes.add(Long.valueOf(elapsed));
            }
            for (OffsetEffect offsetEffect : offsetEffects) {
                // Each offset effect gets its own mutable copy of the end times, so one effect
                // changing its list leaves the others untouched.
                offsetEffect.effect.offsets = CollectionsKt.toMutableList(clipEndTimes);
            }
        }

        // Add channel mixing processor at the beginning if normalization is needed
        List audioProcessors;
        // Mixing uses the final normalization flag, which also covers the background-track case.
        if (videoSequenceBuilder.normalizeAudio) {
            TaggedLog.info("ProVideoEditor-Renderer", "Adding ChannelMixingAudioProcessor to normalize audio to stereo");

            // Create stereo output audio processor
            ChannelMixingAudioProcessor mixingProcessor = new ChannelMixingAudioProcessor();

            // Add mono rule
            ChannelMixingMatrix monoMatrix = ChannelMixingMatrix.create(1, 2);
            // Matrices are stored by input channel count, so each input layout picks its own
            // mapping to two output channels.
            int monoChannels = monoMatrix.inputChannelCount;
            SparseArray matrices = mixingProcessor.matrixByInputChannelCount;
            matrices.put(monoChannels, monoMatrix);

            // Add stereo rule
            ChannelMixingMatrix stereoMatrix = ChannelMixingMatrix.create(2, 2);
            matrices.put(stereoMatrix.inputChannelCount, stereoMatrix);

            // Add folding rules for 3 to 8 channels
            for (int channels = 3; channels < 9; channels++) {
                // Channel counts 3 through 8 are folded to stereo; a count without coefficients
                // aborts the build with IllegalArgumentException.
                KeyValue coefficients = ChannelMixingKt.foldingCoefficients(channels);
                if (coefficients == null) {
                    throw new IllegalArgumentException((channels + " channels are not folded").toString());
                }
                float[] left = (float[]) coefficients.key;
                float[] right = (float[]) coefficients.value;

                // Coefficients are interleaved per input channel as left then right. For example,
                // 3 channels give [L0, R0, L1, R1, L2, R2], six values.
                int size = channels * 2;
                float[] interleaved = new float[size];
                for (int i = 0; i < size; i++) {
                    interleaved[i] = i % 2 == 0 ? left[i / 2] : right[i / 2];
                }

                ChannelMixingMatrix foldMatrix = new ChannelMixingMatrix(channels, 2, interleaved);
                matrices.put(foldMatrix.inputChannelCount, foldMatrix);
            }

            // The mixer goes first so later audio effects always receive stereo input.
            ArrayList withMixer = MutableLists.mutableListOf(new AudioProcessor[]{mixingProcessor});
            audioProcessors = withMixer;
            withMixer.addAll(videoSequenceBuilder.audioEffects);
        } else {
            // Without normalization the audio effects are copied into a new mutable list. Either
            // way, the same list instance is later passed to every item.
            audioProcessors = CollectionsKt.toMutableList(videoSequenceBuilder.audioEffects);
        }

        // Trim specs from the transitions of each clip and the clip before it
        IntRange indices = MutableLists.getIndices(timelineClips);
        // One trim spec per timeline clip, by index, so trimSpecs.get(i) lines up with clip i when
        // the items are built.
        ArrayList trimSpecs = new ArrayList(IterableUtils.collectionSizeOrDefault(indices, 10));
        Iterator indexIterator = indices.iterator();
        while (true) {
            IntRangeIterator progressionIterator = (IntRangeIterator) indexIterator;
            if (!progressionIterator.hasNext) {
                break;
            }
            int index = (Integer) progressionIterator.next();
            VideoClip clip = timelineClips.get(index);
            // getOrNull returns null for index -1, which covers the first clip.
            VideoClip previousClip = (VideoClip) CollectionsKt.getOrNull(timelineClips, index - 1);
            // The first clip has no predecessor, so it has no leading transition.
            ClipTransition previousTransition = previousClip != null ? previousClip.transition : null;
            ClipTransition transition = clip.transition;
            Integer type = VideoSequenceBuilder.typeOf(transition);
            Integer previousType = VideoSequenceBuilder.typeOf(previousTransition);
            long transitionDuration = type != null ? transition.duration : 0L;
            long previousDuration = previousType != null ? previousTransition.duration : 0L;
            AudioTrimSpec audioTrimSpec;
            // A null spec is used only when neither this clip's transition nor the previous clip's
            // transition has a type. Otherwise the type and name come from this clip's transition first, and from
            // the previous clip only as a fallback.
            if (type == null && previousType == null) {
                audioTrimSpec = null;
            } else {
                long clipDuration = videoSequenceBuilder.outputDuration(clip);
                String name = type != null ? transition.name : previousTransition.name;
                long halfPrevious = previousDuration / 2L;
                // Each side takes half the adjoining transition, capped at this clip's output
                // duration. For example, a previous transition of 1000 on a 300-long clip gives
                // leading = min(500, 300) = 300.
                long leading = halfPrevious > clipDuration ? clipDuration : halfPrevious;
                long half = transitionDuration / 2L;
                long trailing = half > clipDuration ? clipDuration : half;
                int typeValue = type != null ? type.intValue() : previousType.intValue();
                // The type falls back to the previous transition's type only when this clip's
                // transition has none, which matches how the name is chosen.
                audioTrimSpec = new AudioTrimSpec(typeValue, clipDuration, leading, trailing, name);
            }
            // Null entries are kept so indices stay aligned with timelineClips.
            trimSpecs.add(audioTrimSpec);
        }

        // Output size: the largest valid size among the requested clips
        KeyValue outputSize;
        // No clip configs means no output size, and null is passed to every item.
        if (videoSequenceBuilder.clipConfigs.isEmpty()) {
            outputSize = null;
        } else {
            // Sizes come from the requested clips, not the trimmed and expanded timeline, and are
            // read in request order.
            ArrayList sizes = new ArrayList(IterableUtils.collectionSizeOrDefault(requestClips, 10));
            Iterator<VideoClip> clipIterator = requestClips.iterator();
            while (clipIterator.hasNext()) {
                Dimensions dimensions = videoSequenceBuilder.videoSize(clipIterator.next().path);
                int width = ((Number) dimensions.width).intValue();
                int height = ((Number) dimensions.height).intValue();
                sizes.add(new KeyValue(Integer.valueOf(width), Integer.valueOf(height)));
            }
            outputSize = null;
            int count = sizes.size();
            for (int i = 0; i < count; i++) {
                KeyValue size = (KeyValue) sizes.get(i);
                int width = ((Number) size.key).intValue();
                int height = ((Number) size.value).intValue();
                // Non-positive sizes are skipped. A later size replaces the current one when
                // either its width or its height is larger. For example, 1920x1080 followed by
                // 1080x1920 ends at 1080x1920, because 1920 > 1080 in height.
                if (width > 0 && height > 0 && (outputSize == null || width > ((Number) outputSize.key).intValue()
                        || height > ((Number) outputSize.value).intValue())) {
                    outputSize = new KeyValue(Integer.valueOf(width), Integer.valueOf(height));
                }
            }
        }

        // Items are built in timeline order with their index; each receives the shared audio
        // processors, its matching trim spec and the common output size.
        ArrayList editedItems = new ArrayList(IterableUtils.collectionSizeOrDefault(timelineClips, 10));
        int itemIndex = 0;
        for (VideoClip clip : timelineClips) {
            int nextIndex = itemIndex + 1;
            // Guards against the index wrapping negative once it passes Integer.MAX_VALUE.
            if (itemIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            editedItems.add(videoSequenceBuilder.buildEditedMediaItem(itemIndex, clip, audioProcessors, (AudioTrimSpec) trimSpecs.get(itemIndex), outputSize));
            itemIndex = nextIndex;
        }
        TaggedLog.info("ProVideoEditor-Renderer", "Total EditedMediaItems created: " + editedItems.size());

        // The sequence always declares track type 2 and adds type 1 only when audio is enabled.
        Set trackTypes = ByteArrays.setOf(new Integer[]{2});
        if (videoSequenceBuilder.audioEnabled) {
            trackTypes.add(1);
        }
        EditedMediaItemSequence.Builder sequenceBuilder = new EditedMediaItemSequence.Builder(trackTypes);
        sequenceBuilder.items.addAll(editedItems);
        EditedMediaItemSequence videoSequence = new EditedMediaItemSequence(sequenceBuilder);
        // Reversed-clip files are merged only at this point, so an exception thrown earlier in
        // build leaves them in the builder's own list and out of this.tempFiles.
        tempFiles.addAll(reversedFiles);

        // Create sequences list starting with video sequence
        ArrayList sequences = new ArrayList();
        sequences.add(videoSequence);

        TaggedLog.info("ProVideoEditor-Renderer", "Created video EditedMediaItemSequence with " + request.videoClips.size() + " items");

        // Pre-render audio tracks to temporary files
        if (!noAudioTracks) {
            // The total duration is computed once from the configured builder and reused as the
            // target length for every background track.
            long totalDuration = videoSequenceBuilder.totalDuration();
            int trackIndex = 0;
            for (Object item : request.audioTracks) {
                int nextTrackIndex = trackIndex + 1;
                AudioTrackConfig track = (AudioTrackConfig) item;
                String path = track.path;
                boolean loop = track.loop;
                float volume = track.volume;
                TaggedLog.info("ProVideoEditor-Renderer", "\ud83c\udfb5 Pre-rendering audio track " + trackIndex + ": path=" + path + ", volume=" + volume + ", loop=" + loop);

                // Each track gets its own renderer and is rendered independently, in request
                // order.
                AudioTrackRenderer audioTrackRenderer = new AudioTrackRenderer(context, track.path, totalDuration);
                audioTrackRenderer.loop = loop;
                float speed = track.speed;

                // Rejects NaN, infinities, zero and negative speeds. For example, NaN fails the
                // finite test because every comparison with NaN is false, and 0.0 fails speed > 0.
                if (!(Math.abs(speed) <= Float.MAX_VALUE) || !(speed > 0.0f)) {
                    // If Errors.illegalState returns, build returns null after the video sequence is
                    // built and its reversed files are already in tempFiles.
                    Errors.illegalState("Audio speed must be finite and positive");
                    return null;
                }
                audioTrackRenderer.speed = speed;
                audioTrackRenderer.pitch = track.pitch;
                audioTrackRenderer.setFades(track.fades);
                audioTrackRenderer.fadeIn = track.fadeIn;
                audioTrackRenderer.fadeOut = track.fadeOut;
                audioTrackRenderer.delay = track.delay;
                long trimStart = track.trimStart;
                long trimEnd = track.trimEnd;
                // Negative trims are clamped to 0 before being handed to the renderer; a trimStart
                // of -500 becomes 0.
                if (trimStart < 0L) {
                    trimStart = 0L;
                }
                audioTrackRenderer.trimStart = trimStart;
                if (trimEnd < 0L) {
                    trimEnd = 0L;
                }
                audioTrackRenderer.trimEnd = trimEnd;
                audioTrackRenderer.offset = track.offset;
                AudioEffect effect = track.effect;
                // A null or empty effect both become null, so the renderer only sees an effect
                // that has content.
                if (effect == null || effect.isEmpty()) {
                    effect = null;
                }
                audioTrackRenderer.effect = effect;
                // Negative volume is clamped to 0; there is no upper clamp.
                if (volume < 0.0f) {
                    volume = 0.0f;
                }
                audioTrackRenderer.volume = volume;

                // Rendering runs synchronously here.
                RenderedAudio renderedAudio = audioTrackRenderer.render();
                // A null result skips the track silently: no sequence is added and no file is
                // recorded.
                if (renderedAudio != null) {
                    File file = renderedAudio.file;
                    sequences.add(renderedAudio.sequence);
                    tempFiles.add(file);
                    TaggedLog.info("ProVideoEditor-Renderer", "Audio track " + trackIndex + " pre-rendered to " + file.getName() + " (" + file.length() + " bytes)");
                }
                trackIndex = nextTrackIndex;
            }
        }

        // The video sequence is always first; pre-rendered audio sequences follow in track order.
        Composition composition = new Composition.Builder(sequences).build();
        TaggedLog.info("ProVideoEditor-Renderer", "Composition created successfully with " + sequences.size() + " sequences");
        return composition;
    }
}
