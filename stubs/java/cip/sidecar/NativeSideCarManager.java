package cip.sidecar;

import cip.display.NativeR2d;
import cip.userio.NativeInputManager;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import javax.imageio.ImageIO;

/**
 * Stand-in for the key expansion module ("sidecar") driver, the JNI class that Sidecar and its
 * callback thread call. It keeps each module's rows (label text, attributes, icons and their
 * blink period, highlight), the page, contrast, brightness, LCD colours and power-save state, and
 * draws the first module's rows into a PNG (system property sidecar.png, default
 * target/sidecar.png) beside the phone's screen. Modules are attached by the system property
 * sidecar.modules (comma-separated model numbers, default "7914"): on init each attached module
 * reports online, then answers requestUDI and requestLoadName. Key presses are fed back by
 * pressKey(key) (or post for any callback), which waitForCallback hands to the thread. Keys of the
 * screen window: Page Up and Page Down are the module's page keys 1 and 3 (pages 1 and 2; they
 * reach the phone as feature keys through the input driver), F11 and F12 its hook and mute keys.
 */
public final class NativeSideCarManager {

  public static final int ROWS = 28;

  private static final SidecarCallback CANCEL = new SidecarCallback(0, 0, null);
  private static final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  private static final String[] text = new String[ROWS + 1];
  private static final int[] attributes = new int[ROWS + 1];
  private static final int[][] icons = new int[ROWS + 1][3];
  private static int highlight = -1;
  /** The phone's own keys (init's maxSize): the rows the phone names are numbered on after them. */
  private static int keys;
  private static int page = 1;
  private static int half = 1;
  private static final int[] contrast = new int[3];
  private static final int[] brightness = new int[3];
  private static int foreground = 0xff000000, background = 0xffc0d0c0, textColor = 0xff000000;
  private static int powerSave;
  private static int audioStatus;
  private static String[] models = new String[0];
  private static boolean started;
  private static Component attached;

  private NativeSideCarManager() {
  }

  public static synchronized void init(int model1, int model2, int line1, int line2, String config1, String config2,
      int maxSize, int disabled, int ehook) {
    started = true;
    keys = maxSize;
    Component window = NativeR2d.getScreenComponent();
    if (window != null && window != attached) {
      attached = window;
      window.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          int k = e.getKeyCode();
          if (k == KeyEvent.VK_PAGE_UP || k == KeyEvent.VK_PAGE_DOWN) NativeInputManager.press(16, k == KeyEvent.VK_PAGE_UP ? 1 : 3);
          if (k == KeyEvent.VK_F11 || k == KeyEvent.VK_F12) pressKey(k - KeyEvent.VK_F11 + 1);
        }
      });
    }
    models = System.getProperty("sidecar.modules", "7914").split(",");
    for (int i = 0; i < models.length && i < 2; i++) {
      if (models[i].trim().length() > 0) post(1, i, models[i].trim());
    }
  }

  public static synchronized void shutDown() {
    started = false;
    for (int i = 0; i <= ROWS; i++) {
      text[i] = null;
      icons[i][0] = icons[i][1] = icons[i][2] = 0;
    }
    render();
  }

  public static void setGlyphInfo(String[] files, int[] fontIds, int[] pages, String[] names) {
  }

  public static synchronized void setLCDColor(int fg, int bg, int textArgb) {
    foreground = fg;
    background = bg;
    textColor = textArgb;
  }

  /** Answers with the module's UDI (class, name, type, version, serial number), 1-based module. */
  public static void requestUDI(int module) {
    String model = module - 1 < models.length ? models[module - 1].trim() : "";
    post(9, module, "KEM");
    post(10, module, "SIDECAR" + model);
    post(11, module, model);
    post(12, module, "1.0");
    post(13, module, "SC" + module);
  }

  public static void requestLoadName(int module) {
    post(5, module, "SC" + (module - 1 < models.length ? models[module - 1].trim() : "") + ".1-0");
  }

  /** op 0 sets the device value, 17 raises and 16 lowers it by value; a change by steps is reported back as the new device value. */
  public static void setContrast(int module, int op, int value) {
    int v = adjust(contrast, module, op, value, 31);
    if (op != 0) post(module == 1 ? 3 : 4, v, null);
  }

  public static void setBrightness(int module, int op, int value) {
    int v = adjust(brightness, module, op, value, 15);
    if (op != 0) post(module == 1 ? 7 : 8, v, null);
  }

  private static synchronized int adjust(int[] values, int module, int op, int value, int max) {
    int m = Math.max(0, Math.min(2, module));
    int v = op == 0 ? value : op == 17 ? values[m] + value : values[m] - value;
    values[m] = Math.max(0, Math.min(max, v));
    return values[m];
  }

  public static int getContrast(int module) {
    return contrast[module];
  }

  public static int getBrightness(int module) {
    return brightness[module];
  }

  public static synchronized void powerSave(int on) {
    powerSave = on;
    render();
  }

  public static synchronized void setPage(int newPage, int newHalf) {
    page = newPage;
    half = newHalf;
    render();
  }

  public static int getPage() {
    return page;
  }

  public static void setAudioStatus(int module, int status) {
    audioStatus = status;
  }

  public static synchronized void setText(int row, byte[] bytes, int attrs) {
    int n = 0;
    while (n < bytes.length && bytes[n] != 0) n++;
    setTextString(row, new String(bytes, 0, n), attrs);
  }

  public static synchronized void setTextString(int row, String label, int attrs) {
    row -= keys;
    if (row < 0 || row > ROWS) return;
    text[row] = label;
    attributes[row] = attrs;
    render();
  }

  public static synchronized void hilightText(int row) {
    highlight = row - keys;
  }

  public static synchronized void drawLine(int row, int drawType) {
    if (drawType != 3 && highlight == row - keys) highlight = -1;
    render();
  }

  /** The lamp of a row: two icons shown in turn every period ms (0: steady). */
  public static synchronized void setIcon(int row, int icon1, int icon2, int period) {
    row -= keys;
    if (row < 0 || row > ROWS) return;
    icons[row][0] = icon1;
    icons[row][1] = icon2;
    icons[row][2] = period;
    render();
  }

  public static synchronized String getText(int row) {
    return text[row];
  }

  public static synchronized int[] getIcon(int row) {
    return icons[row].clone();
  }

  /** Sets up the wait: a cancel left from an earlier wait goes; reports the device made meanwhile stay. */
  public static void initWaitForCallback() {
    queue.remove(CANCEL);
  }

  public static void cancelWaitForCallback() {
    queue.offer(CANCEL);
  }

  /** Blocks until the module reports something; null once cancelled. */
  public static Object waitForCallback() {
    try {
      Object callback = queue.take();
      return callback == CANCEL ? null : callback;
    } catch (InterruptedException e) {
      return null;
    }
  }

  /** A key of the module: 1 hook switch, 2 mute, others are the module's keys. */
  public static void pressKey(int key) {
    post(6, key, null);
  }

  public static void post(int type, int param, String data) {
    queue.offer(new SidecarCallback(type, param, data));
  }

  private static void render() {
    if (!started) return;
    try {
      draw();
    } catch (Throwable e) {
      // the picture is only a view of the state kept above (a machine without fonts draws none)
    }
  }

  private static void draw() throws Exception {
    BufferedImage image = new BufferedImage(200, 14 * 22, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new java.awt.Color(powerSave == 1 ? 0xff000000 : background, true));
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    int first = (page - 1) * 14;
    for (int i = 1; i <= 14 && first + i <= ROWS; i++) {
      int row = first + i, y = (i - 1) * 22;
      if (row == highlight) {
        g.setColor(new java.awt.Color(foreground, true));
        g.fillRect(0, y, 200, 22);
      }
      g.setColor(new java.awt.Color(row == highlight ? background : textColor, true));
      if (text[row] != null) g.drawString(text[row], 30, y + 15);
      if (icons[row][0] != 0) g.drawString("[" + icons[row][0] + (icons[row][2] > 0 ? "*" : "") + "]", 2, y + 15);
    }
    g.dispose();
    File file = new File(System.getProperty("sidecar.png", "target/sidecar.png"));
    if (file.getParentFile() != null) file.getParentFile().mkdirs();
    ImageIO.write(image, "png", file);
  }
}
