/*
 * Shows the scrollable level map. The constructor lays out 36 numbered level nodes along a winding
 * path, with level buttons, bonus buttons and heart-gated markers at fixed heights. refreshLevels
 * then reads saved progress to decide which nodes are reachable, how far the view may scroll and
 * where the sound toggle sits. Touch input only moves a target scroll position: prepare runs each
 * frame to ease scrollPos toward it, carry momentum after release and pull it back inside
 * [scrollMin, scrollMax], and calls updateNearestButtons so only the level and bonus button
 * nearest the view are shown and heard. Layout heights grow up the map and are stored as posY = -y
 * - 0.4, so higher nodes have more negative posY, and scrollPos uses that same axis.
 */
package de.obterel.keple.scene;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.KepleGame;
import de.obterel.keple.analytics.GameEvent;
import de.obterel.keple.flow.LevelFlow;
import de.obterel.keple.game.Level;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.camera.SceneHolder;
import de.obterel.keple.unlock.Progress;
import de.obterel.keple.sprite.CounterSprite;
import de.obterel.keple.sprite.Entity;
import de.obterel.keple.sprite.SoundToggle;
import de.obterel.keple.sprite.SpinningSprite;
import de.obterel.keple.sprite.TexturedSprite;
import de.obterel.keple.sound.VoicePool;

public final class MapScreen extends SceneStage implements SceneHolder {
   /**
    * Current view position on the posY axis. Drags and momentum can carry it past the limits for a
    * moment before prepare or a snap pulls it back.
    */
   private float scrollPos = 0.0F;
   private int fontSize = 25;
   /**
    * Upper scroll limit. It starts at 0, and touchDragged only ever lowers it, down to
    * scrollFloor, once the view has moved below it.
    */
   private float scrollMax = 0.0F;
   private float scrollFloor = 0.0F;
   /**
    * Lower scroll limit, recomputed by refreshLevels from how far up the reachable nodes go.
    */
   private float scrollMin = 0.0F;
   /**
    * Climbs from 0 to 1 while the view snaps back after a release past a limit. At 1 no snap is
    * running and touchDown accepts touches again.
    */
   private float snapProgress = 1.0F;
   private MapScreen.LevelButton selectedLevel = null;
   private MapScreen.BonusButton selectedBonus = null;
   private Array<MapScreen.LevelNode> nodes = new Array<>();
   private Array<MapScreen.LevelButton> levelButtons = new Array<>();
   private Array<MapScreen.BonusButton> bonusButtons = new Array<>();
   private Array<MapScreen.Marker> markers = new Array<>();
   /**
    * Marker whose heart requirement blocks further levels, or null when none does. It cuts off
    * pickNearest and gets the shaking lock drawing.
    */
   private MapScreen.Marker activeMarker = null;
   private int quickTapCount = 0;
   private boolean firstFrame = true;
   private SoundToggle soundToggle;
   private CounterSprite.Counter bonusCounter;
   private String markerLabel;
   /**
    * Index in markers of the blocking marker, or Integer.MAX_VALUE when none blocks. draw uses it
    * to choose the single passed marker line to show.
    */
   private int lockIndex;
   /**
    * Shake strength of the blocking marker. A release below scrollMin sets it to 1, and draw winds
    * it back down.
    */
   private float markerShake;
   private VoicePool voices = new VoicePool();
   /**
    * Highest layout y reached by nodes walked in refreshLevels. Nothing here lowers it, and it
    * feeds scrollMin.
    */
   private float extent;
   private long lastTouchTime;
   /**
    * Number of reachable nodes from the start of the path. A blocking marker at index k leaves it
    * at k - 1.
    */
   public int reachableCount;
   private Array<Sprite> logoFrames = Renderer.instance.atlas.createSprites("logo");
   private Sprite borderDash = Renderer.instance.atlas.createSprite("borders/borderdash-df");
   Sprite backArrow = Renderer.instance.atlas.createSprite("backarrow-df");
   private Sprite plusIcon = Renderer.instance.atlas.createSprite("plus-df");
   /**
    * Scroll speed in world units per unit of frameDelta. It is measured while dragging and then
    * decays as momentum.
    */
   private float velocity;
   /**
    * Unclamped drag position while a finger is down, and the start value of a snap animation after
    * release.
    */
   private float dragStart;
   private float lastY;
   private float scrollTarget;
   private boolean hasBonus;
   private boolean dragging;

   /**
    * Folds one squared distance into a running minimum, so chained calls give the smallest one
    * seen. Only comparisons against 0.0361 follow, so no square root is needed.
    */
   private static float minDistanceSq(float currentMin, float x, float y, float posX, float posY) {
      float dx = x - posX;
      float dy = y - posY;
      return Math.min(currentMin, dx * dx + dy * dy);
   }

   /**
    * Marks every visited item stayHidden and hidden. Items must be ordered from top to bottom,
    * since the loop stops at the first one below the blocking marker.
    */
   private <T extends Entity> T pickNearest(Array<T> collection, T currentSelection) {
      T nearest = null;
      float minDistance = Float.MAX_VALUE;
      int i = 0;

      for (int n = collection.size; i < n; i++) {
         T item = collection.get(i);
         item.stayHidden = true;
         item.setHidden(true);
         // Nothing beyond the locked marker can be picked.
         if (this.activeMarker != null && this.activeMarker.node.posY > item.posY) {
            break;
         }

         // Only the vertical distance counts, so a button's x position never affects the choice.
         float distance = this.distanceFromScroll(item);
         if (distance < minDistance) {
            minDistance = distance;
            nearest = item;
         }
      }

      // Example: with the current button 0.3 from scrollPos, a rival at 0.25 does not take over
      // (0.25 is not below 0.2), but one at 0.15 does. If the first item already lies past the
      // marker, nearest stays null and a non-null current selection is kept.
      T result;
      // Only switch selection when the new item is clearly closer.
      if (currentSelection == null || currentSelection != nearest && minDistance < this.distanceFromScroll(currentSelection) - 0.1F) {
         result = nearest;
      } else {
         result = currentSelection;
      }

      return result;
   }

   /**
    * Each button's sound joins the voice pool. All buttons share bonusCounter and show the same
    * animated count, and the size argument ends up in the button's value field.
    */
   private void addLevelButton(float x, float y, float size, StereoSound sound) {
      this.voices.add(sound);
      MapScreen.LevelButton button = this.new LevelButton(x, y, this.bonusCounter, size, sound);
      this.addHiddenActor(button);
      this.levelButtons.add(button);
   }

   private void addBonusButton(float y) {
      MapScreen.BonusButton button = new MapScreen.BonusButton(y);
      this.addHiddenActor(button);
      this.bonusButtons.add(button);
   }

   /**
    * Numbers are 1-based in insertion order, and a node's index matches its level's place in
    * LEVEL_CLASSES. Nodes start disabled and bypass addHiddenActor.
    */
   private void addNode(float x, float y) {
      int number = this.nodes.size;
      MapScreen.LevelNode node = new MapScreen.LevelNode(x, y, number + 1);
      node.enabled = false;
      this.nodes.add(node);
      super.addActor(node);
   }

   /**
    * The node index must already exist. Hearts collected since the previous marker must reach the
    * threshold before levels from nodeIndex on open.
    */
   private void addMarker(int nodeIndex, int threshold) {
      MapScreen.Marker marker = this.new Marker();
      marker.fromIndex = nodeIndex;
      marker.required = threshold;
      marker.node = this.nodes.get(nodeIndex);
      this.markers.add(marker);
   }

   /**
    * Actors added here start hidden. updateNearestButtons later reveals only the selected level
    * and bonus button, and only when a bonus exists.
    */
   private <T extends Entity> void addHiddenActor(T actor) {
      actor.hidden = true;
      actor.smoothEasing = true;
      super.addActor(actor);
   }

   // Rubber-band resistance when dragging past the scroll limits.
   private static float easeDistance(float overshoot) {
      // Grows more slowly than the overshoot: 0.2 past the limit gives about 0.13, and 0.8 gives
      // about 0.27. At zero overshoot the result is about -0.0004, so crossing the limit causes no
      // visible jump.
      return ((float)Math.pow(overshoot / 0.2F + 0.1, 0.4) - 0.4F) * 0.2F;
   }

   private <T extends Entity> float distanceFromScroll(T node) {
      return Math.abs(node.posY - this.scrollPos);
   }

   // Tries random spots until one is far enough from every button, node and marker.
   private void placeSoundToggle() {
      // The top of the band is scrollPos plus half the aspect, minus 0.1, capped at -0.15.
      // Candidate y values fall between scrollPos and that top.
      float maxY = Math.min(-0.15F, this.scrollPos + Renderer.instance.aspect * 0.5F - 0.1F);
      float minY = this.scrollPos;
      float range = maxY - minY;
      float x = 0.4F;
      float y = maxY;

      // The first try is (0.4, maxY). The loop update draws a new y after every failed try, so
      // after 20 failures the toggle keeps the last random x and y unchecked.
      for (int attempts = 20; attempts > 0; y = minY + Renderer.random.nextFloat() * range) {
         float minDistance = Float.MAX_VALUE;
         int i = 0;

         for (int n = this.levelButtons.size; i < n; i++) {
            MapScreen.LevelButton level = this.levelButtons.get(i);
            minDistance = minDistanceSq(minDistance, x, y, level.posX, level.posY);
         }

         i = 0;

         for (int n = this.nodes.size; i < n; i++) {
            MapScreen.LevelNode node = this.nodes.get(i);
            minDistance = minDistanceSq(minDistance, x, y, node.posX, node.posY);
         }

         i = 0;

         for (int n = this.bonusButtons.size; i < n; i++) {
            MapScreen.BonusButton bonus = this.bonusButtons.get(i);
            minDistance = minDistanceSq(minDistance, x, y, bonus.posX, bonus.posY);
         }

         i = 0;

         for (int n = this.markers.size; i < n; i++) {
            MapScreen.Marker marker = this.markers.get(i);
            // Markers are compared by height only, because their dashed line spans the full width.
            float distance = marker.node.posY - y;
            minDistance = Math.min(minDistance, distance * distance);
         }

         // 0.0361 is 0.19 squared, so a spot is accepted once every item is more than 0.19 away.
         if (minDistance > 0.0361F) {
            break;
         }

         x = Renderer.random.nextFloat() * 0.8F + -0.4F;
         attempts--;
      }

      this.soundToggle.posX = x;
      this.soundToggle.posY = y;
   }

   public final float getExtent(float angle) {
      // Hands the scene manager the visible window around scrollPos (offset by half the aspect)
      // and the scroll limits (scrollMin offset by the full aspect).
      return KepleGame.instance.sceneManager
         .computeCoverage(angle, 0.5F, this.scrollPos - Renderer.instance.aspect * 0.5F, 0.0F, this.scrollMin - Renderer.instance.aspect, 1.0F, this.scrollMax);
   }

   public MapScreen() {
      // With an aspect of 1.0 this gives -0.14, the lowest value scrollMax can be pulled down to
      // while dragging.
      this.scrollFloor = -(Renderer.instance.aspect * 0.5F - 0.36F);
      this.scrollMax = 0.0F;
      this.soundToggle = new MapScreen.MenuNode();
      super.addActor(this.soundToggle);
      this.bonusCounter = new CounterSprite.Counter(true);
      // y is the upward layout height of the node path. Nodes and buttons convert their heights to
      // posY = -y - 0.4.
      float y = 0.2F;
      // Node indices follow the order of addNode calls, giving 36 nodes numbered 1 to 36. Marker
      // indices below depend on that order.
      this.addLevelButton(-0.3F, 0.25F, -0.1F, KepleGame.instance.soundBank.getSound(3));
      this.addBonusButton(0.1F);
      this.addNode(0.0F, 0.0F);
      int i = 1;

      while (true) {
         // Once the five diamond rows are placed (i reaches 6), the rest of the path is laid out
         // and the constructor returns from inside the loop.
         if (i > 5) {
            // After the diamond, y is 0.2 + 5 × 0.182 = 1.11, so node 10 lands at 1.128.
            y += 0.018000001F;
            this.addNode(0.0F, y);
            y += 0.2F;
            this.addLevelButton(-0.3F, 1.4F, 0.2F, KepleGame.instance.soundBank.getSound(0));
            this.addBonusButton(1.2F);

            // Six nodes on a half circle of radius 0.35 bulging right, running from y up to y +
            // 0.7 (indices 11 to 16).
            for (i = 0; i <= 5; i++) {
               double angle = i / 5.0F * Math.PI;
               float radius = 0.35F;
               this.addNode(
                  (float)Math.sin(angle) * radius,
                  y + radius - (float)Math.cos(angle) * radius
               );
            }

            this.addLevelButton(0.05F, 2.3F, 0.1F, KepleGame.instance.soundBank.getSound(4));
            this.addBonusButton(2.6F);

            // The mirrored half circle on the left is centred at y + 1.05. i starts at 1 so the
            // point at y + 0.7 is not repeated, and it ends at y + 1.4 (indices 17 to 21).
            for (i = 1; i <= 5; i++) {
               double angle = i / 5.0F * Math.PI;
               this.addNode(
                  -((float)Math.sin(angle) * 0.35F),
                  1.05F + y - (float)Math.cos(angle) * 0.35F
               );
            }

            y += 1.4F;
            this.addNode(0.2F, y);
            y += 0.2F;
            float x = 0.2F;

            // Five nodes step 0.14 left and up from x = 0.2. Afterwards x is -0.5, so the next
            // node sits at -0.22.
            for (i = 0; i < 5; i++) {
               this.addNode(x, y);
               x -= 0.14F;
               y += 0.14F;
            }

            this.addNode(x + 0.28F, y);
            this.addNode(0.0F, y);

            // Three rows of mirrored pairs, 0.12, 0.24 and 0.36 from the centre line.
            for (i = 1; i < 4; i++) {
               y += 0.2F;
               this.addNode(0.120000005F * i, y);
               this.addNode(-0.120000005F * i, y);
            }

            this.addLevelButton(0.3F, 3.4F, 0.1F, KepleGame.instance.soundBank.getSound(1));
            this.addBonusButton(3.83F);
            // Markers must be added in ascending node order, because refreshLevels only ever
            // checks the next marker in the list.
            this.addMarker(9, 1);
            this.addMarker(14, 2);
            this.addMarker(21, 2);
            this.addMarker(27, 1);
            // Runs only after every node and marker exists, since it indexes nodes by level order.
            this.refreshLevels();
            return;
         }

         // Diamond of rows with 1, 2, 3, 2, 1 nodes.
         int rowCount = i <= 3 ? i : 6 - i;
         float margin = 0.02F;
         float size = 0.18F;
         // Nodes are 0.18 wide with 0.02 gaps. A row of three spans 0.4 and starts at -0.2, giving
         // x = -0.2, 0 and 0.2; a single node sits at 0.
         float span = (rowCount - 1) * size + (rowCount - 1) * margin;
         float startX = 0.5F * -span;

         for (int j = 0; j < rowCount; j++) {
            float x = j * 0.2F + startX;
            this.addNode(x, y);
         }

         i++;
         y += 0.182F;
      }
   }

   /**
    * Called at the end of the constructor and after the quick-tap award. Besides recomputing the
    * map state, it unblocks input and re-arms the first-frame volume jump.
    */
   public final void refreshLevels() {
      this.showActors();
      this.firstFrame = true;
      this.inputBlocked = false;
      this.hasBonus = KepleGame.instance.progress.hasBonus;
      // The counter animates from the count saved when a button's counter last reached its target
      // up to the current total. A smaller total is saved at once.
      int total = KepleGame.instance.progress.availableBonus;
      int previous = KepleGame.instance.progress.prefs.getInteger("MENULASTBONUSMARKERCOUNT");
      this.bonusCounter.setValue(previous);
      this.bonusCounter.setTarget(total);
      if (total < previous) {
         KepleGame.instance.progress.setMenuLastBonusMarkerCount(total);
      }

      this.activeMarker = null;
      this.lockIndex = Integer.MAX_VALUE;
      this.reachableCount = 0;
      // Only the first marker's tally is reset here. Each later marker is reset when the walk
      // moves on to it.
      MapScreen.Marker currentMarker = this.markers.size > 0 ? this.markers.first() : null;
      if (currentMarker != null) {
         currentMarker.progress = 0;
      }

      int progress = 0;
      int markerIndex = 0;
      // -1000 keeps the lastSolvedIndex + 2 test false until a solved level is seen.
      int lastSolvedIndex = -1000;
      int nodeIndex = 0;

      // Nodes and level classes are walked in step, so nodes must hold at least as many entries as
      // LEVEL_CLASSES.
      for (Class<?> clazz : Level.LEVEL_CLASSES) {
         String className = clazz.getSimpleName();
         MapScreen.LevelNode node = this.nodes.get(nodeIndex);
         // progress equals nodeIndex here, so a marker takes effect at the node with its
         // fromIndex. Its heart count covers only the levels since the previous marker.
         if (currentMarker != null && currentMarker.fromIndex == progress) {
            // Not enough hearts collected to pass this marker: stop here.
            if (currentMarker.progress < currentMarker.required) {
               // The node at the marker is disabled and not drawn, and reachableCount ends one
               // below its index.
               this.reachableCount = --progress;
               this.activeMarker = currentMarker;
               this.lockIndex = markerIndex;
               // The loop ends at the first node that is not reachable.
               node.reachable = false;
               node.enabled = false;
               this.markerLabel = currentMarker.progress + "/" + currentMarker.required;
               this.extent = Math.max(this.extent, -node.posY);
               break;
            }

            if (++markerIndex < this.markers.size) {
               currentMarker = this.markers.get(markerIndex);
               currentMarker.progress = 0;
            } else {
               currentMarker = null;
            }
         }

         progress++;
         node.hearts = KepleGame.instance.progress.getBonus(className);
         if (currentMarker != null) {
            // Hearts count toward the marker after the one last passed. Hearts from nodes 0 to 8
            // go to the marker at 9, and those from 9 to 13 go to the marker at 14.
            currentMarker.progress = currentMarker.progress + node.hearts;
         }

         node.solved = KepleGame.instance.progress.isSolved(className);
         if (node.solved) {
            node.opacity = 1.0F;
            lastSolvedIndex = nodeIndex;
         } else if (progress == 1) {
            node.opacity = 1.0F;
         } else {
            node.opacity = 0.5F;
         }

         // Node 0 counts as solved only after lastSolvedIndex was updated. An unsolved node 0
         // therefore does not open nodes 1 and 2.
         if (nodeIndex == 0) {
            node.solved = true;
         }

         // Up to two levels past the last solved one are playable.
         if (nodeIndex == 0 || nodeIndex <= lastSolvedIndex + 2) {
            node.reachable = true;
            node.enabled = true;
         }

         if (!node.reachable) {
            break;
         }

         // -posY - 0.4 is the node's layout y, so extent tracks the highest reachable node. A
         // blocking marker node contributes y + 0.4 instead.
         this.extent = Math.max(this.extent, -node.posY - 0.4F);
         this.reachableCount = progress;
         nodeIndex++;
      }

      int i = nodeIndex;

      // Resets every node from where the walk stopped, so nodes left reachable by an earlier call
      // lose that state.
      for (int n = Level.LEVEL_CLASSES.size(); i < n; i++) {
         MapScreen.LevelNode node = this.nodes.get(i);
         node.enabled = false;
         node.reachable = false;
         node.hidden = false;
      }

      // Example: extent 1.0 and aspect 2.0 give -0.4 - 1.0 + 1.0 - 0.18 = -0.58, capped at
      // scrollMax.
      this.scrollMin = Math.min(-0.4F - this.extent + Renderer.instance.aspect * 0.5F - 0.18F, this.scrollMax);
      this.updateNearestButtons();
      int lastPlayed = KepleGame.instance.progress.getLastPlayed();
      // The view jumps to the last played node, clamped to the limits, unless the previous state
      // was MENU. An index of 0 leaves the view where it is.
      if (lastPlayed < this.nodes.size
         && lastPlayed > 0
         && KepleGame.instance.levelFlow.previousState != LevelFlow.State.MENU) {
         MapScreen.LevelNode lastNode = this.nodes.get(lastPlayed);
         this.scrollPos = Math.max(this.scrollMin, Math.min(this.scrollMax, lastNode.posY));
      }

      // Runs last because the sound toggle's spot depends on the final scrollPos.
      this.placeSoundToggle();
   }

   @Override
   public final void readPosition(Vector2 position) {
      position.x = 0.0F;
      position.y = this.scrollPos;
   }

   @Override
   public final boolean keyTyped(char character) {
      return false;
   }

   @Override
   public final boolean keyDown(int keycode) {
      return false;
   }

   @Override
   public final boolean mouseMoved(int screenX, int screenY) {
      return false;
   }

   @Override
   public final boolean touchDragged(int screenX, int screenY, int pointer) {
      // Ignores drags that touchDown here did not start.
      if (!this.dragging) {
         return false;
      } else {
         super.touchDragged(screenX, screenY, pointer);
         // The finger's change in world y is added to dragStart. prepare then eases scrollPos
         // toward scrollTarget rather than jumping.
         float y = Renderer.instance.screenToWorldY(screenY);
         float delta = y - this.lastY;
         this.lastY = y;
         this.dragStart += delta;
         this.scrollTarget = this.dragStart;
         // Once the view is below the upper limit, that limit follows it down to scrollFloor, so
         // dragging cannot reach the old top again. scrollMin is lowered too if needed to stay at
         // or below it.
         if (this.scrollPos < this.scrollMax) {
            this.scrollMax = Math.max(this.scrollPos, this.scrollFloor);
            this.scrollMin = Math.min(this.scrollMin, this.scrollMax);
         }

         if (this.scrollTarget > this.scrollMax) {
            this.scrollTarget = this.scrollMax + easeDistance(this.scrollTarget - this.scrollMax);
         } else if (this.scrollTarget < this.scrollMin) {
            this.scrollTarget = this.scrollMin - easeDistance(this.scrollMin - this.scrollTarget);
         }

         return true;
      }
   }

   @Override
   public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
      // Touches are refused during a snap-back, so its start and target cannot be replaced
      // mid-animation.
      if (this.snapProgress < 1.0F) {
         return false;
      } else {
         super.touchDown(screenX, screenY, pointer, button);
         // With cheatTapsEnabled, twenty quick taps award a bonus on every other level.
         if (System.currentTimeMillis() - this.lastTouchTime < 300L && KepleGame.instance.cheatTapsEnabled) {
            // The count is never reset, and any tap within 300 ms of the previous one counts. The
            // award therefore fires once per screen instance.
            if (++this.quickTapCount == 20) {
               Progress progress = KepleGame.instance.progress;

               // i steps by 2, so i % 2 is always 0 and each visited level gets 1.
               for (int i = 0; i < Level.LEVEL_CLASSES.size(); i += 2) {
                  progress.addBonus(
                     Level.instantiate(Level.LEVEL_CLASSES.get(i)).name, i % 2 == 0 ? 1 : 0
                  );
               }

               this.refreshLevels();
            }
         }

         // scrollTarget starts equal to scrollPos, so the view does not move until the finger
         // does.
         this.lastTouchTime = System.currentTimeMillis();
         this.dragging = true;
         this.dragStart = this.scrollPos;
         this.scrollTarget = this.scrollPos;
         this.lastY = Renderer.instance.screenToWorldY(screenY);
         return true;
      }
   }

   @Override
   public final void update() {
   }

   @Override
   public final void draw(Matrix4 matrix) {
      // Frames are requested only while snapping or coasting. A drag requests its own frames in
      // prepare.
      if (this.snapProgress < 1.0F || this.velocity != 0.0F) {
         Renderer.requestFrame();
      }

      Renderer.instance.spriteRenderer.setProjectionMatrix(matrix);
      Renderer.instance.meshRenderer.begin(matrix);
      Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.border);

      // Five 0.18 circles sit 0.188 apart. Each logo frame below is 0.09 wide and offset by 0.045,
      // which centres it in its circle.
      for (int i = 0; i < 5; i++) {
         Renderer.instance
            .meshRenderer
            .draw(
               Renderer.instance.circleRegion,
               -0.46600002F + 0.18800001F * i,
               0.0F,
               0.18F,
               0.18F,
               Renderer.defaultSmoothing
            );
      }

      Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor);

      for (int i = 0; i < 5; i++) {
         // The fifth slot reuses frame 1.
         Sprite frame = this.logoFrames.get(i == 4 ? 1 : i);
         Renderer.instance
            .meshRenderer
            .drawRotated(
               frame, 0.045F + (-0.46600002F + 0.18800001F * i), 0.045F, 0.09F, 0.09F, 0.0F, 0.0002F
            );
      }

      if (KepleGame.instance.captureEnabled) {
         Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight);
         Renderer.instance
            .meshRenderer
            .drawRotated(
               Renderer.instance.heartRegion,
               -0.125F,
               -0.23F,
               0.25F,
               0.25F,
               0.0F,
               Renderer.defaultSmoothing
            );
         Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor);
         Renderer.instance.meshRenderer.drawRotated(this.plusIcon, -0.08F, -0.19F, 0.16F, 0.16F, 0.0F, 0.0003F);
      }

      this.drawEffects();
      int markerCount = this.markers.size;
      Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight);

      // With no blocking marker, lockIndex is Integer.MAX_VALUE and every marker is skipped.
      // Otherwise only the marker just before the blocking one gets a plain line: lockIndex 2
      // draws marker 1 and stops at marker 2.
      for (int i = 0; i < markerCount; i++) {
         MapScreen.Marker marker = this.markers.get(i);
         if (i < this.lockIndex - 1) {
            continue;
         }

         if (marker == this.activeMarker || marker.fromIndex >= this.reachableCount) {
            break;
         }

         float y = this.nodes.get(marker.fromIndex).posY;
         Renderer.instance.meshRenderer.drawLine(this.borderDash, -0.5F, y, 0.5F, y, 0.04F);
      }

      if (this.activeMarker != null) {
         // The blocking marker's line leaves a 0.2 gap at the centre. In that gap a shaken circle
         // shows a heart and the progress/required label.
         float y = this.nodes.get(this.activeMarker.fromIndex).posY - 0.018000001F;
         float x = Renderer.shake(this.markerShake, 0.234F);
         Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.border);
         Renderer.instance.meshRenderer.drawLine(this.borderDash, -0.5F, y, -0.1F, y, 0.08F);
         Renderer.instance.meshRenderer.drawLine(this.borderDash, 0.1F, y, 0.5F, y, 0.08F);
         Renderer.instance
            .meshRenderer
            .draw(
               Renderer.instance.circleRegion,
               x - 0.117F,
               y - 0.117F,
               0.234F,
               0.234F,
               Renderer.defaultSmoothing
            );
         Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight);
         Renderer.instance
            .meshRenderer
            .draw(
               Renderer.instance.heartRegion,
               x - 0.08F,
               y - 0.027000003F,
               0.054000005F,
               0.054000005F,
               Renderer.defaultSmoothing
            );
         Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor);
         Renderer.instance.drawText(this.markerLabel, 0.03F + x, y, 0.055999998F);
         // markerShake is stepped with a rate of -0.5 on each drawn frame, and frames keep being
         // requested until it reaches 0.
         this.markerShake = Renderer.advanceClamped(this.markerShake, -0.5F);
         if (this.markerShake != 0.0F) {
            Renderer.requestFrame();
         }
      }

      // Actors are drawn after the marker lines, so nodes and buttons sit on top of them.
      this.drawActors();
      Renderer.instance.meshRenderer.end();
   }

   @Override
   public final boolean keyUp(int keycode) {
      return false;
   }

   @Override
   public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
      if (!this.dragging) {
         return false;
      } else {
         this.dragging = false;
         // If released past a limit, the view snaps back to it over the snapProgress animation and
         // momentum is dropped. A blocking marker also gets a shake.
         if (this.scrollPos > this.scrollMax) {
            this.snapProgress = 0.0F;
            this.scrollTarget = this.scrollMax;
            // dragStart becomes the snap's start value, which prepare interpolates from.
            this.dragStart = this.scrollPos;
            this.velocity = 0.0F;
         } else if (this.scrollPos < this.scrollMin) {
            this.snapProgress = 0.0F;
            this.scrollTarget = this.scrollMin;
            this.dragStart = this.scrollPos;
            this.velocity = 0.0F;
            if (this.activeMarker != null) {
               this.markerShake = 1.0F;
            }
         }

         // A tap is a touch that did not drag, lasted under 800 ms and arrived while input was
         // unblocked. Its screen y becomes map y by adding scrollPos, and momentum is cancelled.
         if (!this.dragged && System.currentTimeMillis() - this.touchTime < 800L && !this.inputBlocked) {
            float x = Renderer.instance.screenToWorldX(screenX);
            float y = -Renderer.instance.screenToWorldY(screenY) + this.scrollPos;
            this.tapAt(x, y);
            this.velocity = 0.0F;
         }

         return true;
      }
   }

   @Override
   public final void prepare() {
      super.prepare();
      // Runs every frame, so the nearest level and bonus button are re-picked as the view moves.
      this.updateNearestButtons();
      if (this.snapProgress < 1.0F) {
         this.snapProgress = Renderer.advanceClamped(this.snapProgress, 2.5F);
         // While snapProgress climbs to 1, scrollPos follows Renderer.easeOut from dragStart to
         // scrollTarget.
         this.scrollPos = Renderer.lerp(this.dragStart, this.scrollTarget, Renderer.easeOut(this.snapProgress));
      }

      if (!this.dragging) {
         if (this.snapProgress == 1.0F) {
            this.scrollPos += this.velocity * Renderer.frameDelta;
            // Momentum loses 2 × frameDelta of itself each frame, about 3% at 60 frames per
            // second, and stops below 0.01.
            this.velocity = this.velocity - this.velocity * Math.min(1.0F, Renderer.frameDelta * 2.0F);
            if (Math.abs(this.velocity) < 0.01F) {
               this.velocity = 0.0F;
            }

            if (this.scrollPos > this.scrollMax) {
               // Past a limit, momentum is damped harder (5 × frameDelta), and the view is pulled
               // back by 12 × frameDelta of the overshoot each frame, e.g. 0.2 of it at 60 frames
               // per second.
               this.velocity = this.velocity - this.velocity * Math.min(1.0F, Renderer.frameDelta * 5.0F);
               this.scrollPos = this.scrollPos - (this.scrollPos - this.scrollMax) * 12.0F * Renderer.frameDelta;
            } else if (this.scrollPos < this.scrollMin) {
               this.velocity = this.velocity - this.velocity * Math.min(1.0F, Renderer.frameDelta * 5.0F);
               this.scrollPos = this.scrollPos + (this.scrollMin - this.scrollPos) * 12.0F * Renderer.frameDelta;
            }
         }
      } else {
         // While dragging, scrollPos closes 10 × frameDelta of the gap each frame. velocity is
         // measured before the move, so a gap of 0.1 gives 1.0, which carries on after release
         // unless touchUp clears it.
         float fraction = Math.min(1.0F, Renderer.frameDelta * 10.0F);
         this.velocity = 10.0F * (this.scrollTarget - this.scrollPos);
         this.scrollPos = this.scrollPos + fraction * (this.scrollTarget - this.scrollPos);
         Renderer.requestFrame();
      }
   }

   @Override
   public final boolean scrolled(int amount) {
      return false;
   }

   @Override
   public final void end() {
   }

   final void updateNearestButtons() {
      // Skipped while input is blocked, so an activated button is not re-shown or re-tuned.
      if (!this.inputBlocked) {
         int i = 0;

         for (int n = this.levelButtons.size; i < n; i++) {
            MapScreen.LevelButton button = this.levelButtons.get(i);
            // Every level sound first fades toward silence, and only the selected one is raised
            // again below.
            button.sound.volumeTarget = 0.0F;
            button.sound.setRates(0.5F, 0.1F, 1.0F);
         }

         this.selectedLevel = this.pickNearest(this.levelButtons, this.selectedLevel);
         if (this.velocity == 0.0F && !this.dragging) {
            // The selected sound plays at 0.4 while the view rests and at full volume while it
            // moves.
            this.selectedLevel.sound.volumeTarget = 0.4F;
         } else {
            this.selectedLevel.sound.volumeTarget = 1.0F;
         }

         // On the first frame after refreshLevels, the selected sound starts at full volume
         // instead of fading in.
         if (this.firstFrame) {
            this.selectedLevel.sound.volume = 1.0F;
            this.firstFrame = false;
         }

         // pickNearest hides every button it visits, so without a bonus none stays visible.
         if (this.hasBonus) {
            this.selectedLevel.setHidden(false);
            this.selectedLevel.stayHidden = false;
         }

         this.selectedBonus = this.pickNearest(this.bonusButtons, this.selectedBonus);
         if (this.hasBonus) {
            this.selectedBonus.setHidden(false);
            this.selectedBonus.stayHidden = false;
         }
      }
   }

   @Override
   public final VoicePool getVoices() {
      return this.voices;
   }

   /**
    * Activating it shows a ripple, hides it, blocks input and switches the level flow to MENU 0.25
    * later.
    */
   private final class BonusButton extends SpinningSprite {
      public BonusButton(float y) {
         super(
            -y - 0.4F,
            Renderer.instance.circleRegion,
            Renderer.defaultSmoothing,
            Renderer.renderState.palette.border,
            MapScreen.this.backArrow,
            Renderer.renderState.palette.highlight
         );
         this.hidden = true;
         this.stayHidden = true;
      }

      @Override
      public final boolean activate() {
         MapScreen.this.spawnRipple(this.posX, this.posY, 0.14000002F, Renderer.renderState.palette.border);
         this.setHidden(true);
         GameEvent event = GameEvent.BONUS_MENU_OPENED;
         MapScreen.this.inputBlocked = true;
         KepleGame.instance.taskQueue.schedule(new Runnable() {
            @Override
            public final void run() {
               KepleGame.instance.levelFlow.setState(LevelFlow.State.MENU);
            }
         }, 0.25F);
         return true;
      }
   }

   /**
    * Shares bonusCounter with the other level buttons and also switches to MENU when activated.
    * When its counter reaches the target, that target is saved, so the next refreshLevels counts
    * from it.
    */
   private final class LevelButton extends CounterSprite {
      float value;
      StereoSound sound;

      public LevelButton(float x, float y, CounterSprite.Counter counter, float value, StereoSound sound) {
         super(x, -y - 0.4F, counter, MapScreen.this.effects);
         this.value = value;
         this.sound = sound;
         this.hidden = true;
         this.stayHidden = true;
      }

      @Override
      public final boolean activate() {
         MapScreen.this.spawnRipple(this.posX, this.posY, this.size - 0.08F, tint);
         this.setHidden(true);
         GameEvent event = GameEvent.BONUS_MENU_OPENED;
         MapScreen.this.inputBlocked = true;
         KepleGame.instance.taskQueue.schedule(new Runnable() {
            @Override
            public final void run() {
               KepleGame.instance.levelFlow.setState(LevelFlow.State.MENU);
            }
         }, 0.25F);
         return true;
      }

      @Override
      protected final void onReachedTarget() {
         // Stores the count that refreshLevels reads back as the counter's start value.
         KepleGame.instance.progress.setMenuLastBonusMarkerCount(this.counter.target);
      }
   }

   /**
    * number is 1-based, so activation loads level number - 1, which matches the node's index.
    */
   private final class LevelNode extends TexturedSprite {
      boolean reachable;
      boolean solved;
      int hearts;
      String label;
      int number;

      public LevelNode(float x, float y, int number) {
         super(x, -y - 0.4F, 0.18F, Renderer.instance.circleRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.border);
         this.number = number;
         this.label = Integer.toString(number);
      }

      @Override
      public final void render(float alpha) {
         Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.textColor, alpha);
         Renderer.instance.drawKernedText(this.number, this.label, this.posX, this.posY, 0.08F);
      }

      @Override
      public final void render(float scale, float alpha) {
         if (this.hearts > 0) {
            Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight, alpha);
            // Example: three hearts sit at -0.4, 0.4 and 1.2 radians, 0.45 × size from the centre,
            // each 0.4 × size wide.
            float starSize = this.size * 0.4F;
            float radius = this.size * 0.45F;
            if (this.hidden) {
               // The arc closes as a hidden node animates and is gone once anim reaches 0.2.
               radius *= Math.max(0.0F, 1.0F - this.anim * 5.0F);
            }

            if (radius > 0.0F) {
               // Hearts are spread along an arc around the node.
               float starAngle = -0.4F;
               int i = 0;

               while (i < this.hearts) {
                  float x = this.posX + (float)Math.cos(starAngle) * radius;
                  float y = this.posY + (float)Math.sin(starAngle) * radius;
                  Renderer.instance
                     .meshRenderer
                     .draw(Renderer.instance.heartRegion, x - starSize * 0.5F, y - starSize * 0.5F, starSize, starSize, Renderer.defaultSmoothing);
                  i++;
                  starAngle += 0.8F;
               }
            }
         }

         super.render(scale, alpha);
      }

      @Override
      public final boolean activate() {
         MapScreen.this.inputBlocked = true;
         // An unsolved node's ripple appears after 0.05, a solved node's at once.
         if (!this.solved) {
            KepleGame.instance.taskQueue.schedule(new Runnable() {
               @Override
               public final void run() {
                  MapScreen.this.spawnRipple(
                     LevelNode.this.posX, LevelNode.this.posY, 0.14000002F, Renderer.renderState.palette.border
                  );
               }
            }, 0.05F);
         } else {
            MapScreen.this.spawnRipple(this.posX, this.posY, 0.14000002F, Renderer.renderState.palette.border);
         }

         this.setHidden(true);
         // The level is loaded right away and started 0.25 later, after the ripple has begun.
         KepleGame.instance.levelFlow.loadLevel(this.number - 1);
         KepleGame.instance.taskQueue.schedule(new Runnable() {
            @Override
            public final void run() {
               KepleGame.instance.levelFlow.startLevel();
            }
         }, 0.25F);
         return true;
      }
   }

   /**
    * progress is the heart tally refreshLevels builds for this gate. Levels from fromIndex on stay
    * closed while it is below required.
    */
   private final class Marker {
      int fromIndex;
      int progress;
      int required;
      MapScreen.LevelNode node;
   }

   /**
    * When the setting value is 2 after toggling, nearest buttons are re-picked so their sound
    * volumes are set again.
    */
   private final class MenuNode extends SoundToggle {
      @Override
      public final boolean activate() {
         super.activate();
         if (Renderer.instance.soundSetting == 2) {
            MapScreen.this.updateNearestButtons();
         }

         MapScreen.this.spawnRipple(this.posX, this.posY, this.size - 0.04F, Renderer.renderState.palette.border);
         return true;
      }
   }
}
