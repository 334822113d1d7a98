package de.obterel.keple.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.obterel.keple.render.Renderer;

public final class ArrowHint extends LevelScreen {

    private boolean tutorial;

    Sprite arrowTexture, pathDotTexture, arrowHeadTexture;

    float progress;

    float angle = 0;

    float scroll = 0;

    public ArrowHint(final Level level, boolean tutorial) {
        super(level);
        this.tutorial = tutorial;
        arrowTexture = Renderer.instance.atlas.createSprite("arrow-df");
        pathDotTexture = Renderer.instance.atlas.createSprite("pathdot-df");
        arrowHeadTexture = Renderer.instance.atlas.createSprite("arrowhead-df");
    }

    @Override
    protected final void onInit() {
        useParticles = false;
        // The tutorial only drops the hint button and bonuses.
        hasHintButton = !tutorial;
        slowDrift = true;
        bonusAllowed = !tutorial;
    }

    @Override
    protected final void onAfterRender() {
        // Base length for how far the dot and the arrow sit out from the ball.
        final float baseDistance = 0.03f;

        // progress is advanced with rate 1.0 while holding is true and with rate -3.0
        // otherwise.
        if(holding)
            progress = Renderer.advanceClamped(progress, 1.0f);
        else
            progress = Renderer.advanceClamped(progress, -3.0f);

        float ballX = ball.x.interpolate(Renderer.frameAlpha);
        float ballY = ball.y.interpolate(Renderer.frameAlpha);
        final float a, sina, cosa;
        {
            float ex = ball.velocityX;
            float ey = ball.velocityY;
            float v = (float) Math.sqrt(ex * ex + ey * ey);
            // A zero velocity has no direction, and dividing by v would give NaN, so the stored
            // angle is used instead.
            if(v == 0) {
                a = angle;
                sina = (float)Math.sin(a);
                cosa = (float)Math.cos(a);
            } else {
                a = angle = (float) Math.atan2(ey, ex);
                cosa = ex / v;
                sina = ey / v;
            }
        }
        // pr's input saturates at progress 1/3. dr's input stays 0 until progress 0.3 and reaches
        // 1 at progress 1, and dr is then scaled by baseDistance.
        float pr = Renderer.easeOut(Math.min(1, progress * 3));
        float dr = Renderer.easeOut(Math.max(0, (progress - 0.3f) / 0.7f)) * baseDistance;
        float startOffset = (0.02f + baseDistance * pr);

        Renderer.instance.meshRenderer.setColor(ball.color);

        // Dot next to the ball.
        float scale = 0.06f / pathDotTexture.getWidth() * pr;
        float w = 0.06f * pr;
        float h = pathDotTexture.getHeight() * scale;
        Renderer.instance.meshRenderer.drawRotated(pathDotTexture, ballX + startOffset * cosa - 0.5f * w, ballY + startOffset * sina - 0.5f * h,
                w, h, a - (float)Math.PI * 0.5f, 0.0003f);

        w = arrowTexture.getWidth() * scale;
        h = arrowTexture.getHeight() * scale;
        // The arrow sits dr * pr further out than the dot.
        startOffset = (0.02f + (baseDistance + dr) * pr);

        // Arrow further out along the direction of motion.
        Renderer.instance.meshRenderer.drawRotated(arrowTexture, ballX + startOffset * cosa - 0.5f * w, ballY + startOffset * sina - 0.5f * h, w, h,
                a - (float)Math.PI * 0.5f, 0.0003f);

        // Falls back to the first waypoint, so waypoints must not be empty.
        LevelScreen.Waypoint target = nearestWaypoint == null ? waypoints.get(0) : nearestWaypoint;

        float dx = target.marker.x - ballX;
        float dy = target.marker.y - ballY;
        float targetAngle = (float) Math.atan2(dy, dx);
        float distanceSq = dx * dx + dy * dy;

        // Only show the path while the ball is within the target's range
        float rangeSq = target.marker.range * target.marker.range;
        // Squared distance is compared with rangeSq, the marker's range squared, so no sqrt is
        // needed. The path shows only within distance marker.range.
        if(distanceSq > rangeSq) {
            return;
        }

        scroll += Renderer.frameDelta * 2;
        // Keeps scroll in [0, 1), so it acts as the phase of one head step.
        scroll %= 1;

        int segments = 7;

        float px, py;

        dx /= segments;
        dy /= segments;

        // Heads step 0.8 of a segment and start 0.1 of a segment in. Head i sits at 0.1 + 0.8 * (i
        // + scroll) segments, at most 5.7 of the 7.
        float mdx = dx * 0.8f;
        float mdy = dy * 0.8f;

        float mr = 0.2f;

        px = ballX + dx * mr / 2 + mdx * scroll;
        py = ballY + dy * mr / 2 + mdy * scroll;

        float headHeight = 0.06f * arrowHeadTexture.getHeight() / arrowHeadTexture.getWidth();

        Color c0 = ball.color;
        Color c1 = target.marker.color;
        for(int i = 0; i < segments; ++i) {

            // The colour blends from the ball's to the marker's as d goes from 0 to 1.
            float d = (i + scroll) / segments;
            float d_1 = 1 - d;
            float alpha = 1;
            // The first head fades in and the last fades out with scroll, so heads enter and leave
            // without jumping.
            if(i == 0) {
                alpha = scroll;
            } else if(i == segments - 1) {
                alpha = 1 - scroll;
            }
            Renderer.instance.meshRenderer.setColor(c1.r * d + c0.r * d_1, c1.g * d + c0.g * d_1, c1.b * d + c0.b * d_1, alpha);
            Renderer.instance.meshRenderer.drawRotated(arrowHeadTexture, px - 0.03f, py - 0.5f * headHeight, 0.06f, headHeight,
                    targetAngle - (float)Math.PI * 0.5f, 0.0003f);
            px += mdx;
            py += mdy;
        }
    }
}
