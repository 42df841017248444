/*
 * Compiles and links a vertex and a fragment shader into one GL program, then keeps attribute,
 * texture and float uniform values in maps by name until bindAttributesAndUniforms hands them all
 * to GL. Every GL call here needs a current GL context on the calling thread. use must come before
 * bindAttributesAndUniforms, because glUniform calls apply to the program in use. Setting a name
 * again replaces its value, and the LinkedHashMaps bind in the order each name was first set.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A linked GL program. Uniform and attribute values are kept by name and handed to GL by
 * bindAttributesAndUniforms.
 */
public final class ShaderProgram {
    public final int programId;
    /**
     * Texture uniform name to a pair of {texture id, texture unit}.
     */
    private final Map<String, int[]> textureUniforms = new LinkedHashMap<>();
    private final Map<String, float[]> floatUniforms = new LinkedHashMap<>();
    private final Map<String, float[]> attributes = new LinkedHashMap<>();

    public ShaderProgram(String vertexShader, String fragmentShader) throws GlUtil.GlException {
        programId = GLES20.glCreateProgram();
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        GLES20.glAttachShader(programId, vertex);
        GLES20.glAttachShader(programId, fragment);
        GLES20.glLinkProgram(programId);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting the attached shaders only flags them: GL frees them once the program is
        // deleted, so nothing is leaked and the program stays usable.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(programId);
            // On link failure the program is deleted before throwing, so the failed program is not
            // left behind; the log is read first because it belongs to that program.
            GLES20.glDeleteProgram(programId);
            throw new GlUtil.GlException("Unable to link shader program: \n" + log);
        }
        GlUtil.checkGlError();
    }

    private int compile(int type, String source) throws GlUtil.GlException {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            // The message carries the compiler log and the full source, so a failing line can be
            // matched to the text that was compiled.
            throw new GlUtil.GlException(log + ", source: " + source);
        }
        return shader;
    }

    public void use() throws GlUtil.GlException {
        GLES20.glUseProgram(programId);
        GlUtil.checkGlError();
    }

    // Samples the texture through the given texture unit.
    public void setTextureUniform(String name, int texture, int unit) {
        textureUniforms.put(name, new int[] {texture, unit});
    }

    public void setFloatArrayUniform(String name, float[] values) {
        // Cloned so that later changes to the caller's array do not alter the value waiting to be
        // bound.
        floatUniforms.put(name, values.clone());
    }

    // A vec4 attribute, four values per vertex.
    public void setAttribute(String name, float[] values) {
        attributes.put(name, values.clone());
    }

    public void bindAttributesAndUniforms() throws GlUtil.GlException {
        for (Map.Entry<String, float[]> attribute : attributes.entrySet()) {
            int location = GLES20.glGetAttribLocation(programId, attribute.getKey());
            float[] values = attribute.getValue();
            // A direct buffer in native byte order, as GL needs for client-side arrays; 4 bytes
            // per float, so 8 values give a 32-byte buffer.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, 4, GLES20.GL_FLOAT, false, 0, buffer);
        }
        for (Map.Entry<String, int[]> uniform : textureUniforms.entrySet()) {
            int location = GLES20.glGetUniformLocation(programId, uniform.getKey());
            int[] value = uniform.getValue();
            // The unit number is added to GL_TEXTURE0, and the sampler uniform gets the same
            // number: unit 2 binds the texture on GL_TEXTURE2 and sets the sampler to 2.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + value[1]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, value[0]);
            GLES20.glUniform1i(location, value[1]);
        }
        for (Map.Entry<String, float[]> uniform : floatUniforms.entrySet()) {
            int location = GLES20.glGetUniformLocation(programId, uniform.getKey());
            float[] values = uniform.getValue();
            // The array length picks the uniform type: 1 is a float, 2 a vec2, 3 a vec3, and any
            // other length is sent as an array of length / 4 vec4s, so 8 values fill two vec4s.
            switch (values.length) {
                case 1:
                    GLES20.glUniform1fv(location, 1, values, 0);
                    break;
                case 2:
                    GLES20.glUniform2fv(location, 1, values, 0);
                    break;
                case 3:
                    GLES20.glUniform3fv(location, 1, values, 0);
                    break;
                default:
                    GLES20.glUniform4fv(location, values.length / 4, values, 0);
                    break;
            }
        }
        GlUtil.checkGlError();
    }

    public void release() {
        // Call with the same context current; after this the program id must not be used.
        GLES20.glDeleteProgram(programId);
    }
}
