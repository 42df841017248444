/*
 * Composites a source texture with a picture texture on the GPU, blending each pixel by the alpha
 * of a matte bitmap. resize allocates the picture texture and its framebuffer at the output size
 * and leaves that framebuffer bound. drawFrame uploads the matte for the frame's clip time and
 * draws a full-frame quad into the destination framebuffer. resize must run before drawFrame so
 * width, height and pictureTexture are set. release frees the GL objects, the matte and the
 * program, and later resize and drawFrame calls recreate them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

public final class MatteRenderer {
    public ShaderProgram program;
    public BitmapTexture matteTexture;
    public int width;
    public int height;
    public final ClipTiming clipTiming;
    /**
     * GL texture name of the uploaded matte, -1 when none exists; pictureTexture and framebuffer
     * use the same -1 convention.
     */
    public int matteTextureId;
    public int pictureTexture;
    public int framebuffer;
    /**
     * Read through getValue and used as the upper bound when clamping the matte bitmap size.
     */
    public final LazyValue maxTextureSize;

    public MatteRenderer(ClipTiming clipTiming) {
        this.clipTiming = clipTiming;
        this.matteTextureId = -1;
        this.pictureTexture = -1;
        this.framebuffer = -1;
        this.maxTextureSize = new LazyValue(new IndexedProvider(17));
    }

    public final void drawFrame(int sourceTexture, int destinationFramebuffer, long presentationTimeUs) throws GlUtil.GlException {
        BitmapTexture matte = this.matteTexture;
        LazyValue maxSize = this.maxTextureSize;
        BitmapTexture newMatte = null;
        // Recreate the matte bitmap when the output size (clamped to the max texture size) changes.
        if (matte == null || matte.width != KotlinUtils.clamp(this.width, 1, ((Number) maxSize.getValue()).intValue()) || matte.height != KotlinUtils.clamp(this.height, 1, ((Number) maxSize.getValue()).intValue())) {
            BitmapTexture oldMatte = this.matteTexture;
            if (oldMatte != null) {
                // The old bitmap and texture are freed and the id reset, so the check below
                // uploads a fresh texture of the new size instead of updating the old one.
                oldMatte.release();
            }
            int oldMatteTexture = this.matteTextureId;
            if (oldMatteTexture != -1) {
                GlUtil.deleteTexture(oldMatteTexture);
            }
            this.matteTextureId = -1;
            newMatte = new BitmapTexture(KotlinUtils.clamp(this.width, 1, ((Number) maxSize.getValue()).intValue()), KotlinUtils.clamp(this.height, 1, ((Number) maxSize.getValue()).intValue()));
            this.matteTexture = newMatte;
        }
        BitmapTexture activeMatte = newMatte != null ? newMatte : matte;
        // Upload when the matte reports a change at this frame's clip time, or when no texture
        // exists yet; the first upload creates the texture and later ones update it in place.
        if (activeMatte.needsUpdate(this.clipTiming.toClipTime(presentationTimeUs)) || this.matteTextureId == -1) {
            int currentMatteTexture = this.matteTextureId;
            Bitmap bitmap = activeMatte.bitmap;
            if (currentMatteTexture == -1) {
                this.matteTextureId = GlUtil.uploadBitmapTexture(bitmap);
            } else {
                GlUtil.updateTexture(currentMatteTexture, bitmap);
            }
        }
        GlUtil.bindFramebuffer(destinationFramebuffer, this.width, this.height);
        // Blending is off so the shader output replaces destination pixels; the mixing happens in
        // the shader.
        GLES20.glDisable(GLES20.GL_BLEND);
        ShaderProgram shaderProgram = this.program;
        if (shaderProgram == null) {
            // Compiled once and cached until release. The fragment shader samples the matte with v
            // flipped and uses its alpha to mix from source (alpha 0) to picture (alpha 1).
            shaderProgram = new ShaderProgram("attribute vec4 aFramePosition;\nvoid main() {\n  gl_Position = aFramePosition;\n}", "#ifdef GL_FRAGMENT_PRECISION_HIGH\nprecision highp float;\n#else\nprecision mediump float;\n#endif\nuniform sampler2D uSource;\nuniform sampler2D uPicture;\nuniform sampler2D uMatte;\nuniform vec2 uSize;\nvoid main() {\n  vec2 uv = gl_FragCoord.xy / uSize;\n  float matte = texture2D(uMatte, vec2(uv.x, 1.0 - uv.y)).a;\n  gl_FragColor = mix(texture2D(uSource, uv), texture2D(uPicture, uv), matte);\n}");
            this.program = shaderProgram;
        }
        shaderProgram.use();
        // Texture units 0, 1 and 2 hold source, picture and matte; uSize turns gl_FragCoord pixels
        // into 0..1 coordinates.
        shaderProgram.setTextureUniform("uSource", sourceTexture, 0);
        shaderProgram.setTextureUniform("uPicture", this.pictureTexture, 1);
        shaderProgram.setTextureUniform("uMatte", this.matteTextureId, 2);
        shaderProgram.setFloatArrayUniform("uSize", new float[]{this.width, this.height});
        shaderProgram.setAttribute("aFramePosition", GlUtil.createFramePositionBuffer());
        shaderProgram.bindAttributesAndUniforms();
        // Four vertices drawn as a triangle strip cover the whole frame.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.unbindFramebuffer();
        // Restores unit 0 as the active texture unit after units 1 and 2 were used.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public final void release() {
        // GL deletions run in the try, so the finally still releases the matte bitmap and the
        // program if a deletion throws.
        try {
            int oldFramebuffer = this.framebuffer;
            if (oldFramebuffer != -1) {
                GlUtil.deleteFramebuffer(oldFramebuffer);
            }
            int oldTexture = this.pictureTexture;
            if (oldTexture != -1) {
                GlUtil.deleteTexture(oldTexture);
            }
            this.framebuffer = -1;
            this.pictureTexture = -1;
            int oldMatteTexture = this.matteTextureId;
            if (oldMatteTexture != -1) {
                GlUtil.deleteTexture(oldMatteTexture);
            }
            this.matteTextureId = -1;
        } finally {
            BitmapTexture bitmapTexture = this.matteTexture;
            if (bitmapTexture != null) {
                bitmapTexture.release();
            }
            this.matteTexture = null;
            ShaderProgram shaderProgram = this.program;
            if (shaderProgram != null) {
                shaderProgram.release();
            }
            this.program = null;
        }
    }

    public final void resize(int width, int height) throws GlUtil.GlException {
        // Reallocates only when the size changes or no picture texture exists; otherwise it just
        // rebinds the existing framebuffer. The new width and height also make the next drawFrame
        // rebuild the matte.
        if (width != this.width || height != this.height || this.pictureTexture == -1) {
            int oldFramebuffer = this.framebuffer;
            if (oldFramebuffer != -1) {
                GlUtil.deleteFramebuffer(oldFramebuffer);
            }
            int oldTexture = this.pictureTexture;
            if (oldTexture != -1) {
                GlUtil.deleteTexture(oldTexture);
            }
            this.framebuffer = -1;
            // Ids are reset before creation so a failing create leaves no ids pointing at deleted
            // objects.
            this.pictureTexture = -1;
            this.pictureTexture = GlUtil.createTexture(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
            this.framebuffer = GlUtil.createFramebuffer(this.pictureTexture);
            this.width = width;
            this.height = height;
        }
        GlUtil.bindFramebuffer(this.framebuffer, width, height);
        // Surfaces any GL error left by the reallocation or the bind.
        GlUtil.checkGlError();
    }
}
