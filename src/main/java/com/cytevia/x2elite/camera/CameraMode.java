/*
 * Holds how one video mode's pixels relate to the full camera image: its width and height, plus a
 * scale and offset per axis used by CameraMap's rescaling. decode builds one from a big-endian
 * byte record, using CINT24 for the sizes and CFLOAT40 for the reals, with two's-complement sign
 * extension.
 */
package com.cytevia.x2elite.camera;

public class CameraMode {
	public static int MAX_CAMERA_MODES_PER_MSG = 7;
	
	public double xOffset = 0;
	public double yOffset = 0;
	public double xScale = 0;
	public double yScale = 0;
	public int width = 0;
	public int height = 0;

    public CameraMode(int width, int height, double xScale, double xOffset,
                      double yScale, double yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.xScale = xScale;
        this.yScale = yScale;
        this.width = width;
        this.height = height;
    }
	
    private static int CINT16(byte[] bytes, int i) {
        // Big-endian unsigned 16 bits; bytes 0x01 and 0x02 give 258.
        return (bytes[i] & 0xFF) * 0x100 + (bytes[i + 1] & 0xFF);
    }

    private static int CINT24(byte[] bytes, int i) {
        return (bytes[i] & 0xFF) * 0x10000 + (bytes[i + 1] & 0xFF) * 0x100 + (bytes[i + 2] & 0xFF);
    }

    private static float CFLOAT40(byte[] bytes, int i) {
        int exp   = CINT16(bytes, i);
        int value = CINT24(bytes, i+2);
        // Five bytes: a signed 16-bit exponent, then a signed 24-bit mantissa, and the value is
        // mantissa * 2^(exp - 23). Example: exponent 0 with mantissa 0x400000 gives 4194304 /
        // 8388608 = 0.5.
        return (float)(SignExtend24(value) * Math.pow(2, SignExtend16(exp) - 23));
    }
    
	public static CameraMode decode(byte[] bytes, int offset) {
		
		final int iWidth 	= offset + 0x08;
		final int iHeight 	= offset + 0x0b;
		final int ifx 		= offset + 0x0e;
		final int ifcx 		= offset + 0x13;
		final int ify 		= offset + 0x18;
		final int ifcy 		= offset + 0x1d;
		final int width = CINT24(bytes, iWidth);
		final int height = CINT24(bytes, iHeight);
		final double fx = CFLOAT40(bytes, ifx);
		final double fcx = CFLOAT40(bytes, ifcx);
		final double fy = CFLOAT40(bytes, ify);
		final double fcy = CFLOAT40(bytes, ifcy);

		// Following the constructor's argument order, fx and fcx fill xScale and xOffset, and fy
		// and fcy fill yScale and yOffset; the last real ends at offset + 0x22, so a shorter array
		// throws ArrayIndexOutOfBoundsException.
		return new CameraMode(width, height, fx, fcx, fy, fcy);
	}

    private static int SignExtend24(int value) {
        if ((value & 0x00800000) == 0x00800000) {
            return value - 0x1000000;
        } else {
            return value;
        }
    }
    
    private static int SignExtend16(int value) {
        if ((value & 0x8000) == 0x8000) {
            return value - 0x10000;
        } else {
            return value;
        }
    }
}
