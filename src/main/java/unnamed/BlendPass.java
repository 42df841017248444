package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.List;

/**
 * The pass that mixes blended layers into the frame. Each layer is a BlendedLayer with a blend
 * mode, as the layer renderer puts it in the item list: alone, or in a time range. One fragment
 * shader holds every layer: layer i is sampled from uLayer i while uHas i is set, which it is
 * while the layer's range covers the frame's time, and mixed by its mode where it is opaque.
 */
public final class BlendPass {
    // Each blend of base and layer colour, mixed in by the layer's alpha.
    private static final String BLEND_FUNCTIONS =
        "vec4 mixLayer(vec4 base, vec4 layer, vec3 blended) {\n  return vec4(mix(base.rgb, blended, layer.a), base.a);\n}\n"
        + "vec4 blendNormal(vec4 b, vec4 l) { return mixLayer(b, l, l.rgb); }\n"
        + "vec4 blendMultiply(vec4 b, vec4 l) { return mixLayer(b, l, b.rgb * l.rgb); }\n"
        + "vec4 blendScreen(vec4 b, vec4 l) { return mixLayer(b, l, 1.0 - (1.0 - b.rgb) * (1.0 - l.rgb)); }\n"
        + "vec4 blendOverlay(vec4 b, vec4 l) {\n  return mixLayer(b, l, mix(2.0 * b.rgb * l.rgb, 1.0 - 2.0 * (1.0 - b.rgb) * (1.0 - l.rgb), step(0.5, b.rgb)));\n}\n"
        + "vec4 blendSoftLight(vec4 b, vec4 l) {\n  return mixLayer(b, l, mix(2.0 * b.rgb * l.rgb + b.rgb * b.rgb * (1.0 - 2.0 * l.rgb), sqrt(b.rgb) * (2.0 * l.rgb - 1.0) + 2.0 * b.rgb * (1.0 - l.rgb), step(0.5, l.rgb)));\n}\n"
        + "vec4 blendDarken(vec4 b, vec4 l) { return mixLayer(b, l, min(b.rgb, l.rgb)); }\n"
        + "vec4 blendLighten(vec4 b, vec4 l) { return mixLayer(b, l, max(b.rgb, l.rgb)); }\n"
        + "vec4 blendAdd(vec4 b, vec4 l) { return mixLayer(b, l, min(b.rgb + l.rgb, 1.0)); }\n"
        + "vec4 blendDifference(vec4 b, vec4 l) { return mixLayer(b, l, abs(b.rgb - l.rgb)); }\n";

    public final List layers;
    public final String fragmentShader;
    public ShaderProgram program;
    private final int[] textures;
    private final Bitmap[] uploaded;

    public BlendPass(List layers) {
        this.layers = layers;
        this.textures = new int[layers.size()];
        this.uploaded = new Bitmap[layers.size()];
        StringBuilder uniforms = new StringBuilder();
        StringBuilder blends = new StringBuilder();
        for (int i = 0; i < layers.size(); i++) {
            textures[i] = -1;
            uniforms.append(new MultiFunction(5).invoke(i));
            blends.append(new MultiFunction(6).invoke(new LayerEntry(i, layer(i).blendMode)));
        }
        // Layer bitmaps are sampled with v flipped because their rows run top-down.
        this.fragmentShader = "#ifdef GL_FRAGMENT_PRECISION_HIGH\nprecision highp float;\n#else\nprecision mediump float;\n#endif\n"
            + "uniform sampler2D uSource;\nuniform vec2 uSize;\n" + uniforms + BLEND_FUNCTIONS
            + "void main() {\n  vec2 uv = gl_FragCoord.xy / uSize;\n  vec2 st = vec2(uv.x, 1.0 - uv.y);\n  vec4 color = texture2D(uSource, uv);\n"
            + blends + "  gl_FragColor = color;\n}";
    }

    private BlendedLayer layer(int index) {
        Object entry = layers.get(index);
        return (BlendedLayer) (entry instanceof MediaSource.Timed ? ((MediaSource.Timed) entry).item : entry);
    }

    // Whether layer index shows at the time: always alone, else while its range covers the time.
    public boolean isOn(int index, long presentationTimeUs) {
        Object entry = layers.get(index);
        if (!(entry instanceof MediaSource.Timed)) {
            return true;
        }
        ScopeRange range = TimeRanges.createRange(((MediaSource.Timed) entry).startUs, ((MediaSource.Timed) entry).endUs);
        return range != null && range.start <= presentationTimeUs && presentationTimeUs <= range.end;
    }

    public void drawFrame(int sourceTexture, int destinationFramebuffer, int width, int height, long presentationTimeUs) throws GlUtil.GlException {
        GlUtil.bindFramebuffer(destinationFramebuffer, width, height);
        // Blending is off because the shader does the mixing, so output replaces the destination.
        GLES20.glDisable(GLES20.GL_BLEND);
        if (program == null) {
            program = new ShaderProgram("attribute vec4 aFramePosition;\nvoid main() {\n  gl_Position = aFramePosition;\n}", fragmentShader);
        }
        program.use();
        program.setTextureUniform("uSource", sourceTexture, 0);
        for (int i = 0; i < layers.size(); i++) {
            boolean on = isOn(i, presentationTimeUs);
            Bitmap bitmap = on ? layer(i).layer.getBitmap(presentationTimeUs) : null;
            if (bitmap != null && bitmap != uploaded[i]) {
                if (textures[i] == -1) {
                    textures[i] = GlUtil.uploadBitmapTexture(bitmap);
                } else {
                    GlUtil.updateTexture(textures[i], bitmap);
                }
                uploaded[i] = bitmap;
            }
            if (bitmap != null) {
                program.setTextureUniform("uLayer" + i, textures[i], i + 1);
            }
            program.setFloatArrayUniform("uHas" + i, new float[] {bitmap != null ? 1.0f : 0.0f});
        }
        program.setFloatArrayUniform("uSize", new float[] {width, height});
        program.setAttribute("aFramePosition", GlUtil.createFramePositionBuffer());
        program.bindAttributesAndUniforms();
        // Four vertices drawn as a triangle strip cover the frame quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.unbindFramebuffer();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        for (int texture : textures) {
            if (texture != -1) {
                GlUtil.deleteTexture(texture);
            }
        }
        if (program != null) {
            program.release();
        }
        program = null;
    }
}
