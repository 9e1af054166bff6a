/*
 * Program entry point. It sets the system look and feel, then fills the shared static registries
 * of sports and tiebreakers with their single instances. It then opens the main menu centered on
 * the screen. The static fields are filled before the menu is created, so code reached from the
 * menu sees them already populated.
 */
package com.renmetra.nsfs;

import com.renmetra.nsfs.comparison.AwayScoreForTiebreaker;
import com.renmetra.nsfs.comparison.HeadToHeadTiebreaker;
import com.renmetra.nsfs.comparison.PointsTiebreaker;
import com.renmetra.nsfs.comparison.RankTiebreaker;
import com.renmetra.nsfs.comparison.ScoreDifferenceTiebreaker;
import com.renmetra.nsfs.comparison.ScoreForTiebreaker;
import com.renmetra.nsfs.comparison.ScoreRatioTiebreaker;
import com.renmetra.nsfs.comparison.Tiebreaker;
import com.renmetra.nsfs.comparison.WinsTiebreaker;
import com.renmetra.nsfs.sports.AmericanFootball;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Baseball;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.ui.MainMenu;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.UIManager;

// Main entry point
public class NSFS {
	/**
	 * A shared text buffer held in a static field; `StringBuffer` is synchronized.
	 */
	public static StringBuffer out;
	
	/**
	 * Filled once in `main`, holding each sport's shared instance.
	 */
	public static Vector<Sport> availableSports;
	/**
	 * Holds each tiebreaker's shared instance, added in a fixed order.
	 */
	public static Vector<Tiebreaker> availableTiebreakers;
	
	public static void main(String[] args) {
		// Set the platform's native look and feel
		try {
			// Any failure here is ignored, and Swing keeps its default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// Otherwise, use the default look and feel
			// This part isn't really necessary, as it happens automatically if this statement fails
		}
		
		out = new StringBuffer();
		
		availableSports = new Vector<Sport>();
		availableSports.add(AssociationFootball.getInstance());
		availableSports.add(AmericanFootball.getInstance());
		availableSports.add(Baseball.getInstance());
		
		availableTiebreakers = new Vector<Tiebreaker>();
		availableTiebreakers.add(AwayScoreForTiebreaker.getInstance());
		availableTiebreakers.add(HeadToHeadTiebreaker.getInstance());
		availableTiebreakers.add(PointsTiebreaker.getInstance());
		availableTiebreakers.add(RankTiebreaker.getInstance());
		availableTiebreakers.add(ScoreDifferenceTiebreaker.getInstance());
		availableTiebreakers.add(ScoreForTiebreaker.getInstance());
		availableTiebreakers.add(ScoreRatioTiebreaker.getInstance());
		availableTiebreakers.add(WinsTiebreaker.getInstance());
		
		// Open the main menu
		MainMenu mainMenu = new MainMenu();
		// Center the main menu on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is clamped to the screen so the centering offsets below never go negative; a
		// menu larger than the screen is placed at the top-left corner.
		Dimension menuSize = mainMenu.getSize();
		if (menuSize.height > screenSize.height) {
			menuSize.height = screenSize.height;
		}
		if (menuSize.width > screenSize.width) {
			menuSize.width = screenSize.width;
		}
		// Example: a 1920-pixel-wide screen and an 800-pixel menu give x = (1920 - 800) / 2 = 560.
		mainMenu.setLocation((screenSize.width - menuSize.width) / 2, (screenSize.height - menuSize.height) / 2);
		mainMenu.setVisible(true);
	}
}
