/*
 * Starts the particle_flow sketch in a real window, with its sketch path at a temporary folder,
 * and drives it with mouse and key events aimed at grid cells. The Gate runs after each drawn
 * frame and calls noLoop once a chosen frame is reached. frames(n) moves that limit and restarts
 * the loop, and waitFor polls frameCount until the sketch catches up. Each test builds a map with
 * clicks, runs some frames, then checks sketch fields, grid values or files written under the
 * capture folder.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PVector;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/** Starts the real sketch in a window (under Xvfb) and drives it with the events a user makes. */
public class particle_flowTest {
  /**
   * Gives each test a fresh sketch path, so data and capture files from one test never reach
   * another.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  particle_flow s;
  Gate gate = new Gate();
  /**
   * Cell size in pixels, read from the map once the sketch has started.
   */
  int g;

  /**
   * Stops the sketch from its own thread after frame {@code last}, so the test reads a settled
   * state; while it is stopped, PApplet handles a posted event at once.
   */
  public class Gate {
    /**
     * Written by the test thread and read by the sketch thread, hence volatile; the start value 1
     * halts the sketch right after startup.
     */
    volatile int last = 1;

    public void post() {
      // Uses >= so the sketch still stops if it has already drawn past the limit.
      if (s.frameCount >= last) s.noLoop();
    }
  }

  @Before
  public void start() throws Exception {
    s = new particle_flow();
    // Registered before runSketch so the gate is in place for the very first frame.
    s.registerMethod("post", gate);
    PApplet.runSketch(new String[] {"--sketch-path=" + folder.getRoot(), "particle_flow"}, s);
    waitFor(2);
    g = s.fmap.getgridsize();
  }

  void frames(int n) throws InterruptedException {
    // Example: with frameCount at 10 and n at 5, gate.last becomes 14 and the wait ends when
    // frameCount reaches 15.
    int end = s.frameCount + n;
    gate.last = end - 1;
    s.loop();
    waitFor(end);
  }

  void waitFor(int frame) throws InterruptedException {
    for (int i = 0; s.frameCount < frame; i++) {
      // 6000 polls of 10 ms give the sketch about a minute to reach the frame before the test
      // fails.
      assertTrue("the sketch stopped drawing", i < 6000);
      Thread.sleep(10);
    }
  }

  void mouse(int action, int button, int x, int y) {
    s.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, button, 1));
  }

  int x(int gx) {
    // Pixel x of the centre of column gx; for example, with g at 40, column 2 maps to 100.
    return gx * g + g / 2;
  }

  int y(int gy) {
    // Grid rows count up from the bottom of the window, so y is flipped; with g at 40, row 0 maps
    // to height minus 20.
    return s.height - (gy * g + g / 2);
  }

  void click(int gx, int gy, int button) {
    // The move comes first so the sketch's mouse position is already the cell when the press
    // arrives.
    mouse(MouseEvent.MOVE, 0, x(gx), y(gy));
    mouse(MouseEvent.PRESS, button, x(gx), y(gy));
    mouse(MouseEvent.RELEASE, button, x(gx), y(gy));
    mouse(MouseEvent.CLICK, button, x(gx), y(gy));
  }

  void key(int action, char key, int keyCode) {
    s.postEvent(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
  }

  void clickHolding(int keyCode, int gx, int gy) {
    // A CODED key press with the modifier's keyCode holds that key down for the click, and the
    // release comes after it.
    key(KeyEvent.PRESS, (char) PConstants.CODED, keyCode);
    click(gx, gy, PConstants.LEFT);
    key(KeyEvent.RELEASE, (char) PConstants.CODED, keyCode);
  }

  void typeKey(char c) {
    key(KeyEvent.PRESS, c, c);
    key(KeyEvent.RELEASE, c, c);
  }

  /** A fire at (2,3), a goal at (15,15), then a right click. */
  void runFromFire() {
    // Control plus click places a fire and shift plus click places a goal; the right click then
    // starts the simulation.
    clickHolding(PConstants.CONTROL, 2, 3);
    clickHolding(PConstants.SHIFT, 15, 15);
    click(0, 0, PConstants.RIGHT);
  }

  @Test
  public void startReadsSettingsAndSizesSquareCells() throws Exception {
    assertEquals(300, s.nboids);
    assertEquals(300, s.boids.length);
    assertEquals(3, s.maxpersona);
    assertEquals(0.005f, s.wind.x, 1e-6);
    assertEquals(0.007f, s.wind.y, 1e-6);
    float[] angles = {25, 45, 65};
    for (int p = 0; p < s.maxpersona; p++) {
      assertEquals(angles[p], s.scopeangle[p], 0);
    }
    assertEquals(0, s.mode);
    // The window is 20 cells on each side. For example, a 1920×1080 display gives cells of 54
    // pixels and a 1080-pixel window.
    int cell = Math.min(s.displayWidth / 20, s.displayHeight / 20);
    assertEquals(20 * cell, s.width);
    assertEquals(20 * cell, s.height);

    // More personas and angles than the four distance bands hold.
    File setting = new File(folder.newFolder("data"), "setting.txt");
    // There is no assert here: the test passes if reading this file and taking one measure and
    // move step throw nothing.
    Files.write(setting.toPath(), "300\n8\n1 2 3 4 5 6 //".getBytes());
    s.readsetting();
    runFromFire();
    s.measure_boids();
    s.move_boids();
  }

  @Test
  public void clicksAndDragEditTheMap() {
    int[][] grids = s.fmap.grids;
    click(4, 5, PConstants.LEFT);
    // A left click turns a free cell into a wall (-1), and a second click clears it to 0.
    assertEquals(-1, grids[4][5]);
    click(4, 5, PConstants.LEFT);
    assertEquals(0, grids[4][5]);
    clickHolding(PConstants.CONTROL, 6, 7);
    assertEquals(s.FIRE_CELL, grids[6][7]);
    clickHolding(PConstants.SHIFT, 8, 9);
    assertEquals(s.GOAL_CELL, grids[8][9]);

    mouse(MouseEvent.MOVE, 0, x(10), y(10));
    mouse(MouseEvent.PRESS, PConstants.LEFT, x(10), y(10));
    for (int gx = 10; gx <= 12; gx++) {
      mouse(MouseEvent.DRAG, PConstants.LEFT, x(gx) - 3, y(10));
      mouse(MouseEvent.DRAG, PConstants.LEFT, x(gx) + 3, y(10));
    }
    mouse(MouseEvent.RELEASE, PConstants.LEFT, x(12), y(10));
    // The press cell stays free, while the cells entered by dragging become walls. Two drag events
    // inside each cell still leave it at -1.
    assertEquals(0, grids[10][10]);
    assertEquals(-1, grids[11][10]);
    assertEquals(-1, grids[12][10]);

    mouse(MouseEvent.PRESS, PConstants.LEFT, x(0), y(0));
    // This drags beyond the window's edges; it only has to raise no exception.
    mouse(MouseEvent.DRAG, PConstants.LEFT, -2 * g, s.height + 2 * g);
    mouse(MouseEvent.RELEASE, PConstants.LEFT, -2 * g, s.height + 2 * g);
  }

  @Test
  public void rightClickRunsBoidsFromTheFire() throws Exception {
    runFromFire();
    assertEquals(1, s.mode);
    assertEquals(1, s.nfires);
    assertEquals(new PVector(2, 3), s.fires[0]);
    assertEquals(1, s.ngoals);
    assertEquals(new PVector(15, 15), s.goals[0]);
    PVector[] before = new PVector[s.nboids];
    for (int i = 0; i < s.nboids; i++) {
      PVector p = s.boids[i].p;
      // Boid positions use grid axes with y upward, so fire (2,3) spans x from 2g to 3g and y from
      // 3g to 4g.
      assertTrue(p.x >= 2 * g && p.x <= 3 * g && p.y >= 3 * g && p.y <= 4 * g);
      before[i] = p.get();
    }
    frames(5);
    int moved = 0;
    for (int i = 0; i < s.nboids; i++) {
      if (s.boids[i].p.dist(before[i]) > 1) moved++;
    }
    // More than half of the boids must have moved over a pixel in five frames.
    assertTrue(moved > s.nboids / 2);
  }

  @Test
  public void rightClickInTheSimulationReturnsToTheKeptMap() throws Exception {
    runFromFire();
    frames(2);
    click(0, 0, PConstants.RIGHT);
    assertEquals(0, s.mode);
    // Leaving the simulation keeps the fire and goal placed before it.
    assertEquals(s.FIRE_CELL, s.fmap.grids[2][3]);
    assertEquals(s.GOAL_CELL, s.fmap.grids[15][15]);
  }

  @Test
  public void heldKeyShowsTheBoidsInEachFreeCell() throws Exception {
    runFromFire();
    frames(5);
    key(KeyEvent.PRESS, 'x', 'X');
    frames(1);
    // 21 columns allow for a boid sitting exactly on the far edge, at 20·g.
    int[][] counts = new int[21][21];
    for (particle_flow.particle b : s.boids) {
      counts[(int) (b.p.x / g)][(int) (b.p.y / g)]++;
    }
    int shown = 0;
    for (int i = 0; i < 20; i++) {
      for (int j = 0; j < 20; j++) {
        // Only free cells (>= 0) show counts; walls, fires and goals keep their marks.
        if (s.fmap.grids[i][j] >= 0) {
          assertEquals(counts[i][j], s.fmap.grids[i][j]);
          shown += counts[i][j];
        }
      }
    }
    assertTrue(shown > 0);
  }

  @Test
  public void vTurnsTheVelocityLinesOffAndOn() {
    typeKey('v');
    assertFalse(s.dispvector);
    typeKey('v');
    assertTrue(s.dispvector);
  }

  File[] captured(String ext) {
    // Capture files go to a "capture" folder under the sketch path; listFiles gives null when the
    // folder does not exist.
    File[] files = new File(folder.getRoot(), "capture").listFiles((d, n) -> n.endsWith(ext));
    return files == null ? new File[0] : files;
  }

  @Test
  public void gSavesTheWindowAsAJpg() throws Exception {
    typeKey('g');
    assertEquals(1, captured(".jpg").length);
    BufferedImage img = ImageIO.read(captured(".jpg")[0]);
    assertEquals(s.width, img.getWidth());
    assertEquals(s.height, img.getHeight());
  }

  @Test
  public void sRecordsOneFrameAsPdfAndThePositions() throws Exception {
    runFromFire();
    frames(1);
    typeKey('s');
    // Recording starts on the next frame and writes one PDF, plus a text file with one line per
    // boid.
    frames(3);
    assertEquals(1, captured(".pdf").length);
    String pdf = new String(Files.readAllBytes(captured(".pdf")[0].toPath()), "ISO-8859-1");
    assertTrue(pdf.startsWith("%PDF") && pdf.trim().endsWith("%%EOF"));
    assertEquals(1, captured(".txt").length);
    assertEquals(s.nboids, Files.readAllLines(captured(".txt")[0].toPath()).size());
  }

  @Test
  public void aSavesEveryFrameUntilPressedAgainAndAutocaptureEveryInterval() throws Exception {
    typeKey('a');
    frames(3);
    assertEquals(3, captured(".jpg").length);
    typeKey('a');
    frames(2);
    assertEquals(3, captured(".jpg").length);
    s.autocapture = true;
    // Autocapture alone writes one JPG and one positions file per interval frames.
    frames(s.interval);
    assertEquals(4, captured(".jpg").length);
    assertEquals(1, captured(".txt").length);
  }

  @Test
  public void bornWithoutFiresAvoidsGoalsAndAimsPastTheTopRightCorner() {
    for (int i = 0; i < 20; i++) {
      // Lays goals on a checkerboard, so half of the cells are forbidden for spawning.
      for (int j = (i % 2); j < 20; j += 2) {
        s.fmap.grids[i][j] = s.GOAL_CELL;
      }
    }
    for (int n = 0; n < 100; n++) {
      particle_flow.particle b = s.born();
      assertNotEquals(s.GOAL_CELL, s.fmap.mark(b.p.x, b.p.y));
      // With no fires, each goal lands in the cell beyond the top-right corner, at (20,20).
      assertTrue(b.goal.x >= 20 * g && b.goal.x <= 21 * g);
      assertTrue(b.goal.y >= 20 * g && b.goal.y <= 21 * g);
    }
  }

  @Test
  public void bounceReflectsAtWallsAndRespawnsOutsideOrOnAGoal() {
    s.fmap.grids[5][5] = -1;
    s.fmap.grids[8][8] = s.GOAL_CELL;
    particle_flow.particle atWall = s.boids[0], outside = s.boids[1], onGoal = s.boids[2];
    // Just below the wall's lower edge and moving up: y reflects, then the boid steps with the new
    // velocity, ending at 5g−1−3.
    atWall.p.set(5.5f * g, 5 * g - 1);
    atWall.v.set(1, 3);
    outside.p.set(-5, 10);
    onGoal.p.set(8.5f * g, 8.5f * g);
    s.bounce_boids();
    assertSame(atWall, s.boids[0]);
    assertEquals(new PVector(1, -3), atWall.v);
    assertEquals(new PVector(5.5f * g + 1, 5 * g - 4), atWall.p);
    // A boid outside the map or on a goal is replaced by a new particle rather than moved.
    assertNotSame(outside, s.boids[1]);
    assertNotSame(onGoal, s.boids[2]);
  }
}
