package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the matrix that places it.
 */
public final class TransformedBitmap {
    public final Bitmap bitmap;
    public final Matrix matrix;

    public TransformedBitmap(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = matrix;
    }
}
