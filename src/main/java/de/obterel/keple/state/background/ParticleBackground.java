package de.obterel.keple.state.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.Factory;

import java.util.Random;

/** Draws a textured field of particles behind the screen view. */
public class ParticleBackground extends BackgroundEffect
{
    /** An object factory for creating new ParticleBackground objects. */
    public static final Factory<BackgroundEffect> FACTORY = new Factory<BackgroundEffect>()
    {
        @Override
        public BackgroundEffect create()
        {
            return new ParticleBackground();
        }
    };

    // Angle calculation mode
    protected static final class AngleMode
    {
        public static final int FIXED = 1;
        public static final int ALIGNED = 2;
        public static final int RANDOM = 3;
        private static final int[] MODES = new int[] {FIXED, ALIGNED, RANDOM};
    }

    // Rendering cache
    protected TextureRegion region;

    // Particle parameters
    protected int angleMode;
    protected Random random;
    protected float spacing;
    protected float particleWidth;
    protected float particleHeight;
    protected float jitter;
    protected boolean randomScale;

    /**
     * Base defaults; subclass constructors run afterwards and overwrite what they need.
     */
    protected ParticleBackground()
    {
        angleMode = AngleMode.FIXED;
        random = new Random();
        spacing = 0.1f;  // Same spacing both in x and y direction
        particleWidth = 0.045f;
        particleHeight = particleWidth;
        jitter = 0.2f;
        randomScale = false;
    }

    /** Load the source image region. */
    protected TextureRegion loadRegion()
    {
        // May return null; draw then returns false without starting a batch.
        return Renderer.instance.circleRegion;
    }

    @Override
    public final boolean draw(OrthographicCamera camera, float fadein)
    {
        // Load material
        if (region == null)
        {
            // Only a non-null region is cached, so a failed load is retried on the next draw.
            region = loadRegion();
        }
        if (region == null)
        {
            // Failed to load background texture
            return false;
        }

        // Start rendering batch
        Renderer.instance.meshRenderer.begin(camera.combined);

        // Calculate grid size
        // The grid covers 1.5 times the larger viewport side plus a margin of two particles
        float gridSize = Math.max(camera.viewportWidth, camera.viewportHeight) * 1.5f + Math.max(particleWidth, particleHeight) * 2f;
        gridSize *= camera.zoom;
        // With gridSize 3.0 and spacing 0.1, grid is 30, giving 900 particles per frame.
        int grid = (int) (gridSize / spacing);
        // The start is snapped to a multiple of spacing so particles stay fixed in world space.
        // The cast truncates toward zero: -2.5 becomes -2, giving startx -0.2.
        int gridx = (int) ((camera.position.x - gridSize / 2) / spacing);
        float startx = gridx * spacing;
        int gridy = (int) ((camera.position.y - gridSize / 2) / spacing);
        float starty = gridy * spacing;

        // Draw grid of particles
        Color color = Renderer.renderState.palette.shadow; // We take the shadow color as is, but use at least a minimum alpha.
        float baseAlpha = Math.max(minAlpha, color.a);
        // When fully faded in, the colour is set once for the whole batch; otherwise it is set per
        // particle below.
        if (fadein == 1)
            Renderer.instance.meshRenderer.setColor(color.r, color.g, color.b, baseAlpha);
        float angle = angleMode == AngleMode.ALIGNED ? (float) Math.atan2(camera.up.y, camera.up.x) - 1.5707964f : 0;
        for (int x = 0; x < grid; x++)
        {
            for (int y = 0; y < grid; y++)
            {
                // Calculate current position
                long hash = (long) (gridx + x) << 24;
                hash += gridy + y;
                // The seed depends only on the absolute cell, so every particle looks the same
                // from frame to frame. Cell (3, 5) gives seed 3 * 2^24 + 5. The draw order (delay,
                // jitter x, jitter y, angle, scale) must stay fixed, or every particle changes.
                random.setSeed(hash);
                random.nextInt();

                float delay = random.nextFloat();
                if (fadein < 1)
                {
                    float distortion = delay * 3; // Random offset of the fade-in front
                    // The fade front moves out from cell (0, 0), pulled in by up to 3 cells. With
                    // grid 30, x = y = 10 and delay 0, the threshold is 14.14 / 42 ≈ 0.337, and
                    // the particle is fully visible at fadein ≈ 0.462.
                    float dist = (float) (Math.sqrt(x * x + y * y) - distortion);
                    float alpha = Math.min(1f, Math.max(0f, (fadein - Math.max(0f, dist / (grid * 1.4f))) * 8f));
                    Renderer.instance.meshRenderer.setColor(color.r, color.g, color.b, alpha * baseAlpha);
                }

                float grainx = 0;
                float grainy = 0;
                // Jitter is measured in spacing units, ±jitter. With jitter 0 no values are drawn,
                // so the later draws move up the sequence.
                if (jitter > 0)
                {
                    // Random offset within the grid slot
                    grainx = jitter * (-1f + random.nextFloat() * 2);
                    grainy = (-1f + random.nextFloat() * 2) * jitter;
                }

                if (angleMode == AngleMode.RANDOM)
                {
                    // Overwrites the shared angle for each particle; FIXED keeps 0.
                    angle = random.nextFloat() * 6.2831853f;
                }

                // Get scale value
                float scale = randomScale ? nextScale() : 1f;

                // Render
                Renderer.instance.meshRenderer.drawRotated(region, (grainx + x) * spacing + startx, (grainy + y) * spacing + starty, particleWidth * scale, particleHeight * scale, angle, Renderer.defaultSmoothing);
            }
        }
        // Closes the batch opened above; the early return happens before that batch is opened.
        Renderer.instance.meshRenderer.end();

        return true;
    }

    /**
     * Pick next particle scale from {@link #random}.
     * @return the scale factor
     */
    protected float nextScale()
    {
        // Constant in the base class; subclasses draw from the per-cell random sequence.
        return 1;
    }
}
