package de.obterel.keple.state.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.Factory;

import java.util.Random;

/** Draws a grid of blurry lines behind the screen view. */
public class LineBackground extends BackgroundEffect
{
    /** An object factory for creating new LineBackground objects. */
    public static final Factory<BackgroundEffect> FACTORY = new Factory<BackgroundEffect>()
    {
        @Override
        public BackgroundEffect create()
        {
            return new LineBackground();
        }
    };

    // Rendering cache
    protected TextureRegion region;

    // Grid parameters
    protected int orientationCount;
    protected Random random;
    protected float spacing;
    protected float lineWidth;
    protected float jitter;
    protected boolean randomScale;
    protected float smoothing;

    /**
     * lineidx 0 draws vertical lines; any other index draws horizontal lines, so 2 gives one of
     * each per grid step.
     */
    protected LineBackground()
    {
        orientationCount = 2;
        random = new Random();
        spacing = 0.1f;  // Same spacing both in x and y direction
        lineWidth = 0.045f;
        jitter = 0.2f;
        randomScale = true;
        smoothing = .0003f;
    }

    @Override
    public final boolean draw(OrthographicCamera camera, float fadein)
    {
        // Load material
        if (region == null)
        {
            // Only a non-null region is cached, so a failed load is retried on the next draw.
            region = Renderer.instance.atlas == null ? null : Renderer.instance.atlas.createSprite("bg-line-df");
        }
        if (region == null)
        {
            // Failed to load background texture
            return false;
        }

        // Start rendering batch
        Renderer.instance.meshRenderer.begin(camera.combined);

        // Calculate grid size
        // The grid covers 1.5 times the larger viewport side
        float gridSize = Math.max(camera.viewportWidth, camera.viewportHeight) * 1.5f;
        gridSize *= camera.zoom;
        // With gridSize 3.0 and spacing 0.1, there are 30 grid steps, drawn orientationCount
        // times each.
        int grid = (int) (gridSize / spacing);
        int gridx = (int) ((camera.position.x - gridSize / 2) / spacing);
        float startx = gridx * spacing;
        int gridy = (int) ((camera.position.y - gridSize / 2) / spacing);
        float starty = gridy * spacing;

        // Draw grid of lines
        Color color = Renderer.renderState.palette.shadow; // We take the shadow color as is, but use at least a minimum alpha.
        float baseAlpha = Math.max(minAlpha, color.a);
        if (fadein == 1)
            Renderer.instance.meshRenderer.setColor(color.r, color.g, color.b, baseAlpha);
        for (int line = 0; line < grid; line++)
        {
            for (int lineidx = 0; lineidx < orientationCount; lineidx++)
            {
                // Calculate current position
                long lrHash = (lineidx == 0 ? gridx : gridy) + line;
                random.setSeed(lrHash);
                random.nextInt();

                float delay = random.nextFloat();
                if (fadein < 1)
                {
                    float cross = 0.5f * delay; // Random offset of the fade-in front
                    float dist = line - cross;
                    float alpha = Math.min(1f, Math.max(0f, (fadein - Math.max(0f, dist / grid)) * 8f));
                    Renderer.instance.meshRenderer.setColor(color.r, color.g, color.b, alpha * baseAlpha);
                }

                float grainx = 0;
                if (jitter > 0)
                {
                    // Shifts the line across its own direction by up to ±jitter spacing units.
                    grainx = (-1f + random.nextFloat() * 2) * jitter;
                }

                // Get scale value
                float scale = randomScale ? 1 + random.nextFloat() : 1f;

                // Render
                if (lineidx == 0)
                {
                    // Vertical strip at the jittered column, starting at starty and spanning
                    // gridSize.
                    Renderer.instance.meshRenderer.draw(region, (grainx + line) * spacing + startx, starty, lineWidth * scale, gridSize, smoothing);
                }
                else
                {
                    // Turned a quarter turn. The half-gridSize offsets and half the scaled width
                    // move it so it spans the grid at the jittered row.
                    Renderer.instance.meshRenderer.drawRotated(region, gridSize / 2f + startx - lineWidth / 2f * scale, (line + grainx) * spacing + starty - gridSize / 2f, lineWidth * scale, gridSize, 1.5707964f, smoothing);
                }
            }
        }
        // Closes the batch opened above; the early return happens before that batch is opened.
        Renderer.instance.meshRenderer.end();

        return true;
    }
}
