/*
 * Paints a background image under the menu bar: paintComponent draws the image first, and the
 * constructor's zero-alpha background stops the normal background fill from hiding it.
 */
package com.syrorio.srvtools.smc.util;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

public class SMCMenuBar extends JMenuBar {

	private ImageIcon image = 
		new ImageIcon(SmcResourceHandler.getImage("smc-main-menubar"));
		
	public SMCMenuBar() {
		this.getComponent().setBackground(new Color(0,0,0,0));
	}
		
	public void paintComponent(Graphics g) {
		g.drawImage(image.getImage(),0,0,this);
		super.paintComponent(g);
	}
}
