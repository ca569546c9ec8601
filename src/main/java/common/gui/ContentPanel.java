package common.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The content pane of the application's dialogs: a soft gradient behind controls that are not
 * opaque.
 */
@SuppressWarnings("serial")
public class ContentPanel extends JPanel
{
	@Override
	protected void paintComponent(Graphics g)
	{
		Color base = UIManager.getColor("Panel.background");
		if (base == null)
			base = getBackground();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, base.brighter(), 0, getHeight(), base));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
