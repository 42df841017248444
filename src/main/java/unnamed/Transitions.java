/*
 * Renders one frame of a transition between two planar YUV 4:2:0 frames of equal layout: a
 * full-size luma plane followed by quarter-size U and V planes, as laid out by splitPlanes.
 * renderTransition picks the effect by name, and most effects walk the three planes and give each
 * row or column to a task on a parallel IntStream. Those tasks all write into one output array.
 * Each parallel forEach returns only after every task has finished, so in-place passes such as the
 * blurs run strictly in order. Flip and cube share a 3D path that rotates the face corners,
 * projects them and builds a per-face inverse homography. Blending, warping, sampling, easing and
 * byte conversion helpers are shared by the branches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class Transitions {
    /**
     * The names accepted by renderTransition; each of these fourteen strings has its own case in
     * the switch there.
     */
    public static final Set TRANSITION_NAMES = ByteArrays.setOf(new String[]{"zoomIn", "zoomOut", "spin", "whipPan", "blur", "glitch", "flash", "iris", "stretch", "lightLeak", "clockWipe", "diagonalWipe", "flip", "cube"});
    /**
     * Three light-leak presets read by the lightLeak branch through their start and end positions,
     * radii and color fields.
     */
    public static final List LIGHT_LEAK_PRESETS = ListUtils.listOf(new LightLeak[]{new LightLeak(0.95d, 0.49d, 0.17d, -0.2d, 0.3d, 0.85d, 0.5d, 0.55d, 0.8d), new LightLeak(0.75d, 0.21d, 0.24d, -0.1d, -0.05d, 1.1d, 0.1d, 0.6d, 0.3d), new LightLeak(0.55d, 0.45d, 0.28d, -0.3d, 0.85d, 0.7d, 0.7d, 0.4d, 0.4d)});

    /**
     * Linear blend of one byte between two frames; t at or beyond 0 or 1 returns the endpoint byte
     * unchanged, so the ends of a transition are exact. Example: from 100, to 200, t 0.25 gives
     * 100 + 0.25·100 = 125.
     */
    public static byte lerpByte(byte[] from, byte[] to, int index, double t) {
        if (t <= 0.0d) {
            return from[index];
        }
        if (t >= 1.0d) {
            return to[index];
        }
        double start = readUnsigned(index, from);
        // Both bytes are read unsigned before subtracting; signed bytes would turn values above
        // 127 negative and break the blend.
        return toByte((readUnsigned(index, to) - (from[index] & 0xff)) * t + start);
    }

    /**
     * Returns a new array the size of frameA holding the blended frame, and expects frameB to
     * share frameA's layout. Some branches use the clamped progress and others, such as stretch,
     * iris, zoom, spin, flip and cube, use the raw value.
     */
    public static byte[] renderTransition(String transition, String direction, byte[] frameA, byte[] frameB, int width, int height, double progress, double timeScale, long time) {
        byte[] out = new byte[frameA.length];
        double clamped = KotlinUtils.clamp(progress, 0.0d, 1.0d);
        // Any "break drawnHere" jumps past the 3D code to the illegal-state call at the end. The
        // plain breaks used by "cube" and "flip" only leave the switch and fall into the shared 3D
        // path.
        drawnHere:
        {
            // Switches on the hash and then confirms with equals, so a different string with a
            // colliding hash still reaches the error path.
            switch (transition.hashCode()) {
                case -1881872635:
                    if (transition.equals("stretch")) {
                        // Only "up" and "down" make the stretch vertical; only "right" and "down"
                        // keep it forward, so "left" and "up" run it reversed.
                        boolean horizontal = !direction.equals("up") && !direction.equals("down");
                        boolean reverse = !direction.equals("right") && !direction.equals("down");
                        double extent = horizontal ? width : height;
                        // Position of the moving edge in pixels. Example: width 1920, "right",
                        // progress 0.25 gives 480; "left" gives 1440.
                        double edge = reverse ? (1.0d - progress) * extent : extent * progress;
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            double subsample = plane.subsample;
                            IntStream.range(0, plane.height).parallel().forEach(new StretchRow(subsample, plane, horizontal, reverse, edge, progress, out, frameB, frameA));
                        }
                        return out;
                    }
                    break drawnHere;
                case -1243181771:
                    if (transition.equals("glitch")) {
                        // The noise seed steps 15 times per million units of time·timeScale, so
                        // the glitch pattern holds still between steps instead of changing every
                        // frame.
                        int seed = (int) Math.floor(time * timeScale / 1000000.0d * 15.0d);
                        double angle = clamped * Math.PI;
                        // Strength follows sin(π·clamped): 0 at both ends and 1 at the midpoint,
                        // so glitching peaks halfway.
                        double strength = Math.sin(angle);
                        boolean showSecond = clamped >= 0.5d;
                        // The frame is split into 16 bands, each given its own shift and source
                        // choice from hashNoise with a different salt.
                        IntRange rows = ByteReader.until(0, 16);
                        ArrayList slices = new ArrayList<>(IterableUtils.collectionSizeOrDefault(rows, 10));
                        Iterator iterator = rows.iterator();
                        while (true) {
                            IntRangeIterator rowIterator = (IntRangeIterator) iterator;
                            if (!rowIterator.hasNext) {
                                break;
                            }
                            int row = rowIterator.nextInt();
                            GlitchSample sample;
                            // A band glitches with probability 0.7·strength. Its shift is up to
                            // ±0.12·strength·width; example: width 1000, strength 1, noise 0.75
                            // gives round(0.5·0.12·1000) = 60 pixels. Glitched bands show the
                            // other frame 40% of the time.
                            if (hashNoise(row, seed, 0) < 0.7d * strength) {
                                int shift = ColorRound.roundToInt((hashNoise(row, seed, 1) * 2.0d - 1.0d) * 0.12d * strength * width);
                                boolean swap = hashNoise(row, seed, 2) < 0.4d;
                                sample = new GlitchSample(shift, swap ? !showSecond : showSecond);
                            } else {
                                sample = new GlitchSample(0, showSecond);
                            }
                            slices.add(sample);
                        }
                        // Chroma offset of up to 2% of width; width 1000 at the midpoint gives 20.
                        int chromaShift = ColorRound.roundToInt(Math.sin(angle) * 0.02d * width);
                        int halfWidth = width / 2;
                        int halfHeight = height / 2;
                        int lumaSize = width * height;
                        // The last argument is the V plane offset: luma size plus one quarter-size
                        // plane.
                        IntStream.range(0, height).parallel().forEach(new GlitchRow(slices, height, frameB, frameA, halfHeight, width, width - 1, halfWidth, chromaShift, out, lumaSize, halfWidth * halfHeight + lumaSize));
                        return out;
                    }
                    break drawnHere;
                case -1145078244:
                    if (transition.equals("diagonalWipe")) {
                        // The endpoints copy a whole frame directly, skipping the per-pixel pass.
                        if (clamped <= 0.0d) {
                            ByteArrays.copyInto(frameA, out, 0, 0, 14);
                            return out;
                        }
                        if (clamped >= 1.0d) {
                            ByteArrays.copyInto(frameB, out, 0, 0, 14);
                            return out;
                        }
                        int directionHash = direction.hashCode();
                        // Chooses the corner the wipe travels toward: "up" is (1,0), "down" (0,1),
                        // "right" (1,1) and any other direction, including "left", (0,0).
                        KeyValue corner = directionHash != 3739 ? directionHash != 3089570 ? (directionHash == 108511772 && direction.equals("right")) ? new KeyValue(1, 1) : new KeyValue(0, 0) : direction.equals("down") ? new KeyValue(0, 1) : new KeyValue(0, 0) : direction.equals("up") ? new KeyValue(1, 0) : new KeyValue(0, 0);
                        int cornerX = ((Number) corner.key).intValue();
                        int cornerY = ((Number) corner.value).intValue();
                        double w = width;
                        // The wipe starts from the corner opposite the target corner.
                        double originX = (1 - cornerX) * w;
                        double h = height;
                        double originY = (1 - cornerY) * h;
                        // Each axis step is divided by that axis length, so the front runs along
                        // the frame's diagonal in proportion to its aspect.
                        double dirX = (cornerX * 2 - 1) / w;
                        double dirY = (cornerY * 2 - 1) / h;
                        double length = Math.hypot(dirX, dirY);
                        double normalX = dirX / length;
                        double normalY = dirY / length;
                        // 2/length is the distance along the unit normal from the origin corner to
                        // the far corner. Example: 100×100 gives length 0.01414 and a span of
                        // 141.4, the diagonal. The front grows from 0 to that span plus 2 as
                        // clamped goes from 0 to 1.
                        double front = (2.0d / length + 2.0d) * clamped;
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            int subsample = plane.subsample;
                            IntStream.range(0, plane.height).parallel().forEach(new DiagonalWipeRow(subsample, originY, normalY, plane, originX, normalX, out, frameA, frameB, front));
                        }
                        return out;
                    }
                    break drawnHere;
                case -934917771:
                    if (transition.equals("clockWipe")) {
                        if (clamped <= 0.0d) {
                            ByteArrays.copyInto(frameA, out, 0, 0, 14);
                            return out;
                        }
                        if (clamped >= 1.0d) {
                            ByteArrays.copyInto(frameB, out, 0, 0, 14);
                            return out;
                        }
                        // A full turn over the transition. At angle 0 the hand points to (-1, 0),
                        // and at a quarter turn it points to (0, -1).
                        double angle = clamped * 6.283185307179586d;
                        double handX = -Math.cos(angle);
                        double handY = -Math.sin(angle);
                        // True once the hand has swept more than half a turn, that is once clamped
                        // exceeds 0.5.
                        boolean pastHalf = angle > Math.PI;
                        double centerX = width / 2.0d;
                        double centerY = height / 2.0d;
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            double subsample = plane.subsample;
                            IntStream.range(0, plane.height).parallel().forEach(new ClockWipeRow(subsample, centerY, plane, centerX, handX, handY, pastHalf, out, frameA, frameB));
                        }
                        return out;
                    }
                    break drawnHere;
                case -696286120:
                    if (transition.equals("zoomIn")) {
                        // frameA's scale grows from 1 to 1.5 while frameB's grows from 0 to 1. At
                        // progress 0 buildMatrix returns null for frameB, so only frameA is drawn.
                        // frameB fades in over the first 40% of the transition.
                        blendWarped(frameA, buildMatrix(width, height, progress * 0.5d + 1.0d, 0.0d), frameB, buildMatrix(width, height, progress, 0.0d), smoothstep(0.0d, 0.4d, clamped), false, width, height, out);
                        return out;
                    }
                    break drawnHere;
                case -110027141:
                    if (transition.equals("zoomOut")) {
                        double remaining = 1.0d - progress;
                        // Mirror of zoomIn with the frames swapped: frameA's scale shrinks from 1
                        // to 0 and fades out over the last 40%. At progress 1 its matrix is null
                        // and only frameB remains.
                        blendWarped(frameB, buildMatrix(width, height, 0.5d * remaining + 1.0d, 0.0d), frameA, buildMatrix(width, height, remaining, 0.0d), 1.0d - smoothstep(0.6d, 1.0d, clamped), false, width, height, out);
                        return out;
                    }
                    break drawnHere;
                case 3027047:
                    if (transition.equals("blur")) {
                        crossfade(frameA, frameB, smoothstep(0.3d, 0.7d, clamped), out);
                        double maxRadius = Math.min(width, height) * 0.05d;
                        // Blur radius follows sin(π·clamped), peaking at 5% of the shorter side.
                        // Example: 1920×1080 at the midpoint gives 54 on luma and 27 on the
                        // half-size chroma planes.
                        double radius = Math.sin(clamped * Math.PI) * maxRadius;
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            double planeRadius = radius / plane.subsample;
                            // box radius whose repeated passes approximate a blur of this size
                            int boxRadius = ColorRound.roundToInt((Math.sqrt(4.0d * planeRadius * planeRadius + 1.0d) - 1.0d) / 2.0d);
                            if (boxRadius >= 1) {
                                // Three rounds, each a row pass (axis 1, one task per row) and
                                // then a column pass (axis 0, one task per column), all in place
                                // on out. Each pass finishes before the next starts.
                                for (int pass = 0; pass < 3; pass++) {
                                    IntStream.range(0, plane.height).parallel().forEach(new BlurPass(plane, out, boxRadius, 1));
                                    IntStream.range(0, plane.width).parallel().forEach(new BlurPass(plane, out, boxRadius, 0));
                                }
                            }
                        }
                        return out;
                    }
                    break drawnHere;
                case 3064885:
                    if (transition.equals("cube")) {
                        // Leaves only the switch, not the labeled block, so execution continues
                        // into the shared 3D code below.
                        break;
                    }
                    break drawnHere;
                case 3145837:
                    if (transition.equals("flip")) {
                        break;
                    }
                    break drawnHere;
                case 3240979:
                    if (transition.equals("iris")) {
                        double centerX = width / 2.0d;
                        double centerY = height / 2.0d;
                        double opened = Math.max(progress, 0.0d);
                        // hypot(centerX, centerY) is the distance from the center to a corner.
                        // Example: 1920×1080 gives 1101.5, so the radius reaches 1103.5 at
                        // progress 1 and about 551.7 at 0.5.
                        double radius = (Math.hypot(centerX, centerY) + 2.0d) * opened;
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            double subsample = plane.subsample;
                            IntStream.range(0, plane.height).parallel().forEach(new IrisRow(subsample, centerY, plane, centerX, radius, out, frameA, frameB));
                        }
                        return out;
                    }
                    break drawnHere;
                case 3536962:
                    if (transition.equals("spin")) {
                        // frameA turns from 0 to π while frameB turns from -π to 0. rotatedExtent
                        // scales each frame by the size of its rotated bounding box, and the
                        // crossfade happens between 35% and 65%.
                        double angleA = progress * Math.PI;
                        double angleB = (progress - 1.0d) * Math.PI;
                        blendWarped(frameA, buildMatrix(width, height, rotatedExtent(angleA, width, height), angleA), frameB, buildMatrix(width, height, rotatedExtent(angleB, width, height), angleB), smoothstep(0.35d, 0.65d, clamped), true, width, height, out);
                        return out;
                    }
                    break drawnHere;
                case 97513456:
                    if (transition.equals("flash")) {
                        crossfade(frameA, frameB, smoothstep(0.45d, 0.55d, clamped), out);
                        // Intensity is (1 - |2c - 1|)^4: 1 at the midpoint, 0.0625 at c = 0.25 and
                        // 0 at the ends, where the crossfaded frame is returned as is.
                        double intensity = Math.pow(1.0d - Math.abs(2.0d * clamped - 1.0d), 4.0d);
                        if (intensity <= 0.0d) {
                            return out;
                        }
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            IntStream.range(0, plane.height).parallel().forEach(new FlashRow(plane, out, intensity));
                        }
                        return out;
                    }
                    break drawnHere;
                case 685428121:
                    if (transition.equals("lightLeak")) {
                        crossfade(frameA, frameB, smoothstep(0.35d, 0.65d, clamped), out);
                        double wave = Math.sin(clamped * Math.PI);
                        // sin² peaks at 1 at the midpoint, so the leak color strength peaks at
                        // 2.2. Near the ends it falls below 1e-6 and the pass is skipped.
                        double strength = wave * wave * 2.2d;
                        if (strength < 1.0E-6d) {
                            return out;
                        }
                        double size = Math.max(width, height);
                        ArrayList leaks = new ArrayList<>(IterableUtils.collectionSizeOrDefault(LIGHT_LEAK_PRESETS, 10));
                        for (LightLeak lightLeak : (Iterable<LightLeak>) LIGHT_LEAK_PRESETS) {
                            // Each leak moves linearly from its start to its end position with
                            // clamped, scaled to pixels. Its radii scale with the longer side and
                            // its color with strength. The packed order is x, y, radiusX, radiusY,
                            // red, green, blue.
                            double x = ((lightLeak.endX - lightLeak.startX) * clamped + lightLeak.startX) * width;
                            double y = ((lightLeak.endY - lightLeak.startY) * clamped + lightLeak.startY) * height;
                            leaks.add(new double[]{x, y, lightLeak.radiusX * size, lightLeak.radiusY * size, lightLeak.red * strength, lightLeak.green * strength, lightLeak.blue * strength});
                        }
                        int halfWidth = width / 2;
                        int halfHeight = height / 2;
                        int lumaSize = width * height;
                        // Tasks are indexed over height/2, matching the chroma rows, and get the U
                        // and V offsets.
                        IntStream.range(0, halfHeight).parallel().forEach(new LightLeakRow(halfWidth, halfHeight, height, width, out, lumaSize, halfWidth * halfHeight + lumaSize, leaks));
                        return out;
                    }
                    break drawnHere;
                case 1316573637:
                    if (transition.equals("whipPan")) {
                        double w = width;
                        double h = height;
                        Plane[] planes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = planes[p];
                            double subsample = plane.subsample;
                            // First draws the panned frames, then smears them along the pan axis
                            // only.
                            IntStream.range(0, plane.height).parallel().forEach(new WhipPan(subsample, plane, direction, progress, w, h, frameB, frameA, out));
                        }
                        // Here only "left" and "right" count as horizontal, unlike stretch, where
                        // any direction other than "up" or "down" does.
                        boolean horizontal = direction.equals("left") || direction.equals("right");
                        double maxBlur = (horizontal ? width : height) * 0.25d;
                        double blur = Math.sin(clamped * Math.PI) * maxBlur;
                        Plane[] blurPlanes = splitPlanes(width, height);
                        for (int p = 0; p < 3; p++) {
                            Plane plane = blurPlanes[p];
                            // The radius follows the same sine envelope, up to a quarter of the
                            // pan axis. Example: width 1920 at the midpoint gives blur 480, a luma
                            // radius of round(239.5) = 240 and a chroma radius of round(119.5) =
                            // 120. A single pass along the pan axis is run, not three rounds.
                            int radius = ColorRound.roundToInt((blur / plane.subsample - 1.0d) / 2.0d);
                            if (radius >= 1) {
                                if (horizontal) {
                                    IntStream.range(0, plane.height).parallel().forEach(new BlurPass(plane, out, radius, 1));
                                } else {
                                    IntStream.range(0, plane.width).parallel().forEach(new BlurPass(plane, out, radius, 0));
                                }
                            }
                        }
                        return out;
                    }
                    break drawnHere;
                default:
                    break drawnHere;
            }
            // shared by "flip" and "cube": rotate the faces in 3D, project them and draw back to front
            boolean horizontal = !direction.equals("up") && !direction.equals("down");
            double sign;
            // sign flips the turn direction: "right" and "down" use -1 and every other direction
            // +1.
            if (!direction.equals("right") && !direction.equals("down")) {
                sign = 1.0d;
            } else {
                sign = -1.0d;
            }
            // The face is laid out in a local frame whose x axis is the motion axis. Vertical
            // transitions swap width and height here and swap them back at projection.
            double faceWidth = horizontal ? width : height;
            double faceHeight = horizontal ? height : width;
            boolean cube = transition.equals("cube");
            // A cube face sits half its width from the rotation axis; a flip turns about its own
            // center line.
            double depth = cube ? faceWidth / 2.0d : 0.0d;
            Iterable faces;
            if (cube) {
                KeyValue[] cubeFaces = new KeyValue[2];
                // Two cube faces 90 degrees apart. The first turns from 0 to π/2 and the second
                // from -π/2 to 0, so each is flat-on at one end of the transition.
                cubeFaces[0] = new KeyValue(Boolean.TRUE, Double.valueOf(progress * 1.5707963267948966d));
                cubeFaces[1] = new KeyValue(Boolean.FALSE, Double.valueOf((progress - 1.0d) * 1.5707963267948966d));
                faces = ListUtils.listOf(cubeFaces);
            } else if (progress < 0.5d) {
                faces = CollectionsKt.listOf(new KeyValue(Boolean.TRUE, Double.valueOf(progress * Math.PI)));
            } else {
                faces = CollectionsKt.listOf(new KeyValue(Boolean.FALSE, Double.valueOf((progress - 1.0d) * Math.PI)));
            }
            double left = -faceWidth / 2.0d;
            double top = -faceHeight / 2.0d;
            double right = faceWidth / 2.0d;
            double bottom = faceHeight / 2.0d;
            Iterable corners;
            // Listed in an order that, after the x/y swap for vertical transitions, still runs
            // top-left, top-right, bottom-right, bottom-left on screen. The homography below
            // depends on that vertex order.
            if (horizontal) {
                corners = ListUtils.listOf(new KeyValue[]{new KeyValue(Double.valueOf(left), Double.valueOf(top)), new KeyValue(Double.valueOf(right), Double.valueOf(top)), new KeyValue(Double.valueOf(right), Double.valueOf(bottom)), new KeyValue(Double.valueOf(left), Double.valueOf(bottom))});
            } else {
                corners = ListUtils.listOf(new KeyValue[]{new KeyValue(Double.valueOf(left), Double.valueOf(top)), new KeyValue(Double.valueOf(left), Double.valueOf(bottom)), new KeyValue(Double.valueOf(right), Double.valueOf(bottom)), new KeyValue(Double.valueOf(right), Double.valueOf(top))});
            }
            ArrayList rotatedFaces = new ArrayList<>(IterableUtils.collectionSizeOrDefault(faces, 10));
            for (KeyValue face : (Iterable<KeyValue>) faces) {
                double angle = ((Number) face.value).doubleValue();
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                ArrayList points = new ArrayList<>(IterableUtils.collectionSizeOrDefault(corners, 10));
                for (KeyValue corner : (Iterable<KeyValue>) corners) {
                    double x = ((Number) corner.key).doubleValue();
                    double y = ((Number) corner.value).doubleValue();
                    // Rotates about the vertical axis a point lying depth in front of it, then
                    // shifts z back by depth so an unturned face has z = 0. Example: cube width
                    // 1920, depth 960, angle π/2, sign 1 gives x' = -960 for every corner, an
                    // edge-on face.
                    points.add(new Triple(Double.valueOf(x * cos - sign * depth * sin), Double.valueOf(y), Double.valueOf(depth * cos + x * sign * sin - depth)));
                }
                rotatedFaces.add(points);
            }
            ArrayList allPoints = new ArrayList<>();
            for (Object points : rotatedFaces) {
                CollectionHelpers.addAll(allPoints, (Iterable) points);
            }
            Iterator pointIterator = allPoints.iterator();
            if (!pointIterator.hasNext()) {
                Errors.unreachable();
                return null;
            }
            double maxZ = ((Number) ((Triple) pointIterator.next()).third).doubleValue();
            while (pointIterator.hasNext()) {
                maxZ = Math.max(maxZ, ((Number) ((Triple) pointIterator.next()).third).doubleValue());
            }
            // cameraZ is the nearest z, or 0 if every point lies behind 0. Subtracting it keeps
            // focal - (z - cameraZ) at least focal, so scale never exceeds 1.
            double cameraZ = Math.max(maxZ, 0.0d);
            double focal = faceWidth * 2.0d;
            ArrayList visibleFaces = new ArrayList<>();
            Iterator faceIterator = faces.iterator();
            Iterator pointsIterator = rotatedFaces.iterator();
            ArrayList zipped = new ArrayList<>(Math.min(IterableUtils.collectionSizeOrDefault(faces, 10), IterableUtils.collectionSizeOrDefault(rotatedFaces, 10)));
            while (faceIterator.hasNext() && pointsIterator.hasNext()) {
                Object face = faceIterator.next();
                Object points = pointsIterator.next();
                zipped.add(new KeyValue(face, points));
            }
            for (Object entry : zipped) {
                KeyValue pair = (KeyValue) entry;
                KeyValue face = (KeyValue) pair.key;
                List points = (List) pair.value;
                ArrayList projected = new ArrayList<>(IterableUtils.collectionSizeOrDefault(points, 10));
                for (Object element : points) {
                    Triple point = (Triple) element;
                    double x = ((Number) point.first).doubleValue();
                    double y = ((Number) point.second).doubleValue();
                    // Perspective divide. Example: focal 3840 and a point 1920 behind cameraZ
                    // gives scale 3840/5760 ≈ 0.667. The face is then recentered on the screen.
                    double scale = focal / (focal - (((Number) point.third).doubleValue() - cameraZ));
                    double screenX = x * scale + faceWidth / 2.0d;
                    double screenY = y * scale + faceHeight / 2.0d;
                    KeyValue projectedPoint;
                    if (horizontal) {
                        projectedPoint = new KeyValue(Double.valueOf(screenX), Double.valueOf(screenY));
                    } else {
                        projectedPoint = new KeyValue(Double.valueOf(screenY), Double.valueOf(screenX));
                    }
                    projected.add(projectedPoint);
                }
                int count = projected.size();
                double area = 0.0d;
                // Shoelace sum, twice the signed area. An unturned 1920×1080 face, top-left,
                // top-right, bottom-right, bottom-left with y downward, sums to 2·1920·1080,
                // giving area 2,073,600.
                for (int n = 0; n < count; n++) {
                    KeyValue current = (KeyValue) projected.get(n);
                    double currentX = ((Number) current.key).doubleValue();
                    double currentY = ((Number) current.value).doubleValue();
                    KeyValue next = (KeyValue) projected.get((n + 1) % projected.size());
                    double nextX = ((Number) next.key).doubleValue();
                    area = ((Number) next.value).doubleValue() * currentX - nextX * currentY + area;
                }
                // faces seen from behind or degenerate (signed area too small) are skipped
                if (!(area / 2.0d <= 1.0d)) {
                    // Shade runs from 1 for a face seen flat-on down to 0.6 for one turned 90
                    // degrees.
                    CubeFace cubeFace = new CubeFace((Boolean) face.key, projected, 1.0d - Math.abs(Math.sin(((Number) face.value).doubleValue())) * 0.4d);
                    double depthSum = 0.0d;
                    for (Object element : points) {
                        depthSum = ((Number) ((Triple) element).third).doubleValue() + depthSum;
                    }
                    // Each visible face is paired with its mean z, which the sort below can order
                    // by.
                    visibleFaces.add(new KeyValue(cubeFace, Double.valueOf(depthSum / points.size())));
                }
            }
            Function1[] sortKeys = {new MultiFunction(7), new MultiFunction(8)};
            // Keeps only the CubeFace from each sorted pair, in the comparator's order, for
            // drawing.
            Iterable sortedFaces = ListUtils.sortedWith(visibleFaces, new SelectorComparator(1, sortKeys));
            ArrayList orderedFaces = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sortedFaces, 10));
            for (KeyValue entry : (Iterable<KeyValue>) sortedFaces) {
                orderedFaces.add((CubeFace) entry.key);
            }
            // inverse homography per face, mapping screen coordinates back to the unit square
            ArrayList inverseMaps = new ArrayList<>(IterableUtils.collectionSizeOrDefault(orderedFaces, 10));
            for (Object element : orderedFaces) {
                ArrayList vertices = ((CubeFace) element).vertices;
                KeyValue vertex0 = (KeyValue) vertices.get(0);
                double x0 = ((Number) vertex0.key).doubleValue();
                double y0 = ((Number) vertex0.value).doubleValue();
                KeyValue vertex1 = (KeyValue) vertices.get(1);
                double x1 = ((Number) vertex1.key).doubleValue();
                double y1 = ((Number) vertex1.value).doubleValue();
                KeyValue vertex2 = (KeyValue) vertices.get(2);
                double x2 = ((Number) vertex2.key).doubleValue();
                double y2 = ((Number) vertex2.value).doubleValue();
                KeyValue vertex3 = (KeyValue) vertices.get(3);
                double x3 = ((Number) vertex3.key).doubleValue();
                double y3 = ((Number) vertex3.value).doubleValue();
                double dx1 = x1 - x2;
                double dx2 = x3 - x2;
                double dy1 = y1 - y2;
                double dy2 = y3 - y2;
                double sumX = x0 - x1 + x2 - x3;
                double sumY = y0 - y1 + y2 - y3;
                // g and h are the projective terms of the square-to-quad mapping. For a
                // parallelogram, sumX and sumY are zero, so both are zero and the map is affine,
                // as for an unturned rectangle.
                double det = dx1 * dy2 - dx2 * dy1;
                double g = (dy2 * sumX - dx2 * sumY) / det;
                double h = (dx1 * sumY - sumX * dy1) / det;
                // Forward 3×3 map from the unit square: (0,0) goes to vertex 0, (1,0) to vertex 1,
                // (0,1) to vertex 3 and (1,1) to vertex 2. For example, u = 1, v = 0 gives x =
                // (x1·g + x1 - x0 + x0)/(g + 1) = x1.
                double[] forward = {x1 * g + (x1 - x0), x3 * h + (x3 - x0), x0, y1 * g + (y1 - y0), y3 * h + (y3 - y0), y0, g, h, 1.0d};
                double m00 = forward[0];
                double m01 = forward[1];
                double m02 = forward[2];
                double m10 = forward[3];
                double m11 = forward[4];
                double m12 = forward[5];
                double m20 = forward[6];
                double m21 = forward[7];
                double m22 = forward[8];
                double cofactor00 = m11 * m22 - m12 * m21;
                double m10m22 = m10 * m22;
                double m12m20 = m12 * m20;
                double cofactor20 = m10 * m21 - m11 * m20;
                // Determinant expanded along the first row. The stored array is the adjugate
                // divided by it, in row-major order.
                double determinant = m02 * cofactor20 + (m00 * cofactor00 - (m10m22 - m12m20) * m01);
                inverseMaps.add(new double[]{cofactor00 / determinant, (m02 * m21 - m01 * m22) / determinant, (m01 * m12 - m02 * m11) / determinant,
                        (m12m20 - m10m22) / determinant, (m22 * m00 - m02 * m20) / determinant, (m02 * m10 - m12 * m00) / determinant, cofactor20 / determinant,
                        (m20 * m01 - m21 * m00) / determinant, (m00 * m11 - m01 * m10) / determinant});
            }
            double w = width;
            double h = height;
            Plane[] planes = splitPlanes(width, height);
            for (int p = 0; p < 3; p++) {
                Plane plane = planes[p];
                int subsample = plane.subsample;
                double scale = subsample;
                // Fill value for pixels that no face covers: 16 on the luma plane and 128 on the
                // chroma planes.
                double background = subsample == 1 ? 16.0d : 128.0d;
                IntStream.range(0, plane.height).parallel().forEach(new FaceRow(scale, plane, orderedFaces, inverseMaps, frameA, frameB, background, w, h, out));
            }
            return out;
        }
        Errors.illegalState("Not a transition drawn here: ".concat(transition));
        return null;
    }

    /**
     * Size ratio of a w×h frame's bounding box after rotation, taking the larger of the width and
     * height ratios. Example: 1920×1080 gives 1 at angle 0, about 1.964 at π/4 and 1920/1080 ≈
     * 1.778 at π/2.
     */
    public static double rotatedExtent(double angle, int width, int height) {
        double cosAbs = Math.abs(Math.cos(angle));
        double sinAbs = Math.abs(Math.sin(angle));
        double w = width;
        double h = height;
        return Math.max((h * sinAbs + w * cosAbs) / w, (cosAbs * h + w * sinAbs) / h);
    }

    /**
     * Integer hash of the index, seed and salt, with multiplications wrapping in 32 bits, read as
     * unsigned and divided by 2^32. The result is in [0, 1) and is identical for identical inputs.
     */
    public static double hashNoise(int index, int seed, int salt) {
        int hash = salt * 1442695041 + (seed * 668265263 + index * 374761393) - 1640531527;
        int mixed = (hash >>> 13 ^ hash) * 1274126177;
        return ((mixed ^ mixed >>> 16) & 0xffffffffL) / 4.294967296E09d;
    }

    /**
     * Warps one or two frames through affine matrices into out, plane by plane. When toMatrix is
     * null or mix is not positive, only the from frame is sampled.
     */
    public static void blendWarped(byte[] from, AffineMatrix fromMatrix, byte[] to, AffineMatrix toMatrix, double mix, boolean rotated, int width, int height, byte[] out) {
        double w = width;
        double h = height;
        boolean blendTo = toMatrix != null && mix > 0.0d;
        Plane[] planes = splitPlanes(width, height);
        for (int p = 0; p < 3; p++) {
            Plane plane = planes[p];
            double subsample = plane.subsample;
            IntStream.range(0, plane.height).parallel().forEach(new WarpRow(subsample, plane, fromMatrix, from, blendTo, toMatrix, rotated, w, h, to, mix, out));
        }
    }

    /**
     * Mixes two frames byte by byte with weights 1 - mix and mix. The ends copy one frame without
     * blending.
     */
    public static void crossfade(byte[] from, byte[] to, double mix, byte[] out) {
        if (mix <= 0.0d) {
            ByteArrays.copyInto(from, out, 0, 0, 14);
            return;
        }
        if (mix >= 1.0d) {
            ByteArrays.copyInto(to, out, 0, 0, 14);
            return;
        }
        // Work is split into 4096-byte chunks, rounded up. Example: a 1920×1080 frame of 3,110,400
        // bytes gives 760 chunks, the last one partial.
        IntStream.range(0, (from.length + 4095) / 4096).parallel().forEach(new CrossfadeChunk(from, out, 1.0d - mix, to, mix));
    }

    /**
     * Returns null for a scale at or below 1e-6 so callers can skip that frame. The translation
     * keeps the frame center fixed: cos·cx + sin·cy + tx = cx. A point d pixels from the center
     * maps d/scale pixels from it.
     */
    public static AffineMatrix buildMatrix(int width, int height, double scale, double angle) {
        if (scale <= 1.0E-6d) {
            return null;
        }
        double centerX = width / 2.0d;
        double centerY = height / 2.0d;
        double cos = Math.cos(angle) / scale;
        double sin = Math.sin(angle) / scale;
        return new AffineMatrix(cos, sin, -sin, cos, centerX - ((cos * centerX) + (sin * centerY)), centerY - (((-sin) * centerX) + (cos * centerY)));
    }

    public static Plane[] splitPlanes(int width, int height) {
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // Y starts at 0, U at width·height, and V after one quarter-size plane. Example: 1920×1080
        // puts U at 2,073,600 and V at 2,592,000. Halves truncate for odd sizes. Subsample is 1
        // for luma and 2 for chroma; the last value is 235 for luma and 128 for chroma.
        return new Plane[]{new Plane(0, width, height, 1, 235.0d), new Plane(width * height, halfWidth, halfHeight, 2, 128.0d), new Plane((width * height) + (halfWidth * halfHeight), halfWidth, halfHeight, 2, 128.0d)};
    }

    /**
     * Converts one pixel to a color channel from its luma and shared chroma sample, clamped to 0
     * to 255. Channel 0 adds a V term, channel 1 subtracts U and V terms, and any other channel
     * adds a U term.
     */
    public static double sampleYuv(int width, int height, int x, int y, int channel, byte[] frame) {
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        double luma = (readUnsigned(y * width + x, frame) - 16) * 1.164d;
        int chromaY = y / 2;
        int maxChromaY = halfHeight - 1;
        // Chroma coordinates are clamped to the last chroma row and column. With an odd size the
        // last pixel would otherwise index past the plane; example: width 5 and x 4 give chroma
        // column 2, clamped to 1.
        int rowStart = (chromaY > maxChromaY ? maxChromaY : chromaY) * halfWidth;
        int chromaX = x / 2;
        int maxChromaX = halfWidth - 1;
        int chromaIndex = rowStart + (chromaX > maxChromaX ? maxChromaX : chromaX);
        int lumaSize = width * height;
        double u = (frame[lumaSize + chromaIndex] & 0xff) - 128.0d;
        double v = (frame[halfWidth * halfHeight + lumaSize + chromaIndex] & 0xff) - 128.0d;
        return KotlinUtils.clamp(channel != 0 ? channel != 1 ? u * 2.112d + luma : luma - u * 0.213d - v * 0.533d : v * 1.793d + luma, 0.0d, 255.0d);
    }

    public static double bilinearSample(byte[] frame, Plane plane, double x, double y) {
        int width = plane.width;
        int maxX = width - 1;
        int maxY = plane.height - 1;
        // Coordinates are clamped into the plane and the right and lower neighbours fall back to
        // the same pixel at the edge, so reads stay within the plane. Example: x 2.25 reads
        // columns 2 and 3 with weight 0.25 on column 3.
        double clampedX = KotlinUtils.clamp(x, 0.0d, maxX);
        double clampedY = KotlinUtils.clamp(y, 0.0d, maxY);
        int x0 = (int) clampedX;
        int y0 = (int) clampedY;
        int x1;
        if (x0 < maxX) {
            x1 = x0 + 1;
        } else {
            x1 = x0;
        }
        int y1 = y0 < maxY ? y0 + 1 : y0;
        double fracX = clampedX - x0;
        double fracY = clampedY - y0;
        int offset = plane.offset;
        int row0 = y0 * width + offset;
        int row1 = y1 * width + offset;
        double topLeft = frame[row0 + x0] & 0xff;
        double topRight = frame[row0 + x1] & 0xff;
        double bottomLeft = frame[x0 + row1] & 0xff;
        double bottomRight = frame[row1 + x1] & 0xff;
        double top = (topRight - topLeft) * fracX + topLeft;
        return ((bottomRight - bottomLeft) * fracX + bottomLeft - top) * fracY + top;
    }

    public static double smoothstep(double edge0, double edge1, double x) {
        double t = KotlinUtils.clamp((x - edge0) / (edge1 - edge0), 0.0d, 1.0d);
        // Hermite ease 3t² - 2t³ of the clamped position. Example: smoothstep(0.3, 0.7, 0.4) has t
        // = 0.25 and returns 0.15625.
        return (3.0d - (t * 2.0d)) * (t * t);
    }

    public static byte toByte(double value) {
        // Rounds and clamps to 0 to 255 before the cast, so 200 is stored as the signed byte -56
        // and reads back as 200 through readUnsigned.
        return (byte) KotlinUtils.clamp(ColorRound.roundToInt(value), 0, 255);
    }

    public static int readUnsigned(int index, byte[] array) {
        // Masks the sign so bytes read as 0 to 255.
        return array[index] & 255;
    }
}
