package de.obterel.keple.timeline;

import de.obterel.keple.render.Renderer;

/**
 * Circular arc centred at (angle + 9.928, 18.099); the first argument only shifts the centre
 * horizontally.
 */
public final class ArcPath implements Path {
    private float startAngle;
    private float endAngle;
    private final float length;
    private float centerX;
    private float centerY;

    public ArcPath(float angle, float startAngle, float endAngle) {
        centerX = angle + 9.928F;
        centerY = 18.098999F;

        // shift both angles until neither is negative
        while (startAngle < 0 || endAngle < 0) {
            startAngle += Math.PI * 2;
            endAngle += Math.PI * 2;
        }

        this.startAngle = startAngle;
        this.endAngle = endAngle;
        // Time is arc length on radius 9.928 times 0.1, so a full turn takes 2π·9.928·0.1 ≈ 6.24.
        length = Math.abs((startAngle - endAngle)) * 9.928F * 0.1F;
    }

    @Override
    public final float length() {
        return length;
    }

    @Override
    public final void draw(float time, int pass) {
        // Progress is clamped to 0..1, so any time past length draws the whole arc.
        float sweep = Renderer.clamp01(time / length);
        float finalAngle = (endAngle - startAngle) * sweep;
        finalAngle += startAngle;

        if (pass == 0) {
            PathBatch pb = LogoScreen.circlePath;
            float x = centerX;
            float y = centerY;
            float radius = 11;
            float[] vertices = pb.vertices;
            float endAngle = finalAngle;
            float startAngle = this.startAngle;
            // The quarter loop needs ascending angles, so a reversed arc is swapped.
            if (!(startAngle < endAngle)) {
                float temp = endAngle;
                endAngle = startAngle;
                startAngle = temp;
            }

            // A full turn from π to 3π spans quarters 2 to 6, i.e. 5 triangles of 15 floats,
            // exactly the 75-float array.
            int lastSegment = PathBatch.segmentIndex(endAngle);
            int vertexIndex = 0;
            // one triangle from the centre for every quarter the arc passes through
            for (int i = PathBatch.segmentIndex(startAngle); i <= lastSegment; ++i) {
                // Inner segments end on quarter borders (i+1)·π/2 − π/4, i.e. 45°, 135°, …; the
                // last ends at the arc end.
                float subAngle = i != lastSegment ? (float) ((i + 1) * Math.PI / 2.0 - Math.PI / 4) : endAngle;
                // Each vertex takes five floats: x, y, pb.z, then u and v. The centre maps to the
                // texture centre.
                vertices[vertexIndex++] = x;
                vertices[vertexIndex++] = y;
                vertices[vertexIndex++] = pb.z;
                vertices[vertexIndex++] = pb.originX;
                vertices[vertexIndex++] = pb.originY;
                pb.computeNormal(subAngle);
                vertices[vertexIndex++] = pb.normalX * radius + x;
                vertices[vertexIndex++] = pb.normalY * radius + y;
                vertices[vertexIndex++] = pb.z;
                // The square-projected normal is ±1 on its main axis, so half the region size puts
                // u, v on the region edge.
                vertices[vertexIndex++] = pb.originX + pb.normalX * 0.5F * pb.sizeX;
                vertices[vertexIndex++] = pb.originY + pb.normalY * 0.5F * pb.sizeY;
                pb.computeNormal(startAngle);
                vertices[vertexIndex++] = pb.normalX * radius + x;
                vertices[vertexIndex++] = pb.normalY * radius + y;
                vertices[vertexIndex++] = pb.z;
                vertices[vertexIndex++] = pb.originX + pb.normalX * 0.5F * pb.sizeX;
                vertices[vertexIndex++] = pb.originY + pb.normalY * 0.5F * pb.sizeY;
                startAngle = subAngle;
            }

            pb.mesh.setVertices(pb.vertices, vertexIndex);
            // vertexIndex counts floats; dividing by 5 gives vertices.
            pb.mesh.render(pb.shader, vertexIndex / 5);
        } else if (pass == 1) {
            float x = centerX;
            float y = centerY;
            // The dot rides on radius 8.536, shifted by 1.450, half of the 2.9 dot size, to sit
            // centred.
            float dotX = x + (float) Math.cos(finalAngle) * 8.536F - 1.450F;
            float dotY = (float) Math.sin(finalAngle) * 8.536F + y - 1.450F;
            DotPath.drawDot(dotX, dotY, 2.8130002F);
        }
    }
}
