package androidx.media3.effect;

/**
 * Stands for a media3 effect processor. Only its type is used.
 */
public class EffectProcessor {
}
