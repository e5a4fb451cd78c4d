package cip.display;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the phone's native 2D renderer (the JNI class that R2d calls): windows, surfaces,
 * fonts, images, lines and rectangles are drawn on java.awt BufferedImages, and updateScreen
 * composes the root surface and the shown windows by Z order into the 320x234 screen. With a
 * display (e.g. Xvfb) the screen is shown in a window; headless, it is written to the PNG file
 * named by the system property r2d.png (default target/screen.png). Art that cannot be found is
 * a blank placeholder image of the size its callers draw it at. Handles are small positive ints;
 * 0 means none.
 */
public final class NativeR2d {

  public static final int WIDTH = 320;
  public static final int HEIGHT = 234;

  private static final class Win {
    Object owner;
    int surface;
    int x, y, z;
    int alpha = 255;
    boolean shown;
  }

  private static final class FontInfo {
    java.awt.Font font;
    int tab = 8;
  }

  private static final Map surfaces = new HashMap();   // Integer -> BufferedImage
  private static final Map windows = new HashMap();    // Integer -> Win
  private static final Map fonts = new HashMap();      // Integer -> FontInfo
  private static final Map resources = new HashMap();  // Integer -> BufferedImage
  private static int nextHandle = 1;
  private static int rootSurface;
  private static int brightness = 10;
  private static int colorKey = -1;
  private static boolean lcdOn = true;
  private static volatile boolean dirty;
  private static BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
  private static JFrame frame;
  private static JPanel panel;
  private static Thread writer;

  private NativeR2d() {
  }

  private static synchronized int newHandle() {
    return nextHandle++;
  }

  private static BufferedImage surface(int handle) {
    return (BufferedImage) surfaces.get(new Integer(handle));
  }

  private static Graphics2D graphics(int handle) {
    BufferedImage img = surface(handle);
    if (img == null)
      return null;
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    return g;
  }

  private static java.awt.Color color(int argb) {
    return new java.awt.Color(argb, true);
  }

  // ------------------------------------------------------------------ life cycle

  public static synchronized void init() {
    if (rootSurface == 0)
      rootSurface = surfaceCreate(WIDTH, HEIGHT, 0);
    if (!GraphicsEnvironment.isHeadless() && !Boolean.getBoolean("r2d.headless")) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            frame = new JFrame("Phone screen");
            panel = new JPanel() {
              protected void paintComponent(java.awt.Graphics g) {
                super.paintComponent(g);
                synchronized (NativeR2d.class) {
                  g.drawImage(screen, 0, 0, NativeR2d.WIDTH * 2, NativeR2d.HEIGHT * 2, null);
                }
              }
            };
            panel.setPreferredSize(new Dimension(WIDTH * 2, HEIGHT * 2));
            panel.setFocusable(true);
            frame.getContentPane().add(panel);
            frame.pack();
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);
            panel.requestFocusInWindow();
          }
        });
        cip.userio.NativeInputManager.attach(panel);
      } catch (Exception e) {
        frame = null;
        panel = null;
      }
    }
    if (panel == null && writer == null) {
      writer = new Thread("R2dPngWriter") {
        public void run() {
          while (true) {
            try { Thread.sleep(300); } catch (InterruptedException e) { return; }
            if (dirty) {
              dirty = false;
              writePng();
            }
          }
        }
      };
      writer.setDaemon(true);
      writer.start();
    }
  }

  public static void destroy() {
    javax.swing.JFrame f;
    synchronized (NativeR2d.class) {
      f = frame;
      frame = null;
      panel = null;
    }
    // disposed outside the lock: the window thread's paint waits for it
    if (f != null)
      f.dispose();
  }

  /** The component showing the screen (2x scale), or null when headless; for the input stand-in. */
  public static java.awt.Component getScreenComponent() {
    return panel;
  }

  /** A copy of the composed screen as last updated. */
  public static synchronized BufferedImage getScreen() {
    BufferedImage copy = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
    copy.getGraphics().drawImage(screen, 0, 0, null);
    return copy;
  }

  static void writePng() {
    try {
      File file = new File(System.getProperty("r2d.png", "target/screen.png"));
      if (file.getParentFile() != null)
        file.getParentFile().mkdirs();
      // written beside it and moved in place, so a reader never finds a half-written picture
      File next = new File(file.getPath() + ".next");
      ImageIO.write(getScreen(), "png", next);
      java.nio.file.Files.move(next.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    } catch (Exception e) {
      // the screen is shown at the next update
    }
  }

  /** A fill in this colour (RGB) leaves its pixels transparent: what lies below the window shows through. */
  public static void setColorKey(int color) {
    colorKey = color & 0xffffff;
  }

  public static void setBrightness(int value) {
    brightness = value;
  }

  public static int getMaxBrightness(boolean screenOn) {
    return 15;
  }

  /** Type 1 switches the LCD: param 1 on, 0 off (the screen is then shown black). */
  public static void adjustLCD(int type, int param) {
    if (type == 1) {
      lcdOn = (param != 0);
      updateScreen();
    }
  }

  public static boolean isLcdOn() {
    return lcdOn;
  }

  // ------------------------------------------------------------------ windows

  public static synchronized int windowCreate(String name, Object window, int x, int y, int width, int height, int format, int z) {
    Win w = new Win();
    w.owner = window;
    w.surface = surfaceCreate(width, height, format);
    w.x = x;
    w.y = y;
    w.z = z;
    int h = newHandle();
    windows.put(new Integer(h), w);
    return h;
  }

  private static Win win(int handle) {
    return (Win) windows.get(new Integer(handle));
  }

  public static synchronized int windowGetSurface(int handle) {
    Win w = win(handle);
    return (w == null) ? 0 : w.surface;
  }

  public static synchronized int windowGetRoot(Object rootScreen) {
    if (rootSurface == 0)
      rootSurface = surfaceCreate(WIDTH, HEIGHT, 0);
    return rootSurface;
  }

  public static synchronized void windowShow(int handle, boolean show) {
    Win w = win(handle);
    if (w != null)
      w.shown = show;
  }

  public static synchronized Object windowGetOrigin(int handle) {
    Win w = win(handle);
    return (w == null) ? Point.ORIGIN : new Point(w.x, w.y);
  }

  public static synchronized void windowSetOrigin(int handle, int x, int y) {
    Win w = win(handle);
    if (w != null) {
      w.x = x;
      w.y = y;
    }
  }

  public static synchronized Object windowGetExtent(int handle) {
    Win w = win(handle);
    BufferedImage img = (w == null) ? surface(rootSurface) : surface(w.surface);
    return new Size(img.getWidth(), img.getHeight());
  }

  public static synchronized void windowSetExtent(int handle, int width, int height) {
    Win w = win(handle);
    if (w == null || width <= 0 || height <= 0)
      return;
    BufferedImage old = surface(w.surface);
    BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    img.getGraphics().drawImage(old, 0, 0, null);
    surfaces.put(new Integer(w.surface), img);
  }

  public static synchronized void windowDestroy(int handle) {
    Win w = (Win) windows.remove(new Integer(handle));
    if (w != null)
      surfaces.remove(new Integer(w.surface));
  }

  public static void windowInvalidate(int handle, int x, int y, int width, int height) {
    updateScreen();
  }

  public static void windowWholeInvalidate(int handle) {
    updateScreen();
  }

  public static synchronized void windowSetAlpha(int handle, int alpha, int flags) {
    Win w = win(handle);
    if (w != null)
      w.alpha = alpha;
  }

  public static synchronized void windowSetZWrt(int handle, int z, boolean activate) {
    Win w = win(handle);
    if (w != null)
      w.z = z;
  }

  private static List shownByZ() {
    List list = new ArrayList();
    for (java.util.Iterator it = windows.values().iterator(); it.hasNext();) {
      Win w = (Win) it.next();
      if (w.shown)
        list.add(w);
    }
    Collections.sort(list, new java.util.Comparator() {
      public int compare(Object a, Object b) {
        return ((Win) a).z - ((Win) b).z;
      }
    });
    return list;
  }

  /** The handle of the topmost shown window at (x, y), or 0 for the root screen. */
  public static synchronized int windowFindByCoords(int x, int y) {
    List list = shownByZ();
    for (int i = list.size() - 1; i >= 0; i--) {
      Win w = (Win) list.get(i);
      BufferedImage img = surface(w.surface);
      if (x >= w.x && y >= w.y && x < w.x + img.getWidth() && y < w.y + img.getHeight()) {
        for (java.util.Iterator it = windows.entrySet().iterator(); it.hasNext();) {
          Map.Entry e = (Map.Entry) it.next();
          if (e.getValue() == w)
            return ((Integer) e.getKey()).intValue();
        }
      }
    }
    return 0;
  }

  /** The object handed to windowCreate for the window at (x, y), or null for the root screen. */
  public static synchronized Object windowOwnerAt(int x, int y) {
    Win w = win(windowFindByCoords(x, y));
    return (w == null) ? null : w.owner;
  }

  // ------------------------------------------------------------------ surfaces

  public static synchronized int surfaceCreate(int width, int height, int flags) {
    int h = newHandle();
    surfaces.put(new Integer(h), new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB));
    return h;
  }

  public static synchronized void surfaceDestroy(int handle) {
    surfaces.remove(new Integer(handle));
  }

  public static synchronized int surfaceGetWidth(int handle) {
    BufferedImage img = surface(handle);
    return (img == null) ? 0 : img.getWidth();
  }

  public static synchronized int surfaceGetHeight(int handle) {
    BufferedImage img = surface(handle);
    return (img == null) ? 0 : img.getHeight();
  }

  /** Copies the region [x1,x2) x [y1,y2) of surface src onto surface target at (dx, dy). */
  public static synchronized void surfaceDrawRegion(int src, int x1, int y1, int x2, int y2, int target, int dx, int dy, int extra) {
    copy(surface(src), x1, y1, x2, y2, target, dx, dy);
  }

  public static synchronized void surfaceBlt(int target, int tx, int ty, int tw, int th, int source, int sx, int sy, int sw, int sh) {
    BufferedImage img = surface(source);
    Graphics2D g = graphics(target);
    if (img == null || g == null)
      return;
    g.drawImage(img, tx, ty, tx + tw, ty + th, sx, sy, sx + sw, sy + sh, null);
    g.dispose();
  }

  private static void copy(BufferedImage img, int x1, int y1, int x2, int y2, int target, int dx, int dy) {
    Graphics2D g = graphics(target);
    if (img == null || g == null || x2 <= x1 || y2 <= y1)
      return;
    g.drawImage(img, dx, dy, dx + (x2 - x1), dy + (y2 - y1), x1, y1, x2, y2, null);
    g.dispose();
  }

  // ------------------------------------------------------------------ primitives

  public static synchronized void primLine(int surface, int x1, int y1, int x2, int y2, int color, int pattern, int unused) {
    Graphics2D g = graphics(surface);
    if (g == null)
      return;
    g.setColor(color(color));
    if (pattern != 0)
      g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {1, 1}, 0));
    g.drawLine(x1, y1, x2, y2);
    g.dispose();
  }

  /** Fills the rectangle (x1,y1)-(x2,y2) with fill (the colour key: transparent), then outlines it with stroke; alpha 0 draws nothing. */
  public static synchronized void primRect(int surface, int x1, int y1, int x2, int y2, int stroke, int fill, int pattern) {
    Graphics2D g = graphics(surface);
    if (g == null)
      return;
    if ((fill >>> 24) != 0) {
      g.setComposite(AlphaComposite.Src);
      g.setColor((fill & 0xffffff) == colorKey ? new java.awt.Color(0, 0, 0, 0) : color(fill));
      g.fillRect(x1, y1, x2 - x1, y2 - y1);
      g.setComposite(AlphaComposite.SrcOver);
    }
    if ((stroke >>> 24) != 0 && stroke != fill) {
      g.setColor(color(stroke));
      g.drawRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1);
    }
    g.dispose();
  }

  public static void batchBegin(int surface) {
  }

  public static void batchEnd(int surface) {
    dirty = true;
  }

  // ------------------------------------------------------------------ fonts

  /** Bit 0 of format asks for bold. The font file is not read: a sans serif face of the size is used. */
  public static synchronized int fontCreate(String path, int size, int format, int underline, int strikethrough) {
    FontInfo f = new FontInfo();
    f.font = new java.awt.Font(path != null && path.toLowerCase().indexOf("mono") >= 0 ? "Monospaced" : "SansSerif",
        (format & 1) != 0 ? java.awt.Font.BOLD : java.awt.Font.PLAIN, Math.max(6, size));
    int h = newHandle();
    fonts.put(new Integer(h), f);
    return h;
  }

  public static int fontVerify(String path, int flags) {
    return 0;
  }

  public static synchronized void fontDestroy(int handle) {
    fonts.remove(new Integer(handle));
  }

  public static synchronized void fontSetTabDistance(int handle, int tab, int distance) {
    FontInfo f = (FontInfo) fonts.get(new Integer(handle));
    if (f != null)
      f.tab = distance;
  }

  private static FontMetrics metrics(int handle) {
    FontInfo f = (FontInfo) fonts.get(new Integer(handle));
    java.awt.Font font = (f == null) ? new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12) : f.font;
    Graphics2D g = screen.createGraphics();
    FontMetrics m = g.getFontMetrics(font);
    g.dispose();
    return m;
  }

  /** Metric 0 is the line height, 1 the ascent, 2 the descent, 3 the widest character. */
  public static synchronized int fontGetMetrics(int handle, int metric) {
    FontMetrics m = metrics(handle);
    switch (metric) {
      case 0: return m.getHeight();
      case 1: return m.getAscent();
      case 2: return m.getDescent();
      case 3: return m.getMaxAdvance();
      default: return m.getHeight();
    }
  }

  /**
   * Draws length characters of text (all when length is negative) with its top left corner at
   * (x, y), clipped to width by height.
   */
  public static synchronized void fontTextOut(int surface, int x, int y, int color, String text, int length, int font, int width, int height, int flags) {
    Graphics2D g = graphics(surface);
    if (g == null || text == null)
      return;
    if (length >= 0 && length < text.length())
      text = text.substring(0, length);
    text = text.replace("\ufeff", ""); // the byte order mark (a clock's text starts with one) has no width
    FontMetrics m = metrics(font);
    g.setFont(m.getFont());
    g.setColor(color(color));
    if (width > 0 && height > 0)
      g.clipRect(x, y, width, height);
    g.drawString(text, x, y + m.getAscent());
    g.dispose();
  }

  public static synchronized Object fontTextGetSize(int handle, String text) {
    FontMetrics m = metrics(handle);
    return new Size(text == null ? 0 : m.stringWidth(text.replace("\ufeff", "")), m.getHeight());
  }

  public static synchronized Object fontTextGetSizeLimited(int handle, String text, int cx) {
    FontMetrics m = metrics(handle);
    return new Size(Math.min(cx, text == null ? 0 : m.stringWidth(text)), m.getHeight());
  }

  /** The size of text wrapped at width. */
  public static synchronized Object fontTextGetExtent(int handle, String text, int width, int tab) {
    String[] lines = wrap(handle, text, width);
    FontMetrics m = metrics(handle);
    int w = 0;
    for (int i = 0; i < lines.length; i++)
      w = Math.max(w, m.stringWidth(lines[i]));
    return new Size(w, m.getHeight() * lines.length);
  }

  /** The width in pixels of each character of str, as long as they fit in maxWidth. */
  public static synchronized byte[] fontTextGetExtentEx(int handle, String str, int maxWidth, int tab) {
    FontMetrics m = metrics(handle);
    int n = 0;
    int total = 0;
    byte[] widths = new byte[str == null ? 0 : str.length()];
    while (n < widths.length) {
      int cw = m.charWidth(str.charAt(n));
      if (maxWidth > 0 && total + cw > maxWidth)
        break;
      widths[n++] = (byte) cw;
      total += cw;
    }
    byte[] out = new byte[n];
    System.arraycopy(widths, 0, out, 0, n);
    return out;
  }

  /** Splits text into its lines. */
  public static synchronized Object fontTextWrap(int handle, String text, int width) {
    return wrap(handle, text, width);
  }

  private static String[] wrap(int handle, String text, int width) {
    List out = new ArrayList();
    if (text == null)
      text = "";
    FontMetrics m = metrics(handle);
    String[] paras = text.split("\n", -1);
    for (int p = 0; p < paras.length; p++) {
      String line = "";
      String[] words = paras[p].split(" ", -1);
      for (int i = 0; i < words.length; i++) {
        String next = (line.length() == 0) ? words[i] : line + " " + words[i];
        if (width > 0 && line.length() > 0 && m.stringWidth(next) > width) {
          out.add(line);
          line = words[i];
        } else {
          line = next;
        }
      }
      out.add(line);
    }
    return (String[]) out.toArray(new String[out.size()]);
  }

  public static String getDisplayString(String str) {
    return str;
  }

  // ------------------------------------------------------------------ images

  /**
   * Loads a PNG (or other image) from the file path, else from the class path under the same
   * name; what cannot be found is a blank placeholder of its name's size.
   */
  public static synchronized int resourceCreateFromFile(String path) {
    BufferedImage img = null;
    if (path != null) {
      try {
        File f = new File(path);
        if (f.isFile())
          img = ImageIO.read(f);
        if (img == null) {
          String name = path.replace('\\', '/');
          int i = name.indexOf("/images/");
          if (i < 0)
            i = name.indexOf("/icons/");
          if (i >= 0)
            name = name.substring(i);
          InputStream in = NativeR2d.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
          if (in != null) {
            img = ImageIO.read(in);
            in.close();
          }
        }
      } catch (Exception e) {
        img = null;
      }
    }
    if (img == null)
      img = placeholder(path == null ? "" : path);
    int h = newHandle();
    resources.put(new Integer(h), img);
    return h;
  }

  /**
   * The blank that stands for missing art, of the size its callers draw it at: a page's list
   * bubbles (/images/SettingsBubble.png, ...) and the call screen's slot bubbles behind a line's
   * number (CallBubble.png) are drawn in the page window's coordinates (298x190), a page's title
   * strip (FullDisplay.png) in the title's (296x22); these are opaque in the page's background
   * colour (a selected bubble in the skin's focus colour, under a focused row's white text), so
   * they cover what was drawn before. Anything else (a page's view, which is drawn over a page's
   * values, icons, task bar tabs) is a transparent 16x16.
   */
  private static BufferedImage placeholder(String name) {
    boolean page = name.matches(".*/images/[^/]*(Bubble|Selected)\\.png");
    boolean title = name.endsWith("/FullDisplay.png");
    BufferedImage img = new BufferedImage(page ? 298 : title ? 296 : 16, page ? 190 : title ? 22 : 16, BufferedImage.TYPE_INT_ARGB);
    if (page || title) {
      Graphics2D g = img.createGraphics();
      g.setColor(color(name.endsWith("Selected.png") ? 0xff7c9cb0 : 0xffffffff));
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      g.dispose();
    }
    return img;
  }

  /**
   * An image from packed pixel data: each byte holds 8 / bits pixels, most significant first, as
   * indexes into clut (bits is 2 for a four-entry table, else 1).
   */
  public static synchronized int resourceCreateFromIPPhoneImage(int width, int height, int[] clut, byte[] data, boolean masked) {
    BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    int bits = (clut != null && clut.length > 2) ? 2 : 1;
    int perByte = 8 / bits;
    int bytesPerRow = (width + perByte - 1) / perByte;
    for (int y = 0; y < height && data != null; y++) {
      for (int x = 0; x < width; x++) {
        int idx = y * bytesPerRow + x / perByte;
        if (idx >= data.length)
          break;
        int shift = 8 - bits * (x % perByte + 1);
        int v = (data[idx] >> shift) & ((1 << bits) - 1);
        img.setRGB(x, y, (clut != null && v < clut.length) ? clut[v] : 0);
      }
    }
    int h = newHandle();
    resources.put(new Integer(h), img);
    return h;
  }

  public static synchronized void resourceDestroy(int handle) {
    resources.remove(new Integer(handle));
  }

  public static synchronized Object resourceGetSize(int handle) {
    BufferedImage img = (BufferedImage) resources.get(new Integer(handle));
    return (img == null) ? new Size(0, 0) : new Size(img.getWidth(), img.getHeight());
  }

  public static void resourceSetFlags(int handle, int flags) {
  }

  /** Copies the region [x1,x2) x [y1,y2) of the image onto surface at (dx, dy). */
  public static synchronized void resourceDrawRegion(int res, int x1, int y1, int x2, int y2, int surface, int dx, int dy, int base) {
    copy((BufferedImage) resources.get(new Integer(res)), x1, y1, x2, y2, surface, dx, dy);
  }

  public static synchronized void resourceDraw(int res, int x1, int y1, int x2, int y2, int surface, int dx, int dy, int base, int flags) {
    copy((BufferedImage) resources.get(new Integer(res)), x1, y1, x2, y2, surface, dx, dy);
  }

  // ------------------------------------------------------------------ screen

  /** Composes the root surface and the shown windows (lowest Z first) into the screen. */
  public static void updateScreen() {
    synchronized (NativeR2d.class) {
      Graphics2D g = screen.createGraphics();
      g.setComposite(AlphaComposite.Src);
      g.setColor(java.awt.Color.black);
      g.fillRect(0, 0, WIDTH, HEIGHT);
      if (lcdOn) {
        g.setComposite(AlphaComposite.SrcOver);
        BufferedImage root = surface(rootSurface);
        if (root != null)
          g.drawImage(root, 0, 0, null);
        List list = shownByZ();
        for (int i = 0; i < list.size(); i++) {
          Win w = (Win) list.get(i);
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(255, w.alpha)) / 255f));
          g.drawImage(surface(w.surface), w.x, w.y, null);
        }
      }
      g.dispose();
      dirty = true;
    }
    if (panel != null)
      panel.repaint();
  }
}
