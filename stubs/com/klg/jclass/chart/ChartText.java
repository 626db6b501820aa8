package com.klg.jclass.chart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Stand-in for JClass Chart's ChartText: a text of the chart, which may be turned on its side.
 * It also draws the texts of the chart: HTML in them is shown as its text, a line for each
 * line break or paragraph.
 */
public class ChartText extends ChartInteriorRegion
{
  String text;

  /** 3 turns the text on its side, to read upwards. */
  int rotation = 0;

  public void setRotation(int rotation)
  {
    this.rotation = rotation;
  }

  /** The lines of a text, with the HTML tags left out and the entities decoded. */
  static String[] lines(String text)
  {
    ArrayList lines = new ArrayList();
    if (text != null) {
      String[] parts = text.replaceAll("(?i)<br>|<p[^>]*>", "\n").replaceAll("<[^>]*>", "")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&")
        .split("\n");
      for (int i = 0; i < parts.length; i++)
        if (parts[i].trim().length() > 0)
          lines.add(parts[i].trim());
    }
    return (String[]) lines.toArray(new String[0]);
  }

  static int width(Graphics2D g, String[] lines)
  {
    int w = 0;
    for (int i = 0; i < lines.length; i++)
      w = Math.max(w, g.getFontMetrics().stringWidth(lines[i]));
    return w;
  }

  static int height(Graphics2D g, String[] lines)
  {
    return lines.length * g.getFontMetrics().getHeight();
  }

  /**
   * Draws the lines below y: centred on x for align 0, starting at x for 1, ending at x for -1.
   */
  static void draw(Graphics2D g, String[] lines, int x, int y, int align)
  {
    FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < lines.length; i++) {
      int w = fm.stringWidth(lines[i]);
      y += fm.getHeight();
      g.drawString(lines[i], align == 1 ? x : align == 0 ? x - w / 2 : x - w, y - fm.getDescent());
    }
  }

  /**
   * Draws the lines centred on (x,y), on their side when rotation is 3.
   */
  void drawAt(Graphics2D g, String[] lines, int x, int y)
  {
    g.setFont(font);
    Graphics2D t = (Graphics2D) g.create();
    t.translate(x, y);
    if (rotation == 3)
      t.rotate(-Math.PI / 2);
    draw(t, lines, 0, -height(t, lines) / 2, 0);
    t.dispose();
  }
}
