/*
 * Holds one frame's effect settings as an immutable value, with equality, hashing and text over
 * every field. isIdentity tests each effect against its neutral setting, and the all-zero EMPTY
 * instance with an empty band list passes that test. The constructor parameters, the fields and
 * the orders used in equals, hashCode and toString all match.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The fully-resolved rendering parameters for one frame.
 */
public final class VideoEffectFrame {
    public static final VideoEffectFrame EMPTY;

    static {
        // Every number is 0 and bands is an empty list; isIdentity returns true here because a
        // zoom of 0 counts as neutral and 0 tiles is below 2.
        EMPTY = new VideoEffectFrame(0d, 0d, 0d, 0d, 0d, 0d, 0, 0, Collections.emptyList(), 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0, 0d, 0d, 0d, 0d, 0d, 0d);
    }

    /**
     * isIdentity treats zero or negative as off.
     */
    public final double pixelSize;

    /**
     * Signed; isIdentity treats any nonzero value as active.
     */
    public final double rgbShift;

    public final double scanlines;

    /**
     * isIdentity does not read this field, nor noiseCellSize, the noise offsets, vignetteRadius,
     * wavePhase, glowThreshold or glowRadius.
     */
    public final double scanlinePeriod;

    /**
     * Zero or negative counts as no noise.
     */
    public final double noise;

    public final double noiseCellSize;

    public final int noiseOffsetX;

    public final int noiseOffsetY;

    /**
     * isIdentity reads the elements as Point3; a null or empty list means no bands there.
     */
    public final List bands;

    public final double sepia;

    /**
     * Signed; any nonzero value breaks identity.
     */
    public final double brightness;

    public final double invert;

    public final double flash;

    public final double vignette;

    public final double vignetteRadius;

    /**
     * Identity holds while zoom is not above 0, so 0, not 1, is the neutral value here; NaN also
     * counts as neutral.
     */
    public final double zoom;

    /**
     * Signed; identity needs exactly 0 on both axes.
     */
    public final double offsetX;

    public final double offsetY;

    /**
     * Counts as on only when above 0, for both mirror axes.
     */
    public final double mirrorX;

    public final double mirrorY;

    /**
     * Values below 2 mean no tiling to isIdentity.
     */
    public final int tiles;

    /**
     * The wave counts only when the amplitude is nonzero and wavePeriod is above 0.
     */
    public final double waveAmplitude;

    public final double wavePeriod;

    public final double wavePhase;

    public final double glow;

    public final double glowThreshold;

    public final double glowRadius;

    /**
     * Stores each argument as given; the bands list is kept by reference, so later changes to that
     * list show through in this frame.
     */
    public VideoEffectFrame(double pixelSize, double rgbShift, double scanlines, double scanlinePeriod, double noise, double noiseCellSize, int noiseOffsetX, int noiseOffsetY, List bands,
                            double sepia, double brightness, double invert, double flash, double vignette, double vignetteRadius, double zoom, double offsetX, double offsetY, double mirrorX, double mirrorY, int tiles,
                            double waveAmplitude, double wavePeriod, double wavePhase, double glow, double glowThreshold, double glowRadius) {
        this.pixelSize = pixelSize;
        this.rgbShift = rgbShift;
        this.scanlines = scanlines;
        this.scanlinePeriod = scanlinePeriod;
        this.noise = noise;
        this.noiseCellSize = noiseCellSize;
        this.noiseOffsetX = noiseOffsetX;
        this.noiseOffsetY = noiseOffsetY;
        this.bands = bands;
        this.sepia = sepia;
        this.brightness = brightness;
        this.invert = invert;
        this.flash = flash;
        this.vignette = vignette;
        this.vignetteRadius = vignetteRadius;
        this.zoom = zoom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
        this.tiles = tiles;
        this.waveAmplitude = waveAmplitude;
        this.wavePeriod = wavePeriod;
        this.wavePhase = wavePhase;
        this.glow = glow;
        this.glowThreshold = glowThreshold;
        this.glowRadius = glowRadius;
    }

    /**
     * `true` when this frame would render the source unchanged.
     */
    public final boolean isIdentity() {
        // Active pixelation, RGB shift, scanlines or noise ends the check before the bands are
        // read.
        if (pixelSize <= 0.0 && rgbShift == 0.0 && scanlines <= 0.0 && noise <= 0.0) {
            final List bands = this.bands;
            if (bands != null) {
                if (!bands.isEmpty()) {
                    final Iterator iterator = bands.iterator();
                    while (iterator.hasNext()) {
                        final Point3 band = (Point3)iterator.next();
                        // A band is active when z is nonzero and y exceeds x, as with x 0.2, y
                        // 0.5, z 1. With y at or below x, or with z at 0, the band is skipped. A
                        // NaN x or y also counts as active. The first active band ends the loop.
                        if (band.z != 0.0 && !(band.y <= band.x)) {
                            return false;
                        }
                    }
                }
            }
            // All remaining effects must be neutral: brightness and both offsets exactly 0; sepia,
            // invert, flash, vignette and glow not above 0; zoom and mirrors not above 0; tiles
            // below 2.
            if (sepia <= 0.0 && brightness == 0.0 && invert <= 0.0 && flash <= 0.0 && vignette <= 0.0 && !(zoom > 0.0) && offsetX == 0.0 && offsetY == 0.0 && !(mirrorX > 0.0) && !(mirrorY > 0.0) && tiles < 2 && (waveAmplitude == 0.0 || !(wavePeriod > 0.0)) && glow <= 0.0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null.
        if (!(other instanceof VideoEffectFrame)) {
            return false;
        }
        final VideoEffectFrame that = (VideoEffectFrame)other;
        if (Double.compare(this.pixelSize, that.pixelSize) != 0) {
            return false;
        }
        if (Double.compare(this.rgbShift, that.rgbShift) != 0) {
            return false;
        }
        if (Double.compare(this.scanlines, that.scanlines) != 0) {
            return false;
        }
        if (Double.compare(this.scanlinePeriod, that.scanlinePeriod) != 0) {
            return false;
        }
        if (Double.compare(this.noise, that.noise) != 0) {
            return false;
        }
        if (Double.compare(this.noiseCellSize, that.noiseCellSize) != 0) {
            return false;
        }
        if (this.noiseOffsetX != that.noiseOffsetX) {
            return false;
        }
        if (this.noiseOffsetY != that.noiseOffsetY) {
            return false;
        }
        if (!ByteReader.areEqual(this.bands, that.bands)) {
            return false;
        }
        if (Double.compare(this.sepia, that.sepia) != 0) {
            return false;
        }
        if (Double.compare(this.brightness, that.brightness) != 0) {
            return false;
        }
        if (Double.compare(this.invert, that.invert) != 0) {
            return false;
        }
        if (Double.compare(this.flash, that.flash) != 0) {
            return false;
        }
        if (Double.compare(this.vignette, that.vignette) != 0) {
            return false;
        }
        if (Double.compare(this.vignetteRadius, that.vignetteRadius) != 0) {
            return false;
        }
        if (Double.compare(this.zoom, that.zoom) != 0) {
            return false;
        }
        if (Double.compare(this.offsetX, that.offsetX) != 0) {
            return false;
        }
        if (Double.compare(this.offsetY, that.offsetY) != 0) {
            return false;
        }
        if (Double.compare(this.mirrorX, that.mirrorX) != 0) {
            return false;
        }
        if (Double.compare(this.mirrorY, that.mirrorY) != 0) {
            return false;
        }
        if (this.tiles != that.tiles) {
            return false;
        }
        if (Double.compare(this.waveAmplitude, that.waveAmplitude) != 0) {
            return false;
        }
        if (Double.compare(this.wavePeriod, that.wavePeriod) != 0) {
            return false;
        }
        if (Double.compare(this.wavePhase, that.wavePhase) != 0) {
            return false;
        }
        if (Double.compare(this.glow, that.glow) != 0) {
            return false;
        }
        if (Double.compare(this.glowThreshold, that.glowThreshold) != 0) {
            return false;
        }
        if (Double.compare(this.glowRadius, that.glowRadius) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using Double.hashCode or
        // Integer.hashCode for each; int overflow simply wraps.
        int result = Double.hashCode(this.pixelSize) * 31;
        result = (Double.hashCode(this.rgbShift) + result) * 31;
        result = (Double.hashCode(this.scanlines) + result) * 31;
        result = (Double.hashCode(this.scanlinePeriod) + result) * 31;
        result = (Double.hashCode(this.noise) + result) * 31;
        result = (Double.hashCode(this.noiseCellSize) + result) * 31;
        result = (Integer.hashCode(this.noiseOffsetX) + result) * 31;
        result = (Integer.hashCode(this.noiseOffsetY) + result) * 31;
        // Calls hashCode on the list directly, so bands must be non-null here or a
        // NullPointerException is thrown.
        result = (this.bands.hashCode() + result) * 31;
        result = (Double.hashCode(this.sepia) + result) * 31;
        result = (Double.hashCode(this.brightness) + result) * 31;
        result = (Double.hashCode(this.invert) + result) * 31;
        result = (Double.hashCode(this.flash) + result) * 31;
        result = (Double.hashCode(this.vignette) + result) * 31;
        result = (Double.hashCode(this.vignetteRadius) + result) * 31;
        result = (Double.hashCode(this.zoom) + result) * 31;
        result = (Double.hashCode(this.offsetX) + result) * 31;
        result = (Double.hashCode(this.offsetY) + result) * 31;
        result = (Double.hashCode(this.mirrorX) + result) * 31;
        result = (Double.hashCode(this.mirrorY) + result) * 31;
        result = (Integer.hashCode(this.tiles) + result) * 31;
        result = (Double.hashCode(this.waveAmplitude) + result) * 31;
        result = (Double.hashCode(this.wavePeriod) + result) * 31;
        result = (Double.hashCode(this.wavePhase) + result) * 31;
        result = (Double.hashCode(this.glow) + result) * 31;
        result = (Double.hashCode(this.glowThreshold) + result) * 31;
        return Double.hashCode(this.glowRadius) + result;
    }

    @Override
    public final String toString() {
        // Produces text such as VideoEffectFrame(pixelSize=0.0, rgbShift=0.0, ..., glowRadius=0.0)
        // with the fields in declaration order; bands prints through the list's own toString.
        final StringBuilder sb = new StringBuilder("VideoEffectFrame(pixelSize=");
        sb.append(this.pixelSize);
        sb.append(", rgbShift=");
        sb.append(this.rgbShift);
        sb.append(", scanlines=");
        sb.append(this.scanlines);
        sb.append(", scanlinePeriod=");
        sb.append(this.scanlinePeriod);
        sb.append(", noise=");
        sb.append(this.noise);
        sb.append(", noiseCellSize=");
        sb.append(this.noiseCellSize);
        sb.append(", noiseOffsetX=");
        sb.append(this.noiseOffsetX);
        sb.append(", noiseOffsetY=");
        sb.append(this.noiseOffsetY);
        sb.append(", bands=");
        sb.append(this.bands);
        sb.append(", sepia=");
        sb.append(this.sepia);
        sb.append(", brightness=");
        sb.append(this.brightness);
        sb.append(", invert=");
        sb.append(this.invert);
        sb.append(", flash=");
        sb.append(this.flash);
        sb.append(", vignette=");
        sb.append(this.vignette);
        sb.append(", vignetteRadius=");
        sb.append(this.vignetteRadius);
        sb.append(", zoom=");
        sb.append(this.zoom);
        sb.append(", offsetX=");
        sb.append(this.offsetX);
        sb.append(", offsetY=");
        sb.append(this.offsetY);
        sb.append(", mirrorX=");
        sb.append(this.mirrorX);
        sb.append(", mirrorY=");
        sb.append(this.mirrorY);
        sb.append(", tiles=");
        sb.append(this.tiles);
        sb.append(", waveAmplitude=");
        sb.append(this.waveAmplitude);
        sb.append(", wavePeriod=");
        sb.append(this.wavePeriod);
        sb.append(", wavePhase=");
        sb.append(this.wavePhase);
        sb.append(", glow=");
        sb.append(this.glow);
        sb.append(", glowThreshold=");
        sb.append(this.glowThreshold);
        sb.append(", glowRadius=");
        sb.append(this.glowRadius);
        sb.append(")");
        return sb.toString();
    }
}
