/*
 * Turns clip configurations into overlay items for video composition, appending them to a shared
 * item list either through a LayerSink built over that list or directly. renderTimedLayers is the
 * entry point: it derives a raster scale and a pixel budget, then walks the layers, merging runs
 * of two or more static image layers into one bitmap or a time-sliced source, and sends every
 * other layer through renderLayer. renderLayer picks the audio-visualizer, frame-sequence,
 * animated-GIF or still-image path and routes the result to the blend or censor handling. Sizing
 * goes through layerSize, computeLayerScale and fitSize; prepareBitmap then scales,
 * unpremultiplies and may rotate a raster before buildLayerPlacement computes its overlay anchors.
 * Before items are appended straight to the list, the code calls sink.begin(), and
 * renderTimedLayers calls it once more after the last layer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import androidx.media3.effect.OverlaySettings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Every member is static and there are no fields, so the sink and item list passed into each call
 * are the only state the methods share.
 */
public abstract class LayerRenderer {
  /**
   * Checks for an audio visualizer first, then a missing source, then a frame list, an animated
   * image or a still image. OutOfMemoryError becomes a LayerRenderException. Any other failure on
   * a censor clip is rethrown as a CensorException; on other clips it is logged and the layer is
   * dropped.
   */
  public static final void renderLayer(ClipConfig clip, LayerSink sink, ArrayList itemList, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    try {
      long startUs = clip.startUs;
      Integer offsetY = clip.offsetY;
      Integer offsetX = clip.offsetX;
      List animations = clip.animations;
      List keyframes = clip.keyframes;
      CensorEffect censor = clip.censor;
      long endUs = clip.endUs;
      // A censor layer does not use the shape mask
      ShapeMask shape = censor == null ? clip.shape : null;
      // Any animation, any keyframe or an active shape sends a still image down the
      // AnimatedOverlay path, even when nothing changes over time.
      boolean animated = !animations.isEmpty() || !keyframes.isEmpty() || shape != null;
      // prepareBitmap bakes the rotation into the raster only when there are no keyframes and no
      // active shape, so when a shape is active the rotation travels here instead. Example:
      // clip.rotation 0.5 with a shape and no keyframes gives 0.5; the same clip with one keyframe
      // gives 0.0.
      double shapeRotation = (shape != null && keyframes.isEmpty()) ? clip.rotation : 0.0;
      // A value of -1 for either bound means the layer is open at that end.
      Log.i(
        "ProVideoEditor-Renderer",
        "Layer timing: " + (startUs == -1L ? "from start" : "start=" + startUs + "us") + ", " + (endUs == -1L ? "until end" : "end=" + endUs + "us")
      );
      AudioVisualizer visualizer = clip.visualizer;
      // The visualizer path wins over the source, the frame list and the censor settings, and it
      // always ends the method here.
      if (visualizer != null) {
        VisualizerResult visualizerResult = renderAudioVisualizer(clip, visualizer, videoWidth, videoHeight, composeScale, bitmapBudget);
        if (visualizerResult == null) {
          Log.w("ProVideoEditor-Renderer", "Layer: audio visualizer without a size to fill; skipping layer");
          return;
        }
        VisualizerMode mode = visualizer.mode;
        int bands = visualizer.bands;
        // Integer division of the flat data array by the band count; 130 values over 32 bands log
        // as 4 rows.
        int rows = visualizer.data.length / bands;
        Log.i("ProVideoEditor-Renderer", "Layer: audio visualizer (" + mode + ", " + bands + " bands, " + rows + " rows)");
        renderBlendedLayer(clip, visualizerResult, sink, itemList);
        return;
      }
      MediaSource source = clip.source;
      // With no visualizer and no source there is nothing to draw, so the clip adds no item and
      // logs nothing.
      if (source == null) {
        return;
      }
      // A censor clip never uses its frame list; it falls through to the single-image path below.
      boolean frameSequence = !clip.frames.isEmpty() && censor == null;
      FrameSequence sequence;
      if (frameSequence) {
        // A null result means frame 0 did not decode, and the whole layer is dropped.
        sequence = buildFrameSequence(clip, videoWidth, videoHeight, composeScale, bitmapBudget);
        if (sequence == null) {
          return;
        }
      } else {
        sequence = null;
        // If the bytes are missing, not animated, or any decode step returns null, sequence stays
        // null and the clip is decoded below as a single still image.
        byte[] bytes = source.readBytes();
        if (bytes != null && FrameDecoder.isAnimated(bytes)) {
          byte[] gifBytes = source.readGifBytes();
          if (gifBytes != null) {
            ArrayList decodedFrames = FrameDecoder.decodeFrames(gifBytes);
            if (decodedFrames != null) {
              ArrayList preparedFrames = new ArrayList<>(IterableUtils.collectionSizeOrDefault(decodedFrames, 10));
              int frameCount = decodedFrames.size();
              for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                Bitmap frameBitmap = ((DecodedFrame) decodedFrames.get(frameIndex)).bitmap;
                // Each frame goes through prepareBitmap on its own, so every frame gets the same
                // scaling, unpremultiplying and rotation.
                preparedFrames.add(prepareBitmap(frameBitmap, clip, videoWidth, videoHeight, composeScale, bitmapBudget));
              }
              // The placement of the whole animation (vertex, texture size, scale) is taken from
              // the first prepared frame.
              PreparedLayer first = (PreparedLayer) ListUtils.headOf(preparedFrames);
              ArrayList bitmaps = new ArrayList<>(IterableUtils.collectionSizeOrDefault(preparedFrames, 10));
              int preparedCount = preparedFrames.size();
              for (int frameIndex = 0; frameIndex < preparedCount; frameIndex++) {
                bitmaps.add(((PreparedLayer) preparedFrames.get(frameIndex)).bitmap);
              }
              SequenceData frames = new SequenceData(12, bitmaps);
              // Durations stay parallel to the bitmaps, so index i of both lists describes frame
              // i.
              ArrayList durations = new ArrayList<>(IterableUtils.collectionSizeOrDefault(decodedFrames, 10));
              for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                durations.add(Long.valueOf(((DecodedFrame) decodedFrames.get(frameIndex)).duration));
              }
              sequence = new FrameSequence(first, frames, durations);
            }
          }
        }
      }
      LayerDrawable drawable;
      if (sequence != null) {
        FrameSource frames = sequence.frames;
        PreparedLayer firstFrame = sequence.first;
        ArrayList durations = sequence.times;
        // A missing offset counts as 0.
        float layerX = offsetX != null ? offsetX.intValue() : 0;
        float layerY = offsetY != null ? offsetY.intValue() : 0;
        drawable = new AnimatedOverlay(
          frames,
          durations,
          firstFrame.vertexX,
          firstFrame.vertexY,
          firstFrame.sizeW,
          firstFrame.sizeH,
          videoWidth,
          videoHeight,
          layerX,
          layerY,
          startUs,
          endUs,
          clip.loop,
          clip.trimStartUs,
          clip.trimEndUs,
          clip.animationOffsetUs,
          clip.animations,
          firstFrame.scaleX,
          firstFrame.scaleY,
          clip.keyframes,
          clip.effects,
          shape,
          shapeRotation
        );
        Log.i(
          "ProVideoEditor-Renderer",
          "Layer: " + (frameSequence ? "frame sequence" : "animated GIF") + " with " + frames.getCount() + " frame(s), loop=" + clip.loop + ", animationOffset=" + clip.animationOffsetUs + "us"
        );
      } else {
        // For a positioned layer without a target size, layerSize returns 0 by 0, and that pair
        // goes to the decoder as it is.
        KeyValue size = layerSize(clip, videoWidth, videoHeight, composeScale, bitmapBudget);
        int width = ((Number) size.key).intValue();
        int height = ((Number) size.value).intValue();
        Bitmap bitmap = BitmapLoader.decode(source, width, height, null, 16);
        if (bitmap == null) {
          // A censor mask that does not decode is an error rather than a skipped layer; the catch
          // below rethrows this exception unchanged.
          if (censor != null) {
            throw new CensorException("Censor layer: ".concat("the mask image did not decode (" + source.describe() + ")"), null);
          }
          Log.w("ProVideoEditor-Renderer", "Layer: image did not decode (" + source.describe() + "); skipping layer");
          return;
        }
        PreparedLayer prepared = prepareBitmap(bitmap, clip, videoWidth, videoHeight, composeScale, bitmapBudget);
        Bitmap preparedBitmap = prepared.bitmap;
        if (animated) {
          Log.i(
            "ProVideoEditor-Renderer",
            "Layer: using AnimatedBitmapOverlay with " + animations.size() + " animation(s) and " + keyframes.size() + " keyframe(s)"
          );
          drawable = new AnimatedOverlay(
            preparedBitmap,
            prepared.vertexX,
            prepared.vertexY,
            prepared.sizeW,
            prepared.sizeH,
            videoWidth,
            videoHeight,
            offsetX != null ? offsetX.intValue() : 0,
            offsetY != null ? offsetY.intValue() : 0,
            startUs,
            endUs,
            clip.animations,
            prepared.scaleX,
            prepared.scaleY,
            clip.trimStartUs,
            clip.trimEndUs,
            clip.keyframes,
            clip.effects,
            shape,
            shapeRotation
          );
        } else {
          // Without animation, keyframes or shape, the fixed overlay settings from
          // buildLayerPlacement are enough.
          drawable = LayerDrawable.of(preparedBitmap, prepared.overlaySettings);
        }
      }
      // Every layer except a censor layer goes through the blend-mode handling; the censor layer
      // is wrapped with its censor settings below.
      if (censor == null) {
        renderBlendedLayer(clip, drawable, sink, itemList);
        return;
      }
      Log.i("ProVideoEditor-Renderer", "Layer: censor (" + censor.mode + ", strength " + censor.strength + ")");
      // The empty-range check runs before sink.begin(), so a skipped censor layer neither starts
      // the sink nor adds an item.
      if (MediaSource.isEmptyRange(startUs, endUs)) {
        Log.i("ProVideoEditor-Renderer", "Layer: censor with an empty time range; skipping layer");
        return;
      }
      // The sink is started before the item is appended straight to itemList, the same order
      // renderBlendedLayer uses. In renderTimedLayers the sink wraps this same list.
      sink.begin();
      addTimedLayer(itemList, new BlendedLayer(drawable, censor), startUs, endUs);
    } catch (OutOfMemoryError e) {
      // Throwing from this catch clause skips the sibling Exception handler, so memory failures
      // always reach the caller with the clip and video size attached.
      throw new LayerRenderException(clip, videoWidth, videoHeight, e);
    } catch (Exception e) {
      // A CensorException thrown above passes through as it is. Anything else is wrapped with its
      // message, or with its class name when the message is null.
      if (clip.censor != null) {
        CensorException censorError = e instanceof CensorException ? (CensorException) e : null;
        if (censorError == null) {
          String message = e.getMessage();
          censorError = new CensorException("Censor layer: ".concat(message == null ? e.getClass().getSimpleName() : message), e);
        }
        throw censorError;
      }
      Log.w("ProVideoEditor-Renderer", "Failed to decode image layer: " + e.getMessage());
    }
  }
  
  /**
   * NORMAL layers go to the sink with their raw bounds, including -1 or an empty range. Any other
   * mode skips an empty range and otherwise starts the sink, then appends a BlendedLayer directly.
   */
  public static final void renderBlendedLayer(ClipConfig clip, LayerDrawable rasterLayer, LayerSink sink, ArrayList itemList){
    BlendMode blendMode = clip.blendMode;
    long startUs = clip.startUs;
    long endUs = clip.endUs;
    if (blendMode == BlendMode.NORMAL) {
      sink.add(rasterLayer, startUs, endUs);
    } else if (MediaSource.isEmptyRange(startUs, endUs)) {
      Log.i("ProVideoEditor-Renderer", "Layer: empty time range; skipping layer");
    } else {
      Log.i("ProVideoEditor-Renderer", "Layer: blended (" + blendMode.kind + ")");
      sink.begin();
      addTimedLayer(itemList, new BlendedLayer(rasterLayer, blendMode), clip.startUs, clip.endUs);
    }
  }
  
  /**
   * Only when both bounds are -1 is the item added bare. If either bound is set, the item is
   * wrapped, and the other bound may still be -1; start 2000000 with end -1 becomes timed(source,
   * 2000000, -1).
   */
  public static final void addTimedLayer(ArrayList itemList, Renderable source, long startUs, long endUs){
    if (startUs == -1L && endUs == -1L) {
      itemList.add(source);
    } else {
      itemList.add(MediaSource.timed(source, startUs, endUs));
    }
  }
  
  /**
   * Entry point for a list of image layers. An empty list returns before any logging and without
   * calling sink.begin().
   */
  public static final void renderTimedLayers(ArrayList itemList, List imageLayers, int videoWidth, int videoHeight, Integer rasterWidth, Integer rasterHeight, int baseWidth, int baseHeight){
    if (imageLayers.isEmpty()) {
      return;
    }
    float composeScale;
    float ratio;
    // The raster scale is the smaller of rasterWidth / baseWidth and rasterHeight / baseHeight. It
    // is used only when all four values are positive and the result is below 1; otherwise rasters
    // stay at full size. Example: 960 / 1920 and 1080 / 1080 give 0.5.
    if (rasterWidth != null && rasterHeight != null && baseWidth > 0 && baseHeight > 0 && rasterWidth.intValue() > 0 && rasterHeight.intValue() > 0
        && !((ratio = Math.min((float) rasterWidth.intValue() / baseWidth, (float) rasterHeight.intValue() / baseHeight)) >= 1.0F)) {
      composeScale = ratio;
    } else {
      composeScale = 1.0F;
    }
    // At most 16M pixels per raster
    long bitmapBudget = 16777216L;
    // The budget is the pixel count of the video at the raster scale, times 4, capped at 16777216.
    // fitSize gets an unlimited budget here, so only the scale applies. Example: 1920x1080 at 0.5
    // fits to 960x540, giving 518400 * 4 = 2073600; 3840x2160 at 1.0 gives 33177600, which is
    // capped.
    if (videoWidth > 0 && videoHeight > 0) {
      KeyValue fitted = fitSize(videoWidth, videoHeight, composeScale, Long.MAX_VALUE);
      bitmapBudget = Math.min((long) ((Number) fitted.key).intValue() * ((Number) fitted.value).intValue() * 4L, 16777216L);
    }
    Log.i(
      "ProVideoEditor-Renderer",
      Texts.builder("Applying ", imageLayers.size(), " time-based image layer(s) to ", videoWidth, "x").append(videoHeight)
        .append(" video (raster scale ").append(composeScale).append(", raster budget ").append(bitmapBudget).append(" px)")
        .toString()
    );
    // One sink serves every layer in this call.
    LayerSink sink = new LayerSink(itemList);
    int layerIndex = 0;
    while (layerIndex < imageLayers.size()) {
      // Length of the run of static image layers starting here
      int runLength;
      // runLength is 0 for a layer that is not static and 1 for a lone static layer; only runs of
      // two or more are grouped. Example: static, static, animated, static gives one group of two,
      // then the animated layer and the last static layer each go through renderLayer.
      if (!isStaticImageLayer((ClipConfig) imageLayers.get(layerIndex))) {
        runLength = 0;
      } else {
        int runIndex;
        for (runIndex = layerIndex + 1; runIndex < imageLayers.size() && isStaticImageLayer((ClipConfig) imageLayers.get(runIndex)); runIndex++) {}
        runLength = runIndex - layerIndex;
      }
      if (runLength > 1) {
        int runEnd = runLength + layerIndex;
        List group = imageLayers.subList(layerIndex, runEnd);
        TimeRangeKind neverShown = TimeRangeKind.INSTANCE;
        // The label uses 1-based numbers: a run starting at index 3 with 3 layers is numbered 4 to
        // 6.
        String label = Texts.rangeLabel(layerIndex + 1, group.size() + layerIndex, "Layers ", "-");
        ArrayList ranges = new ArrayList<>(IterableUtils.collectionSizeOrDefault(group, 10));
        for (ClipConfig layer : (List<ClipConfig>) group) {
          // A null range from createRange is skipped below, so that layer joins no group and is
          // not drawn.
          ranges.add(TimeRanges.createRange(layer.startUs, layer.endUs));
        }
        // Group consecutive layers that share the same time range
        ArrayList groupedIndices = new ArrayList<>();
        Iterator rangeIterator = ranges.iterator();
        int position = 0;
        ScopeRange previousRange = null;
        while (rangeIterator.hasNext()) {
          int nextPosition = position + 1;
          ScopeRange range = (ScopeRange) rangeIterator.next();
          if (range != null) {
            // Only runs of equal ranges share a group. A null entry does not update previousRange,
            // so it does not break a run. Positions count nulls as well, so indices stay aligned
            // with group. Example ranges A, A, null, A, B give [0,1,3] and [4]; A, A, B, A give
            // [0,1], [2] and [3].
            if (groupedIndices.isEmpty() || !range.equals(previousRange)) {
              groupedIndices.add(MutableLists.mutableListOf(new Integer[]{Integer.valueOf(position)}));
              previousRange = range;
            } else {
              ((Collection) CollectionsKt.last(groupedIndices)).add(position);
            }
          }
          position = nextPosition;
        }
        Object plan;
        // The plan takes one of four forms. With no group, the layers are never shown. One group
        // holding one index is rendered alone as a normal layer. One group of several layers is
        // merged into one bitmap. Several groups are drawn as time slices.
        if (groupedIndices.isEmpty()) {
          plan = neverShown;
        } else if (groupedIndices.size() == 1 && ((List) groupedIndices.get(0)).size() == 1) {
          plan = new MultiFunction(((Number) ((List) groupedIndices.get(0)).get(0)).intValue());
        } else if (groupedIndices.size() != 1) {
          // Each group is represented by the range of its first member. Equal ranges in separate
          // groups therefore appear more than once here, but the TreeSet below keeps each boundary
          // only once.
          ArrayList distinctRanges = new ArrayList<>(IterableUtils.collectionSizeOrDefault(groupedIndices, 10));
          int groupCount = groupedIndices.size();
          for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            List indices = (List) groupedIndices.get(groupIndex);
            distinctRanges.add((ScopeRange) ranges.get(((Number) ListUtils.headOf(indices)).intValue()));
          }
          TreeSet boundaries = new TreeSet<>();
          ArraysKt.toCollection(new Long[0], boundaries);
          int distinctCount = distinctRanges.size();
          for (int rangeIndex = 0; rangeIndex < distinctCount; rangeIndex++) {
            ScopeRange range = (ScopeRange) distinctRanges.get(rangeIndex);
            boundaries.add(range.start);
            // Range ends are inclusive, as the coverage test below shows, so each range closes at
            // end + 1; a range from 0 to 999 adds the boundaries 0 and 1000.
            boundaries.add(range.end + 1L);
          }
          // Split the timeline at every range boundary and record which ranges cover each slice
          ArrayList slices = new ArrayList<>();
          Long previousBoundary = null;
          // Each pair of neighbouring boundaries forms a half-open slice. Coverage is tested only
          // at the slice start, which suffices because no boundary lies inside a slice. Slices
          // that no range covers are dropped, which leaves gaps. Example: ranges 0..999 and
          // 500..1999 give boundaries 0, 500, 1000, 2000 and slices [0,500) covered by {0},
          // [500,1000) by {0,1} and [1000,2000) by {1}.
          for (Object value : boundaries) {
            long boundary = ((Number) value).longValue();
            if (previousBoundary != null) {
              IntRange indices = MutableLists.getIndices(distinctRanges);
              ArrayList covering = new ArrayList<>();
              IntRangeIterator indexIterator = (IntRangeIterator) indices.iterator();
              while (indexIterator.hasNext) {
                Object rangeIndex = indexIterator.next();
                ScopeRange range = (ScopeRange) distinctRanges.get(((Number) rangeIndex).intValue());
                long sliceStart = previousBoundary;
                if (range.start <= sliceStart && sliceStart <= range.end) {
                  covering.add(rangeIndex);
                }
              }
              if (!covering.isEmpty()) {
                slices.add(new TimeSlice(previousBoundary, boundary, covering));
              }
            }
            previousBoundary = boundary;
          }
          // A first slice starting at or before 0 maps to -1, which means from the start. A last
          // slice ending at Long.MAX_VALUE maps to -1, which means until the end.
          long firstStart = ((TimeSlice) ListUtils.headOf(slices)).start;
          Long sliceStartUs = firstStart <= 0L ? null : Long.valueOf(firstStart);
          long lastEnd = ((TimeSlice) CollectionsKt.last(slices)).end;
          Long sliceEndUs = lastEnd == Long.MAX_VALUE ? null : Long.valueOf(lastEnd);
          plan = new TimeSliceSequence(
            groupedIndices,
            slices,
            sliceStartUs != null ? sliceStartUs.longValue() : -1L,
            sliceEndUs != null ? sliceEndUs.longValue() : -1L
          );
        } else {
          plan = new SingleGroup((List) groupedIndices.get(0));
        }

        if (plan.equals(neverShown)) {
          Log.i("ProVideoEditor-Renderer", label.concat(": never shown; skipping layers"));
        } else if (plan instanceof MultiFunction) {
          // The other layers of the run had null ranges, so only this one is drawn.
          ClipConfig layer = (ClipConfig) group.get(((MultiFunction) plan).kind);
          renderLayer(layer, sink, itemList, videoWidth, videoHeight, composeScale, bitmapBudget);
        } else if (plan instanceof SingleGroup) {
          // Every layer here shares one time range. They are drawn onto one canvas in list order,
          // so later layers cover earlier ones.
          Iterable indices = ((SingleGroup) plan).indices;
          ArrayList layers = new ArrayList<>(IterableUtils.collectionSizeOrDefault(indices, 10));
          for (Number index : (Iterable<Number>) indices) {
            layers.add((ClipConfig) group.get(index.intValue()));
          }
          Log.i("ProVideoEditor-Renderer", new StringBuilder(label).append(": drawing ").append(layers.size()).append(" static layers as one image").toString());
          // A copy of the first layer, rather than any single layer, fixes the shared bitmap's
          // size through layerSize and its placement through computeLayerScale.
          ClipConfig merged = ClipConfig.copy((ClipConfig) ListUtils.headOf(layers), 0L, null, null, null, null, null, 1.0, null, null, 16709695);
          KeyValue mergedSize = layerSize(merged, videoWidth, videoHeight, composeScale, bitmapBudget);
          int mergedWidth = ((Number) mergedSize.key).intValue();
          int mergedHeight = ((Number) mergedSize.value).intValue();
          LayerDrawable mergedDrawable;
          try {
            Bitmap mergedBitmap = Bitmap.createBitmap(mergedWidth, mergedHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mergedBitmap);
            // The canvas is scaled so that each layer can draw in video coordinates; a 960x540
            // bitmap for 1920x1080 video gives 0.5 on both axes.
            canvas.scale((float) mergedWidth / videoWidth, (float) mergedHeight / videoHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            int drawnCount = 0;
            int layerCount = layers.size();
            for (int drawIndex = 0; drawIndex < layerCount; drawIndex++) {
              ClipConfig layer = (ClipConfig) layers.get(drawIndex);
              boolean drawn;
              try {
                // Running out of memory on one layer aborts the whole run. Any other failure skips
                // just that layer.
                drawn = drawLayer(canvas, paint, layer, videoWidth, videoHeight, composeScale, bitmapBudget);
              } catch (OutOfMemoryError e) {
                throw new LayerRenderException(layer, videoWidth, videoHeight, e);
              } catch (Exception e) {
                Log.w("ProVideoEditor-Renderer", "Failed to decode image layer: " + e.getMessage());
                continue;
              }
              if (drawn) {
                drawnCount++;
              }
            }
            // If no layer drew anything, the bitmap is released and nothing is added.
            if (drawnCount == 0) {
              mergedBitmap.recycle();
              mergedDrawable = null;
            } else {
              // createBitmap(width, height, config) returns a mutable bitmap, so
              // unpremultiplyBitmap works on it in place and its return value can be ignored.
              unpremultiplyBitmap(mergedBitmap);
              LayerScale layerScale = computeLayerScale(composeScale, mergedWidth, mergedHeight, videoWidth, videoHeight, bitmapBudget, merged);
              PreparedLayer placed = buildLayerPlacement(mergedBitmap, layerScale, merged, videoWidth, videoHeight);
              mergedDrawable = LayerDrawable.of(placed.bitmap, placed.overlaySettings);
            }
          } catch (OutOfMemoryError e) {
            throw new LayerRenderException(merged, videoWidth, videoHeight, e);
          } catch (LayerRenderException e) {
            throw e;
          } catch (Exception e) {
            Log.w("ProVideoEditor-Renderer", "Failed to draw " + layers.size() + " static layers: " + e.getMessage());
            mergedDrawable = null;
          }
          if (mergedDrawable != null) {
            // The first layer's bounds apply to the merged image because the whole group shares
            // one range.
            sink.add(mergedDrawable, ((ClipConfig) ListUtils.headOf(layers)).startUs, ((ClipConfig) ListUtils.headOf(layers)).endUs);
          }
        } else if (plan instanceof TimeSliceSequence) {
          TimeSliceSequence sliceSequence = (TimeSliceSequence) plan;
          ArrayList slices = sliceSequence.slices;
          Log.i(
            "ProVideoEditor-Renderer",
            new StringBuilder(label).append(": drawing ").append(group.size()).append(" static layers over ").append(slices.size()).append(" time slices").toString()
          );
          // No drawing happens here. The slices, the layer group and the raster size are handed to
          // SliceSource and SliceReader.
          ClipConfig merged = ClipConfig.copy((ClipConfig) ListUtils.headOf(group), 0L, null, null, null, null, null, 1.0, null, null, 16709695);
          KeyValue mergedSize = layerSize(merged, videoWidth, videoHeight, composeScale, bitmapBudget);
          int mergedWidth = ((Number) mergedSize.key).intValue();
          int mergedHeight = ((Number) mergedSize.value).intValue();
          LayerSource layerSource;
          try {
            LayerScale layerScale = computeLayerScale(composeScale, mergedWidth, mergedHeight, videoWidth, videoHeight, bitmapBudget, merged);
            // This budgets 16 bytes per pixel, four times the size of one ARGB_8888 raster;
            // 960x540 gives 8294400.
            long cacheBytes = (long) mergedWidth * mergedHeight * 16L;
            SliceSource sliceSource = new SliceSource(sliceSequence, mergedWidth, mergedHeight, videoWidth, videoHeight, composeScale, bitmapBudget, group);
            MultiFunction firstOp = new MultiFunction(1);
            MultiFunction secondOp = new MultiFunction(2);
            SliceMapper mapper = new SliceMapper(mergedWidth, mergedHeight, videoWidth, videoHeight);
            SliceReader reader = new SliceReader(cacheBytes, sliceSource, firstOp, secondOp, mapper);
            // The anchors are the same as for a full-frame layer in buildLayerPlacement: top-left
            // corners meet, and the scale maps the raster back to its layout size.
            OverlaySettings overlaySettings = new OverlaySettings.Builder().setOverlayFrameAnchor(0.0F, 0.0F).setBackgroundFrameAnchor(0.0F, 0.0F).setScale(layerScale.scaleX, layerScale.scaleY).build();
            layerSource = new LayerSource(slices, reader, mergedWidth, mergedHeight, videoWidth, videoHeight, overlaySettings);
          } catch (Exception e) {
            Log.w("ProVideoEditor-Renderer", "Failed to set up " + group.size() + " static layers: " + e.getMessage());
            layerSource = null;
          }
          if (layerSource != null) {
            sink.add(layerSource, sliceSequence.start, sliceSequence.end);
          }
        } else {
          Errors.unreachable();
          return;
        }
        // Jump past the run that was just handled.
        layerIndex = runEnd;
        continue;
      }
      renderLayer((ClipConfig) imageLayers.get(layerIndex), sink, itemList, videoWidth, videoHeight, composeScale, bitmapBudget);
      layerIndex++;
    }
    // The sink is started once more after the last layer, whether or not any layer started it
    // earlier.
    sink.begin();
  }
  
  /**
   * Setting bit 0x10 or 0x20 of defaultMask nulls the matching argument, which leaves the raster
   * scale at 1. baseWidth and baseHeight receive the video width and height.
   */
  public static void renderLayersWithDefaults(ArrayList itemList, List imageLayers, int videoWidth, int videoHeight, Integer rasterWidth, Integer rasterHeight, int defaultMask) {
    renderTimedLayers(
      itemList,
      imageLayers,
      videoWidth,
      videoHeight,
      (defaultMask & 0x10) != 0 ? null : rasterWidth,
      (defaultMask & 0x20) != 0 ? null : rasterHeight,
      videoWidth,
      videoHeight
    );
  }
  
  /**
   * Scales the size by scaleFactor capped at 1, then shrinks it further by the square root of the
   * excess so the total stays within maxTotalPixels. Each side is rounded and kept at least 1, and
   * non-positive sizes come back unchanged. Example: 4000x3000 at factor 1 with a budget of
   * 4000000 exceeds it threefold, so the factor becomes about 0.577, giving 2309x1732.
   */
  public static final KeyValue fitSize(int originalWidth, int originalHeight, float scaleFactor, long maxTotalPixels){
    if (originalWidth > 0 && originalHeight > 0) {
      if (scaleFactor > 1.0F) {
          scaleFactor = 1.0F;
      }

      double scale = scaleFactor;
      double scaledTotalPixels = (double) originalWidth * originalHeight * scale * scale;
      double maxPixels = maxTotalPixels;
      if (scaledTotalPixels > maxPixels) {
          scaleFactor *= (float) Math.sqrt(maxPixels / scaledTotalPixels);
      }
      if (scaleFactor >= 1.0F) {
          return new KeyValue(originalWidth, originalHeight);
      } else {
          int newWidth = Math.max(1, ColorRound.roundToInt(originalWidth * scaleFactor));
          int newHeight = Math.max(1, ColorRound.roundToInt(originalHeight * scaleFactor));
          return new KeyValue(newWidth, newHeight);
      }
    } else {
        return new KeyValue(originalWidth, originalHeight);
    }
  }
  
  /**
   * Decodes the clip at its layer size and returns it with a matrix that places it on a
   * video-sized canvas. The caller owns the returned bitmap, and drawLayer releases it after
   * drawing. Returns null when there is no source or the decode fails.
   */
  public static final TransformedBitmap decodeImageLayer(ClipConfig clip, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    MediaSource clipSource = clip.source;
    if (clipSource == null) {
      return null;
    }
    KeyValue size = layerSize(clip, videoWidth, videoHeight, composeScale, bitmapBudget);
    int decodeWidth = ((Number) size.key).intValue();
    int decodeHeight = ((Number) size.value).intValue();
    Bitmap bitmap = BitmapLoader.decode(clipSource, decodeWidth, decodeHeight, null, 16);

    if (bitmap != null) {
        // Only a bitmap whose color space is known and differs from sRGB is touched.
        ColorSpace targetSrgb = ColorSpace.get(ColorSpace.Named.SRGB);
        ColorSpace currentSpace = bitmap.getColorSpace();

        // Convert to sRGB when the decoded bitmap uses another color space
        if (currentSpace != null && !currentSpace.equals(targetSrgb)) {
            try {
                bitmap.setColorSpace(targetSrgb);
            } catch (IllegalArgumentException e) {
                // If the color space can't be set directly, copy the pixels into a new sRGB bitmap
                if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                    // The fallback copies the raw pixel bytes, so the values carry over unchanged
                    // under the sRGB label. It applies only to ARGB_8888; other configs keep their
                    // original color space.
                    Bitmap target = Bitmap.createBitmap(
                            bitmap.getWidth(), bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888,
                            bitmap.hasAlpha(),
                            targetSrgb
                    );

                    ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buffer);
                    ((Buffer) buffer).rewind();
                    target.copyPixelsFromBuffer(buffer);

                    bitmap.recycle();
                    bitmap = target;
                }
            }
        }
    }
    if (bitmap == null) {
      Log.w("ProVideoEditor-Renderer", "Layer: image did not decode (" + clipSource.describe() + "); skipping layer");
      return null;
    }
    try {
      // If building the matrix fails, the bitmap is released before the error is rethrown, so
      // nothing leaks on this path.
      LayerScale layerScale = computeLayerScale(composeScale, bitmap.getWidth(), bitmap.getHeight(), videoWidth, videoHeight, bitmapBudget, clip);
      float width = layerScale.width;
      float height = layerScale.height;
      // A full-frame layer ignores its offsets.
      float offsetX = layerScale.fullFrame ? 0.0F : (clip.offsetX != null ? clip.offsetX.intValue() : 0);
      float offsetY = layerScale.fullFrame ? 0.0F : (clip.offsetY != null ? clip.offsetY.intValue() : 0);

      Matrix matrix = new Matrix();
      // The bitmap is scaled to the layout size, moved so its centre is at the origin, rotated
      // (clip.rotation is in radians), then moved back and shifted by the offset. Example: a
      // 200x100 bitmap with a 400x200 layout and offset (50,30) is scaled by 2 and turned about
      // (200,100); unrotated, its top-left corner lands at (50,30).
      matrix.setScale(width / bitmap.getWidth(), height / bitmap.getHeight());

      matrix.postTranslate(-width / 2.0f, -height / 2.0f);
      matrix.postRotate((float) Math.toDegrees(clip.rotation));
      matrix.postTranslate((width / 2.0f) + offsetX, (height / 2.0f) + offsetY);

      return new TransformedBitmap(bitmap, matrix);
    } catch (Throwable e) {
      bitmap.recycle();
      throw e;
    }
  }

  /**
   * The callback draws in video coordinates onto a smaller raster. The returned matrix undoes that
   * scale, so 960x540 for 1920x1080 video draws at 0.5 and maps back at 2.0. A false result, or an
   * exception, releases the bitmap.
   */
  public static final TransformedBitmap drawToBitmap(int width, int height, int videoWidth, int videoHeight, Function2 draw){
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    float bitmapWidth;
    float videoW;
    float bitmapHeight;
    float videoH;
    try {
      Canvas canvas = new Canvas(bitmap);
      bitmapWidth = width;
      videoW = videoWidth;
      bitmapHeight = height;
      videoH = videoHeight;
      canvas.scale(bitmapWidth / videoW, bitmapHeight / videoH);
      if (!(Boolean) draw.invoke(canvas, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG))) {
        bitmap.recycle();
        return null;
      }
    } catch (Throwable e) {
      bitmap.recycle();
      throw e;
    }
    Matrix matrix = new Matrix();
    matrix.setScale(videoW / bitmapWidth, videoH / bitmapHeight);
    return new TransformedBitmap(bitmap, matrix);
  }
  
  /**
   * Returns false when there is nothing to draw. The decoded bitmap is released after drawing, so
   * only its pixels on the canvas remain.
   */
  public static final boolean drawLayer(Canvas canvas, Paint paint, ClipConfig clip, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    TransformedBitmap decoded = decodeImageLayer(clip, videoWidth, videoHeight, composeScale, bitmapBudget);
    if (decoded == null) {
      return false;
    }
    Bitmap bitmap;
    try {
      bitmap = decoded.bitmap;
      canvas.drawBitmap(bitmap, decoded.matrix, paint);
    } catch (Throwable e) {
      decoded.bitmap.recycle();
      throw e;
    }
    bitmap.recycle();
    return true;
  }
  
  /**
   * A layer counts as static only if it has a source, no frames, no visualizer, no censor, NORMAL
   * blending, no animations or keyframes and no shape, and its bytes are readable and do not begin
   * with the GIF header. Any GIF, even one with a single frame, is kept out of merging.
   */
  public static final boolean isStaticImageLayer(ClipConfig clip){
    MediaSource source = clip.source;
    if (source != null && clip.frames.isEmpty() && clip.visualizer == null && clip.censor == null && clip.blendMode == BlendMode.NORMAL && clip.animations.isEmpty() && clip.keyframes.isEmpty() && clip.shape == null) {
      byte[] bytes = source.readBytes();
      if (bytes != null) {
        // GIF data starts with "GIF"
        boolean gifPrefix = bytes.length >= 3 && bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70;
        return !gifPrefix;
      }
    }
    return false;
  }
  
  /**
   * Returns the largest keyframe scale, but never less than 1. Scales 0.5, 1.8 and 1.2 give 1.8;
   * an empty list or scales that are all 0.5 give 1.0.
   */
  public static final double maxKeyframeScale(ClipConfig clip){
    Iterator iterator = clip.keyframes.iterator();
    Double maxScale;
    if (!iterator.hasNext()) {
      maxScale = null;
    } else {
      double scale = ((KeyframeConfig) iterator.next()).scale;
      while (iterator.hasNext()) {
        scale = Math.max(scale, ((KeyframeConfig) iterator.next()).scale);
      }
      maxScale = scale;
    }
    if (maxScale != null) {
      double value = maxScale;
      if (value < 1.0) {
        return 1.0;
      }
      return value;
    }
    return 1.0;
  }
  
  /**
   * With a target size, both sides grow by the keyframe zoom before fitting: 400x300 with zoom 2,
   * scale 0.5 and a large budget gives 800x600 and then 400x300. A full-frame layer fits the video
   * size. A positioned layer without a target gets 0 by 0.
   */
  public static final KeyValue layerSize(ClipConfig clip, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    Integer zero = 0;
    Double targetWidth = clip.targetWidth;
    Double targetHeight = clip.targetHeight;
    if (targetWidth != null && targetHeight != null) {
      double zoom = maxKeyframeScale(clip);
      return fitSize(ColorRound.roundToInt(targetWidth * zoom), ColorRound.roundToInt(targetHeight * zoom), composeScale, bitmapBudget);
    }
    if (clip.offsetX == null && clip.offsetY == null) {
      return fitSize(videoWidth, videoHeight, composeScale, bitmapBudget);
    }
    return new KeyValue(zero, zero);
  }
  
  /**
   * Computes the layer centre in normalized device coordinates and builds Media3 overlay settings
   * from it. A full-frame layer sits at the centre (0,0) and is anchored by its top-left corner.
   */
  public static final PreparedLayer buildLayerPlacement(Bitmap bitmap, LayerScale scaleLayout, ClipConfig clip, int videoWidth, int videoHeight){
    boolean fullFrame = scaleLayout.fullFrame;
    int layoutWidth = scaleLayout.width;
    int layoutHeight = scaleLayout.height;
    float scaleX = scaleLayout.scaleX;
    float scaleY = scaleLayout.scaleY;
    float vertexCentering = 1.0f;
    float vertexX;
    float vertexY;
    if (!fullFrame) {
      int offsetX = (clip.offsetX != null) ? clip.offsetX.intValue() : 0;
      int offsetY = (clip.offsetY != null) ? clip.offsetY.intValue() : 0;
      // Layer center in normalized device coordinates
      vertexX = (layoutWidth / 2.0f + offsetX) / videoWidth * 2.0f - 1.0f;
      // Y is flipped because device coordinates grow upward. Example: 1920x1080 video, a 400x200
      // layout and offset (100,50) give x = 300/1920*2-1 = -0.6875 and y = 1-150/1080*2 ≈ 0.722.
      vertexY = 1.0f - (layoutHeight / 2.0f + offsetY) / videoHeight * 2.0f;
    } else {
      vertexY = 0.0f;
      vertexX = 0.0f;
    }

    // The texture size is the bitmap size times the layout scale. The bitmap may already be
    // rotated, so these are its rotated bounds.
    int finalTexWidth = ColorRound.roundToInt(bitmap.getWidth() * scaleX);
    int finalTexHeight = ColorRound.roundToInt(bitmap.getHeight() * scaleY);

    OverlaySettings overlaySettings;
    if (fullFrame) {
      overlaySettings = new OverlaySettings.Builder()
        .setOverlayFrameAnchor(0f, 0f)
        .setBackgroundFrameAnchor(0f, 0f)
        .setScale(scaleLayout.scaleX, scaleLayout.scaleY)
        .build();
    } else {
      float texWidth = finalTexWidth;
      VertexRange xRange = VertexMath.vertexRange(vertexX, texWidth / videoWidth);
      float texHeight = finalTexHeight;
      VertexRange yRange = VertexMath.vertexRange(vertexY, texHeight / videoHeight);
      // The test passes the centre in device coordinates, half the texture size in pixels, and the
      // video size. Centering is 0 when the layer is inside and 1 otherwise.
      boolean inside = VertexMath.inside(vertexX, vertexY, texWidth / 2.0f, texHeight / 2.0f, 0.0f, videoWidth, videoHeight);

      overlaySettings = new OverlaySettings.Builder()
        .setBackgroundFrameAnchor(xRange.start, yRange.start)
        .setOverlayFrameAnchor(xRange.end, yRange.end)
        .setScale(scaleX, scaleY)
        .setCentering(inside ? 0.0f : vertexCentering)
        .build();
    }

    return new PreparedLayer(bitmap, vertexX, vertexY, overlaySettings, finalTexWidth, finalTexHeight, scaleX, scaleY);
  }
  
  /**
   * There are three cases. A full-frame layer takes the video size. A positioned layer with a
   * target size takes the truncated target. A positioned layer without one takes the layer size
   * times rotationFactor, at least 1 per side; it is budget-fitted only when that factor is not 1.
   * The returned scale maps the fitted raster back to the target size.
   */
  public static final LayerScale computeLayerScale(float composeScale, int layerWidth, int layerHeight, int videoWidth, int videoHeight, long bitmapBudget, ClipConfig clip){
    Integer offsetX = clip.offsetX;
    Double targetHeightValue = clip.targetHeight;
    double maxZoom = clip.rotationFactor;
    boolean shouldScale = true;
    boolean computeFullFrame = offsetX == null && clip.offsetY == null;
    Double targetWidthValue = clip.targetWidth;
    boolean extendDimensionsWithZoom = targetWidthValue != null && targetHeightValue != null;
    // A full-frame layer keeps the video size
    int targetWidth = videoWidth;
    int targetHeight = videoHeight;
    if (!computeFullFrame) {
      if (extendDimensionsWithZoom) {
        targetWidth = (int) targetWidthValue.doubleValue();
        targetHeight = (int) targetHeightValue.doubleValue();
      } else {
        targetWidth = ColorRound.roundToInt(layerWidth * maxZoom);
        if (targetWidth < 1) {
          targetWidth = 1;
        }
        targetHeight = ColorRound.roundToInt(layerHeight * maxZoom);
        if (targetHeight < 1) {
          targetHeight = 1;
        }
        shouldScale = maxZoom != 1.0;
      }
    }

    KeyValue fitted;
    if (shouldScale) {
      double kfMaxScale = maxKeyframeScale(clip);
      double width = targetWidth;
      double height = targetHeight;
      // The raster may keep more detail than the target, but no more than the keyframe zoom needs.
      // Example: a 400x300 target, a 1600x1200 layer and a keyframe maximum of 2 give min(2,
      // max(1, 4)) = 2, so the raster fits from 800x600 and the scale becomes 0.5 when nothing
      // shrinks it further.
      double zoom = Math.min(kfMaxScale, Math.max(1.0, Math.min(layerWidth / width, layerHeight / height)));
      fitted = fitSize(ColorRound.roundToInt(width * zoom), ColorRound.roundToInt(height * zoom), composeScale, bitmapBudget);
    } else {
      fitted = new KeyValue(targetWidth, targetHeight);
    }
    int fittedWidth = ((Number) fitted.key).intValue();
    int fittedHeight = ((Number) fitted.value).intValue();
    // When fitting left a side unchanged, or gave 0, the scale for that side stays 1. A full-frame
    // 1920x1080 layer at raster scale 0.5 fits to 960x540, giving 2.0.
    float scaleLayoutX = (fittedWidth > 0 && fittedWidth != targetWidth) ? (float) targetWidth / fittedWidth : 1.0f;
    float scaleLayoutY = (fittedHeight > 0 && fittedHeight != targetHeight) ? (float) targetHeight / fittedHeight : 1.0f;

    return new LayerScale(computeFullFrame, targetWidth, targetHeight, fittedWidth, fittedHeight, scaleLayoutX, scaleLayoutY);
  }
  
  /**
   * Creates an empty ARGB_8888 bitmap, sized and placed for the visualizer, and wraps it in a
   * static or animated layer; no bands are drawn in this method. Returns null when a positioned
   * clip has no target size or the size is not positive.
   */
  public static final VisualizerResult renderAudioVisualizer(ClipConfig clip, AudioVisualizer visualizerSpec, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    Integer offsetX = clip.offsetX;
    Collection keyframes = clip.keyframes;
    Integer offsetY = clip.offsetY;
    boolean fullFrame = offsetX == null && offsetY == null;

    Double targetWidth = clip.targetWidth;
    Double targetHeight = clip.targetHeight;

    KeyValue targetSize;
    if (fullFrame) {
      targetSize = new KeyValue(videoWidth, videoHeight);
    } else {
      if (targetWidth == null || targetHeight == null) {
        return null;
      }
      targetSize = new KeyValue((int) targetWidth.doubleValue(), (int) targetHeight.doubleValue());
    }

    int targetWidthX = ((Number) targetSize.key).intValue();
    int targetHeightY = ((Number) targetSize.value).intValue();
    if (targetWidthX <= 0 || targetHeightY <= 0) {
      return null;
    }
    // A full-frame visualizer is not enlarged for keyframes.
    double zoom = fullFrame ? 1.0 : maxKeyframeScale(clip);
    LayerScale layerScale = computeLayerScale(composeScale, ColorRound.roundToInt(targetWidthX * zoom), ColorRound.roundToInt(targetHeightY * zoom), videoWidth, videoHeight, bitmapBudget, clip);

    // With keyframes the rotation is applied while drawing, not in the bitmap size
    float rotatedDegree = !keyframes.isEmpty() ? 0.0F : (float) Math.toDegrees(clip.rotation);

    // Without keyframes, the bitmap is made large enough to hold the rotated fitted area.
    KeyValue rotateSize = rotatedSize(layerScale.fittedWidth, rotatedDegree, layerScale.fittedHeight);
    Bitmap bitmap = Bitmap.createBitmap(((Number) rotateSize.key).intValue(), ((Number) rotateSize.value).intValue(), Bitmap.Config.ARGB_8888);

    PreparedLayer layer = buildLayerPlacement(bitmap, layerScale, clip, videoWidth, videoHeight);
    LayerDrawable visualizerLayer;
    if (clip.animations.isEmpty() && keyframes.isEmpty()) {
      visualizerLayer = LayerDrawable.of(bitmap, layer.overlaySettings);
    } else {
      // The animated wrapper is built without a shape mask or shape rotation.
      visualizerLayer = new AnimatedOverlay(
        bitmap,
        layer.vertexX,
        layer.vertexY,
        layer.sizeW,
        layer.sizeH,
        videoWidth,
        videoHeight,
        clip.offsetX != null ? clip.offsetX.intValue() : 0,
        offsetY != null ? offsetY.intValue() : 0,
        clip.startUs,
        clip.endUs,
        clip.animations,
        layer.scaleX,
        layer.scaleY,
        clip.trimStartUs,
        clip.trimEndUs,
        clip.keyframes,
        clip.effects,
        null,
        0.0
      );
    }
    return new VisualizerResult(visualizerLayer, bitmap, visualizerSpec, layerScale.width, layerScale.height, rotatedDegree, layerScale.scaleX, layerScale.scaleY);
  }
  
  /**
   * Only frame 0 is decoded here; the remaining frames are handed, with the count and target size,
   * to FrameEntry and FrameBuffer. Durations follow the order of the frame list. Returns null if
   * frame 0 does not decode.
   */
  public static final FrameSequence buildFrameSequence(ClipConfig clip, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    KeyValue size = layerSize(clip, videoWidth, videoHeight, composeScale, bitmapBudget);
    List frames = clip.frames;
    int width = ((Number) size.key).intValue();
    int height = ((Number) size.value).intValue();
    PreparedLayer first = decodeFrame(clip, width, height, videoWidth, videoHeight, composeScale, bitmapBudget, 0);
    if (first == null) {
      return null;
    }
    int count = frames.size();

    Bitmap bitmap = first.bitmap;
    FrameEntry provider = new FrameEntry(composeScale, width, height, videoWidth, videoHeight, bitmapBudget, clip);
    FrameBuffer frameSource = new FrameBuffer(count, bitmap, provider);

    ArrayList times = new ArrayList<>(IterableUtils.collectionSizeOrDefault(frames, 10));
    Iterator iterator = frames.iterator();
    while (iterator.hasNext()) {
      times.add(Long.valueOf(((FrameItem) iterator.next()).duration));
    }
    return new FrameSequence(first, frameSource, times);
  }
  
  /**
   * Returns null whenever the frame does not decode. Only the wording of the log differs between
   * frame 0 and later frames.
   */
  public static final PreparedLayer decodeFrame(ClipConfig clip, int sizeW, int sizeH, int videoWidth, int videoHeight, float composeScale, long bitmapBudget, int index){
    FrameItem frame = (FrameItem) clip.frames.get(index);
    MediaSource frameSource = frame.source;
    Bitmap raster = BitmapLoader.decode(frameSource, sizeW, sizeH, null, 16);
    if (raster == null) {
      int count = clip.frames.size();
      String description = frame.source.describe();
      String outcome = index == 0 ? "skipping layer" : "keeping the frame before it";
      Log.w(
        "ProVideoEditor-Renderer",
        Texts.builder("Layer: frame ", index, " of ", count, " did not decode (").append(description).append("); ").append(outcome).toString()
      );
      return null;
    }
    return prepareBitmap(raster, clip, videoWidth, videoHeight, composeScale, bitmapBudget);
  }
  
  /**
   * Takes ownership of raster: intermediate bitmaps, including the input, may be released, so
   * callers must use only the returned layer's bitmap.
   */
  public static final PreparedLayer prepareBitmap(Bitmap raster, ClipConfig clip, int videoWidth, int videoHeight, float composeScale, long bitmapBudget){
    Bitmap workingRaster = raster;
    LayerScale layerScale = computeLayerScale(composeScale, raster.getWidth(), raster.getHeight(), videoWidth, videoHeight, bitmapBudget, clip);
    boolean hasFullFrame = layerScale.fullFrame;
    boolean extendDimensionsWithZoom = clip.targetWidth != null && clip.targetHeight != null;

    int layerWidth = layerScale.fittedWidth;
    int layerHeight = layerScale.fittedHeight;

    // scale the raster to the fitted layer size
    if (hasFullFrame || extendDimensionsWithZoom || layerWidth != raster.getWidth() || layerHeight != raster.getHeight()) {
      Bitmap scaledRaster = Bitmap.createScaledBitmap(raster, layerWidth, layerHeight, true);
      workingRaster = scaledRaster;
      if (scaledRaster != raster) {
        raster.recycle();
      }
    }

    // An immutable raster comes back as a new copy, so the old one is released here.
    Bitmap unPremultipliedBitmap = unpremultiplyBitmap(workingRaster);
    if (unPremultipliedBitmap != workingRaster) {
      workingRaster.recycle();
    }
    // Without keyframes or an active shape mask the rotation is baked into the bitmap
    if (clip.keyframes.isEmpty() && (clip.shape == null || clip.censor != null)) {
      float rotationDegrees = (float) Math.toDegrees(clip.rotation);
      // Multiples of 360 degrees are skipped. A real rotation makes a bitmap as large as the
      // rotated bounds, so 90 degrees turns 400x200 into 200x400.
      if (rotationDegrees % 360.0f != 0.0f) {
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate(rotationDegrees);

        Bitmap rotatedBitmap = Bitmap.createBitmap(unPremultipliedBitmap, 0, 0, unPremultipliedBitmap.getWidth(), unPremultipliedBitmap.getHeight(), rotationMatrix, true);
        if (rotatedBitmap != unPremultipliedBitmap) {
          unPremultipliedBitmap.recycle();
        }
        unPremultipliedBitmap = rotatedBitmap;
      }
    }
    return buildLayerPlacement(unPremultipliedBitmap, layerScale, clip, videoWidth, videoHeight);
  }
  
  // Layers without an end that animate out are copied with the video duration.
  public static final List extendAnimateOut(long videoDurationUs, List imageLayers){
    if (videoDurationUs <= 0L) {
      return imageLayers;
    }
    ArrayList extended = new ArrayList<>(IterableUtils.collectionSizeOrDefault(imageLayers, 10));
    for (ClipConfig clip : (List<ClipConfig>) imageLayers) {
      if (clip.endUs == -1L) {
        List animations = clip.animations;
        if (animations == null || !animations.isEmpty()) {
          for (AnimationItem animation : (List<AnimationItem>) animations) {
            if (!animation.name.equals("animateOut") && !animation.name.equals("animateInOut")) {
              continue;
            }
            clip = ClipConfig.copy(clip, videoDurationUs, null, null, null, null, null, 0.0, null, null, 16777183);
            break;
          }
        }
      }
      extended.add(clip);
    }
    return extended;
  }
  
  /**
   * Returns the bounding box of the rotated rectangle, with each side at least 1. Example: 400x200
   * at 30 degrees gives 200*0.5+400*0.866 ≈ 446 wide and 200*0.866+400*0.5 ≈ 373 high. Multiples
   * of 360, including 0, return the size unchanged.
   */
  public static final KeyValue rotatedSize(int width, float degrees, int height){
    if (degrees % 360.0F == 0.0F) {
      return new KeyValue(width, height);
    } else {
      double radians = Math.toRadians(degrees);
      double cos = Math.abs(Math.cos(radians));
      double sin = Math.abs(Math.sin(radians));
      double w = width;
      double h = height;
      int newWidth = Math.max(1, ColorRound.roundToInt(h * sin + w * cos));
      int newHeight = Math.max(1, ColorRound.roundToInt(h * cos + w * sin));
      return new KeyValue(newWidth, newHeight);
    }
  }
  
  /**
   * A mutable bitmap is changed in place and returned itself. An immutable one is copied to a
   * mutable ARGB_8888 bitmap first, and if the copy fails the original comes back untouched.
   * Callers compare identity to decide what to release.
   */
  public static final Bitmap unpremultiplyBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        final Bitmap output;

        if (bmp.isMutable()) {
            output = bmp;
        } else {
            output = bmp.copy(Bitmap.Config.ARGB_8888, true);
            if (output == null) return bmp;
        }

        // Assumes 4 bytes per pixel, which matches the ARGB_8888 layout.
        int nBytes = width * height * 4;

        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(nBytes);
        output.copyPixelsToBuffer(pixelBuffer);

        unpremultiplyPixels(nBytes, pixelBuffer);

        ((Buffer) pixelBuffer).rewind();
        // The rewind resets the buffer position so the write-back starts at the first pixel.
        output.copyPixelsFromBuffer(pixelBuffer);

        return output;
    }

  /**
   * Works through the buffer in chunks of up to 65536 bytes, kept to a multiple of 4, reading and
   * writing at absolute positions. Trailing bytes that do not fill a whole pixel are left alone,
   * and under 4 bytes nothing happens. The last chunk may be shorter.
   */
  public static void unpremultiplyPixels(int nBytes, ByteBuffer pixelBuffer) {
            int CHUNK_SIZE = 65536;
            int stride = 4;

            if (nBytes < stride) return;

            int limit = nBytes - (nBytes % stride);
            int chunk = Math.min(CHUNK_SIZE, limit);
            chunk = chunk - (chunk % stride); // align chunk

            if (chunk < stride) chunk = stride;

            byte[] sourceArray = new byte[chunk];
            for (int i = 0; i < limit; i += chunk) {
            int bytesRead = Math.min(chunk, limit - i);

            ((Buffer) pixelBuffer).position(i);
            pixelBuffer.get(sourceArray, 0, bytesRead);

            // The colour bytes sit at offsets 0 to 2 of each 4-byte pixel and alpha at offset 3.
            for(int pixelBase=0; pixelBase < bytesRead; pixelBase+=stride) {
            // AND with 0xFF to read the byte as unsigned
            int alpha = sourceArray[pixelBase + 3] & 0xFF;

            // Fully transparent and fully opaque pixels are left unchanged
            if (alpha > 0 && alpha < 255) {
            int r = sourceArray[pixelBase] & 0xFF;
            int g = sourceArray[pixelBase + 1] & 0xFF;
            int b = sourceArray[pixelBase + 2] & 0xFF;

            // Expand to 255 scale, divide by alpha, cap at 255
            sourceArray[pixelBase] = (byte) Math.min(255, (r * 255) / alpha);
            sourceArray[pixelBase + 1] = (byte) Math.min(255, (g * 255) / alpha);
            sourceArray[pixelBase + 2] = (byte) Math.min(255, (b * 255) / alpha);
                }
            }

            ((Buffer) pixelBuffer).position(i);
            // The chunk is written back at the offset it was read from, so the buffer ends
            // positioned after the last chunk.
            pixelBuffer.put(sourceArray, 0, bytesRead);
        }
    }
}
