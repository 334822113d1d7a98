package de.obterel.keple.timeline;

import de.obterel.keple.render.Renderer;

/**
 * Circular arc centred at (offsetX + 9.928, 18.099); the first argument only shifts the centre
 * horizontally.
 */
public final class ArcPath implements Path {
    private float startAngle;
    private float endAngle;
    private final float length;
    private float centerX;
    private float centerY;

    public ArcPath(float offsetX, float startAngle, float endAngle) {
        centerX = offsetX + 9.928F;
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
    public final float duration() {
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
            float radius = 11;
            float[] vertices = pb.vertices;
            float toAngle = finalAngle;
            float fromAngle = startAngle;
            // The quarter loop needs ascending angles, so a reversed arc is swapped.
            if (!(fromAngle < toAngle)) {
                float temp = toAngle;
                toAngle = fromAngle;
                fromAngle = temp;
            }

            // A full turn from π to 3π spans quarters 2 to 6, i.e. 5 triangles of 15 floats,
            // exactly the 75-float array.
            int lastSegment = PathBatch.segmentIndex(toAngle);
            int vertexIndex = 0;
            // one triangle from the centre for every quarter the arc passes through
            for (int i = PathBatch.segmentIndex(fromAngle); i <= lastSegment; ++i) {
                // Inner segments end on quarter borders (i+1)·π/2 − π/4, i.e. 45°, 135°, …; the
                // last ends at the arc end.
                float subAngle = i != lastSegment ? (float) ((i + 1) * Math.PI / 2.0 - Math.PI / 4) : toAngle;
                // Each vertex takes five floats: x, y, pb.packedColor, then u and v. The centre
                // maps to the texture centre.
                vertices[vertexIndex++] = centerX;
                vertices[vertexIndex++] = centerY;
                vertices[vertexIndex++] = pb.packedColor;
                vertices[vertexIndex++] = pb.centerU;
                vertices[vertexIndex++] = pb.centerV;
                pb.projectToSquare(subAngle);
                vertices[vertexIndex++] = pb.squareX * radius + centerX;
                vertices[vertexIndex++] = pb.squareY * radius + centerY;
                vertices[vertexIndex++] = pb.packedColor;
                // The square point (squareX, squareY) is ±1 on its main axis, so half the region
                // size puts u, v on the region edge.
                vertices[vertexIndex++] = pb.centerU + pb.squareX * 0.5F * pb.uSpan;
                vertices[vertexIndex++] = pb.centerV + pb.squareY * 0.5F * pb.vSpan;
                pb.projectToSquare(fromAngle);
                vertices[vertexIndex++] = pb.squareX * radius + centerX;
                vertices[vertexIndex++] = pb.squareY * radius + centerY;
                vertices[vertexIndex++] = pb.packedColor;
                vertices[vertexIndex++] = pb.centerU + pb.squareX * 0.5F * pb.uSpan;
                vertices[vertexIndex++] = pb.centerV + pb.squareY * 0.5F * pb.vSpan;
                fromAngle = subAngle;
            }

            pb.mesh.setVertices(pb.vertices, vertexIndex);
            // vertexIndex counts floats; dividing by 5 gives vertices.
            pb.mesh.render(pb.shader, vertexIndex / 5);
        } else if (pass == 1) {
            // The dot rides on radius 8.536, shifted by 1.450, half of the 2.9 dot size, to sit
            // centred.
            float dotX = centerX + (float) Math.cos(finalAngle) * 8.536F - 1.450F;
            float dotY = (float) Math.sin(finalAngle) * 8.536F + centerY - 1.450F;
            DotPath.drawDot(dotX, dotY, 2.8130002F);
        }
    }
}
