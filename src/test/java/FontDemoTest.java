/*
 * Runs FontDemo in a real window, either launched through main with System.out captured or hosted
 * in a JFrame through init, then polls on the event thread until its list image and panel height
 * are ready. Helpers send synthetic clicks to the list label and wheel events to the magnify
 * panel. They paint components into offscreen RGB images and count pixels of exact colours to
 * check what was drawn. Row positions come from rowOf, because the list draws families in reverse
 * order, one 20-pixel row each.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.swing.*;
import org.junit.Test;

/* FontDemo を main (またはアプレットのホスト) と同じ形で、Xvfb 上の実ウィンドウに出して試す */
public class FontDemoTest {
  /**
   * Compared after at() masks off alpha; HL is the fill behind the selected row.
   */
  static final int HL = 0xAAFFAA, RED = 0xCC0000, BLUE = 0x0000FF, WHITE = 0xFFFFFF;
  /**
   * What main printed during the latest start().
   */
  String out;

  /**
   * The finally restores System.out even if main throws; the newest Frame is taken as main's
   * window, and its first content component as the demo.
   */
  FontDemo start() throws Exception { // main() で起動し、その窓の FontDemo を返す
    PrintStream o = System.out; ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true, "UTF-8"));
    try { FontDemo.main(new String[0]); } finally { System.setOut(o); }
    out = b.toString("UTF-8");
    Frame[] fs = Frame.getFrames();
    return shown((FontDemo) ((JFrame) fs[fs.length - 1]).getContentPane().getComponent(0));
  }

  static FontDemo shown(FontDemo fd) throws Exception {
    // Ready once the list image exists and the panel height h2 has been set.
    waitFor(() -> fd.img1 != null && fd.h2 > 0);
    return fd;
  }

  /**
   * With 3 families, itemFn[0] sits on row 2 and itemFn[2] on row 0; an unknown name gives indexOf
   * -1 and so row 3, past the last row.
   */
  static int rowOf(FontDemo fd, String fam) { return fd.itemFn.length - 1 - Arrays.asList(fd.itemFn).indexOf(fam); } // 逆順の行

  /**
   * The result goes through a one-element array because the lambda cannot assign a local; 100
   * checks with 20 ms sleeps between give the 2 seconds.
   */
  static void waitFor(BooleanSupplier c) throws Exception { // EDT 上で条件を見る(2秒まで)
    boolean[] r = {false};
    for (int i = 0; i < 100 && !r[0]; i++) {
      if (i > 0) Thread.sleep(20);
      EventQueue.invokeAndWait(() -> r[0] = c.getAsBoolean());
    }
    assertTrue("timed out", r[0]);
  }

  /**
   * Columns are tenths of w1; with w1 600, col 2, row 3 and img1h 20, the click lands at (125,
   * 70).
   */
  static void click(FontDemo fd, int col, int row) throws Exception { // 列・行の中央をクリック
    EventQueue.invokeAndWait(() -> fd.labL1.dispatchEvent(new MouseEvent(fd.labL1,
        MouseEvent.MOUSE_CLICKED, 0, 0, fd.w1 * col / 10 + 5, row * fd.img1h + 10, 1, false, 1)));
  }

  /**
   * Unit scroll with amount 1, so notches alone gives the wheel rotation.
   */
  static void wheel(FontDemo fd, int notches) throws Exception {
    EventQueue.invokeAndWait(() -> fd.pR1.dispatchEvent(new MouseWheelEvent(fd.pR1,
        MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, notches)));
  }

  static BufferedImage painted(JComponent c) { // 画面に描かれるとおりの画像
    BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = im.getGraphics(); c.paint(g); g.dispose();
    return im;
  }

  static boolean at(BufferedImage im, int x, int y, int rgb) { return (im.getRGB(x, y) & WHITE) == rgb; }

  /**
   * Half-open ranges: x0 and y0 included, x1 and y1 excluded.
   */
  static int count(BufferedImage im, int x0, int x1, int y0, int y1, int rgb) {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++) if (at(im, x, y, rgb)) n++;
    return n;
  }

  /**
   * Draws fam alone in blue with the list's font at the list's position, then demands the same
   * blue pixels across the right half of the row at top; one extra or missing pixel fails.
   */
  static boolean shows(BufferedImage im, int top, String fam, FontDemo fd) { // 行に fam の名が描かれているか
    BufferedImage e = new BufferedImage(fd.w1, fd.img1h, BufferedImage.TYPE_INT_RGB);
    Graphics g = e.getGraphics(); g.setFont(fd.img1.getGraphics().getFont()); g.setColor(Color.BLUE);
    g.drawString(fam, fd.w1 / 2 + 5, fd.img1h - 2);
    for (int x = fd.w1 / 2; x < fd.w1; x++)
      for (int y = 0; y < fd.img1h; y++)
        if (at(e, x, y, BLUE) != at(im, x, top + y, BLUE)) return false;
    return true;
  }

  @Test public void mainListsEveryFamilyLastFirst() throws Exception {
    FontDemo fd = start();
    JFrame f = (JFrame) SwingUtilities.getWindowAncestor(fd);
    assertEquals("各種Fontによる文字表示　[Ver 1.0]", f.getTitle());
    assertEquals(new Dimension(600, 400), f.getSize());
    int n = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames().length;
    assertEquals("font: " + n, out.trim());
    BufferedImage im = (BufferedImage) fd.img1;
    // One 20-pixel row per family.
    assertEquals(20 * n, im.getHeight());
    assertTrue(shows(im, 0, fd.itemFn[n - 1], fd));
    assertTrue(shows(im, 20 * (n - 1), fd.itemFn[0], fd));
    // The first four tenths of the Dialog row each hold some red.
    int d = 20 * rowOf(fd, "Dialog"); // A, 5, あ, 広 は赤
    for (int m = 0; m < 4; m++) assertTrue(count(im, fd.w1 * m / 10, fd.w1 * (m + 1) / 10, d, d + 20, RED) > 0);
  }

  @Test public void appletHostShowsTheSameScreen() throws Exception {
    FontDemo fd = new FontDemo();
    JFrame f = new JFrame();
    // Same order as an applet host: add, init, then size and show.
    f.add(fd); fd.init(); f.setSize(600, 400); f.setVisible(true);
    shown(fd);
    assertEquals(20 * fd.itemFn.length, fd.labL1.getIcon().getIconHeight());
    assertTrue(fd.labL1.isShowing() && fd.pR1.isShowing());
  }

  @Test public void clickMagnifiesTheRowsFamilyInTheColumnsText() throws Exception {
    FontDemo fd = start();
    String fam = "Dialog"; // あ を描けるファミリ
    int r = rowOf(fd, fam);
    click(fd, 2, r);
    waitFor(() -> fd.labR0.getText().equals("拡大表示：　" + fam));
    assertEquals(fam, fd.fontN);
    assertEquals("あ", fd.mojic);
    // Size 50 percent of h2 before any wheel turn, which is h2 / 2.
    assertEquals(new Font(fam, Font.PLAIN, fd.h2 / 2), fd.font);
    waitFor(() -> {
      BufferedImage l = painted(fd.labL1);
      // More than w1 * 10 highlight pixels means over half of the row's 20 lines are filled, and
      // the rows above carry none.
      return count(l, 0, fd.w1, 20 * r, 20 * r + 20, HL) > fd.w1 * 10 && count(l, 0, fd.w1, 0, 20 * r, HL) == 0;
    });
    BufferedImage p = painted(fd.pR1);
    int x0 = p.getWidth(), x1 = 0;
    // x0 and x1 become the leftmost and rightmost columns holding red; their midpoint must fall
    // within a twentieth of the width of the centre.
    for (int x = 0; x < p.getWidth(); x++)
      if (count(p, x, x + 1, 0, p.getHeight(), RED) > 0) { x0 = Math.min(x0, x); x1 = x; }
    assertTrue(x0 < x1);
    assertEquals(p.getWidth() / 2, (x0 + x1) / 2, p.getWidth() / 20); // 中央に描く
  }

  @Test public void clickColumnsPickSampleTypedTextOrFamilyName() throws Exception {
    FontDemo fd = start();
    EventQueue.invokeAndWait(() -> fd.tfM.setText("字"));
    waitFor(() -> "字".equals(fd.moji[4]));
    // Column 4 takes the typed text, and column 5, in the right half, takes row 0's family name,
    // which is the last entry of itemFn.
    click(fd, 4, 0);
    assertEquals("字", fd.mojic);
    click(fd, 5, 0);
    assertEquals(fd.itemFn[fd.itemFn.length - 1], fd.mojic);
    // Column 0 of the bottom row picks itemFn[0] with the sample "A".
    click(fd, 0, fd.itemFn.length - 1);
    assertEquals(fd.itemFn[0], fd.fontN);
    assertEquals("A", fd.mojic);
  }

  @Test public void clickOnAListShorterThanItsPaneHitsTheRowDrawnThere() throws Exception {
    FontDemo fd = start();
    int n = fd.itemFn.length, r = n / 2;
    // Making the window taller than the list leaves the label bigger than its image, so a click
    // must still map to the row drawn there.
    EventQueue.invokeAndWait(() -> SwingUtilities.getWindowAncestor(fd).setSize(600, 20 * n + 200));
    waitFor(() -> fd.labL1.getHeight() > 20 * n + 40);
    click(fd, 4, r);
    waitFor(() -> {
      BufferedImage p = painted(fd.labL1);
      return at(p, fd.w1 * 4 / 10 + 5, 20 * r + 10, HL) && shows(p, 20 * r, fd.fontN, fd);
    });
  }

  @Test public void panelDrawsNothingBeforeAClick() throws Exception {
    FontDemo fd = start();
    BufferedImage[] p = {null};
    EventQueue.invokeAndWait(() -> p[0] = painted(fd.pR1));
    // Every pixel must be white.
    assertEquals(p[0].getWidth() * p[0].getHeight(), count(p[0], 0, p[0].getWidth(), 0, p[0].getHeight(), WHITE));
    assertEquals("拡大表示", fd.labR0.getText());
  }

  @Test public void typedTextStandsInTheFifthColumnOfEveryRow() throws Exception {
    FontDemo fd = start();
    int n = fd.itemFn.length, c4 = fd.w1 * 4 / 10, c5 = fd.w1 / 2;
    EventQueue.invokeAndWait(() -> fd.tfM.setText("A"));
    waitFor(() -> count((BufferedImage) fd.img1, c4, c5, 0, 20 * n, RED) > 0);
    BufferedImage im = (BufferedImage) fd.img1;
    // Over one column width, red pixels in the fifth column match the first column pixel for
    // pixel.
    for (int x = 0; x < fd.w1 / 10; x++) // 5列目は1列目の "A" と同じに描かれる
      for (int y = 0; y < 20 * n; y++) assertEquals(at(im, x, y, RED), at(im, c4 + x, y, RED));
    Thread.sleep(300);
    // Checked by identity, so a rebuilt list would fail even if it looked the same.
    assertSame(im, fd.img1); // 文字が変わらなければ一覧を作り直さない
  }

  @Test public void wheelTurnsTheSizeFivePercentANotch() throws Exception {
    FontDemo fd = start();
    wheel(fd, 2);
    // Starting at 50, two notches at 5 each give 60.
    assertEquals(60, fd.fontSize);
    assertEquals(fd.h2 * 60 / 100, fd.font.getSize());
  }

  @Test public void wheelHoldsTheSizeWithinFiveToHundred() throws Exception {
    FontDemo fd = start();
    // -30 notches would reach -100 and stop at 5; then +30 from 5 would reach 155 and stop at 100.
    wheel(fd, -30);
    assertEquals(5, fd.fontSize);
    wheel(fd, 30);
    assertEquals(100, fd.fontSize);
  }

  @Test public void styleButtonsSetTheMagnifiedStyle() throws Exception {
    FontDemo fd = start();
    click(fd, 0, 0);
    int[] st = {Font.PLAIN, Font.ITALIC, Font.BOLD, Font.BOLD | Font.ITALIC};
    // rbS index j maps to st[j], tried from bold-italic down to plain; the family stays that of
    // row 0.
    for (int j = 3; j >= 0; j--) {
      int k = j;
      EventQueue.invokeAndWait(() -> fd.rbS[k].doClick());
      assertEquals(st[j], fd.font.getStyle());
      assertEquals(fd.itemFn[fd.itemFn.length - 1], fd.font.getName());
    }
  }
}
