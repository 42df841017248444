package androidx.media3.effect;

/**
 * Stands for a media3 effect-pipeline frame (androidx.media3.effect, shrunk name m1). A plain
 * stand-in: only its type is used here.
 */
public class m1 {
}
