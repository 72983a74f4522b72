package com.cytevia.mevo.utils.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle that fills the viewport with a camera frame, drawn by a Texture2dProgram. The view
 * and the video keep one aspect ratio (the preview is an AutoFitTextureView sized to the video),
 * so the frame is drawn whole; it can be mirrored horizontally (the front lens) and vertically.
 */
public class FullFrameRect {
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private Texture2dProgram program;
    private final FloatBuffer positions;
    private final FloatBuffer textureCoords;

    public FullFrameRect(Texture2dProgram program, int viewWidth, int viewHeight, int videoWidth, int videoHeight,
                         boolean mirrorHorizontally, boolean mirrorVertically) {
        this.program = program;
        float left = mirrorHorizontally ? 1f : 0f;
        float bottom = mirrorVertically ? 1f : 0f;
        positions = floatBuffer(POSITIONS);
        textureCoords = floatBuffer(new float[]{
                left, bottom, 1f - left, bottom, left, 1f - bottom, 1f - left, 1f - bottom});
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    /** Draws the texture with the SurfaceTexture's transform matrix. */
    public void drawFrame(int textureId, float[] texMatrix) {
        program.draw(positions, textureCoords, POSITIONS.length / 2, texMatrix, textureId);
    }

    /** Releases the program; without a current EGL context (doEglCleanup false) it is only dropped. */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
