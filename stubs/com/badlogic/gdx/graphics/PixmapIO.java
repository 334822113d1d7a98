// Stand-in for libGDX's PixmapIO: writes a pixmap as an RGBA PNG file.
package com.badlogic.gdx.graphics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes a pixmap as a PNG: the signature, an IHDR chunk, one IDAT chunk of deflated rows each
 * led by filter byte 0, then IEND; chunk() adds each chunk's length and the CRC-32 of its type and
 * data.
 */
public final class PixmapIO {
    private PixmapIO() {
    }

    /** Writes pixmap to file as a PNG, 8-bit RGBA, creating the file's folders. */
    public static void writePNG(com.badlogic.gdx.files.FileHandle file, Pixmap pixmap) {
        try (OutputStream out = file.write(false)) {
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(pixmap.width);
            h.writeInt(pixmap.height);
            h.write(new byte[] {8, 6, 0, 0, 0}); // bit depth 8, colour type RGBA, deflate, no filter, no interlace
            chunk(png, "IHDR", header.toByteArray());
            // Each row: filter type 0, then its pixels.
            ByteBuffer pixels = pixmap.getPixels().duplicate();
            pixels.clear();
            byte[] row = new byte[pixmap.width * 4];
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(data)) {
                for (int y = 0; y < pixmap.height; y++) {
                    pixels.get(row);
                    deflate.write(0);
                    deflate.write(row);
                }
            }
            chunk(png, "IDAT", data.toByteArray());
            chunk(png, "IEND", new byte[0]);
            png.flush();
        } catch (IOException e) {
            throw new RuntimeException("Cannot write PNG " + file.path(), e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
