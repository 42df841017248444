package androidx.media3.effect;

/**
 * Stands for a media3 effect processor (androidx.media3.effect, shrunk name d0). Only its type is
 * used.
 */
public class d0 {
}
