/*
 * Stand-in for the JClass circular gauge bean, a commercial component that no registry serves.
 * It draws a plain dial: the type sets how much of the circle the dial spans (0 all of it, each
 * step a quarter less), the tick style how many ticks it has (five a step) and the needle style
 * how wide the needle is.
 */
package com.klg.jclass.swing.gauge.beans;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

public class JCCircularGaugeBean extends JComponent {
	double needleValue = 0;
	int type = 0;
	int tickStyle = 0;
	int needleStyle = 0;

	public JCCircularGaugeBean() {
		setPreferredSize(new Dimension(80, 80));
	}

	public void setNeedleValue(double value) {
		needleValue = value;
		repaint();
	}

	public void setType(int value) {
		type = value;
		repaint();
	}

	public void setTickStyle(int value) {
		tickStyle = value;
		repaint();
	}

	public void setNeedleStyle(int value) {
		needleStyle = value;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		int size = Math.min(getWidth(), getHeight()) - 4;
		int x = (getWidth() - size) / 2;
		int y = (getHeight() - size) / 2;
		double r = size / 2.0;
		// The dial is centred on the top and runs clockwise from its left end.
		int span = 360 - 90 * Math.max(0, Math.min(3, type));
		int start = 90 + span / 2;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.white);
		g2.fillArc(x, y, size, size, start, -span);
		g2.setColor(Color.black);
		g2.drawArc(x, y, size, size, start, -span);
		int ticks = 5 * tickStyle;
		for (int i = 0; i <= ticks && ticks > 0; i++)
			g2.draw(ray(x + r, y + r, 0.8 * r, r, start - span * i / (double) ticks));
		g2.setColor(Color.red);
		g2.setStroke(new BasicStroke(needleStyle + 1));
		g2.draw(ray(x + r, y + r, 0, 0.9 * r, start - span * Math.max(0, Math.min(100, needleValue)) / 100));
	}

	static Line2D ray(double cx, double cy, double from, double to, double degrees) {
		double a = Math.toRadians(degrees);
		return new Line2D.Double(cx + from * Math.cos(a), cy - from * Math.sin(a), cx + to * Math.cos(a), cy - to * Math.sin(a));
	}
}
