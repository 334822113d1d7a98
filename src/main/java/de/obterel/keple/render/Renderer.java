/*
 * Supplies the game's drawing helpers: easing and interpolation math, a fixed-step clock, shader
 * setup, and drawing of dots, ring bursts and centered text with color markup. The static fields
 * form shared state: requestFrame sets a sampling flag that the next updateTime consumes, and
 * updateTime turns smoothed frame time into frameDelta, stepCount and frameAlpha, with
 * advanceClamped reading frameDelta. The constructor compiles the three shaders, sizes a camera
 * one unit wide, reads the sound setting from KepleGame.instance and then publishes itself as
 * instance. drawText lays text out into the shared GlyphLayout, fills the font's BitmapFontCache
 * with per-page vertices, and submits them through meshRenderer rather than drawing the cache
 * itself.
 */
package de.obterel.keple.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.WindowedMean;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.obterel.keple.KepleGame;
import de.obterel.keple.state.RenderState;

import java.util.Random;

public final class Renderer {
    /**
     * Vertex stage passed to loadShader for the font and solid shaders; it forwards vertex color
     * and texture coordinates and projects the position with u_projTrans.
     */
    private static final String DEFAULT_VERTEX_SHADER = "attribute vec4 a_position;    \nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;varying vec2 v_texCoords;void main()                  \n{                            \n   v_color = a_color; \n   v_color.a = v_color.a * (256.0/255.0);\n   v_texCoords = a_texCoord0; \n   gl_Position =  u_projTrans * a_position;  \n}                            \n";
    /**
     * Length of one fixed simulation step, in the unit of Gdx delta time; about 1/120, so a 0.02
     * frame holds between two and three ticks.
     */
    static private final float TICK = 0.008333334f;

    /**
     * Set by requestFrame and cleared by every updateTime, so each request yields at most one
     * frame-time sample.
     */
    static private boolean sampling;
    /**
     * Largest raw delta seen by updateTime; it only grows.
     */
    static private float maxFrameTime;
    /**
     * Frame time chosen by updateTime: the ten-frame mean, 0 while the window is not yet full or
     * no frame was requested, or the input processor's value when one is set.
     */
    public static float frameDelta;
    /**
     * Position inside the current tick at targetTime; with a non-negative timeScale it stays in
     * (0, 1], and it is exactly 1 when the tick cap moved simTime up to targetTime.
     */
    public static float frameAlpha;
    /**
     * Fixed ticks to simulate this frame, from 0 to 10.
     */
    public static int stepCount;
    public static Renderer instance;
    public static RenderState renderState;
    public static float timeScale = 1.0f;
    /**
     * simTime moves in whole TICK steps while targetTime follows scaled frame time, and the gap
     * between them yields frameAlpha.
     */
    private static float simTime = 0.0f;
    private static float targetTime = 0.0f;
    /**
     * Ten-slot window of raw frame times; updateTime reads its public fields directly and
     * recomputes the mean only when dirty.
     */
    private static WindowedMean averager = new WindowedMean(10);
    public static Random random = new Random();
    /**
     * Factor from the scale given to drawDot to the side of the circle quad actually drawn.
     */
    public static float circleScale = 1.2149155f;
    public static float defaultSmoothing = 5.0e-5f;
    /**
     * Horizontal nudges for drawKernedText, indexed 0 to 9 and multiplied by the text size.
     */
    public static final float[] kerningOffsets = new float[]{0.0f, -0.0154f, 0.0154f, -0.0154f, -0.0462f, -0.0154f, 0.0f, 0.0154f, 0.0f, 0.0154f};
    /**
     * Ratio of screen width to 480, set by the constructor; a 960-pixel-wide screen gives 2.
     */
    public static float uiScale = 1.0f;
    /**
     * When true, the next updateTime adds no sample, gets delta 0 and clears the flag again.
     */
    public static boolean skipNextUpdate = false;
    public TextureAtlas atlas;
    public TextureRegion circleRegion;
    public TextureRegion heartRegion;
    public TextureRegion polylineRegion;
    /**
     * Supplies the font data, color, cache and smoothing that drawText uses.
     */
    public FontGlyphs font;
    /**
     * Starts at 2 and is replaced in the constructor by the stored progress setting.
     */
    public int soundSetting = 2;
    public SpriteBatch spriteRenderer = new SpriteBatch();
    public FontBatch meshRenderer = new FontBatch();
    /**
     * Read once when the Renderer is built; the world mappings divide screen coordinates by it.
     */
    public float width = Gdx.graphics.getWidth();
    /**
     * Height over width, so the world is 1 unit wide and aspect units tall.
     */
    public float aspect = Gdx.graphics.getHeight() / width;
    public ShaderProgram fontShader;
    public ShaderProgram circleShader;
    public ShaderProgram solidShader;
    public OrthographicCamera camera;
    /**
     * Shared by every drawText call, each call overwriting the runs of the one before.
     */
    public GlyphLayout layout;

    public Renderer() {
        uiScale = width / 480.0f;
        // Lets uniforms be set that a compiled shader does not declare without ShaderProgram
        // throwing.
        ShaderProgram.pedantic = false;
        fontShader = loadShader("fontShader.glsl", DEFAULT_VERTEX_SHADER);
        String circleFragment = Gdx.files.internal("circleFragmentShader.glsl").readString();
        String circleVertex = Gdx.files.internal("circleVertexShader.glsl").readString();
        ShaderProgram circle = new ShaderProgram(circleVertex, circleFragment);
        // A failed compile is only logged; the uncompiled program is still kept as circleShader.
        if (!circle.isCompiled) {
            String log = circle.getLog();
            Gdx.app.error("circleFragmentShader.glsl", log);
        }
        circleShader = circle;
        solidShader = loadShader("solidShader.glsl", DEFAULT_VERTEX_SHADER);
        // Viewport of 1 by aspect world units, the same ranges that screenToWorldX and
        // screenToWorldY produce.
        camera = new OrthographicCamera(1.0f, aspect);
        layout = new GlyphLayout();
        // KepleGame.instance.progress must exist before a Renderer is built. instance is published
        // only after every shader is compiled.
        soundSetting = KepleGame.instance.progress.getSoundSetting();
        instance = this;
        enableBlending();
    }

    /**
     * Quadratic ease-out: t = 0.5 gives 1 - 0.25 = 0.75, and it maps 0 to 0 and 1 to 1.
     */
    public static float easeOut(float t) {
        return 1.0f - (float) Math.pow(1.0f - t, 2.0);
    }

    /**
     * Decaying oscillation that is 0 at t = 0 and also at t = 1, because the sine argument then
     * becomes 0; v scales the amplitude.
     */
    public static float shake(float t, float v) {
        return (float) Math.sin((1.0f - t) * (70.0f * t + 30.0f * (1.0f - t))) * t * v * 0.1f;
    }

    /**
     * Linear blend from a at t = 0 to b at t = 1; t outside [0, 1] extrapolates.
     */
    public static float lerp(float a, float b, float t) {
        return (1.0f - t) * a + b * t;
    }

    /**
     * Any easing other than QUADRATIC_OUT or SMOOTHSTEP, NONE included, returns t unchanged.
     */
    public static float applyEasing(int easing, float t) {
        if (easing == Easing.QUADRATIC_OUT) {
            t = easeOut(t);
        } else if (easing == Easing.SMOOTHSTEP) {
            t = smoothStep(t);
        }
        return t;
    }

    /** Compiles the given vertex source with the fragment shader read from an internal file. */
    public static ShaderProgram loadShader(String fragmentShader, String vertexShader) {
        String fragmentSource = Gdx.files.internal(fragmentShader).readString();
        ShaderProgram program = new ShaderProgram(vertexShader, fragmentSource);
        if (!program.isCompiled) {
            String log = program.getLog();
            Gdx.app.error(fragmentShader, log);
        }
        return program;
    }

    public static void enableBlending() {
        // Only sets the blend factors; glBlendFunc does not switch blending on.
        Gdx.gl.glBlendFunc(770, 771);
    }

    public static float square(float x) {
        return (float) Math.pow(x, 2.0);
    }

    /**
     * Moves x by frameDelta times speed and clamps to [0, 1]; with frameDelta 0.02, speed 2 and x
     * 0.98 the sum 1.02 becomes 1, and a negative speed moves x toward 0.
     */
    public static float advanceClamped(float x, float speed) {
        return Math.max(0.0f, Math.min(1.0f, (frameDelta * speed) + x));
    }

    /**
     * Inverts easeOut: 1 - sqrt(1 - 0.75) = 0.5 undoes easeOut(0.5) = 0.75; every other easing
     * returns t unchanged.
     */
    public static float applyInverseEasing(int easing, float t) {
        return easing == Easing.QUADRATIC_OUT ? 1.0f - (float) Math.sqrt(1.0f - t) : t;
    }

    public static void skipNextUpdate() {
        skipNextUpdate = true;
    }

    /**
     * Cubic 3t^2 - 2t^3, which keeps 0, 0.5 and 1 fixed and has zero slope at both ends.
     */
    public static float smoothStep(float t) {
        float squared = t * t;
        return squared * 3.0f - squared * t * 2.0f;
    }

    /** Updates the smoothed frame delta and the number of fixed simulation ticks for this frame. */
    public static void updateTime() {
        float delta = 0.0f;
        float rawDelta = Gdx.graphics.getDeltaTime();
        // A sample is taken only once per requestFrame call, because sampling is cleared below.
        // delta stays 0 until the 10-slot window has been filled once.
        if (!skipNextUpdate && sampling) {
            averager.addValue(rawDelta);
            if (averager.added_values >= averager.values.length) {
                if (averager.dirty) {
                    float sum = 0.0f;
                    for (int i = 0; i < averager.values.length; i++) {
                        sum += averager.values[i];
                    }
                    averager.mean = sum / averager.values.length;
                    averager.dirty = false;
                }
                delta = averager.mean;
            }
        } else {
            skipNextUpdate = false;
        }
        if (rawDelta > maxFrameTime) {
            maxFrameTime = rawDelta;
        }
        // While getFrameDelta runs, frameDelta already holds the smoothed value, and its result
        // replaces delta.
        if (KepleGame.instance.inputProcessor != null) {
            frameDelta = delta;
            delta = KepleGame.instance.inputProcessor.getFrameDelta();
        }
        frameDelta = delta;
        sampling = false;
        // Example: frameDelta 0.02, timeScale 1 and simTime equal to targetTime at 0 gives ticks
        // at about 0.0083, 0.0167 and 0.025, so stepCount is 3.
        targetTime += frameDelta * timeScale;
        stepCount = 0;
        // At most ten ticks per frame, which bounds the simulation work after a long stall.
        while (simTime < targetTime && stepCount < 10) {
            stepCount++;
            simTime += TICK;
        }
        // After hitting the cap, simTime jumps forward, so the missed time is dropped instead of
        // carried into later frames.
        if (simTime < targetTime) {
            simTime = targetTime;
        }
        // For the example above the overshoot is 0.005, giving 1 - 0.6 = 0.4.
        frameAlpha = 1.0f - ((simTime - targetTime) / TICK);
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    public static float clamp01(float value) {
        if (value < 0.0f) {
            value = 0.0f;
        }
        return value > 1.0f ? 1.0f : value;
    }

    public static void requestFrame() {
        // Must precede the frame so that the next updateTime takes a frame-time sample.
        sampling = true;
        Gdx.graphics.requestRendering();
    }

    /**
     * Requests the atlas, the string bundle and both sound sets through KepleGame.instance, which
     * must already exist.
     */
    public static void loadAssets() {
        KepleGame.instance.assets.load("keple.atlas", TextureAtlas.class);
        KepleGame.instance.assets.load("i18n/strings", I18NBundle.class);
        KepleGame.instance.soundBank.loadGenerated(true);
        KepleGame.instance.soundBank.loadInstruments(true);
    }

    /**
     * Maps 0..width to -0.5..0.5; with width 480, x = 240 gives 0.
     */
    public final float screenToWorldX(int x) {
        return (x / width) - 0.5f;
    }

    public final void drawRingBurst(float x, float y, float size, float anim) {
        // The burst turns by up to a tenth of pi as anim goes from 0 to 1.
        float rot = -easeOut(anim) * (float) Math.PI * 0.1f;
        // Alpha stays 1 until anim reaches 0.9, then falls linearly, so anim 0.95 gives 0.5 and
        // anim 1 gives 0.
        float alpha = Math.min(1.0f, (1.0f - anim) / 0.1f);
        // Growth is finished at anim 0.95, which leaves the last part of the animation to the fade
        // alone.
        float fillAnim = Math.min(1.0f, anim / 0.95f);
        // The inner edge stays at half of size until fillAnim passes 0.45, then eases to 1.5 times
        // size; the outer edge eases from 0.5 to 1.5 times size from the start, so the ring has no
        // width at the start and at the end.
        float innerRadius = (0.5f + easeOut(Math.max(0.0f, fillAnim - 0.45f) / 0.55f)) * size;
        float outerRadius = size * (easeOut(fillAnim) + 0.5f);
        float avgRadius = (innerRadius + outerRadius) * 0.5f;
        float ringWidth = outerRadius - innerRadius;
        // Nine evenly spaced spokes, each a 0.02-wide polyline quad across the ring plus a dot on
        // the outer edge.
        for (int i = 0; i < 9; i++) {
            float angle = i / 9.0f * 2.0f * (float) Math.PI + rot;
            // Subtracting 0.01, half the quad width, and half of ringWidth offsets the position by
            // half the quad's size before it is passed on.
            float segmentX = (float) Math.cos(angle) * avgRadius + x - 0.01f;
            float segmentY = (float) Math.sin(angle) * avgRadius + y - 0.5f * ringWidth;
            this.meshRenderer.drawRotated(this.polylineRegion, segmentX, segmentY, 0.02f, ringWidth, 1.5707964f + angle, 3.0e-4f);
            // The dots shrink with alpha and vanish at anim 1.
            float dotSize = 0.012999999f * alpha;
            float dotX = (float) Math.cos(angle) * outerRadius + x - 0.5f * dotSize;
            float dotY = (float) Math.sin(angle) * outerRadius + y - 0.5f * dotSize;
            this.meshRenderer.drawRotated(this.circleRegion, dotX, dotY, dotSize, dotSize, 0.0f, 3.0e-4f);
        }
    }

    /**
     * Indices 0 to 9 shift x by kerningOffsets[index] times size, so index 4 at size 0.1 moves
     * left by 0.00462; index 10 or more draws unshifted, while a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void drawKernedText(int index, String text, float x, float y, float size) {
        drawText(text, index < 10 ? (kerningOffsets[index] * size) + x : x, y, size);
    }

    /** Lays out the text horizontally centered on x and draws it through the font batch. */
    public final void drawText(String text, float x, float y, float size) {
        // A size of 0 draws nothing and leaves the font state untouched.
        if (size != 0.0f) {
            // Changes the scale on the shared font data, and the change stays after the call.
            this.font.data.setScale(size / 65.0f);
            int index = 0;
            int end = text.length();
            Color nextColor = font.cache.color;
            BitmapFont.BitmapFontData data = font.data;
            boolean markupEnabled = data.markupEnabled;
            Pool<GlyphLayout.GlyphRun> runPool = Pools.get(GlyphLayout.GlyphRun.class);
            Array<GlyphLayout.GlyphRun> runs = layout.runs;
            // Previous runs go back to the pool before the layout is reused.
            runPool.freeAll(runs);
            runs.clear();
            float penX = 0.0f;
            float penY = 0.0f;
            float maxWidth = 0.0f;
            int lines = 0;
            int blankLines = 0;
            // The first stack entry is the cache color, which is not pool-owned; the cleanup at
            // the end frees only entries from index 1 on.
            Array<Color> colorStack = layout.colorStack;
            colorStack.add(nextColor);
            Pool<Color> colorPool = Pools.get(Color.class);
            int runStart = 0;
            Color color = nextColor;
            // Each pass looks at one character; a run ends at a newline, a color tag or the end of
            // the text, and the text is finished once both index and runStart have reached end.
            while (true) {
                boolean colorRun = false;
                boolean newline = false;
                int runEnd = -1;
                int nextIndex;
                if (index == end) {
                    // Reached only after the final run has been flushed; an empty string comes
                    // straight here and draws nothing.
                    if (runStart == end) {
                        maxWidth = Math.max(maxWidth, penX);
                        int colorCount = colorStack.size;
                        for (int i = 1; i < colorCount; i++) {
                            colorPool.free(colorStack.get(i));
                        }
                        colorStack.clear();
                        layout.width = maxWidth;
                        // Only lines ended by a newline are counted, so single-line text has a
                        // height of capHeight alone.
                        layout.height = data.capHeight + lines * data.lineHeight + blankLines * data.lineHeight * data.blankLineScale;

                        // Centers horizontally: a layout 0.2 wide at x = 0 starts at -0.1.
                        float drawX = x - this.layout.width * 0.5f;
                        float drawY = y + 0.58384615f * size;

                        // Reset the font's own cache.
                        BitmapFontCache cache = this.font.layout;
                        cache.x = 0.0f;
                        cache.y = 0.0f;
                        Pools.freeAll(cache.pooledLayouts);
                        cache.pooledLayouts.clear();
                        cache.layouts.clear();
                        int pageSlots = cache.idx.length;
                        for (int i = 0; i < pageSlots; i++) {
                            // pageGlyphIndices can be null, so its per-page counts are reset only
                            // when it exists.
                            if (cache.pageGlyphIndices != null) {
                                cache.pageGlyphIndices[i].size = 0;
                            }
                            cache.idx[i] = 0;
                        }

                        // Make room for every page of the font.
                        float glyphY = drawY + cache.font.data.ascent;
                        int pageCount = cache.font.regions.size;
                        // When the font has more texture pages than the cache has arrays, every
                        // per-page array is enlarged and the existing entries are kept.
                        if (cache.pageVertices.length < pageCount) {
                            float[][] newVertices = new float[pageCount][];
                            System.arraycopy(cache.pageVertices, 0, newVertices, 0, cache.pageVertices.length);
                            cache.pageVertices = newVertices;
                            int[] newIdx = new int[pageCount];
                            System.arraycopy(cache.idx, 0, newIdx, 0, cache.idx.length);
                            cache.idx = newIdx;
                            IntArray[] newGlyphIndices = new IntArray[pageCount];
                            int page = 0;
                            if (cache.pageGlyphIndices != null) {
                                page = cache.pageGlyphIndices.length;
                                System.arraycopy(cache.pageGlyphIndices, 0, newGlyphIndices, 0, cache.pageGlyphIndices.length);
                            }
                            for (; page < pageCount; page++) {
                                newGlyphIndices[page] = new IntArray();
                            }
                            cache.pageGlyphIndices = newGlyphIndices;
                            cache.tempGlyphCount = new int[pageCount];
                        }
                        // The cache records this layout as its only content, since it was cleared
                        // just before.
                        cache.layouts.add(layout);
                        // requireGlyphs reserves vertex space: with one page the glyphs of all
                        // runs are summed, otherwise they are counted per glyph page.
                        if (cache.pageVertices.length == 1) {
                            int runCount = layout.runs.size;
                            int glyphTotal = 0;
                            for (int i = 0; i < runCount; i++) {
                                glyphTotal += layout.runs.get(i).glyphs.size;
                            }
                            cache.requireGlyphs(0, glyphTotal);
                        } else {
                            int[] pageGlyphCounts = cache.tempGlyphCount;
                            int countLength = pageGlyphCounts.length;
                            for (int i = 0; i < countLength; i++) {
                                pageGlyphCounts[i] = 0;
                            }
                            int runCount = layout.runs.size;
                            for (int i = 0; i < runCount; i++) {
                                Array<BitmapFont.Glyph> runGlyphs = layout.runs.get(i).glyphs;
                                int glyphCount = runGlyphs.size;
                                for (int ii = 0; ii < glyphCount; ii++) {
                                    pageGlyphCounts[runGlyphs.get(ii).page]++;
                                }
                            }
                            int pages = pageGlyphCounts.length;
                            for (int i = 0; i < pages; i++) {
                                cache.requireGlyphs(i, pageGlyphCounts[i]);
                            }
                        }

                        // Write four vertices per glyph into the page vertex arrays.
                        int runCount = layout.runs.size;
                        for (int i = 0; i < runCount; i++) {
                            GlyphLayout.GlyphRun run = layout.runs.get(i);
                            Array<BitmapFont.Glyph> runGlyphs = run.glyphs;
                            FloatArray xAdvances = run.xAdvances;
                            float colorBits = run.color.toFloatBits();
                            float glyphX = run.x + drawX;
                            float runY = glyphY + run.y;
                            int glyphCount = runGlyphs.size;
                            for (int ii = 0; ii < glyphCount; ii++) {
                                BitmapFont.Glyph glyph = runGlyphs.get(ii);
                                // The advance is added before the glyph is placed: entry 0 holds
                                // the run's start offset, and entry n the step from glyph n-1 to
                                // glyph n.
                                glyphX = glyphX + xAdvances.get(ii);
                                float scaleX = cache.font.data.scaleX;
                                float scaleY = cache.font.data.scaleY;
                                float x1 = glyphX + glyph.xoffset * scaleX;
                                float y1 = runY + glyph.yoffset * scaleY;
                                float glyphWidth = glyph.width * scaleX;
                                float glyphHeight = glyph.height * scaleY;
                                float u = glyph.u;
                                float u2 = glyph.u2;
                                float v = glyph.v;
                                float v2 = glyph.v2;
                                // An integer cache rounds position and size to whole units before
                                // the corners are computed.
                                if (cache.integer) {
                                    x1 = Math.round(x1);
                                    y1 = Math.round(y1);
                                    glyphWidth = Math.round(glyphWidth);
                                    glyphHeight = Math.round(glyphHeight);
                                }
                                float x2 = glyphWidth + x1;
                                float y2 = glyphHeight + y1;
                                int page = glyph.page;
                                int offset = cache.idx[page];
                                // Each glyph takes 20 floats, four corners of x, y, packed color,
                                // u and v, so three glyphs on page 0 leave idx[0] at 60.
                                cache.idx[page] += 20;
                                if (cache.pageGlyphIndices != null) {
                                    cache.pageGlyphIndices[page].add(cache.glyphCount++);
                                }
                                float[] vertices = cache.pageVertices[page];
                                // Corner order is (x1, y1), (x1, y2), (x2, y2), (x2, y1), with
                                // texture coordinates following the same corners.
                                vertices[offset++] = x1;
                                vertices[offset++] = y1;
                                vertices[offset++] = colorBits;
                                vertices[offset++] = u;
                                vertices[offset++] = v;
                                vertices[offset++] = x1;
                                vertices[offset++] = y2;
                                vertices[offset++] = colorBits;
                                vertices[offset++] = u;
                                vertices[offset++] = v2;
                                vertices[offset++] = x2;
                                vertices[offset++] = y2;
                                vertices[offset++] = colorBits;
                                vertices[offset++] = u2;
                                vertices[offset++] = v2;
                                vertices[offset++] = x2;
                                vertices[offset++] = y1;
                                vertices[offset++] = colorBits;
                                vertices[offset++] = u2;
                                vertices[offset] = v;
                            }
                        }
                        cache.currentTint = BitmapFontCache.whiteTint;

                        // Hand each filled page to the font batch.
                        float textScale = this.font.smoothing / (cache.font.data.scaleX * 65.0f) / uiScale;
                        Array<TextureRegion> regions = cache.font.regions;
                        int regionCount = regions.size;
                        for (int i = 0; i < regionCount; i++) {
                            // idx holds a float count, not a glyph count, and pages with no glyphs
                            // are skipped.
                            int vertexCount = cache.idx[i];
                            if (vertexCount > 0) {
                                float[] vertices = cache.pageVertices[i];
                                this.meshRenderer.drawVertices(regions.get(i).texture, vertices, vertexCount, textScale);
                            }
                        }
                        return;
                    }
                    runEnd = end;
                    nextIndex = index;
                } else {
                    nextIndex = index + 1;
                    switch (text.charAt(index)) {
                        // The newline ends the current run before it and is not drawn.
                        case '\n':
                            newline = true;
                            runEnd = nextIndex - 1;
                            break;
                        case '[':
                            // Without markup, a '[' is an ordinary character in the run.
                            if (markupEnabled) {
                                // Length of a color tag, -1 if it is no tag, -2 for an escaped "[[".
                                int tagLength = -1;
                                if (nextIndex != end) {
                                    switch (text.charAt(nextIndex)) {
                                        case '#': {
                                            int hexEnd = nextIndex + 1;
                                            int colorInt = 0;
                                            // Reading stops at ']' or at the first non-hex
                                            // character; the latter leaves tagLength at -1, so the
                                            // '[' is drawn as text.
                                            while (hexEnd < end) {
                                                int digit = text.charAt(hexEnd);
                                                if (digit != ']') {
                                                    // Accumulate a hex digit.
                                                    if (digit >= '0' && digit <= '9') {
                                                        colorInt = colorInt * 16 + (digit - '0');
                                                    } else if (digit >= 'a' && digit <= 'f') {
                                                        colorInt = colorInt * 16 + (digit - ('a' - 10));
                                                    } else if (digit >= 'A' && digit <= 'F') {
                                                        colorInt = colorInt * 16 + (digit - ('A' - 10));
                                                    } else {
                                                        break;
                                                    }
                                                    hexEnd++;
                                                    continue;
                                                }
                                                // Accepts 1 to 8 hex digits between '#' and ']'.
                                                if (hexEnd >= nextIndex + 2 && hexEnd <= nextIndex + 9) {
                                                    int rgba;
                                                    if (hexEnd - nextIndex <= 7) {
                                                        // Short forms without alpha get full opacity.
                                                        int shifts = 9 - (hexEnd - nextIndex);
                                                        int shifted = colorInt;
                                                        for (int shift = 0; shift < shifts; shift++) {
                                                            shifted <<= 4;
                                                        }
                                                        rgba = shifted | 0xff;
                                                    } else {
                                                        rgba = colorInt;
                                                    }
                                                    Color tagColor = colorPool.obtain();
                                                    colorStack.add(tagColor);
                                                    Color.rgba8888ToColor(tagColor, rgba);
                                                    tagLength = hexEnd - nextIndex;
                                                }
                                                break;
                                            }
                                            break;
                                        }
                                        // For "[[" index jumps past the second '[' without ending
                                        // the run; glyph collection later skips the duplicate, so
                                        // one '[' is drawn.
                                        case '[':
                                            tagLength = -2;
                                            break;
                                        case ']':
                                            // "[]" pops the last tag color but never the base
                                            // entry, and tagLength 0 skips the ']'.
                                            if (colorStack.size > 1) {
                                                colorPool.free(colorStack.pop());
                                            }
                                            tagLength = 0;
                                            break;
                                        default:
                                            // Everything up to the first ']' is looked up as a
                                            // name in Colors; an unknown name or a missing ']'
                                            // leaves the '[' as plain text.
                                            for (int nameEnd = nextIndex + 1; nameEnd < end; nameEnd++) {
                                                if (text.charAt(nameEnd) == ']') {
                                                    Color namedColor = Colors.get(text.subSequence(nextIndex, nameEnd).toString());
                                                    if (namedColor != null) {
                                                        Color tagColor = colorPool.obtain();
                                                        colorStack.add(tagColor);
                                                        tagColor.set(namedColor);
                                                        tagLength = nameEnd - nextIndex;
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                    }
                                }
                                // For "[#FF0000]ab" with '[' at 0, tagLength is 7, the run ends at
                                // 0 and nextIndex becomes 9, the 'a'; the new color applies to
                                // runs starting after the tag.
                                if (tagLength >= 0) {
                                    runEnd = nextIndex - 1;
                                    nextIndex += tagLength + 1;
                                    nextColor = colorStack.peek();
                                    colorRun = true;
                                } else if (tagLength == -2) {
                                    index = nextIndex + 1;
                                    continue;
                                }
                            }
                            break;
                    }
                }
                if (runEnd != -1) {
                    // An empty span, such as two adjacent tags, creates no run, but a newline is
                    // still handled below.
                    if (runEnd != runStart) {
                        GlyphLayout.GlyphRun run = runPool.obtain();
                        run.color.set(color);
                        run.x = penX;
                        run.y = penY;
                        // Collect the run's glyphs and their advances.
                        float scaleX = data.scaleX;
                        BitmapFont.Glyph missingGlyph = data.missingGlyph;
                        Array<BitmapFont.Glyph> glyphs = run.glyphs;
                        FloatArray xAdvances = run.xAdvances;
                        glyphs.ensureCapacity(runEnd - runStart);
                        int advancesNeeded = runEnd - runStart + 1 + xAdvances.size;
                        if (advancesNeeded > xAdvances.items.length) {
                            xAdvances.resize(Math.max(8, advancesNeeded));
                        }
                        BitmapFont.Glyph lastGlyph = null;
                        int i = runStart;
                        while (i < runEnd) {
                            int next = i + 1;
                            char ch = text.charAt(i);
                            BitmapFont.Glyph glyph = data.getGlyph(ch);
                            // A character with no glyph uses missingGlyph, or is skipped entirely
                            // if the font has none.
                            if (glyph == null) {
                                if (missingGlyph == null) {
                                    i = next;
                                    continue;
                                }
                                glyph = missingGlyph;
                            }
                            glyphs.add(glyph);
                            if (lastGlyph == null) {
                                // After a color tag the run starts at the glyph's visible left
                                // edge instead of its origin, unless the glyph is fixed-width.
                                xAdvances.add(colorRun && !glyph.fixedWidth ? -glyph.xoffset * scaleX - data.padLeft : 0.0f);
                            } else {
                                byte[] kerningPage;
                                byte kerning;
                                // Kerning comes from a table paged by 512 characters: ch >>> 9
                                // picks the page, ch & 0x1ff the entry.
                                if (lastGlyph.kerning != null && (kerningPage = lastGlyph.kerning[ch >>> 9]) != null) {
                                    kerning = kerningPage[ch & 0x1ff];
                                } else {
                                    kerning = 0;
                                }
                                xAdvances.add((kerning + lastGlyph.xadvance) * scaleX);
                            }
                            if (markupEnabled && ch == '[' && next < runEnd && text.charAt(next) == '[') {
                                next++;
                            }
                            lastGlyph = glyph;
                            i = next;
                        }
                        if (lastGlyph != null) {
                            // The trailing advance uses the last glyph's visible right edge when a
                            // tag follows and its full xadvance otherwise, so xAdvances ends one
                            // entry longer than glyphs.
                            xAdvances.add((colorRun && !lastGlyph.fixedWidth ? lastGlyph.xoffset + lastGlyph.width - data.padRight : lastGlyph.xadvance) * scaleX);
                        }
                        // A run whose characters all had no glyph goes back to the pool.
                        if (run.glyphs.size == 0) {
                            runPool.free(run);
                        } else {
                            runs.add(run);
                            float[] advances = run.xAdvances.items;
                            int advanceCount = run.xAdvances.size;
                            // The pen moves by the sum of all advances, so the next run on the
                            // same line starts where this one ends.
                            for (int a = 0; a < advanceCount; a++) {
                                float advance = advances[a];
                                penX += advance;
                                run.width = advance + run.width;
                            }
                        }
                    }
                    if (newline) {
                        maxWidth = Math.max(maxWidth, penX);
                        penX = 0.0f;
                        float down = data.down;
                        // A newline with nothing before it on its line counts as a blank line and
                        // moves down by data.down scaled by blankLineScale.
                        if (runEnd == runStart) {
                            down *= data.blankLineScale;
                            blankLines++;
                        } else {
                            lines++;
                        }
                        penY = down + penY;
                    }
                    runStart = nextIndex;
                    // Only now does the color from a tag take effect, so the run flushed above
                    // kept the color active before the tag.
                    color = nextColor;
                }
                index = nextIndex;
            }
        }
    }

    /**
     * Divides by width, not height, so both axes share one scale: 0..height maps to
     * -aspect/2..aspect/2.
     */
    public final float screenToWorldY(int y) {
        return (y / width) - (aspect * 0.5f);
    }

    /**
     * Centers a circle quad of scale times circleScale on (x, y); scale 0.01 gives a side of about
     * 0.01215.
     */
    public final void drawDot(float x, float y, float scale) {
        float size = scale * circleScale;
        float x2 = x - (0.5f * size);
        float y2 = y - (0.5f * size);
        this.meshRenderer.draw(this.circleRegion, x2, y2, size, size, defaultSmoothing);
    }

    public final void beginFontRendering() {
        // At uiScale 2 the smoothing is 0.15.
        float smoothing = 0.3f / uiScale;
        // Pending sprites are flushed before the shader swap so that they keep the shader they
        // were batched with.
        this.spriteRenderer.flush();
        this.spriteRenderer.setShader(this.fontShader);
        this.fontShader.bind();
        Gdx.gl20.glUniform1f(this.fontShader.fetchUniformLocation("u_smoothing"), smoothing);
    }

    /**
     * Starts the batch with the solid shader; endShader ends it.
     */
    public final void beginSolidRendering() {
        this.spriteRenderer.setShader(this.solidShader);
        this.spriteRenderer.begin();
    }

    /**
     * Ends the batch and sets the shader back to null, which makes the SpriteBatch use its default
     * shader again.
     */
    public final void endShader() {
        this.spriteRenderer.end();
        this.spriteRenderer.setShader(null);
    }

    /**
     * Easing codes accepted by applyEasing and applyInverseEasing.
     */
    public static final class Easing {
        public static final int NONE = 1;
        public static final int QUADRATIC_OUT = 2;
        public static final int SMOOTHSTEP = 3;

        protected Easing() {
        }
    }

}
